/*
 * Filter panel that inflates businessfilterlayout and shows one of two sections chosen by
 * filter_type: the date choices (1, or any value other than 2) or the search filter (2). Clicking
 * a date row stores its code in date, then recolours the rows so only the chosen one is blue with
 * its check mark visible, and hides the whole panel. The owner reads the choice back with getDate.
 * filter_type is applied only during construction, so setFilter_type afterwards doesn't switch
 * sections. setDate stores a code without touching the highlight.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.salereport.SaleRecordActivity;

public class BusinessFilterLinearlayout extends LinearLayout {
    private Context _context;
    /**
     * 1 shows the date section and 2 the search filter, and other values fall back to the date
     * section. It is read only by showTypeView during init.
     */
    private int filter_type = 1;
    //日期-(默认:0-今日  1-本周  2-本月  3-本年  4-日期范围 5-全部)
    private int date = 0;
    private LinearLayout layout_date;
    private RelativeLayout layout_today, layout_week, layout_month, layout_year, layout_date_customer, layout_all;
    private TextView tv_all, tv_today, tv_week, tv_month, tv_year, tv_date_customer;
    private ImageView img_check_all, img_check_today, img_check_week, img_check_month, img_check_year, img_check_customer;
    private RelativeLayout relayout_filter;
    private ImageView search_bar_img_icon;//搜索查询按扭
    private EditText search_bar_txt_name;//搜索内容
    private String custom_startDate = "";
    private String custom_endDate = "";

    public BusinessFilterLinearlayout(Context context) {
        super(context);
        this._context = context;
        init(context);
    }

    /**
     * Constructor for code that chooses the section directly, without XML attributes.
     */
    public BusinessFilterLinearlayout(Context context, int filter_type) {
        super(context);
        this._context = context;
        this.filter_type = filter_type;
        init(context);
    }

    public BusinessFilterLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this._context = context;
        // Takes index 0 of the BF_layout styleable. A missing attribute gives -1, which
        // showTypeView treats like 1, the date section. The array is recycled once init is done.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BF_layout);
        this.filter_type = array.getInt(0, -1);
        init(context);
        array.recycle();
    }

    private void init(Context context) {
        // Inflated without a parent, so the root's layout_* attributes from the XML are not
        // applied when it is added here.
        View view = LayoutInflater.from(context).inflate(R.layout.businessfilterlayout, null);
        addView(view);

        layout_date = (LinearLayout) view.findViewById(R.id.layout_date);
        relayout_filter = (RelativeLayout) view.findViewById(R.id.relayout_filter);
        layout_all = (RelativeLayout) view.findViewById(R.id.layout_all);
        layout_today = (RelativeLayout) view.findViewById(R.id.layout_today);
        layout_week = (RelativeLayout) view.findViewById(R.id.layout_week);
        layout_month = (RelativeLayout) view.findViewById(R.id.layout_month);
        layout_year = (RelativeLayout) view.findViewById(R.id.layout_year);
        layout_date_customer = (RelativeLayout) view.findViewById(R.id.layout_date_customer);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_date_customer = (TextView) view.findViewById(R.id.tv_date_customer);
        img_check_all = (ImageView) view.findViewById(R.id.img_check_all);
        img_check_today = (ImageView) view.findViewById(R.id.img_check_today);
        img_check_week = (ImageView) view.findViewById(R.id.img_check_week);
        img_check_month = (ImageView) view.findViewById(R.id.img_check_month);
        img_check_year = (ImageView) view.findViewById(R.id.img_check_year);
        img_check_customer = (ImageView) view.findViewById(R.id.img_check_customer);

        // Sets section visibility once. Later changes to filter_type are not reflected.
        showTypeView();
        initDateChoise();
    }

    /**
     * Every date row follows the same steps: set its code, restyle all rows, hide the panel, then
     * call afterGone.
     */
    private void initDateChoise() {
        layout_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                date = 5;
                changeDateLayoutStyle();
                // Hiding the panel is what completes a choice, so the owner has to show it again
                // before another pick.
                BusinessFilterLinearlayout.this.setVisibility(View.GONE);
                afterGone();
            }
        });

        layout_today.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                date = 0;
                changeDateLayoutStyle();
                BusinessFilterLinearlayout.this.setVisibility(View.GONE);
                afterGone();
            }

        });

        layout_week.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                date = 1;
                changeDateLayoutStyle();
                BusinessFilterLinearlayout.this.setVisibility(View.GONE);
                afterGone();
            }

        });

        layout_month.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                date = 2;
                changeDateLayoutStyle();
                BusinessFilterLinearlayout.this.setVisibility(View.GONE);
                afterGone();
            }

        });

        layout_year.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                date = 3;
                changeDateLayoutStyle();
                BusinessFilterLinearlayout.this.setVisibility(View.GONE);
                afterGone();
            }
        });

        layout_date_customer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                date = 4;
                changeDateLayoutStyle();
                BusinessFilterLinearlayout.this.setVisibility(View.GONE);
                afterGone();
            }
        });

    }

    private void afterGone() {
        if (_context instanceof SaleRecordActivity) {
        }
    }

    /**
     * Resets all rows first, then highlights one. For example, date=2 turns month blue with its
     * check visible and leaves the other five black. Codes outside 0 to 5 leave every row
     * unselected.
     */
    private void changeDateLayoutStyle() {
        resetColor();
        switch (date) {
            case 0:
                tv_today.setTextColor(_context.getResources().getColor(R.color.color_blue_18aaf2));
                img_check_today.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_week.setTextColor(_context.getResources().getColor(R.color.color_blue_18aaf2));
                img_check_week.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_month.setTextColor(_context.getResources().getColor(R.color.color_blue_18aaf2));
                img_check_month.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_year.setTextColor(_context.getResources().getColor(R.color.color_blue_18aaf2));
                img_check_year.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_date_customer.setTextColor(_context.getResources().getColor(R.color.color_blue_18aaf2));
                img_check_customer.setVisibility(View.VISIBLE);
                break;

            case 5:
                tv_all.setTextColor(_context.getResources().getColor(R.color.color_blue_18aaf2));
                img_check_all.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the check icons keep their space and the rows don't
     * shift when the selection moves.
     */
    private void resetColor() {
        tv_all.setTextColor(_context.getResources().getColor(R.color.color_black_333333));
        tv_today.setTextColor(_context.getResources().getColor(R.color.color_black_333333));
        tv_week.setTextColor(_context.getResources().getColor(R.color.color_black_333333));
        tv_month.setTextColor(_context.getResources().getColor(R.color.color_black_333333));
        tv_year.setTextColor(_context.getResources().getColor(R.color.color_black_333333));
        tv_date_customer.setTextColor(_context.getResources().getColor(R.color.color_black_333333));

        img_check_all.setVisibility(View.INVISIBLE);
        img_check_today.setVisibility(View.INVISIBLE);
        img_check_week.setVisibility(View.INVISIBLE);
        img_check_month.setVisibility(View.INVISIBLE);
        img_check_year.setVisibility(View.INVISIBLE);
        img_check_customer.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: a missing XML attribute gives -1, which reaches default and shows the date section.
     */
    private void showTypeView() {
        switch (filter_type) {
            case 1:
                layout_date.setVisibility(View.VISIBLE);
                relayout_filter.setVisibility(View.GONE);
                break;
            case 2:
                layout_date.setVisibility(View.GONE);
                relayout_filter.setVisibility(View.VISIBLE);
                break;
            default:
                layout_date.setVisibility(View.VISIBLE);
                relayout_filter.setVisibility(View.GONE);
                break;
        }
    }

    public int getFilter_type() {
        return filter_type;
    }

    /**
     * Only stores the value. showTypeView is not rerun, so the visible section stays as it was
     * built.
     */
    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    public int getDate() {
        return date;
    }

    /**
     * Only stores the code. The row highlight changes only when a row is clicked.
     */
    public void setDate(int date) {
        this.date = date;
    }

    public LinearLayout getLayout_date() {
        return layout_date;
    }

    /**
     * Only changes what the getter returns. The inflated view keeps its place in the hierarchy.
     */
    public void setLayout_date(LinearLayout layout_date) {
        this.layout_date = layout_date;
    }

    public RelativeLayout getRelayout_filter() {
        return relayout_filter;
    }

    /**
     * Only changes what the getter returns. The inflated view keeps its place in the hierarchy.
     */
    public void setRelayout_filter(RelativeLayout relayout_filter) {
        this.relayout_filter = relayout_filter;
    }

}

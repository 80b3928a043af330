/*
 * A compound control that inflates the general_button layout, looks up its two images and three
 * texts, and adds the whole layout as the only child of this FrameLayout. The constructor reads
 * XML attributes into the style fields, then uses lyt_type to choose which children are hidden and
 * which get values. setValue is the shared step that copies those stored fields onto the chosen
 * children. The public setters can then change size, colour, margins, height and visibility on the
 * same child references, so the constructor must have run and found every child first.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

/**
 * Title: GeneralButton
 */
public class GeneralButton extends FrameLayout {
    // 用户界面元素定义
    private Context _context;
    /**
     * Root of the inflated layout, on which every child lookup is done. setRlyt only swaps this
     * field: it neither adds the new view nor removes the one already shown.
     */
    public RelativeLayout rlyt;
    public ImageView img_left;
    public TextView txt_left;
    public TextView txt_mid;
    public TextView txt_right;
    public ImageView img_right;

    // 样式数据定义
    String str_left;
    String str_mid;
    String str_right;
    int str_left_color;
    int str_mid_color;
    int str_right_color;
    float str_left_size;
    float str_mid_size;
    float str_right_size;
    int iimg_leftId;
    int iimg_rightId;

    /**
     * Handled values are 1 to 11; each one picks a fixed set of children to hide and to fill in
     * the constructor switch.
     */
    public int lyt_type; //自定义布局类型，默认为1;

    public RelativeLayout getRlyt() {
        return rlyt;
    }

    public void setRlyt(RelativeLayout rlyt) {
        this.rlyt = rlyt;
    }

    public void setGeneralButtonBg(int rid) {
        this.rlyt.setBackgroundResource(rid);
    }

    public ImageView getImg_left() {
        return img_left;
    }

    public void setImg_left(ImageView img_left) {
        this.img_left = img_left;
    }

    public ImageView getImg_right() {
        return img_right;
    }

    public void setImg_right(ImageView img_right) {
        this.img_right = img_right;
    }

    public TextView getTxt_left() {
        return txt_left;
    }

    public void setTxt_left(TextView txt_left) {
        this.txt_left = txt_left;
    }

    public TextView getTxt_mid() {
        return txt_mid;
    }

    public void setTxt_mid(TextView txt_mid) {
        this.txt_mid = txt_mid;
    }

    public TextView getTxt_right() {
        return txt_right;
    }

    public void setTxt_right(TextView txt_right) {
        this.txt_right = txt_right;
    }
    /**
     * Size is read in dp here, while setValue uses px or sp.
     */
    public void setTxt_leftSzie(int size){
        this.txt_left.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }
    public void setTxt_leftColor(int color){
        this.txt_left.setTextColor(color);
    }
    /**
     * type picks the LayoutParams class, which must suit txt_left's parent: 1 is Relative, 2 is
     * Linear and 3 is Frame, and any other value does nothing. Only left is converted from dp;
     * top, right and bottom are passed as pixels. The new params replace the old ones, so any
     * weight or gravity set earlier is lost.
     */
    public void setTxt_leftMargins(int left,int top,int right,int bottom, int type){
        int dleft = FormatUtil.dip2px(this._context, left);
        if(type == 1){
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.setMargins(dleft, top, right, bottom);
            txt_left.setLayoutParams(layout);
        }else if(type == 2){
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setMargins(dleft, top, right, bottom);
            txt_left.setLayoutParams(layout);
        }else if(type == 3){
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layout.setMargins(dleft, top, right, bottom);
            txt_left.setLayoutParams(layout);
        }

    }
    public void setTxt_midSzie(int size){
        this.txt_mid.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }
    public void setTxt_midColor(int color){
        this.txt_mid.setTextColor(color);
    }
    /**
     * Margins are taken as pixels. The fresh RelativeLayout params replace the current ones, which
     * drops any gravity or weight that txt_mid already had.
     */
    public void setTxt_midMargins(int left,int top,int right,int bottom){
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, right, bottom);
        txt_mid.setLayoutParams(layout);
    }
    public void setTxt_rightSzie(int size){
        this.txt_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }
    public void setTxt_rightColor(int color){
        this.txt_right.setTextColor(color);
    }
    public void setTxt_rightMargins(int left,int top,int right,int bottom){
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, right, bottom);
        txt_right.setLayoutParams(layout);
    }
    /**
     * Pixels, and the old params are replaced in the same way as in the text margin setters.
     */
    public void setImg_leftMargins(int left,int top,int right,int bottom){
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, right, bottom);
        img_left.setLayoutParams(layout);
    }
    /**
     * GONE rather than INVISIBLE, so the hidden image also gives up its space in the row.
     */
    public void setImg_rightShow(boolean bool){
        if(bool){
            this.img_right.setVisibility(View.VISIBLE);
        }else{
            this.img_right.setVisibility(View.GONE);
        }
    }
    /**
     * Clears whatever background the layout or setGeneralButtonBg applied.
     */
    public void setGeneralButtonBgNull(){
        this.rlyt.setBackgroundDrawable(null);
    }
    /**
     * hight is in dp and is converted to px. type says which LayoutParams class rlyt's current
     * params are cast to; the cast throws ClassCastException if it does not match. Any other type
     * leaves the height unchanged.
     */
    public void setGeneralButtonHight(int hight,int type){
        if(type==1){
            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) this.rlyt.getLayoutParams(); //取控件当前的布局参数
            int pxHeigth = FormatUtil.dip2px(this._context, hight);
            linearParams.height = pxHeigth;
            this.rlyt.setLayoutParams(linearParams);
        }else if(type==2){
            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) this.rlyt.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = FormatUtil.dip2px(this._context,hight);
            this.rlyt.setLayoutParams(linearParams);
        }else if(type==3){
            FrameLayout.LayoutParams linearParams =(FrameLayout.LayoutParams) this.rlyt.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = FormatUtil.dip2px(this._context,hight);
            this.rlyt.setLayoutParams(linearParams);
        }

    }

    /**
     * Caps the right text at 180dp converted to px, keeps it to one line, aligns it right and cuts
     * overflow with an ending ellipsis.
     */
    public void settxt_rightLenth(int left,int top,int right,int bottom ){
        int maxpixels= FormatUtil.dip2px(this._context, 180.0F);
        txt_right.setMaxWidth(maxpixels);
        // 超出最大宽度时末尾显示省略号
        txt_right.setEllipsize(TextUtils.TruncateAt.END);
        txt_right.setSingleLine(true);
        txt_right.setGravity(Gravity.RIGHT);
    }
    public void settxt_leftLenth( ){
        txt_left.setSingleLine(true);
        txt_left.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * <p>
     * 构造器
     *
     * @param context
     */
    public GeneralButton(Context context,AttributeSet attrs) {
        super(context,attrs);
        _context = context;
        // Inflating with a null root means the layout_* attributes on the XML root are not
        // applied. The layout gets default FrameLayout params only when addView runs at the end.
        rlyt = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.general_button, null);

        // All setup, including addView, happens only inside this check; otherwise the control
        // stays empty.
        if(rlyt != null){
            this.img_left = (ImageView) rlyt.findViewById(R.id.gnrl_img_left);
            this.txt_left = (TextView) rlyt.findViewById(R.id.gnrl_txt_left);
            this.txt_mid = (TextView) rlyt.findViewById(R.id.gnrl_txt_mid);
            this.txt_right = (TextView) rlyt.findViewById(R.id.gnrl_txt_right);
            this.img_right = (ImageView) rlyt.findViewById(R.id.gnrl_img_right);

            //TypedArray可以理解成属性数组，即拿到原始指定的属性数组。
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GeneralButtonAttr);

            // The numbers are positional indices into the GeneralButtonAttr array, so they follow
            // the order in which those attributes are declared. A missing string returns null,
            // which TextView shows as empty text.
            str_left = typedArray.getString(1);
            str_mid = typedArray.getString(4);
            str_right = typedArray.getString(8);

            // Missing attributes fall back to black text and skyline_icon_arrow; unset sizes read 0
            // and keep setValue's default size.
            // lyt_type defaults to 1.
            str_left_color = typedArray.getColor(3, getResources().getColor(android.R.color.black));
            str_mid_color = typedArray.getColor(6, getResources().getColor(android.R.color.black));
            str_right_color = typedArray.getColor(10, getResources().getColor(android.R.color.black));
            str_left_size = typedArray.getDimension(2, 0f);
            str_mid_size = typedArray.getDimension(5, 0f);
            str_right_size = typedArray.getDimension(9, 0f);

            iimg_leftId = typedArray.getResourceId(0, R.drawable.skyline_icon_arrow);
            iimg_rightId = typedArray.getResourceId(7, R.drawable.skyline_icon_arrow);
            lyt_type = typedArray.getInt(11, 1);
            Log.i("GeneralButton", "lyt_type:" + lyt_type);

            // Values outside 1 to 11 match no case. Every child then keeps the visibility set in
            // XML, and setValue never runs, so no attribute text or image is applied.
            switch(lyt_type){
                case 1:
                    this.img_left.setVisibility(View.GONE);
                    this.txt_mid.setVisibility(View.GONE);
                    this.txt_right.setVisibility(View.GONE);
                    this.img_right.setVisibility(View.GONE);
                    this.setValue(lyt_type,false,true,false,false,false);
                    break;

                case 2:
                    this.img_left.setVisibility(View.GONE);
                    this.txt_left.setVisibility(View.GONE);
                    this.txt_right.setVisibility(View.GONE);
                    this.img_right.setVisibility(View.GONE);
                    this.setValue(lyt_type,false,false,true,false,false);
                    break;

                case 3:
                    this.img_left.setVisibility(View.GONE);
                    // setWeight casts to LinearLayout.LayoutParams, so these texts must sit in a
                    // LinearLayout or this throws.
                    this.setWeight(txt_left,0);
                    this.setWeight(txt_mid,0);
                    this.txt_right.setVisibility(View.GONE);
                    this.img_right.setVisibility(View.GONE);
                    this.setValue(lyt_type,false,true,true,false,false);
                    break;

                case 4:
                    this.img_left.setVisibility(View.GONE);
                    this.txt_left.setVisibility(View.GONE);
                    this.txt_right.setVisibility(View.GONE);
                    // Example: type 4 shows only the middle text and the right image. setValue
                    // pushes str_mid and iimg_rightId, and the middle text gets 14sp when no mid
                    // size is set.
                    this.setValue(lyt_type,false,false,true,false,true);
                    break;

                case 5:
                    this.img_left.setVisibility(View.GONE);
                    this.setGravity(this.txt_left,Gravity.LEFT);
                    this.txt_mid.setVisibility(View.GONE);
                    this.setGravity(this.txt_right,Gravity.RIGHT);
                    this.setValue(lyt_type,false,true,false,true,true);
                    break;

                case 6:
                    this.img_left.setVisibility(View.GONE);
                    this.setGravity(this.txt_left,Gravity.LEFT);
                    this.txt_mid.setVisibility(View.GONE);
                    this.txt_right.setVisibility(View.GONE);
                    this.setValue(lyt_type,false,true,false,false,true);
                    break;

                case 7:
                    this.img_left.setVisibility(View.GONE);
                    this.setGravity(txt_left,Gravity.LEFT);
                    this.setGravity(txt_right,Gravity.RIGHT);
                    this.img_right.setVisibility(View.GONE);
                    this.setValue(lyt_type,false,true,true,true,false);
                    break;

                case 8:
                    this.setGravity(this.txt_left,Gravity.LEFT);
                    this.txt_mid.setVisibility(View.GONE);
                    this.txt_right.setVisibility(View.GONE);
                    this.img_right.setVisibility(View.GONE);
                    this.setValue(lyt_type,true,true,false,false,false);
                    break;

                case 9:
                    // Unlike case 8, the left image is made visible explicitly here rather than
                    // left at its XML visibility.
                    this.img_left.setVisibility(View.VISIBLE);
                    this.setGravity(this.txt_left,Gravity.LEFT);
                    this.txt_mid.setVisibility(View.GONE);
                    this.txt_right.setVisibility(View.GONE);
                    this.setValue(lyt_type,true,true,false,false,true);
                    break;
                case 10:
                    this.img_left.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the side texts' space in the layout, unlike GONE.
                    this.txt_left.setVisibility(View.INVISIBLE);
                    this.setGravity(this.txt_mid,Gravity. CENTER);
                    this.txt_right.setVisibility(View.INVISIBLE);
                    this.setValue(lyt_type,true,false,true,false,true);
                    break;
                // Same as case 3, except the right image keeps its XML visibility and setValue
                // sets no image on it.
                case 11:
                    this.img_left.setVisibility(View.GONE);
                    this.setWeight(txt_left,0);
                    this.setWeight(txt_mid,0);
                    this.txt_right.setVisibility(View.GONE);
                    this.setValue(lyt_type,false,true,true,false,false);
                    break;
            }

            // Recycle is safe here because setValue reads the copied fields, not the array.
            typedArray.recycle();
            addView(rlyt);
        }
    }

    /**
     * <p>
     * 函数介绍: 按钮初始值设置
     *
     * @param imgl
     * @param txtl
     * @param txtm
     * @param txtr
     * @param imgr
     */
    public void setValue(int type,boolean imgl, boolean txtl, boolean txtm, boolean txtr, boolean imgr) {
        // The flags only choose which stored values are pushed; visibility is left to the caller.
        if (imgl){
            this.img_left.setImageResource(iimg_leftId);
        }
        // Fallback size in sp: 16 for types 1, 2 and 10 and 14 otherwise. Example: type 2 with no
        // mid size gives txt_mid 16sp.
        int txtSize = 14;
        if(type == 1 || type == 2 || type == 10){
            txtSize = 16;
        }
        if (txtl) {
            this.txt_left.setText(str_left);
            this.txt_left.setTextColor(str_left_color);
            // getDimension returns pixels, so the attribute size is applied with COMPLEX_UNIT_PX.
            // For example, a 24px attribute gives 24px, while the fallback setTextSize(float) is
            // read as sp.
            if (str_left_size > 0) {
                this.txt_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, str_left_size);
            } else {
                this.txt_left.setTextSize(txtSize);
            }
        }
        if (txtm) {
            this.txt_mid.setText(str_mid);
            this.txt_mid.setTextColor(str_mid_color);
            if (str_mid_size > 0) {
                this.txt_mid.setTextSize(TypedValue.COMPLEX_UNIT_PX, str_mid_size);
            } else {
                this.txt_mid.setTextSize(txtSize);
            }
        }
        if (txtr) {
            this.txt_right.setText(str_right);
            this.txt_right.setTextColor(str_right_color);
            if (str_right_size > 0) {
                this.txt_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, str_right_size);
            } else {
                this.txt_right.setTextSize(txtSize);
            }
        }
        if (imgr){
            this.img_right.setImageResource(iimg_rightId);
        }
    }

    /**
     * <p>
     * 布局替换函数
     *
     * @param sv 源布局
     * @param dv 目标布局
     */
    public void upUi(View sv, View dv) {
        // If sv and dv are the same view, it ends up visible.
        sv.setVisibility(View.GONE);
        dv.setVisibility(View.VISIBLE);
    }

    /**
     * Requires the view's params to be LinearLayout.LayoutParams, or the cast throws. Setting them
     * back makes the new gravity take effect in layout.
     */
    public void setGravity(View view,int gravity){
        LinearLayout.LayoutParams lytparam = (LinearLayout.LayoutParams) view.getLayoutParams();
        lytparam.gravity = gravity;
        view.setLayoutParams(lytparam);
    }

    /**
     * The int weight is stored as a float weight. Example: 0 means the view takes no share of the
     * parent LinearLayout's extra space.
     */
    public void setWeight(View view,int w){
        LinearLayout.LayoutParams lytparam = (LinearLayout.LayoutParams) view.getLayoutParams();
        lytparam.weight = w;
        view.setLayoutParams(lytparam);
    }

}

/*
 * Shows a bottom popup with its own numeric keypad for entering a pack count and a bulk quantity,
 * then passes both numbers to a callback. showModifyGoodsNumView builds the view, blocks the
 * system keyboard and routes every key to onClick. Focus listeners decide which field mEditText
 * points at, and keypad presses edit only that field. On confirm, setPicNum and setDisNum copy the
 * fields into the static strings mPicCount and mDisCount, with empty read as "0". getPicAndDisNum
 * may then fold whole packs out of the bulk quantity before it calls picNumAndDisNum and
 * dismisses. setData and the keypad handlers need showModifyGoodsNumView to have run first,
 * because the fields are assigned only there.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.util.DealCommonTextWatch;

/**
 * Desc:修改商品数量
 */
public class ModifyGoodsNum implements View.OnClickListener {
    public static final String TAG = "ModifyGoodsNum";
    public static final int FROM_NORMAL = 1; //来自常规
    public static final int FROM_SHOPCART = 2; //来自购物车

    private StringBuilder mBuilder;
    private PopupWindow mPopupWindow;
    private EditText mEditText, mPicNum, mDisNum;
    private Context mContext;
    private OnConfirmButtonClickListener mConfirmButtonClickListener;

    /**
     * Static, so every instance shares these two strings. setNumberString, setPicNum, setDisNum
     * and bulkQtyToPackQty write them, and getPicAndDisNum parses them on confirm.
     */
    private static String mPicCount, mDisCount;
    /**
     * Bulk quantity that makes up one pack, as bulkQtyToPackQty divides by it. A value of 0 or
     * less turns off the pack folding.
     */
    private double packUnitQty = 0;  //规格

    /**
     * Read by getPicAndDisNum. FROM_NORMAL reports only when goods is non-null and folds bulk into
     * packs first. FROM_SHOPCART reports the raw values.
     */
    private int mFromType = FROM_NORMAL; //标记调用界面
    private LocalGoodDto goods; //本地商品信息

    public void showModifyGoodsNumView(Context context, int type, View anchorView, String PackunitName, String bulkunitName, double packUnitQty,
                                       LocalGoodDto goodDto, OnConfirmButtonClickListener listener) {

        mConfirmButtonClickListener = listener;
        mContext = context;
        mFromType = type;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_modify_goods_num, null);
        TextView no0 = (TextView) contentView.findViewById(R.id.number_keyboard_0);
        TextView no1 = (TextView) contentView.findViewById(R.id.number_keyboard_1);
        TextView no2 = (TextView) contentView.findViewById(R.id.number_keyboard_2);
        TextView no3 = (TextView) contentView.findViewById(R.id.number_keyboard_3);
        TextView no4 = (TextView) contentView.findViewById(R.id.number_keyboard_4);
        TextView no5 = (TextView) contentView.findViewById(R.id.number_keyboard_5);
        TextView no6 = (TextView) contentView.findViewById(R.id.number_keyboard_6);
        TextView no7 = (TextView) contentView.findViewById(R.id.number_keyboard_7);
        TextView no8 = (TextView) contentView.findViewById(R.id.number_keyboard_8);
        TextView no9 = (TextView) contentView.findViewById(R.id.number_keyboard_9);
        TextView noDot = (TextView) contentView.findViewById(R.id.number_keyboard_dot);
        TextView confirm = (TextView) contentView.findViewById(R.id.number_keyboard_confirm);
        ImageButton delete = (ImageButton) contentView.findViewById(R.id.number_keyboard_del);
        ImageButton back = (ImageButton) contentView.findViewById(R.id.number_keyboard_back);
        TextView title = (TextView) contentView.findViewById(R.id.modify_title);
        TextView typeTitle = (TextView) contentView.findViewById(R.id.modify_pic_type);
        mPicNum = (EditText) contentView.findViewById(R.id.modify_pic_num);
        TextView PicUnit = (TextView) contentView.findViewById(R.id.modify_pic_unit);
        mDisNum = (EditText) contentView.findViewById(R.id.modify_dis_num);
        TextView DisUnit = (TextView) contentView.findViewById(R.id.modify_dis_unit);
        LinearLayout showDis = (LinearLayout) contentView.findViewById(R.id.modify_show_dis);
        LinearLayout showPic = (LinearLayout) contentView.findViewById(R.id.modify_show_pic);

        //隐藏系统键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden through each field's window token before the popup appears.
        imm.hideSoftInputFromWindow(mDisNum.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPicNum.getWindowToken(), 0);

        //不显示系统键盘
        mPicNum.setInputType(0);
        mDisNum.setInputType(0);

        //显示传递过来的单位
        PicUnit.setText(PackunitName);
        DisUnit.setText(bulkunitName);

        title.setText("购买数量");
        typeTitle.setText("件数:");

        this.packUnitQty = packUnitQty;
        this.goods = goodDto;

        // At most one row is hidden. An empty pack unit hides the pack row even when the bulk unit
        // is also empty. The bulk row is hidden only when a pack unit is present.
        if (TextUtils.isEmpty(PackunitName)) {
            showPic.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(bulkunitName)) {
            showDis.setVisibility(View.GONE);
        }

        // The last argument makes the popup focusable, so it takes touches and focus until it is
        // dismissed.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        mPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);


        // mEditText is set only here and in the listeners below. It starts on the visible pack
        // field, or the bulk field when the pack row is hidden, until a field takes focus.
        mEditText = TextUtils.isEmpty(PackunitName) ? mDisNum : mPicNum;
        mPicNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditText = mPicNum;
                }
            }
        });
        mDisNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditText = mDisNum;
                }
            }
        });

        no1.setOnClickListener(this);
        no2.setOnClickListener(this);
        no3.setOnClickListener(this);
        no4.setOnClickListener(this);
        no5.setOnClickListener(this);
        no6.setOnClickListener(this);
        no7.setOnClickListener(this);
        no8.setOnClickListener(this);
        no9.setOnClickListener(this);
        no0.setOnClickListener(this);
        noDot.setOnClickListener(this);
        confirm.setOnClickListener(this);
        delete.setOnClickListener(this);
        back.setOnClickListener(this);


        mDisNum.addTextChangedListener(new DealCommonTextWatch(mContext, mDisNum, 2));
        mPicNum.addTextChangedListener(new DealCommonTextWatch(mContext, mPicNum, 1));
    }

    /**
     * 设置键盘输入的内容
     */
    private void setNumberString(String number) {
        // The active field's text is trimmed, written back and stored in the matching static
        // count, and only then is the key appended. For example, " 12" followed by "3" becomes
        // "12", then "123". The stored count holds the text from before the append, which is
        // harmless because confirm re-reads both fields.
        switch (mEditText.getId()) {
            case R.id.modify_pic_num:
                mPicCount = mEditText.getText().toString().trim();
                mEditText.setText(mPicCount);
                break;
            case R.id.modify_dis_num:
                mDisCount = mEditText.getText().toString().trim();
                mEditText.setText(mDisCount);
                break;
        }
        mBuilder = new StringBuilder(mEditText.getText());
        mBuilder.append(number);
        mEditText.setText(mBuilder.toString());
        // Puts the cursor at the end so the next append or delete acts on the last character.
        mEditText.setSelection(mEditText.getText().length());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.number_keyboard_0:
                setNumberString("0");
                break;
            case R.id.number_keyboard_1:
                setNumberString("1");
                break;
            case R.id.number_keyboard_2:
                setNumberString("2");
                break;
            case R.id.number_keyboard_3:
                setNumberString("3");
                break;
            case R.id.number_keyboard_4:
                setNumberString("4");
                break;
            case R.id.number_keyboard_5:
                setNumberString("5");
                break;
            case R.id.number_keyboard_6:
                setNumberString("6");
                break;
            case R.id.number_keyboard_7:
                setNumberString("7");
                break;
            case R.id.number_keyboard_8:
                setNumberString("8");
                break;
            case R.id.number_keyboard_9:
                setNumberString("9");
                break;
            case R.id.number_keyboard_dot:
                // The dot is accepted only in the bulk field. The pack text is later parsed with
                // Integer.parseInt, while the bulk text goes through Double.parseDouble.
                if (mEditText.getId() == R.id.modify_dis_num) {
                    setNumberString(".");
                }
                break;
            case R.id.number_keyboard_del:
                // Removes the last character. On an empty field it does nothing.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    mBuilder = new StringBuilder(mEditText.getText());
                    mBuilder.deleteCharAt(mEditText.getText().length() - 1);
                    mEditText.setText(mBuilder.toString());
                    mEditText.setSelection(mEditText.getText().length());
                }
                break;
            case R.id.number_keyboard_back:
                mPopupWindow.dismiss();
                break;
            case R.id.number_keyboard_confirm:
                // With no listener, confirm does nothing and the popup stays open.
                if (mConfirmButtonClickListener != null) {
                    setPicNum();
                    setDisNum();
                    getPicAndDisNum(mConfirmButtonClickListener);
                }
                break;
        }
    }

    private void getPicAndDisNum(OnConfirmButtonClickListener listener) {

        // In FROM_NORMAL mode a null goods means nothing is reported and the popup stays open.
        if (mFromType == FROM_NORMAL) {
            if (goods != null) {
                bulkQtyToPackQty();  //自动计算扣方数量
                listener.picNumAndDisNum(Integer.parseInt(mPicCount), Double.parseDouble(mDisCount));

                mPopupWindow.dismiss();

            }
        } else if (mFromType == FROM_SHOPCART) {
            listener.picNumAndDisNum(Integer.parseInt(mPicCount), Double.parseDouble(mDisCount));

            mPopupWindow.dismiss();
        }

    }

    /**
     * 自动扣方
     */
    private void bulkQtyToPackQty() {

        // Example with pack count 2, bulk 25 and packUnitQty 10: tempPackQty = 25/10 + 2 = 4 and
        // tempBulkQty = 25 % 10 = 5.0, so the counts become "4" and "5.0". A bulk of 7 is below
        // one pack and is left as it is.
        int picNum = Integer.parseInt(mPicCount);
        double disNum = Double.parseDouble(mDisCount);

        if (disNum > 0 && packUnitQty > 0) {
            if (disNum >= packUnitQty) { //只处理满一件及以上的，没有达到一件的不用处理
                int tempPackQty = (int) (disNum / packUnitQty) + picNum;
                // A double remainder keeps fractions, so 2.5 % 1.0 gives 0.5.
                double tempBulkQty = disNum % packUnitQty;
                // The pack count is capped at 9999. The remainder is still only the modulo, so any
                // packs above the cap are dropped.
                if (tempPackQty >= 9999) {
                    tempPackQty = 9999;
                }
                picNum = tempPackQty;
                disNum = tempBulkQty;
                mPicCount = String.valueOf(picNum);
                mDisCount = String.valueOf(disNum);
            }
        }
    }


    /**
     * An empty or blank field becomes "0", so the later parse never sees an empty string.
     */
    private void setPicNum() {
        if (!TextUtils.isEmpty(mPicNum.getText().toString().trim())) {
            mPicCount = mPicNum.getText().toString().trim();
        } else {
            mPicCount = "0";
        }
    }

    private void setDisNum() {
        if (!TextUtils.isEmpty(mDisNum.getText().toString().trim())) {
            mDisCount = mDisNum.getText().toString().trim();
        } else {
            mDisCount = "0";
        }
    }

    /**
     * A Type of 2 writes the pack field, and any other value writes the bulk field.
     */
    public void setData(String num, int Type) {
        if (Type == 2) {
            mPicNum.setText(num);
        } else {
            mDisNum.setText(num);
        }
    }

    /**
     * Receives the pack count as an int and the bulk quantity as a double, after any folding.
     */
    public interface OnConfirmButtonClickListener {
        void picNumAndDisNum(int picNum, double disNum);
    }
}

/*
 * Checks a decimal quantity in an EditText after every edit and passes the accepted text to an
 * optional onChangeListener. beforeTextChanged saves the text before each edit in temp;
 * afterTextChanged maps an empty field to "0" and calls dealDout. dealDout reverts to temp when
 * the text does not parse or has more than four decimals, and in those two cases the listener is
 * not told. Otherwise it caps the value at "9999" and then reports the final string. Corrections
 * remove this watcher around setText so they do not start another check.
 */
package com.torvodor.yoop.zdbpromoter.business.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

/*处理输入小数的TextWatcher*/
public class DealDotTextWatcher implements TextWatcher {
    /**
     * With this constructor onChangeListener stays null, so the text is checked but nothing is
     * reported.
     */
    public DealDotTextWatcher(Context mContext, EditText et_bulkQty) {
        this.mContext = mContext;
        this.et_bulkQty = et_bulkQty;
    }

    protected EditText et_bulkQty;
    private Context mContext;
    /**
     * Text before the current edit, written by beforeTextChanged and used to undo a rejected edit.
     */
    private String temp = "";
    private onChangeListener onChangeListener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The listener receives the checked text after every edit that is not reverted.
     */
    public DealDotTextWatcher(Context mContext, EditText et_bulkQty, onChangeListener onChangeListener) {
        this.mContext = mContext;
        this.et_bulkQty = et_bulkQty;
        this.onChangeListener = onChangeListener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (str == null || str.equals("")) {
            str = "0";
        }
        dealDout(str, this, et_bulkQty, temp);
    }

    private void dealDout(String str, DealDotTextWatcher watcher, EditText edit, String temp) {


        if (str != null && !str.equals("")) {
            try {
                //当不能转化的时候表明输入有误
                if (str.length() == 1 && str.startsWith("-")) {
                    et_bulkQty.setText("0");
                    str = "0";
                }
                Double.valueOf(str);
            } catch (NumberFormatException ef) {
                ToastShow.showToast(mContext, mContext.getString(R.string.bulk_number_error), 0);
                edit.removeTextChangedListener(watcher);
                edit.setText(temp);
                edit.addTextChangedListener(watcher);
                edit.setSelection(temp.length());
                return;
            }
            // Allows at most four digits after the dot: for "3.14159" the length 7 minus the dot's
            // index 1 gives 6, which is over 5, so the old text comes back.
            if (str.contains(".") && (str.length() - str.indexOf(".") > 5)) {
                ToastShow.showToast(mContext, "散数小数点后最多4位！", 0);
                edit.removeTextChangedListener(watcher);
                edit.setText(temp);
                edit.addTextChangedListener(watcher);
                edit.setSelection(temp.length());
                return;
            }
            // Values of 10000 or more become "9999" with no toast; onChange below gets "9999"
            // as shown.
            if (Double.valueOf(str) >= 10000) {
                edit.removeTextChangedListener(watcher);
                edit.setText("9999");
                edit.addTextChangedListener(watcher);
                edit.setSelection("9999".length());
                str = "9999";
            }

        }
        // Reached for accepted text only: an empty field reports "0", and a capped value reports
        // "9999".
        if (onChangeListener != null) {
            onChangeListener.onChange(str);
        }

    }

    public interface onChangeListener {
        void onChange(String text);
    }
}

/*
 * Guards a quantity EditText so that its text stays a usable number, with rules chosen by the TYPE
 * passed to the constructor: 1 only caps the value, and 2 also rejects unparseable text and more
 * than four decimals. beforeTextChanged saves the text before each edit in temp, and
 * afterTextChanged hands the new text to dealDout, which either keeps the text, replaces it with
 * "9999" or puts temp back. Each correction removes this watcher before setText and adds it again
 * afterwards, so the programmatic change does not run the checks a second time.
 */
package com.torvodor.yoop.zdbpromoter.business.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

public class DealCommonTextWatch implements TextWatcher {

    private Context mContext;
    private EditText et_bulkQty;
    private String temp = "";
    /**
     * Any value other than 1 or 2 falls to the default branch, so no check is applied.
     */
    private int TYPE; //是件数传入1 还是散数传入2

    public DealCommonTextWatch(Context mContext, EditText et_bulkQty, int TYPE) {
        this.mContext = mContext;
        this.et_bulkQty = et_bulkQty;
        this.TYPE = TYPE;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Holds the text as it was before the current edit; the rejection paths restore it, so a
        // bad keystroke is undone rather than the field being cleared.
        temp = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field is checked as "0", so it passes every check and is left empty.
        String str = s.toString();
        if (str == null || str.equals("")) {
            str = "0";
        }
        dealDout(str, this, et_bulkQty, temp);
    }

    private void dealDout(String str, DealCommonTextWatch watcher, EditText edit, String temp) {
        switch (TYPE) {
            case 1:
                //判断输入的是否大于9999
                if (Double.valueOf(str) >= 10000) {
                    ToastShow.showToast(mContext, "件数最大输入9999", 0);
                    edit.removeTextChangedListener(watcher);
                    edit.setText("9999");
                    edit.addTextChangedListener(watcher);
                    edit.setSelection("9999".length());
                }
                break;
            case 2:
                // Parsing is attempted first so that the decimal and cap checks below only see
                // text that Double.valueOf accepts; the break leaves the switch with the old text
                // restored.
                if (str != null && !str.equals("")) {
                    try {
                        //当不能转化的时候表明输入有误
                        Double.valueOf(str);
                    } catch (NumberFormatException ef) {
                        ToastShow.showToast(mContext, mContext.getString(R.string.bulk_number_error), 0);
                        edit.removeTextChangedListener(watcher);
                        edit.setText(temp);
                        edit.addTextChangedListener(watcher);
                        edit.setSelection(temp.length());
                        break;
                    }
                    // The length minus the dot's index counts the dot plus the digits after it:
                    // "1.2345" gives 6 - 1 = 5 and is kept, while "1.23456" gives 7 - 1 = 6 and is
                    // reverted to temp.
                    if (str.contains(".") && (str.length() - str.indexOf(".") > 5)) {
                        ToastShow.showToast(mContext, "散数小数点后最多4位！", 0);
                        edit.removeTextChangedListener(watcher);
                        edit.setText(temp);
                        edit.addTextChangedListener(watcher);
                        edit.setSelection(temp.length());
                        break;
                    }
                    //判断输入的是否大于9999
                    if (Double.valueOf(str) >= 10000) {
                        ToastShow.showToast(mContext, "散数最大输入9999", 0);
                        edit.removeTextChangedListener(watcher);
                        edit.setText("9999");
                        edit.addTextChangedListener(watcher);
                    }
                }
                break;
            default:
                break;
        }


    }

}

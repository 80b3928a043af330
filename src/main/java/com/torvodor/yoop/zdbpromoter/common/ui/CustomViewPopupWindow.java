/*
 * Full-width, focusable popup holding a search field and a search icon. Submitting with the
 * keyboard's search action, or tapping the icon, passes the trimmed text to the registered
 * listener, hides the soft keyboard and dismisses the popup. The listener must be set with
 * setOnPopupWindowClickListener before the user submits. The context must be an Activity, because
 * it is cast to one when hiding the keyboard.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.util.InputUtil;

public class CustomViewPopupWindow extends PopupWindow {
    private Context mContext;
    private OnCustomViewPopupClickListener listener;
    private ImageView search_bar_img_icon;//搜索查询按扭
    private EditText edit_name;//搜索内容
    /**
     * Prefill text. initView runs from the constructor before any setText, so there it is still
     * null. setText afterwards writes straight to the field.
     */
    private String _text;

    public CustomViewPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_customview, null);
        edit_name = (EditText) popupView.findViewById(R.id.search_bar_txt_name);
        search_bar_img_icon = (ImageView) popupView.findViewById(R.id.search_bar_img_icon);

        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the field take keyboard input. The background drawable together with
        // outside touch lets a tap outside close the popup.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        edit_name.setText(_text);
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false leaves other editor actions
                // to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listener.onCustomViewPopupItemClick(edit_name.getText().toString().trim());
                    InputUtil.hideInputMethod((Activity) mContext, edit_name);
                    dismiss();
                    return true;
                }
                return false;
            }

        });

        search_bar_img_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCustomViewPopupItemClick(edit_name.getText().toString().trim());
                InputUtil.hideInputMethod((Activity) mContext, edit_name);
                dismiss();
            }
        });
    }

    /**
     * Keeps the text in _text as well as showing it, since edit_name exists from construction on.
     */
    public void setText(String text) {
        this._text = text;
        if (edit_name != null) {
            edit_name.setText(_text);
        }
    }

    /**
     * edit_name is assigned in the constructor, so the hint can be set at any time after it.
     */
    public void setTextHint(String hint) {
        edit_name.setHint(hint);
    }

    public void setOnPopupWindowClickListener(OnCustomViewPopupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears only the visible field. The text kept by setText stays unchanged.
     */
    public void clearText() {
        if (edit_name != null) {
            edit_name.setText("");
        }
    }

    public interface OnCustomViewPopupClickListener {
        void onCustomViewPopupItemClick(String value);
    }

}

/*
 * Lets the user view and change the enterprise id stored in the "user" shared preferences.
 * onCreate binds the views; initData then reads the saved user info and initUi shows its id, where
 * -1 means none and is shown as an empty field. Saving parses the field as an integer, records it
 * through SharedPreUtil and closes the screen only if the write reports success. A long press on
 * the setting text opens the login settings screen.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.InputUtil;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;

public class SaveComanyKeyActivity extends BaseActivity {

    @BindView(R.id.header)
    NewHeader mHeader;
    @BindView(R.id.savecomanykey_tv_setting)
    TextView mSavecomanykeyTvSetting;
    @BindView(R.id.savecomanykey_edittext_key)
    EditText frmSettingEdittextKey;
    @BindView(R.id.savecomanykey_button_save)
    Button mSavecomanykeyButtonSave;

    private int mEid;
    private SharedPreUtil mSharedPreUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_savecomanykey);
        // Binding must come before the init steps, which use the bound views.
        ButterKnife.bind(this);
        initData();
        initUi();
        initListener();
    }

    /**
     * @Description : 初始化数据, 读取本地SP中保存的企业编码
     * @return void
     */
    private void initData() {
        mSharedPreUtil = new SharedPreUtil(SaveComanyKeyActivity.this, "user");
        // -1 stands for no saved user; initUi relies on this value to show an empty field.
        mEid = -1;
        UserLoginResponse user = mSharedPreUtil.readUserInfo();
        if (user != null) {
            mEid = user.getEid();
        }
    }

    /**
     * @Description : 初始化UI, 显示已保存的企业编码
     * @return void
     */
    private void initUi() {
        frmSettingEdittextKey.setText(mEid == -1 ? "" : String.valueOf(mEid));
    }

    /**
     * @Description : 设置监听，包括标题栏、保存按钮的点击监听和设置文字的长按监听
     * @return void
     */
    private void initListener() {
        // Only the left header button does anything, closing the screen; the middle and right
        // buttons are ignored.
        mHeader.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

            @Override
            public void onMiddleButtonClick() {

            }

            @Override
            public void onRightButtonClick() {

            }
        });
        mSavecomanykeyButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = frmSettingEdittextKey.getText().toString().trim();
                // The text is trimmed first, so a field containing only spaces counts as empty.
                if (TextUtils.isEmpty(key)) {
                    Toast.makeText(SaveComanyKeyActivity.this, "企业编码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The boolean from recordEid decides the outcome. True hides the soft keyboard
                    // and closes the screen; false keeps the screen open with an error toast.
                    boolean res = mSharedPreUtil.recordEid(Integer.parseInt(key));
                    if (res) {
                        InputUtil.closeInputMethod(SaveComanyKeyActivity.this); //隐藏软键盘
                        finish();
                    } else {
                        ToastShow.showToast(SaveComanyKeyActivity.this, "企业编码设置失败!", 2000);
                    }
                }
            }
        });

        //跳转到 LoginSettingActivity
        mSavecomanykeyTvSetting.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(SaveComanyKeyActivity.this, LoginSettingActivity.class));
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }


}

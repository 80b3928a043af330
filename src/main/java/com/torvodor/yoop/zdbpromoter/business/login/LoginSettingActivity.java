/*
 * Lets the user view and edit six server addresses and pick a run mode. On create, the stored
 * addresses are read into fields and copied into the edit boxes, the radio group is set from the
 * mode, and only then are listeners attached. Switching a radio button reinitialises the address
 * store for the new mode and reloads the boxes. Save writes the edited text with the chosen mode
 * and closes the screen.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.common.ui.LineEditText;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddrBean;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;

/**
 * Description:设置登录系统服务器地址
 */
public class LoginSettingActivity extends BaseActivity {

    @BindView(R.id.header)
    NewHeader mHeader;
    @BindView(R.id.loginsetting_edt_regist_server_address)
    EditText mEdtRegistServerAddress;
    @BindView(R.id.loginsetting_edt_vender_server_address)
    EditText mEdtVenderServerAddress;
    @BindView(R.id.loginsetting_edt_login_server_address)
    EditText mEdtLoginServerAddress;
    @BindView(R.id.loginsetting_edt_file_server_address)
    EditText mEdtFileServerAddress;
    @BindView(R.id.loginsetting_edt_upgrade_server_address)
    EditText mEdtUpgradeServerAddress;
    @BindView(R.id.loginsetting_btn_save)
    Button mBtnSave;
    @BindView(R.id.loginsetting_edt_msg_server_address)
    LineEditText mEdtMsgServerAddress;
    @BindView(R.id.loginsetting_rg_server_relese)
    RadioButton mRbServerRelese;
    @BindView(R.id.loginsetting_rg_server_test)
    RadioButton mRbServerTest;
    @BindView(R.id.loginsetting_rg_server_debug)
    RadioButton mRbServerDebug;
    @BindView(R.id.loginsetting_rg_server_cahange)
    RadioGroup mRgServerCahange;

    /**
     * Snapshot of the stored addresses, refreshed by initData and pushed to the views by initView;
     * Save reads the edit boxes, not these fields.
     */
    private String mMsgAddress;
    private String mUpgradeAddress;
    private String mRegisterAddress;
    private String mFileAddress;
    private String mVenderAddress;
    private String mLoginAddress;
    // 1: 正式, 2: 调试, 3: 测试
    private int runMode;

    /**
     * Binding must come before initView, which dereferences the views, and initListener runs last
     * so the programmatic check() in initView does not fire the mode-change listener on startup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    /**
     * Reads the current address record from ServerAddressUtils; the mode listener calls this again
     * right after init so the fields reflect the newly selected mode.
     */
    private void initData() {
        ServerAddrBean serverAddr = ServerAddressUtils.getServerAddr(this);
        mMsgAddress = serverAddr.getMessageServer();
        mUpgradeAddress = serverAddr.getUpdateServer();
        mRegisterAddress = serverAddr.getRegisterServer();
        mFileAddress = serverAddr.getFileServer();
        mVenderAddress = serverAddr.getPromoterServer();
        mLoginAddress = serverAddr.getLoginServer();
        runMode = serverAddr.getMode();
    }

    private void initView() {
        mEdtMsgServerAddress.setText(mMsgAddress);
        mEdtUpgradeServerAddress.setText(mUpgradeAddress);
        mEdtRegistServerAddress.setText(mRegisterAddress);
        mEdtFileServerAddress.setText(mFileAddress);
        mEdtVenderServerAddress.setText(mVenderAddress);
        mEdtLoginServerAddress.setText(mLoginAddress);

        // Modes 3 and 2 select their own buttons; any other value, including an unexpected one,
        // falls back to the release button.
        mRgServerCahange.check(runMode == 3 ? R.id.loginsetting_rg_server_test : runMode == 2 ? R.id.loginsetting_rg_server_debug : R.id.loginsetting_rg_server_relese);

    }

    private void initListener() {
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed but not validated, so an empty box is stored as an empty
                // address.
                String msgAddress = mEdtMsgServerAddress.getText().toString().trim();
                String upgradeAddress = mEdtUpgradeServerAddress.getText().toString().trim();
                String registerAddress = mEdtRegistServerAddress.getText().toString().trim();
                String fileAddress = mEdtFileServerAddress.getText().toString().trim();
                String venderAddress = mEdtVenderServerAddress.getText().toString().trim();
                String loginAddress = mEdtLoginServerAddress.getText().toString().trim();

                ServerAddrBean serverAddrBean = new ServerAddrBean();
                serverAddrBean.setMessageServer(msgAddress);
                serverAddrBean.setFileServer(fileAddress);
                serverAddrBean.setRegisterServer(registerAddress);
                serverAddrBean.setUpdateServer(upgradeAddress);
                serverAddrBean.setPromoterServer(venderAddress);
                serverAddrBean.setLoginServer(loginAddress);

                // Saves under runMode as last set by the radio listener, or as loaded if the user
                // never switched.
                ServerAddressUtils.setServerAddr(LoginSettingActivity.this, serverAddrBean, runMode);

                finish();
            }
        });

        mHeader.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                // Back leaves without saving, so edits in the boxes are discarded.
                finish();
            }

            @Override
            public void onMiddleButtonClick() {

            }

            @Override
            public void onRightButtonClick() {

            }
        });

        mRgServerCahange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.loginsetting_rg_server_test:
                        runMode = 3;
                        break;
                    case R.id.loginsetting_rg_server_debug:
                        runMode = 2;
                        break;
                    case R.id.loginsetting_rg_server_relese:
                    // Unknown ids share the release branch, which keeps runMode within 1 to 3.
                    default:
                        runMode = 1;
                        break;
                }
                // Reinitialises the store on the application context for the chosen mode, then
                // reloads; any unsaved typing in the boxes is overwritten by the reload.
                ServerAddressUtils.init(TempletApplication.APPLICATION,runMode);

                initData();
                initView();
            }
        });

    }
}

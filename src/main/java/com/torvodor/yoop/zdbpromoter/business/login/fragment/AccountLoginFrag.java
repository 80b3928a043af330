/*
 * Runs the account-and-password login screen. Each time it resumes, it fills the company ID,
 * account and password fields from locally saved account info. When the login button is pressed,
 * it checks the fields and passes them to a LoginPresenter, which reports back through this
 * class's LoginContract.View methods. For saved accounts flagged as experience accounts, the
 * company ID is first checked through FileServiceUtil, and login goes ahead only if that query
 * reports a site. On success, the latest user and account data are written to the "user"
 * preferences, message settings are reset, and the home screen replaces the hosting activity.
 */
package com.torvodor.yoop.zdbpromoter.business.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodor.yoop.zdbpromoter.BaseFragment;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.FileServiceRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseGsonResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.InterfaceFileServiceResponse;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginUtil;
import com.torvodor.yoop.zdbpromoter.business.login.SaveComanyKeyActivity;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PhoneLoginResult;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;
import com.torvodor.yoop.zdbpromoter.business.login.contract.LoginContract;
import com.torvodor.yoop.zdbpromoter.business.login.model.LoginModel;
import com.torvodor.yoop.zdbpromoter.business.login.presenter.LoginPresenter;
import com.torvodor.yoop.zdbpromoter.business.message.MessageSetUtil;
import com.torvodor.yoop.zdbpromoter.business.message.MessageSettingActivity;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.Base;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.volley.Response;
import framework.utils.volley.VolleyError;

import retrofit2.Call;

/**
 *  账号登录
 */

public class AccountLoginFrag extends BaseFragment implements TextWatcher, LoginContract.View {

    @BindView(R.id.rl_eid)
    RelativeLayout rl_eid;
    /**
     * Host activity, cast in onCreate; any host other than LoginActivity makes that cast throw
     * ClassCastException.
     */
    private LoginActivity activity;
    @BindView(R.id.login_et_eid)
    EditText loginEtEid;
    @BindView(R.id.login_iv_setting)
    ImageView loginIvSetting;
    @BindView(R.id.login_et_account)
    EditText loginEtAccount;
    @BindView(R.id.login_et_password)
    EditText loginEtPassword;
    @BindView(R.id.login_tv_show_password)
    TextView loginTvShowPassword;
    @BindView(R.id.login_btn_login)
    Button loginBtnLogin;
    private Call<BaseGsonResponse<UserLoginResponse>> mLoginCall;
    /**
     * Saved account info, reloaded on every resume; its experience flag chooses the login path in
     * onClick.
     */
    private PreferenceAccountInfo info;
    /**
     * Recreated in initData on every resume, so it stays null until the first onResume.
     */
    private LoginPresenter mLoginPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cast happens before super.onCreate, so the field is set before any later lifecycle step
        // uses it.
        activity = (LoginActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_account_login, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Added before onResume fills the password, so a restored saved password already makes the
        // show/hide label visible.
        loginEtPassword.addTextChangedListener(this);
    }


    /**
     *  初始化数据
     */
    private void initData() {
        // Runs from onResume, so values saved while another screen such as SaveComanyKeyActivity
        // was in front show up on return, replacing any text typed before leaving.
        info = LoginUtil.getLocalAccountInfo(getActivity());
        // An EID of zero or less counts as not saved and leaves the field empty.
        loginEtEid.setText(info.getEid() > 0 ? String.valueOf(info.getEid()) : "");
        loginEtAccount.setText(info.getAccountName());
        loginEtPassword.setText(info.getAcc_password());
        // Moves each cursor to the end of the restored text.
        loginEtEid.setSelection(loginEtEid.getText().length());
        loginEtAccount.setSelection(loginEtAccount.getText().length());
        loginEtPassword.setSelection(loginEtPassword.getText().length());
        mLoginPresenter = new LoginPresenter(new LoginModel(), this);
    }

    @OnClick({R.id.login_tv_show_password, R.id.login_btn_login, R.id.rl_eid, R.id.login_iv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv_show_password://显示密码
                // Flips the label first, then picks the input type from the new label: tapping
                // while it reads "显示" makes it "隐藏" and shows the password as plain text.
                String show = loginTvShowPassword.getText().toString().trim();
                loginTvShowPassword.setText("显示".equals(show) ? "隐藏" : "显示");
                if ("隐藏".equals(loginTvShowPassword.getText().toString().trim())) {
                    loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Puts the cursor back at the end after the input type change.
                    loginEtPassword.setSelection(loginEtPassword.getText().toString().length());
                } else {
                    loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    loginEtPassword.setSelection(loginEtPassword.getText().toString().length());
                }
                break;
            case R.id.login_btn_login:
                String mEid = loginEtEid.getText().toString().trim();
                String mPassword = loginEtPassword.getText().toString().trim();
                String mAccount = loginEtAccount.getText().toString().trim();
                if (isPassCheckUserInfo(mEid, mPassword, mAccount)) {
                    // The flag comes from the info loaded in the last initData, so it reflects the
                    // saved account, not what was typed.
                    if (info.isExperience()) {
                        getSiteInfo();
                    } else {
                        login();
                    }
                }
                break;

            // The company ID row and the settings icon both open the same settings screen.
            case R.id.rl_eid://保存企业ID 跳转设置页面
            case R.id.login_iv_setting://保存企业ID 跳转设置页面
                startActivity(new Intent(getActivity(), SaveComanyKeyActivity.class));
                break;
        }
    }

    /**
     * Path for experience accounts: asks whether the typed EID has a site and calls login only
     * when isSite is true; a false result ends here with no further action, and request errors go
     * to Base's shared handler tagged "LoginActivity".
     */
    private void getSiteInfo() {
        String mEid = loginEtEid.getText().toString().trim();
        if (StringUtil.isBlank(mEid)) {
            ToastShow.showToast(getActivity(), "登录之前请先设置企业ID!", Toast.LENGTH_SHORT);
        } else {
            FileServiceRequest req = new FileServiceRequest();
            req.setEid(Integer.valueOf(mEid));
            InterfaceFileServiceResponse success = new InterfaceFileServiceResponse() {

                @Override
                public void success(boolean isSite, int eid) {
                    if (isSite) {
                        //登录
                        login();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Base.getInstance().onErrorResponse("LoginActivity", error);
                }
            };
            FileServiceUtil.querySiteByEid(getActivity(), req, success, errorListener);
        }
    }

    /**
     *  判断用户输入的企业ID、账号、密码是否符合要求
     */
    private boolean isPassCheckUserInfo(String eid, String password, String account) {

        boolean isPass = false;

        // Checks run in the order EID, password, account, and only the first empty one is
        // reported: with the EID filled but password and account empty, only "请输入密码！" appears.
        if (!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(account)) {
            isPass = true;
        } else {
            if (TextUtils.isEmpty(eid)) {
                ToastShow.showToast(getActivity(), "请设置企业ID！", Toast.LENGTH_SHORT);
                isPass = false;
            } else if (TextUtils.isEmpty(password)) {
                ToastShow.showToast(getActivity(), "请输入密码！", Toast.LENGTH_SHORT);
                isPass = false;
            } else if (TextUtils.isEmpty(account)) {
                ToastShow.showToast(getActivity(), "请输入账号！", Toast.LENGTH_SHORT);
                isPass = false;
            }
        }

        return isPass;
    }

    /**
     *  保存用户信息
     */
    private void onSaveData(UserLoginResponse loginInfo, final String loginname, final String password) {
        // A null loginInfo skips everything; otherwise the user is saved with the EID parsed from
        // the field, the login log is sent through the host activity, and the home screen replaces
        // the host.
        if (loginInfo != null) {
            LoginUtil.saveUser(loginInfo, loginname, password, Integer.valueOf(loginEtEid.getText().toString().trim()));
            MessageSettingActivity.initMsgSetting(getActivity());//刷新为默认的推送消息接收设置,每次登录
            SharedPreUtil spUtil = new SharedPreUtil(getActivity(), "user");//记录最新的登录数据
            spUtil.recordUserInfo(Session.getInstance().getUser(), getAccountInfo());

            activity.submitLoginLog();//登录完成发送登录日志

            new MessageSetUtil(getActivity());
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Sends the EID as an int, the account and password untrimmed (the checks in onClick used
     * trimmed copies), two empty strings and the "account" login type.
     */
    public void login() {
            mLoginPresenter.login(Integer.parseInt(loginEtEid.getText().toString().trim()), loginEtAccount.getText().toString(), "", "", loginEtPassword.getText().toString(), "account");
    }

    /**
     * Builds the record kept in the "user" preferences; the EID comes from the session user, so
     * the session must already hold the logged-in user, while the account name and password are
     * the trimmed field texts.
     */
    private PreferenceAccountInfo getAccountInfo() {
        PreferenceAccountInfo info = new PreferenceAccountInfo();
        info.setEid(Session.getInstance().getUser().getEid());
        info.setFlag("account");
        info.setAccountName(loginEtAccount.getText().toString().trim());
        info.setAcc_password(loginEtPassword.getText().toString().trim());
        return info;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        /***********控制密码显示隐藏*******************/
        if (s.length() > 0) {
            loginTvShowPassword.setVisibility(View.VISIBLE);
        } else {
            loginTvShowPassword.setVisibility(View.GONE);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onResume() {
        // initData runs before super.onResume on every resume.
        initData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loginSucceed() {
        // Records the session user and the current field values as the latest login before
        // leaving.
        SharedPreUtil spUtil = new SharedPreUtil(getActivity(), "user");//记录最新的登录数据
        spUtil.recordUserInfo(Session.getInstance().getUser(), getAccountInfo());

        MessageSettingActivity.initMsgSetting(getActivity());//刷新为默认的推送消息接收设置,每次登录
        new MessageSetUtil(getActivity());
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
        // Finishing the host activity keeps back navigation from returning to the login screen.
        getActivity().finish();
    }

    @Override
    public void phoneLoginSuccess(PhoneLoginResult response) {

    }

    @Override
    public void showMessage(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(boolean isShow) {
       // Shows or closes the progress dialog held by the Base singleton.
       if (isShow) {
           Base.getInstance().showProgressDialog(getActivity());
       } else {
           Base.getInstance().closeProgressDialog();
       }
    }
}

/*
 * Runs a phone-number login screen. It prefills the account and password fields from stored
 * account info, checks them when the login button is pressed, RSA-encrypts the password and passes
 * a request map to a LoginPresenter. The presenter calls back phoneLoginSuccess with the accounts
 * linked to the number. Only accounts with org type 20 are kept: a single one is logged in
 * directly, and several open a chooser dialog. Both paths end in presenter.login with the token
 * saved from the first response, and then loginSucceed stores the user and switches to
 * HomeActivity.
 */
package com.torvodor.yoop.zdbpromoter.business.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodor.yoop.zdbpromoter.BaseFragment;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseGsonResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginUtil;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PhoneLoginResult;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;
import com.torvodor.yoop.zdbpromoter.business.login.contract.LoginContract;
import com.torvodor.yoop.zdbpromoter.business.login.dialog.ChooseLoginAccountDialog;
import com.torvodor.yoop.zdbpromoter.business.login.model.LoginModel;
import com.torvodor.yoop.zdbpromoter.business.login.presenter.LoginPresenter;
import com.torvodor.yoop.zdbpromoter.business.message.MessageSetUtil;
import com.torvodor.yoop.zdbpromoter.business.message.MessageSettingActivity;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.Base;
import com.torvodor.yoop.zdbpromoter.common.util.DeviceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.RSAUtil;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PhoneLoginFrag extends BaseFragment implements TextWatcher, LoginContract.View {
    @BindView(R.id.login_et_account)
    EditText loginEtAccount;
    @BindView(R.id.login_et_password)
    EditText loginEtPassword;
    @BindView(R.id.login_tv_show_password)
    TextView loginTvShowPassword;
    @BindView(R.id.login_btn_login)
    Button loginBtnLogin;

    /**
     * Token from the latest phone login response. It is null until phoneLoginSuccess sets it, and
     * doNoPasswordLogin sends it.
     */
    private String token;
    /**
     * Stored account info loaded in initData. It prefills both fields and is also handed to the
     * chooser dialog.
     */
    private PreferenceAccountInfo info;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. The cast fails with ClassCastException if the host activity
        // is not a LoginActivity.
        activity = (LoginActivity) getActivity();
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_phone_login, null);
        ButterKnife.bind(this, view);
        // The listener is attached before initData sets the stored password, so a saved password
        // makes the show-password label visible at once.
        loginEtPassword.addTextChangedListener(this);
        initData();
        return view;
    }
    private void initData(){
        info = LoginUtil.getLocalAccountInfo(getActivity());
        loginEtAccount.setText(info.getLogin_phone());
        loginEtPassword.setText(info.getPhone_password());
        // Places the cursor after any prefilled text.
        loginEtAccount.setSelection(loginEtAccount.getText().length());
        loginEtPassword.setSelection(loginEtPassword.getText().length());
        // The presenter exists only after onCreateView has run, so newLogin and the login
        // callbacks depend on the view having been created.
        mLoginPresenter = new LoginPresenter(new LoginModel(),this);
    }
    /**
     * Builds the phone login request from the current field text. Flag values are sent as strings,
     * and validtime is sent empty.
     */
    public void newLogin(){
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobileno",loginEtAccount.getText().toString());
        String password = loginEtPassword.getText().toString();
        try {
            // Encrypts the password with Constant.PUCLIC_KEY, treating the text as UTF-8.
            password = RSAUtil.encrypt(password, Constant.PUCLIC_KEY, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("password",password);
        map.put("devid",DeviceUtil.getDeviceIMEI(getActivity()));
        map.put("appType","android");
        map.put("checkinit","false");
        map.put("validtime","");
        // The answer comes back through phoneLoginSuccess.
        mLoginPresenter.phoneLogin(map);
    }
    /**
     * Returns a new list, never null, holding only accounts whose orgType is 20. A null or empty
     * input gives an empty list. For example, org types [20, 10, 20] yield the first and third
     * accounts.
     */
    private List<PhoneLoginResult.LoginAccountInfo> filtAccount(List<PhoneLoginResult.LoginAccountInfo> accountInfos){
        List<PhoneLoginResult.LoginAccountInfo> result = new ArrayList<>();
        if(accountInfos != null && accountInfos.size() > 0){
            for(PhoneLoginResult.LoginAccountInfo info : accountInfos){
                if(info.getOrgType() == 20){
                    result.add(info);
                }
            }
        }
        return result;
    }
    private void chooseAccount(List<PhoneLoginResult.LoginAccountInfo> accountInfos){
        // The dialog is kept in a field so closeDialog can dismiss it. The picked account goes
        // through getSiteInfo, the same path a single account takes.
        dialog = new ChooseLoginAccountDialog(getActivity(), accountInfos, new ChooseLoginAccountDialog.OnChooseAccount() {
            @Override
            public void onChoose(PhoneLoginResult.LoginAccountInfo accountInfo) {
                getSiteInfo( accountInfo);
            }
        },info);
        dialog.show();
    }
    private void getSiteInfo(PhoneLoginResult.LoginAccountInfo accountInfo){
        doNoPasswordLogin(accountInfo);
    }
    private void doNoPasswordLogin(PhoneLoginResult.LoginAccountInfo accountInfo){
        // Integer.parseInt throws NumberFormatException if the eid is not numeric. The call reuses
        // the saved token and the trimmed password and marks the login type as "phone".
        mLoginPresenter.login(Integer.parseInt(accountInfo.getEid()), accountInfo.getLoginName(), accountInfo.getMobileNo(),
                token, loginEtPassword.getText().toString().trim(),"phone");
    }
    /**
     * Reads the eid from the Session user, so it is only usable once login has filled the session.
     * The phone and password come from the fields as typed.
     */
    private PreferenceAccountInfo getAccountInfo(){
        PreferenceAccountInfo info = new PreferenceAccountInfo();
        info.setEid(Session.getInstance().getUser().getEid());
        info.setFlag("phone");
        info.setLogin_phone(loginEtAccount.getText().toString().trim());
        info.setPhone_password(loginEtPassword.getText().toString().trim());
        return info;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The show/hide label is shown only while the password field has text.
        if(s.length()>0){
            loginTvShowPassword.setVisibility(View.VISIBLE);
        }else{
            loginTvShowPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick({R.id.login_tv_show_password, R.id.login_btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv_show_password:
                String tv = loginTvShowPassword.getText().toString().trim();
                // Flips the label between its two texts. The input type then follows the new
                // label: when it reads "隐藏" the password is shown as plain text, otherwise it is
                // masked. In both cases the cursor returns to the end.
                loginTvShowPassword.setText("显示".equals(tv)?"隐藏":"显示");
                if("隐藏".equals(loginTvShowPassword.getText().toString().trim())){
                    loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    loginEtPassword.setSelection(loginEtPassword.getText().toString().length());
                }else{
                    loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    loginEtPassword.setSelection(loginEtPassword.getText().toString().length());
                }
                break;
            case R.id.login_btn_login:
                // Nothing is sent unless validation passes.
                if (validLoginInfo()) {
                    newLogin();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Checks run in order: empty phone, empty password, then phone format. The first failure shows
     * its own toast and returns false. Input is trimmed, so whitespace alone counts as empty.
     */
    private boolean validLoginInfo() {
        boolean validRes = false;
        String phoneNumber = loginEtAccount.getText().toString().trim();
        String password = loginEtPassword.getText().toString().trim();
        if(phoneNumber.isEmpty()){
            ToastShow.showToast(getActivity(), "手机号码不能为空!",Toast.LENGTH_SHORT);
        }else if (password.isEmpty()) {
            ToastShow.showToast(getActivity(), "密码不能为空!",Toast.LENGTH_SHORT);
        } else if (!StringUtil.isMobile(phoneNumber)) {
            ToastShow.showToast(getActivity(), "手机号码不合法!",Toast.LENGTH_SHORT);
        } else {
            validRes = true;
        }
        return validRes;
    }
    private void closeDialog(){
        // Dismisses only a dialog that exists and is showing.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * Assigned in initData.
     */
    private LoginPresenter mLoginPresenter;
    private Call<BaseGsonResponse<UserLoginResponse>> noPsdLoginCall;
    /**
     * Package-private and set only when more than one account qualifies, so it may be null.
     */
    ChooseLoginAccountDialog dialog;
    private Call<PhoneLoginResult> mCall;
    private LoginActivity activity;

    @Override
    public void loginSucceed() {
        // Sets up message settings and records the Session user together with the current field
        // values. It then opens HomeActivity and finishes the host, so Back does not return to
        // login.
        MessageSettingActivity.initMsgSetting(getActivity());
        SharedPreUtil spUtil = new SharedPreUtil(getActivity(), "user");
        spUtil.recordUserInfo(Session.getInstance().getUser(),getAccountInfo());
        new MessageSetUtil(getActivity());
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void phoneLoginSuccess(PhoneLoginResult response) {
        // A non-null retMsg is treated as a usable response. The token is saved before the
        // accounts are handled, so both the direct path and the dialog path can send it.
        if(response.getRetMsg() != null){
            token = response.getToken();
            List<PhoneLoginResult.LoginAccountInfo> accountInfos = filtAccount(response.getAccounts());
            // Exactly one qualifying account logs in straight away, more than one asks the user to
            // choose, and none shows a message.
            if(accountInfos != null && accountInfos.size() == 1){
                getSiteInfo(accountInfos.get(0));
            }else if(accountInfos != null && accountInfos.size() > 1){
                chooseAccount(accountInfos);
            }else{
                showMessage("无可登陆账号");
            }
        }else{
            showMessage("未获取到手机登陆信息");
        }
    }

    @Override
    public void showMessage(String msg) {
        // Shows a plain Toast rather than going through ToastShow.
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(boolean isShow) {
        // The progress dialog belongs to the shared Base instance, not to this fragment.
        if (isShow) {
            Base.getInstance().showProgressDialog(getActivity());
        } else {
            Base.getInstance().closeProgressDialog();
        }
    }
}

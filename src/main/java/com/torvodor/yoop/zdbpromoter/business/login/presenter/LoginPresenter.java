/*
 * Drives the login screen by chaining model calls and storing the outcome in the Session
 * singleton. An account login goes login → getAccessToken → getLoginInfo → saveAccountInfo, and
 * only the last success calls loginSucceed. Each step starts only from the previous step's
 * successful callback. The phone login instead hands its account list to the view.
 * getSyncAccessToken refreshes the session tokens on the calling thread and sends the user back to
 * LoginActivity when the access token comes back without user info or without a result.
 */
package com.torvodor.yoop.zdbpromoter.business.login.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.RequestCallback;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginUtil;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.login.bean.AccessTokenResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.LoginInfoResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.OrgInfo;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PersonInfo;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PhoneLoginResult;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;
import com.torvodor.yoop.zdbpromoter.business.login.bean.TokenResponse;
import com.torvodor.yoop.zdbpromoter.business.login.contract.LoginContract;
import com.torvodor.yoop.zdbpromoter.business.login.model.LoginModel;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;

import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View loginView;

    private LoginModel loginModel;


    /**
     * Leaves loginView null, so only paths that null-check the view, such as getSyncAccessToken,
     * suit this constructor.
     */
    public LoginPresenter(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    public LoginPresenter(LoginModel loginModel, LoginContract.View loginView) {
        this.loginModel = loginModel;
        this.loginView = loginView;
    }

    /**
     * Returns the new session id, or "" when the model is null, no response arrives, or the
     * response fails but still carries a result. Only eid-independent token data is used; the
     * other parameters are not read.
     */
    @Override
    public String getSyncAccessToken(int eid, String account, String token, boolean isExperience, PersonInfo personInfo, OrgInfo orgInfo) {
        String sessionid = "";

        if (loginModel != null) {
            NewBaseResponse<AccessTokenResponse> accessTokenResponse = loginModel.getSyncAccessToken(token);
            if (accessTokenResponse != null && accessTokenResponse.isSuccess()) {
                AccessTokenResponse accessTokenBean = accessTokenResponse.getResult();
                AccessTokenResponse.UserInfoBean userInfo = accessTokenResponse.getResult().getUserInfo();
                sessionid = accessTokenBean.getSessionId();
                if (userInfo != null) {
                    sessionid = accessTokenBean.getSessionId();
                    // Writes the fresh login token, access token and session id onto the existing
                    // Session user, if there is one.
                    updateAccessTokenInfo(token, accessTokenBean.getAccessToken(), accessTokenBean.getSessionId());
                    if (loginView != null) {
                        loginView.loginSucceed();//业务办理信息
                    }
                } else {
                    if (loginView != null) {
                        loginView.showMessage("登录中心Token过期 user info为空");
                    }
                    // Starts from the application context, which Android only allows with
                    // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP removes any activities above an existing
                    // LoginActivity.
                    Intent intent = new Intent(TempletApplication.APPLICATION, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TempletApplication.APPLICATION.startActivity(intent);
                }
            } else if (accessTokenResponse != null && accessTokenResponse.getResult() == null) {
                LogUtil.dBug("登录中心Token过期");
                if (loginView != null) {
                    loginView.showMessage("登录中心Token过期");
                }
                Intent intent = new Intent(TempletApplication.APPLICATION, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TempletApplication.APPLICATION.startActivity(intent);
            }
        }
        return sessionid;
    }

    @Override
    public void login(int eid, String account, String mobileNo, String mobileToken, final String password, final String type) {
        // Shows progress for the first request in the chain. Each later step hides it and shows it
        // again for its own request.
        loginView.showProgress(true);
        // appType is always "promoter". The caller's type travels on as the flag that
        // saveAccountInfo checks against "account" or "phone".
        loginModel.login(eid, account, mobileNo, mobileToken, password, "promoter", new RequestCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse response) {
                loginView.showProgress(false);
                // isSuccess reflects the server's own result, because the model already passed any
                // non-null body as success.
                if (response.isSuccess()) {//请求本身成功,返回值是response.body(),请求本身失败返回值是errorResponse
                    String token = response.getResult();
                    if (!TextUtils.isEmpty(token)) {
                        // The login-center token, plus the person and org info from this response,
                        // go to the next step and are finally stored by saveAccountInfo.
                        getAccessToken(response.getResult(), password, eid, account, type, false, response.getPersoninfo(), response.getOrginfo());
                    } else {
                        if (loginView != null) {
                            loginView.showMessage("获取Token信息为空!");
                        }
                    }
                } else {
                    loginView.showMessage(response.getRetMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loginView.showProgress(false);
                loginView.showMessage(errorMsg);
            }
        });
    }

    @Override
    public void phoneLogin(Map<String, Object> objectMap) {
        loginView.showProgress(true);
        loginModel.phoneLogin(objectMap, new RequestCallback<PhoneLoginResult>() {
            @Override
            public void onSuccess(PhoneLoginResult response) {
                loginView.showProgress(false);
                if (response.isSuccess()) {//请求本身成功,返回值是response.body(),请求本身失败返回值是errorResponse
                    // The view gets the whole converted result, including the account list built
                    // by the model.
                    loginView.phoneLoginSuccess(response);
                } else {
                    loginView.showMessage(response.getRetMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loginView.showProgress(false);
                loginView.showMessage(errorMsg);
            }
        });
    }

    /**
     * Second step of the account login: swaps the login-center token for an access token and
     * session id. Constant.IMEI is passed as the device id.
     */
    public void getAccessToken(final String token, final String passWord, final int eid, final String account, final String flag, final boolean isExperience, final PersonInfo personInfo,
                               final OrgInfo orgInfo) {
        loginView.showProgress(true);
        loginModel.getAccessToken(token, Constant.IMEI, new RequestCallback<NewBaseResponse<AccessTokenResponse>>() {
            @Override
            public void onSuccess(NewBaseResponse<AccessTokenResponse> response) {
                loginView.showProgress(false);
                if (response.isSuccess()) {
                    AccessTokenResponse accessTokenBean = response.getResult();
                    // A successful response without userInfo is treated as a failure, because
                    // every stored field below comes from userInfo.
                    if (accessTokenBean != null && accessTokenBean.getUserInfo() != null) {
                        // 存储用户信息
                        UserLoginResponse user = new UserLoginResponse();
                        user.setEid(eid);//签约公司ID
                        user.setLoginName(accessTokenBean.getUserInfo().getAccount());//登录账号
                        user.setRealName(accessTokenBean.getUserInfo().getRealname());//登录用户名
                        user.setPswd(passWord);//密码
                        user.setUserId((int) accessTokenBean.getUserInfo().getUserid());//用户id
                        user.setMobilePhone(accessTokenBean.getUserInfo().getMobile());// 手机号
                        user.setToken(token);// token
                        user.setAccessToken(accessTokenBean.getAccessToken());// 存access token
                        user.setSessionId(accessTokenBean.getSessionId());// 存sessionId
                        // The Session holds this partial user from here on, even if getLoginInfo
                        // later fails. saveAccountInfo replaces it with a fuller object.
                        Session.getInstance().setUser(user);

                        //获取用户信息
                        getLoginInfo(eid, account, token, accessTokenBean.getAccessToken(), accessTokenBean.getSessionId(), accessTokenBean, passWord, flag, isExperience, personInfo, orgInfo);

                    } else if (loginView != null) {
                        loginView.showMessage("获取用户信息失败!");
                    }
                } else {
                    loginView.showMessage(response.getRetMsg());
                }


            }

            @Override
            public void onFailure(String errorMsg) {
                if (loginView != null) {
                    loginView.showProgress(false);
                    loginView.showMessage(errorMsg);
                }
            }
        });
    }

    /**
     * 获取登录信息
     */
    private void getLoginInfo(final int eid, final String account, final String token, final String accessToken, final String sessionId, final AccessTokenResponse tokenResponse, final String password, final String flag, final boolean isExperience, final PersonInfo personInfo, final OrgInfo orgInfo) {
        // Third step: loads login info from the promoter service. Only a success with a non-null
        // result stores the account and reports loginSucceed.
        loginView.showProgress(true);
        loginModel.getLoginInfo(new RequestCallback<NewBaseResponse<LoginInfoResponse.UserInfo>>() {

                    @Override
                    public void onSuccess(NewBaseResponse<LoginInfoResponse.UserInfo> response) {
                        loginView.showProgress(false);
                        if (response.isSuccess()) {
                            if (response.getResult() != null) {
                                //存储用户信息
                                saveAccountInfo(eid, account, token, accessToken, sessionId, password, flag, isExperience, response.getResult(), tokenResponse, personInfo, orgInfo);
                                //业务办理页面显示
                                if (loginView != null) {
                                    loginView.loginSucceed();
                                }
                            } else {
                                if (loginView != null) {
                                    loginView.showMessage("获取用户信息失败!");
                                }
                            }

                        } else {
                            loginView.showMessage(response.getRetMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        loginView.showProgress(false);
                        loginView.showMessage(errorMsg);
                    }
                }

        );
    }

    /**
     * 刷新token 信息后 更新全局 信息
     */
    private void updateAccessTokenInfo(String token, String accessToken, String sessionId) {
        // Changes nothing when no user is logged in, so a refresh never creates a session user.
        if (Session.getInstance().getUser() != null) {
            Session.getInstance().getUser().setToken(token);
            Session.getInstance().getUser().setAccessToken(accessToken);
            Session.getInstance().getUser().setSessionId(sessionId);
        }
    }

    /**
     * 存储用户信息
     */
    private void saveAccountInfo(int eid, final String account, final String token, final String accessToken, final String sessionId, final String passWord, String flag, final boolean isExperience, LoginInfoResponse.UserInfo userInfo, AccessTokenResponse tokenResponse, PersonInfo personInfo,
                                 OrgInfo orgInfo) {
        // 存储用户信息
        UserLoginResponse user = new UserLoginResponse();
        user.setEid(eid);//签约公司ID
        user.setLoginName(tokenResponse.getUserInfo().getAccount());//登录账号
        user.setRealName(tokenResponse.getUserInfo().getRealname());//登录用户名
        user.setPswd(passWord);//密码
        // Takes the low 32 bits of the long user id. For example, 4,294,967,297 becomes 1. The
        // (int) cast in getAccessToken behaves the same way.
        user.setUserId(Long.valueOf(tokenResponse.getUserInfo().getUserid()).intValue());//用户id
        user.setMobilePhone(tokenResponse.getUserInfo().getMobile());// 手机号
        user.setToken(token);// token
        user.setAccessToken(accessToken);// 存access token
        user.setSessionId(sessionId);// 存sessionId
        // Start time is in seconds, not milliseconds. For example, 12,345,678 ms becomes 12,345 s.
        long currentTime = System.currentTimeMillis() / 1000;
        user.setAccessTokenStartTime(currentTime);//accessToken开始时间

        user.setExperience(isExperience);
        // Replaces the partial user set in getAccessToken with one that also carries the start
        // time and the experience flag.
        Session.getInstance().setUser(user);
        //签约公司和门店信息
        if (orgInfo != null) {
            // Org and person are set only when present, so a null leaves any earlier values in
            // Session unchanged.
            Session.getInstance().setOrg(orgInfo);
        }

        if (personInfo != null) {
            Session.getInstance().setPerson(personInfo);
        }
        PreferenceAccountInfo info = new PreferenceAccountInfo();
        // flag must be non-null or equals throws. The "account" branch records user id and account
        // name; the "phone" branch records the mobile from the token response. Any other flag
        // leaves info empty.
        if (flag.equals("account")) {
            info.setEid(Session.getInstance().getUser().getEid());
            info.setUserId(String.valueOf(Session.getInstance().getUser().getUserId()));
            info.setFlag("account");
            info.setAccountName(account);
            info.setAcc_password(passWord);
            info.setToken(token);
            info.setExperience(isExperience);
        } else if (flag.equals("phone")) {
            info.setEid(Session.getInstance().getUser().getEid());
            info.setFlag("phone");
            info.setLogin_phone(tokenResponse.getUserInfo().getMobile());
            info.setPhone_password(passWord);
            info.setToken(token);
            info.setExperience(isExperience);
        }
        // The final persistence step gets the login-info user, the token response and the
        // credentials directly, not the info object built above.
        LoginUtil.saveUser(userInfo, tokenResponse, account, passWord, eid, token);

    }


}

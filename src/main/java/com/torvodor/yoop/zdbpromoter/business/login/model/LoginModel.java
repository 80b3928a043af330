/*
 * Runs the login network requests through Retrofit: account and password login, phone login,
 * fetching login info, and exchanging a login-center token for an access token. Each asynchronous
 * method stores its Call in a field, enqueues it, and reports to a RequestCallback. Success or
 * failure depends on whether a response body or HTTP success exists, not on the server's own
 * result code. cancel() stops whichever of the four stored calls exist. getSyncAccessToken is the
 * one blocking method and returns its result directly instead of using a callback.
 */
package com.torvodor.yoop.zdbpromoter.business.login.model;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.RequestCallback;
import com.torvodor.yoop.zdbpromoter.business.login.AccessTokenService;
import com.torvodor.yoop.zdbpromoter.business.login.LoginCenterService;
import com.torvodor.yoop.zdbpromoter.business.login.bean.AccessTokenResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.LoginInfoResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.LoginRequest;
import com.torvodor.yoop.zdbpromoter.business.login.bean.NewPhoneLoginResult;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PhoneLoginResult;
import com.torvodor.yoop.zdbpromoter.business.login.bean.TokenResponse;
import com.torvodor.yoop.zdbpromoter.business.login.contract.LoginContract;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.util.RSAUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel implements LoginContract.Model {

    /**
     * Each field holds only the most recently created call of its kind, so cancel() reaches that
     * call alone. Starting the same request again replaces the stored reference.
     */
    private Call<TokenResponse> tokenResponseCall;//登录中心登录
    /**
     * Shared by getAccessToken and getSyncAccessToken, so cancel() stops whichever of the two ran
     * last.
     */
    private Call<NewBaseResponse<AccessTokenResponse>> accessTokenResponseCall;//获取AccessToken信息
    private Call<NewBaseResponse<LoginInfoResponse.UserInfo>> mLoginInfoResponseCall;//登录信息CALL
    private Call<NewPhoneLoginResult> mTokenResponseCall;//登录中心手机号登录


    @Override
    public void login(int eid, String account, String mobileNo, String mobileToken, String password, String appType, final RequestCallback<TokenResponse> listener) {
        // Requested token lifetime in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000, or seven
        // days. This still fits in int arithmetic before widening to long.
        long validtime = 7 * 24 * 3600 * 1000;
        try {
            // Replaces the caller's password with its encrypted form, using RSAUtil, the literal
            // string below and UTF-8, before it goes into the request.
            password = RSAUtil.encrypt(password,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClTSvO20HpROCnffbzqx5gOmAx6zBLe8s0vfjT\nnZF1UU0GUO1+CRuFaLoBGY9jnPYBqRoNXZo3O37bfQOgjZ9AjPcn1fpljSJpE7J+LbaCtcC0GGPw\nX+Dr8HfD3AYHKz+KMzdNClr28zoaNzJr6kDQ7wGXgblOYljGfJLY/Glx8wIDAQAB\n",
                    "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginRequest loginRequest = new LoginRequest();//实体类, 此处必须 是get set方法
        loginRequest.setAccount(account);
        loginRequest.setAppType(appType);
        loginRequest.setEid(eid);
        loginRequest.setMobileNo(mobileNo);
        loginRequest.setMobileToken(mobileToken);
        loginRequest.setPassword(password);
        loginRequest.setValidtime(validtime);
        // Location and device fields come from static values in Constant, not from the arguments,
        // so every account login sends the same device description.
        loginRequest.setLoginaddr(Constant.LOGINADDR);//登录地址
        loginRequest.setLongitude(Constant.LONGITUDE);//经纬度
        loginRequest.setLatitude(Constant.LATITUDE);//经纬度
        loginRequest.setSystemtype("android");//手机设备类型
        loginRequest.setSystemvers(Constant.DEV_OSVERSION);//手机系统版本
        loginRequest.setDevmobileno(Constant.DEV_MOBILENNO);//手机端IMEI（串号）
        loginRequest.setDevbrand(Constant.DEV_BRAND);//手机品牌
        loginRequest.setDevtype(Constant.DEV_MODEL);//手机型号
        // Engine turns the populated bean into the key/value map that LoginCenterService.login
        // sends as its parameters.
        final Map<String, Object> paramsMap = Engine.objectToMap(loginRequest);//转为参数 Map

        // Uses the login-center Retrofit instance. getLoginInfo and the access-token requests use
        // the promoter instance instead.
        tokenResponseCall = Engine.getRetrofitLoginCenterInstance().create(LoginCenterService.class).login(paramsMap);
        tokenResponseCall.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                //此处接口如果返回失败也走正常的listener.onSuccess();主要是有用返回值
                if (response.body() != null) {
                    // Any non-null body counts as success, including one whose server result
                    // reports failure. The presenter then checks isSuccess() itself.
                    listener.onSuccess(response.body());
                } else {
                    // Retrofit leaves the body null for non-2xx responses, so the HTTP status
                    // message is what reaches the caller.
                    listener.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // Transport errors such as timeouts or no connection are turned into text by
                // Engine.getHttpExceptionMessage.
                listener.onFailure(Engine.getHttpExceptionMessage(t));
            }
        });
    }

    @Override
    public void getLoginInfo(final RequestCallback<NewBaseResponse<LoginInfoResponse.UserInfo>> callback) {

        // Takes no arguments and goes to the promoter instance. The callback rules are the same as
        // in login.
        mLoginInfoResponseCall = Engine.gePromoterRetrofitInstance().create(LoginCenterService.class).loginInfo();
        mLoginInfoResponseCall.enqueue(new Callback<NewBaseResponse<LoginInfoResponse.UserInfo>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<LoginInfoResponse.UserInfo>> call, Response<NewBaseResponse<LoginInfoResponse.UserInfo>> response) {
                //此处接口如果返回失败也走正常的listener.onSuccess();主要是有用返回值
                if (response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<NewBaseResponse<LoginInfoResponse.UserInfo>> call, Throwable t) {
                callback.onFailure(Engine.getHttpExceptionMessage(t));
            }
        });
    }

    @Override
    public void phoneLogin(Map<String, Object> paramsMap, final RequestCallback<PhoneLoginResult> callback) {

        // The caller builds paramsMap. The "mobileno" entry is read back later when the account
        // list is filled in.
        mTokenResponseCall = Engine.getRetrofitLoginCenterInstance().create(LoginCenterService.class).phoneLogin(paramsMap);
        mTokenResponseCall.enqueue(new Callback<NewPhoneLoginResult>() {
            @Override
            public void onResponse(Call<NewPhoneLoginResult> call, Response<NewPhoneLoginResult> response) {
                // Converts the server's NewPhoneLoginResult into the PhoneLoginResult shape the
                // presenter and view consume.
                NewPhoneLoginResult newPhoneLoginResult = response.body();

                PhoneLoginResult phoneLoginResult = new PhoneLoginResult();
                // A null body skips every field and still reaches onSuccess below with an empty
                // PhoneLoginResult.
                if (newPhoneLoginResult != null) {
                    NewPhoneLoginResult.NewPhoneLogin newPhoneLogin = newPhoneLoginResult.getResult();
                    phoneLoginResult.setRetCode(newPhoneLoginResult.getRetCode());
                    phoneLoginResult.setRetMsg(newPhoneLoginResult.getRetMsg());
                    if (newPhoneLogin != null) {
                        // Initialization counts as finished only when initlist is null or empty.
                        // For example, an initlist of one entry gives initFinish false and a
                        // LoginEqInfo.
                        phoneLoginResult.setInitFinish(newPhoneLogin.getInitlist() == null || newPhoneLogin.getInitlist().size() == 0);
                        phoneLoginResult.setToken(newPhoneLogin.getMobileToken());
                        if (newPhoneLogin.getInitlist() != null && newPhoneLogin.getInitlist().size() > 0) {
                            List<NewPhoneLoginResult.InitPhoneLogin> initPhoneLoginLis = newPhoneLogin.getInitlist();
                            PhoneLoginResult.LoginEqInfo eqInfo = new PhoneLoginResult.LoginEqInfo();
                            // Only the first initlist entry is copied. Any further entries are
                            // ignored.
                            eqInfo.setRecordId(initPhoneLoginLis.get(0).getRecordid());
                            eqInfo.setStatus(initPhoneLoginLis.get(0).getStatus());
                            phoneLoginResult.setLoginEqInfo(eqInfo);
                        }
                        // Accounts becomes an empty list when entlist is null or empty. It stays
                        // unset only when the result object itself is null.
                        List<PhoneLoginResult.LoginAccountInfo> loginAccountInfoList = new ArrayList<>();
                        if (newPhoneLogin.getEntlist() != null && newPhoneLogin.getEntlist().size() > 0) {
                            List<NewPhoneLoginResult.EntlistPhoneLogin> entlistPhoneLoginList = newPhoneLogin.getEntlist();
                            for (int i = 0; i < entlistPhoneLoginList.size(); i++) {
                                PhoneLoginResult.LoginAccountInfo loginAccountInfo = new PhoneLoginResult.LoginAccountInfo();
                                loginAccountInfo.setEid(String.valueOf(entlistPhoneLoginList.get(i).getEid()));//签约公司ID
                                loginAccountInfo.seteName(entlistPhoneLoginList.get(i).getEname());//签约公司名称
                                loginAccountInfo.setAddress(entlistPhoneLoginList.get(i).getAddress());//签约公司地址
                                // Every account gets the mobile number from the request map. If
                                // the key is missing, String.valueOf yields the text "null".
                                loginAccountInfo.setMobileNo(String.valueOf(paramsMap.get("mobileno")));
                                loginAccountInfo.setLoginName(entlistPhoneLoginList.get(i).getAccount());//登录账号
                                loginAccountInfo.setPersonId(entlistPhoneLoginList.get(i).getUserid());//登录用户的userid
                                loginAccountInfo.setOrgType(entlistPhoneLoginList.get(i).getOrgtype());//用户机构类型
                                loginAccountInfoList.add(loginAccountInfo);
                            }
                        }
                        phoneLoginResult.setAccounts(loginAccountInfoList);
                    }
                }
                // Every HTTP response, including error statuses with a null body, ends here as
                // success. Only transport failures reach onFailure.
                callback.onSuccess(phoneLoginResult);


            }

            @Override
            public void onFailure(Call<NewPhoneLoginResult> call, Throwable t) {
                callback.onFailure(Engine.getHttpExceptionMessage(t));

            }
        });
    }

    public void getAccessToken(String token, String devid, final RequestCallback<NewBaseResponse<AccessTokenResponse>> listener) {

        // Access-token lifetime: 8 × 24 × 3600 × 1000 = 691,200,000 ms, or eight days, one day
        // longer than the login request in login().
        long validtime = 8 * 24 * 3600 * 1000;
        accessTokenResponseCall = Engine.gePromoterRetrofitInstance().create(AccessTokenService.class)
                .getAccountToken(token, validtime);
        accessTokenResponseCall.enqueue(new Callback<NewBaseResponse<AccessTokenResponse>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<AccessTokenResponse>> call, Response<NewBaseResponse<AccessTokenResponse>> response) {
                // Here the HTTP 2xx status decides, not the body's presence. The body is passed on
                // as is, and the presenter checks its isSuccess().
                if (response.isSuccessful()) {
                    //此处接口如果返回失败也走正常的listener.onSuccess();主要是有用返回值
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailure(response.message());
                }

            }

            @Override
            public void onFailure(Call<NewBaseResponse<AccessTokenResponse>> call, Throwable t) {
                listener.onFailure(Engine.getHttpExceptionMessage(t));
            }
        });

    }

    /**
     * Blocking version of getAccessToken: execute() holds the calling thread until the response
     * arrives, so callers must not be on Android's main thread. It returns null for non-2xx
     * responses or an IOException.
     */
    public NewBaseResponse<AccessTokenResponse> getSyncAccessToken(String token) {
        NewBaseResponse<AccessTokenResponse> accessTokenResponse = null;
        long validtime = 8 * 24 * 3600 * 1000;
        accessTokenResponseCall = Engine.gePromoterRetrofitInstance().create(AccessTokenService.class).getAccountToken(token, validtime);
        try {
            Response<NewBaseResponse<AccessTokenResponse>> responseResponse = accessTokenResponseCall.execute();
            if (responseResponse.isSuccessful()) {
                accessTokenResponse = responseResponse.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return accessTokenResponse;
    }

    @Override
    public void cancel() {
        // Each call is cancelled only if it was ever created, so calling cancel before any request
        // is harmless.
        if (tokenResponseCall != null) {
            tokenResponseCall.cancel();
        }

        if (accessTokenResponseCall != null) {
            accessTokenResponseCall.cancel();
        }

        if (mTokenResponseCall != null) {
            mTokenResponseCall.cancel();
        }

        if (mLoginInfoResponseCall != null) {
            mLoginInfoResponseCall.cancel();
        }

    }
}

/*
 * Declares the login screen's three roles as nested interfaces: a View that shows messages,
 * progress and outcomes, a Presenter that takes the user's input, and a Model that runs requests
 * and reports back through RequestCallback. Presenter's login and phoneLogin return void, so their
 * outcomes can only reach the user through View methods.
 */
package com.torvodor.yoop.zdbpromoter.business.login.contract;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.RequestCallback;
import com.torvodor.yoop.zdbpromoter.business.login.bean.LoginInfoResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.OrgInfo;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PersonInfo;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PhoneLoginResult;
import com.torvodor.yoop.zdbpromoter.business.login.bean.TokenResponse;

import java.util.Map;

public interface LoginContract {
    interface View{

        void showMessage(String msg);

        void showProgress(boolean show);

        void loginSucceed();

        void phoneLoginSuccess(PhoneLoginResult result);

    }

    interface Presenter{
        /**
         * Takes the same six inputs that Model.login passes on, but without a callback.
         */
        void login(int type, String userName, String password,
                   String eid, String syncAccessToken, String identifyKey);

        /**
         * The only method here that returns its result directly as a String instead of through a
         * callback or a View method.
         */
        String getSyncAccessToken(int userType, String userId, String realName,
                                  boolean lastIsAccount, PersonInfo personInfo,
                                  OrgInfo orgInfo);

        void phoneLogin(Map<String, Object> params);
    }

    interface Model{
        /**
         * Delivers its outcome asynchronously as a TokenResponse through the callback instead of a
         * return value.
         */
        void login(int type, String userName, String password,
                   String eid,String syncAccessToken,
                   String identifyKey,
                   RequestCallback<TokenResponse> callback);
        void getLoginInfo(RequestCallback<NewBaseResponse<LoginInfoResponse.UserInfo>> callback);
        void cancel();

        /**
         * params is an untyped key-value map, so its required keys are fixed only by the
         * implementing class.
         */
        void phoneLogin(Map<String, Object> params, RequestCallback<PhoneLoginResult> callback);
    }
}

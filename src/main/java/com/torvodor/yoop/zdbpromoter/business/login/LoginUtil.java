/*
 * Keeps login credentials in the private "user" preferences and turns login responses into the
 * session user. getLocalAccountInfo first migrates legacy username/password keys into the account
 * keys, then reads every credential. shouldAutoLogin judges that record by its flag, and
 * clearPassword blanks both passwords so the next check fails. When the reply is non-null, the two
 * saveUser overloads build a fresh UserLoginResponse from the server reply plus the caller's login
 * name, password and eid, and hand it to Session.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.StoreInfoBean;
import com.torvodor.yoop.zdbpromoter.business.entity.SysModuleBean;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.AccessTokenResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.LoginInfoResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginUtil {

    /**
     * 兼容老的登录信息
     * @param sharedPreferences
     */
    private static void copyOldLonginInfo(SharedPreferences sharedPreferences) {
        // Migration runs only while account_name is blank and the flag is not "phone". For
        // example, flag "", username "u1" and password "p" become flag "account", account_name
        // "u1" and account_password "p". If username is blank too, the check passes again on every
        // read.
        String accountName = sharedPreferences.getString("account_name", "");
        sharedPreferences.getString("account_password", "");
        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (StringUtil.isBlank(accountName) && !"phone".equals(sharedPreferences.getString("flag", ""))) {
            editor.putString("flag", "account");
            editor.putString("account_name", username);
            editor.putString("account_password", password);
            editor.apply();
        }
    }

    public static PreferenceAccountInfo getLocalAccountInfo(Context context) {

        PreferenceAccountInfo accountInfo = new PreferenceAccountInfo();

        // The migration must run before the reads below; apply() updates the in-memory preferences
        // at once, so the copied keys are already visible.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        //兼容账号密码登陆
        copyOldLonginInfo(sharedPreferences);

        // eid defaults to -1, which fails the eid > 0 test in shouldAutoLogin.
        accountInfo.setEid(sharedPreferences.getInt("eid", -1));
        accountInfo.setAccountName(sharedPreferences.getString("account_name", ""));
        accountInfo.setAcc_password(sharedPreferences.getString("account_password", ""));
        accountInfo.setUserId(sharedPreferences.getString("user_id", ""));
        accountInfo.setLogin_phone(sharedPreferences.getString("phone_login", ""));
        accountInfo.setPhone_password(sharedPreferences.getString("phone_password", ""));
        accountInfo.setFlag(sharedPreferences.getString("flag", ""));
        accountInfo.setExperience(sharedPreferences.getBoolean("experience_login", false));
        return accountInfo;
    }

    /**
     * 清除保存的密码
     */
    public static void clearPassword() {
        // Names, phone, eid and flag stay; with both passwords empty, shouldAutoLogin returns
        // false for either flag.
        SharedPreferences sharedPreferences = TempletApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("account_password", "");
        editor.putString("phone_password", "");
        editor.apply();
    }

    /**
     * 根据登录方式（手机 or 账号）判断是否自动登录
     */
    public static boolean shouldAutoLogin(PreferenceAccountInfo accountInfo) {
        boolean should = false;
        // Experience logins never auto-login, whatever else is stored.
        if (accountInfo.isExperience()) {
            return should;
        }
        // Flags other than "phone" or "account", such as the empty default, leave the result
        // false.
        if (accountInfo.getFlag().equals("phone")) {
            if (!StringUtil.isBlank(accountInfo.getLogin_phone())
                    && !StringUtil.isBlank(accountInfo.getPhone_password()))
                should = true;
        } else if (accountInfo.getFlag().equals("account")) {
            // Example: flag "account", name "u1" and password "p" but eid -1 still gives false.
            if (!StringUtil.isBlank(accountInfo.getAccountName()) && !StringUtil.isBlank(accountInfo.getAcc_password()) && accountInfo.getEid() > 0) {
                should = true;
            }
        }

        return should;
    }



    /**
     * A null response leaves the session unchanged; credentials come from the arguments, not the
     * response.
     */
    public static void saveUser(UserLoginResponse userLogin, String loginName, String password, int eid) {
        if (userLogin != null) {
            UserLoginResponse user = new UserLoginResponse();
            user.setEid(eid);
            user.setLoginName(loginName);
            user.setPswd(password);
            user.setUserId(userLogin.getUserId());
            user.setRealName(userLogin.getRealName());
            user.setMobilePhone(userLogin.getMobilePhone());
            user.setEmail(userLogin.getEmail());
            user.setPicUrl(userLogin.getPicUrl());
            List<SysModuleBean> list_smb = userLogin.getItems();
            user.setItems(list_smb);
            List<StoreInfoBean> sBeans = userLogin.getOrgItems();
            user.setOrgItems(sBeans);
            // The first org item becomes the default store; with none, no default is set.
            if (sBeans != null && sBeans.size() > 0) {
                user.setDefaultStore(userLogin.getOrgItems().get(0));
            }
            Session.getInstance().setUser(user);
        }
    }


    /**
     * 缓存用户信息
     *
     * @param userInfo user
     * @param us       login name
     * @param pw       password
     * @param eid
     */

    public static void saveUser(LoginInfoResponse.UserInfo userInfo, AccessTokenResponse accessTokenResponse, String us, String pw, int eid, String token) {
        // Null userInfo is a no-op, but when userInfo is non-null, accessTokenResponse is read
        // without a check, so it must be non-null.
        if (userInfo != null) {
            UserLoginResponse user = new UserLoginResponse();

            user.setToken(token);
            user.setEid(eid);
            user.setLoginName(us);
            user.setPswd(pw);
            user.setUserId(userInfo.getUserid());
            user.setRealName(userInfo.getRealname());
            user.setMobilePhone(userInfo.getMobilephone());
            user.setEmail(userInfo.getEmail());
            user.setPicUrl(userInfo.getPicurl());
            user.setSessionId(accessTokenResponse.getSessionId());
            user.setAccessToken(accessTokenResponse.getAccessToken());

            List<SysModuleBean> list_smb = userInfo.getModulelist();
            // An absent or empty module list is replaced by one personal-info module whose id and
            // display order are both 930090, so the user always has at least one module.
            if (list_smb != null && list_smb.size() != 0) {
                user.setItems(list_smb);
            } else {
                //模块列表为空时默认添加个人信息模块
                list_smb = new ArrayList<>();
                SysModuleBean sysModuleBean = new SysModuleBean();
                sysModuleBean.setDisplayOrder(930090);
                sysModuleBean.setModuleId(930090);
                sysModuleBean.setModuleName("个人信息");
                list_smb.add(sysModuleBean);
                user.setItems(list_smb);
            }

            // The org list is stored as given, even if null; only a non-empty list yields a
            // default store, its first entry.
            List<StoreInfoBean> sBeans = userInfo.getCustlist();
            user.setOrgItems(sBeans);
            if (sBeans != null && sBeans.size() > 0) {
                user.setDefaultStore(userInfo.getCustlist().get(0));
            }
            // Replaces whatever user Session held, as the other overload also does.
            Session.getInstance().setUser(user);
        }
    }

}

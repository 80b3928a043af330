/*
 * Wraps one named private preferences file for login, profile and account data, first-start flags,
 * a picture path and an image-download flag. It also offers static helpers on the application's
 * default preferences and on a separate file that holds a first-screen ad flag. Most instance
 * record methods commit synchronously and return true unless an exception is thrown, which is
 * logged and turned into false. recordUserInfo saves the account info first and then the profile
 * fields. readUserInfo rebuilds a UserLoginResponse from those keys with defaults. The static
 * default-preference helpers obtain their context through TempletApplication.getInstance(), so the
 * application instance must already exist.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.SysModuleBean;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;

import java.util.List;

/**
 * SharedPreferences工具类
 */
public class SharedPreUtil {
    private final String TAG = "SharedPreUtil";
    private Context _conterxt;
    private String _spname;
    /**
     * Opened once in the constructor and shared by every instance method, so all of them read and
     * write the same file named by spname.
     */
    private SharedPreferences sp = null;

    /**
     * SharedPreferences工具类
     * context 上下文
     *
     * @param context Context
     * @param spname  String
     */
    public SharedPreUtil(Context context, String spname) {
        this._conterxt = context;
        this._spname = spname;
        sp = _conterxt.getSharedPreferences(_spname, Context.MODE_PRIVATE);
    }

    /**
     * 记录用户登陆信息
     *
     * @param user
     * @return
     */
    public Boolean recordUserInfo(UserLoginResponse user, PreferenceAccountInfo accountInfo) {
        // Stays false if anything in the try block throws, including a failure inside
        // SaveLocalAccountInfo.
        boolean result = false;
        try {
            // Uses its own editor and apply, so it is a separate write from the commit below. If
            // it throws, none of the profile fields are written.
            SaveLocalAccountInfo(accountInfo);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("realName", user.getRealName());
            editor.putString("phone", user.getMobilePhone());
            editor.putString("email", user.getEmail());
            editor.putInt("userId", user.getUserId());
            editor.putString("picUrl", user.getPicUrl());
            List<SysModuleBean> menuBean = user.getItems();
            // The menu list is flattened into one string by StringUtil.List2String, and
            // readUserInfo turns it back with String2List.
            String menu = StringUtil.List2String(menuBean);

            editor.putString("menu", menu);

            editor.commit();
            result = true;
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return result;
    }

    /**
     * 保存最近一次登陆的用户信息
     *
     * @param accountInfo
     */
    public void SaveLocalAccountInfo(PreferenceAccountInfo accountInfo) {
        SharedPreferences.Editor editor = sp.edit();
        // eid is always overwritten. user_id and flag are written only when they are not blank, so
        // a blank value keeps the previously stored one.
        editor.putInt("eid", accountInfo.getEid());
        if (!StringUtil.isBlank(accountInfo.getUserId())) {
            editor.putString("user_id", accountInfo.getUserId());
        }
        if (!StringUtil.isBlank(accountInfo.getFlag())) {
            editor.putString("flag", accountInfo.getFlag());
        }
        editor.putBoolean("experience_login", accountInfo.isExperience());

        // The flag chooses which credential pair is stored. "account" takes the account name and
        // password from accountInfo and the phone from the session user. "phone" takes the login
        // name from the session user and the phone and password from accountInfo. Any other flag
        // writes neither pair. Both branches need Session to already hold a user.
        String loginType = accountInfo.getFlag();
        if ("account".equals(loginType)) {
            editor.putString("account_name", accountInfo.getAccountName());
            editor.putString("phone_login", Session.getInstance().getUser().getMobilePhone());
            editor.putString("account_password", accountInfo.getAcc_password());
        } else if ("phone".equals(loginType)) {
            editor.putString("account_name", Session.getInstance().getUser().getLoginName());
            editor.putString("phone_login", accountInfo.getLogin_phone());
            editor.putString("phone_password", accountInfo.getPhone_password());
        }
        editor.apply();
    }

    /**
     * Overwrites only eid and leaves the other login keys as they are.
     */
    public Boolean recordEid(int eid) {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("eid", eid);
            editor.commit();
            result = true;
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return result;
    }

    public boolean clearPassword() {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = sp.edit();
            // Writes empty strings instead of removing the keys, so later reads return "" while
            // the stored account name and phone stay in place.
            editor.putString("account_password", "");
            editor.putString("phone_password", "");
            editor.commit();
            result = true;
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return result;
    }

    /**
     * 记录用户的真实姓名
     *
     * @param realName
     * @return
     */
    public Boolean recordRealName(String realName) {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("realName", realName);
            editor.commit();
            result = true;
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return result;
    }

    /**
     * 记录用户的邮箱号码
     *
     * @param email
     * @return
     */
    public Boolean recordEmail(String email) {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("email", email);
            editor.commit();
            result = true;
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return result;
    }

    /**
     * 记录用户的手机号码
     *
     * @param phone
     * @return
     */
    public Boolean recordPhone(String phone) {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("phone", phone);
            editor.commit();
            result = true;
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return result;
    }

    /**
     * 记录用户修改密码时候的信息
     *
     * @param eid
     * @param password
     * @return
     */
    public Boolean recordRestpsdInfo(int eid, String password) {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("eid", eid);
            // This "password" key is the one readUserInfo loads into pswd.
            editor.putString("password", password);
            editor.commit();
            result = true;
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return result;
    }

    /**
     * 图片保存的地址
     *
     * @param picturePath
     * @return
     */
    public Boolean recordPicturePaths(String picturePath) {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("picPath", picturePath);
            editor.commit();
            result = true;
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return result;
    }

    public String getPicturePaths() {
        // Returns "" when no path has been recorded.
        String result = sp.getString("picPath", "");
        return result;
    }

    /**
     * 读取已登陆用户信息
     *
     * @return
     */
    @SuppressLint("NewApi")
    public UserLoginResponse readUserInfo() {
        UserLoginResponse user = new UserLoginResponse();
        try {
            // Missing keys give -1 for the ids and "" for the strings. If a read throws, for
            // example when a key holds a different type, the partly filled user is still returned.
            int eid = sp.getInt("eid", -1);
            String username = sp.getString("username", "");
            String password = sp.getString("password", "");
            int userid = sp.getInt("userId", -1);
            String realName = sp.getString("realName", "");
            String phone = sp.getString("phone", "");
            String email = sp.getString("email", "");
            String picUrl = sp.getString("picUrl", "");
            String menu = sp.getString("menu", "");
            user.setEid(eid);
            user.setLoginName(username);
            user.setPswd(password);
            user.setUserId(userid);
            user.setRealName(realName);
            user.setMobilePhone(phone);
            user.setEmail(email);
            user.setPicUrl(picUrl);
            // Unchecked cast of the decoded menu string back to the list type that recordUserInfo
            // flattened.
            List<SysModuleBean> menus = (List<SysModuleBean>) StringUtil.String2List(menu);
            user.setItems(menus);
        } catch (Exception err) {
            // LOG
            LogUtil.dBug("TAG", err.toString());
        }
        return user;
    }

    /**
     * 初次启动
     *
     * @return
     */
    public Boolean firstStartUp(String name) {
        boolean result = true;
        // Each name is its own flag and defaults to true. For example, the first call with "guide"
        // returns true and stores false, and every later call with "guide" returns false.
        result = sp.getBoolean(name, true);
        if (result) {
            editStartUp(name);
        }
        return result;
    }

    /**
     * 记录初次启动
     */
    private void editStartUp(String name) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(name, false);
        editor.commit();
    }

    /**
     * 提前下载图片的标志位
     * boolean : true（已下载），false（未下载）
     *
     * @return
     */
    public boolean getDownImg() {
        // False until setDownImg has stored a value.
        return sp.getBoolean("downImg", false);
    }

    public void setDownImg(boolean downImg) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("downImg", downImg);
        editor.commit();
    }

    /**
     * Reads the application's default preferences, not the file this instance opened. The boxed
     * defVal is unboxed, so passing null throws a NullPointerException; the same holds for the
     * other typed getters.
     */
    public static Boolean getPreferBool(String key, Boolean defVal) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TempletApplication.getInstance().getApplicationContext());

        return mSharedPreferences.getBoolean(key, defVal);
    }

    public static String getPreferString(String key, String defVal) {

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TempletApplication.getInstance().getApplicationContext());

        return mSharedPreferences.getString(key, defVal);
    }

    public static Long getPreferLong(String key, Long defVal) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TempletApplication.getInstance().getApplicationContext());

        return mSharedPreferences.getLong(key, defVal);
    }

    public static Integer getPreferInt(String key, Integer defVal) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TempletApplication.getInstance().getApplicationContext());

        return mSharedPreferences.getInt(key, defVal);
    }

    public static Float getPreferFloat(String key, Float defVal) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TempletApplication.getInstance().getApplicationContext());

        return mSharedPreferences.getFloat(key, defVal);
    }

    public static void setPreferString(String key, Object value) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TempletApplication.getInstance().getApplicationContext());

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // A null value queues a remove and then also reaches the String branch, because null fails
        // every instanceof check and casts to String without error.
        if (value == null) {
            editor.remove(key);
        }
        // Stores the value by its runtime type: Integer, Float, Long and Boolean get typed puts,
        // and anything else is cast to String, which throws ClassCastException for other types.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /**
     * The ad flag lives in its own preferences file, apart from both the instance file and the
     * default preferences.
     */
    private static final String FIRST_SCREEN_AD_PREFS = "first_screen_ad_prefs";
    private static final String FIRST_SCREEN_AD_FLAG = "first_screen_ad_flag";

    private static SharedPreferences getFirstScreenAdPrefs(Context context) {
        return context.getSharedPreferences(FIRST_SCREEN_AD_PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getFirstScreenAdFlag(Context context) {
        // False until setFirstScreenAdFlag has stored a value.
        return getFirstScreenAdPrefs(context).getBoolean(FIRST_SCREEN_AD_FLAG, false);
    }

    public static void setFirstScreenAdFlag(Context context, boolean flag) {
        getFirstScreenAdPrefs(context).edit().putBoolean(FIRST_SCREEN_AD_FLAG, flag).commit();
    }

}

/*
 * Shows the login screen, where an account-login fragment and a phone-login fragment sit in two
 * containers and two tabs switch between them. onCreate binds the views, then checkAppPermission
 * either runs initBaiduMap, initData and init at once, or leaves them for
 * onRequestPermissionsResult to run in that same order once request code 1 is granted. init stores
 * device details in Constant, builds the fragments from the locally saved account, wires the click
 * listeners and asks the server for the latest version. That reply decides between offering an
 * update and calling login. The location client copies its first fix into Constant, and two back
 * presses within three seconds end the app through the activity manager.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.ZdbVenderActivityManager;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.CheckVersionResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;
import com.torvodor.yoop.zdbpromoter.business.login.fragment.AccountLoginFrag;
import com.torvodor.yoop.zdbpromoter.business.login.fragment.PhoneLoginFrag;
import com.torvodor.yoop.zdbpromoter.business.personal.YDXLIntroductionActivity;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.CheckVersionUtil;
import com.torvodor.yoop.zdbpromoter.common.util.DeviceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.common.util.NetUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;
import com.torvodor.yoop.zdbpromoter.service.impl.UpdateService;

import framework.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Address string from the first location fix. submitLoginLog sends it as the login address,
     * and it stays null until a fix arrives.
     */
    String _baiduaddress;

    @BindView(R.id.login_tv_forget_password)
    TextView mForgetPassword;
    @BindView(R.id.login_iv_about_company)
    ImageView mAboutComany;

    @BindView(R.id.ll_account_login)
    LinearLayout llAccountLogin;
    @BindView(R.id.ll_phone_login)
    LinearLayout llPhoneLogin;
    @BindView(R.id.login_icon)
    ImageView mIcon;
    @BindView(R.id.tv_experience)
    TextView tv_experience;

    @BindView(R.id.img_account_rangle)
    ImageView imgAccountRangle;
    @BindView(R.id.img_phone_rangle)
    ImageView imgPhoneRangle;

    @BindView(R.id.tv_account_login)
    TextView tvAccountLogin;
    @BindView(R.id.tv_phone_login)
    TextView tvPhoneLogin;

    @BindView(R.id.tv_tip_phone_extra)
    TextView mTipPhone;
    @BindView(R.id.tv_tip_account)
    TextView mCustTipPhone;

    @BindView(R.id.tv_userprotocal)
    TextView mUserProtocal;
    @BindView(R.id.tv_userprivateprotocal)
    TextView mUserPrivateProtocal;

    @BindView(R.id.ll_tip_phone)
    LinearLayout llTipPhone;
    @BindView(R.id.ll_tip_account)
    LinearLayout llTipAccount;

    /**
     * Both fragments are created together in initFragment and live for the whole screen, so
     * switching tabs only shows or hides them.
     */
    private AccountLoginFrag accountLoginFrag;
    private PhoneLoginFrag phoneLoginFrag;
    /**
     * Set only in initFragment, from the saved account's flag. login() checks its type to decide
     * which fragment's login method to call.
     */
    private Fragment currentFragment;

    /**
     * Shared request body for checkVersion and submitLoginLog. Each clears it before filling it.
     * It is null until initData runs, so neither call may happen before initData.
     */
    private Map<String, Object> mRequestMap;
    /**
     * Loaded in initUI. Its flag picks the starting tab, and LoginUtil.shouldAutoLogin reads it
     * again in login().
     */
    private PreferenceAccountInfo accountInfo;

    /**
     * Both calls are kept so they can be referred to later; the back key cancels mSubmitLogCall if
     * it exists.
     */
    private Call<CheckVersionResponse> mCheckVersionCall;
    private Call<BaseResponse> mSubmitLogCall;

    /**
     * 是否已经获取百度定位信息
     */
    boolean isfrist = false;
    /**
     * Created in initBaiduMap, which only runs after the permission step succeeds, so it can still
     * be null in onDestroy.
     */
    LocationClient mLocClient;

    /**
     * A message with what == 1 runs init again on the thread that created this handler. Any other
     * code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    init();
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_syslogin);
        // Both injection steps must finish before checkAppPermission, because that path can reach
        // init, which uses the bound view fields straight away.
        ViewUtils.inject(this);
        ButterKnife.bind(this);
        checkAppPermission();
        setViewByAppType();
    }

    /**
     * Fills the customer-service hint, the logo and the about-company image from static branding
     * values held in TempletApplication.
     */
    private void setViewByAppType() {
        mCustTipPhone.setText("若您不了解您的账号密码，请拨打 " + TempletApplication.mPhoneNumber + " 咨询客服。");
        mIcon.setImageResource(TempletApplication.mLoginIcon);
        mAboutComany.setBackgroundResource(TempletApplication.mLoginAboutIcon);
    }

    private void checkAppPermission() {
        // Two permissions are requested under request code 1. The three init steps run here only
        // if dealCheckPermissionResult returns true. Otherwise they wait for
        // onRequestPermissionsResult with that code.
        if (PermissionUtil.isMNC()) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            if (PermissionUtil.dealCheckPermissionResult(this, permissions, 1)) {
                initBaiduMap();
                initData();
                init();
            }
        } else {
            initBaiduMap();
            initData();
            init();
        }
    }

    private void init() {
        // Device fields go into Constant first, then the UI is built, and only then is the version
        // check sent, because its reply may call login() on the fragments that initUI created.
        getIMEI();
        initUI();
        initListener();


        // getPackageInfo can throw when the package is not found. Any exception is printed, and
        // the screen stays up without a version check or auto-login.
        try {
            checkVersion();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        // Setting the flags replaces the paint's existing flags. Anti-alias is therefore passed
        // again alongside the underline.
        tv_experience.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // LoginUtil supplies the saved account. initFragment needs it and its flag to be non-null.
        accountInfo = LoginUtil.getLocalAccountInfo(this);
        initFragment(accountInfo);

    }

    private void initData() {

        mRequestMap = new HashMap<String, Object>();
        // These Constant fields are read elsewhere. The IMEI is written again by getIMEI when init
        // runs.
        Constant.IS_WIFI_CONNECTED = NetUtil.isWifiConnected();
        Constant.IMEI = DeviceUtil.getDeviceIMEI(this);

    }

    private void initFragment(PreferenceAccountInfo accountInfo) {
        Bundle bundle = new Bundle();
        // Both fragments get the same Bundle, with the saved account under "key_local_account".
        bundle.putSerializable("key_local_account", accountInfo);
        accountLoginFrag = new AccountLoginFrag();
        accountLoginFrag.setArguments(bundle);
        phoneLoginFrag = new PhoneLoginFrag();
        phoneLoginFrag.setArguments(bundle);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the exact flag "account" opens on the account tab. Any other value opens on the
        // phone tab.
        if (accountInfo.getFlag().equals("account")) {
            // Both fragments are added in either branch, so the tab clicks in onClick only need
            // show and hide on fragments that already exist.
            transaction.add(R.id.frag_account, accountLoginFrag)
                    .add(R.id.frag_phone, phoneLoginFrag)
                    .show(accountLoginFrag).hide(phoneLoginFrag);
            currentFragment = accountLoginFrag;
            swithLoginTypeItemView(R.id.ll_account_login);


        } else {
            transaction.add(R.id.frag_account, accountLoginFrag)
                    .add(R.id.frag_phone, phoneLoginFrag)
                    .hide(accountLoginFrag)
                    .show(phoneLoginFrag);
            currentFragment = phoneLoginFrag;
            swithLoginTypeItemView(R.id.ll_phone_login);
        }
        // This can run from onRequestPermissionsResult, possibly after state has been saved.
        // commitAllowingStateLoss avoids the exception a plain commit would throw then.
        transaction.commitAllowingStateLoss();
    }

    private void initListener() {
        mForgetPassword.setOnClickListener(this);
        mAboutComany.setOnClickListener(this);
        llAccountLogin.setOnClickListener(this);
        llPhoneLogin.setOnClickListener(this);
        tv_experience.setOnClickListener(this);
        // Each protocol link opens YDXLIntroductionActivity with a title extra and a url extra,
        // which that activity uses to show the page.
        mUserProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, YDXLIntroductionActivity.class);
                intent.putExtra("title", "用户使用协议");
                intent.putExtra("url", "https://www.promoter-app.example/protocol/user-protocol-prom.html  ");
                startActivity(intent);
            }
        });
        mUserPrivateProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, YDXLIntroductionActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "https://www.promoter-app.example/protocol/private-protocol-prom.html");
                startActivity(intent);
            }
        });

    }

    /**
     * Sets up a location client that asks for a fix every 10000 ms, with GPS on, bd09ll
     * coordinates and address details.
     */
    private void initBaiduMap() {
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // 通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        // 设置定位条件
        if (!option.isOpenGps()) {// 判断是否开启GPS
            option.setOpenGps(true); // 设置是否开启GPS
        }
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(10000);// 设置发起定位请求的间隔，int类型，单位ms
        option.setAddrType("all");// :返回的定位结果包含地址信息
        // The options must be set before start(). The listener is registered after start(), so it
        // only receives the results that come in later.
        mLocClient.setLocOption(option);
        // 初始化定位SDK 开启定位
        mLocClient.start();
        // 注册位置监听器
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    if (!isfrist) {// 只有第一次定位结果才起作用
                        isfrist = true;
                        // The address is kept both in this field and in Constant. Latitude and
                        // longitude go only to Constant.
                        _baiduaddress = location.getAddrStr();
                        Constant.LOGINADDR = location.getAddrStr();
                        Constant.LATITUDE = location.getLatitude();
                        Constant.LONGITUDE = location.getLongitude();

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // A transaction is opened for every click, but only the two tab cases commit it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (v.getId()) {
            case R.id.login_tv_forget_password://获取短信密码
                Intent intent = new Intent(this, GetSmsCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.login_iv_about_company:
                Intent intent2 = new Intent(this, YDXLIntroductionActivity.class);
                intent2.putExtra("title", TempletApplication.mCompanyName);
                intent2.putExtra("url", TempletApplication.mCompanyUrl);
                startActivity(intent2);
                break;
            case R.id.ll_account_login:
                // This uses a plain commit, unlike the commitAllowingStateLoss in initFragment.
                // The click happens while the activity is running.
                transaction.show(accountLoginFrag).hide(phoneLoginFrag).commit();
                swithLoginTypeItemView(R.id.ll_account_login);
                break;
            case R.id.ll_phone_login:
                transaction.show(phoneLoginFrag).hide(accountLoginFrag).commit();
                swithLoginTypeItemView(R.id.ll_phone_login);
                break;
            default:
                break;
        }
    }

    /**
     * For the chosen tab, shows that tab's indicator arrow, drops its label to 0.8 alpha with the
     * other label at 1.0, and swaps the tip blocks. The forgot-password link is hidden in both
     * cases, and mTipPhone gets the tip text for that tab.
     */
    private void swithLoginTypeItemView(int resId) {
        switch (resId) {
            case R.id.ll_account_login:
                imgPhoneRangle.setVisibility(View.INVISIBLE);
                imgAccountRangle.setVisibility(View.VISIBLE);
                tvAccountLogin.setAlpha(0.8f);
                tvPhoneLogin.setAlpha(1.0f);
                llTipPhone.setVisibility(View.GONE);
                llTipAccount.setVisibility(View.VISIBLE);
                mForgetPassword.setVisibility(View.INVISIBLE);
                mTipPhone.setText("若您不了解您的账号密码，请拨打 " + TempletApplication.mPhoneNumber + " 咨询客服。");
                break;
            case R.id.ll_phone_login:
                imgPhoneRangle.setVisibility(View.VISIBLE);
                imgAccountRangle.setVisibility(View.INVISIBLE);
                tvAccountLogin.setAlpha(1.0f);
                tvPhoneLogin.setAlpha(0.8f);
                llTipPhone.setVisibility(View.VISIBLE);
                llTipAccount.setVisibility(View.GONE);
                mForgetPassword.setVisibility(View.INVISIBLE);
                mTipPhone.setText("若您不了解如何绑定手机，请拨打 " + TempletApplication.mPhoneNumber + " 咨询客服。");
                break;
            default:
                break;
        }
    }

    private void login() {
        // Auto-login happens only when PermissionUtil.isMNC() is false and
        // LoginUtil.shouldAutoLogin accepts the saved account. The fragment that runs it is
        // currentFragment, chosen by the saved flag.
        if (!PermissionUtil.isMNC()) {
            if (LoginUtil.shouldAutoLogin(accountInfo)) {
                if (currentFragment instanceof AccountLoginFrag) {
                    ((AccountLoginFrag) currentFragment).login();
                } else {
                    ((PhoneLoginFrag) currentFragment).newLogin();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen where permission was never granted, so initBaiduMap never
        // ran.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    /**
     * State for the press-back-twice exit: mExit marks that one press is pending, and startExit is
     * its time in ms.
     */
    boolean mExit = false;
    long startExit = 0;
    long endExit = 0;

    /**
     * Example: a first press at 10000 ms records startExit and shows the toast. A second press at
     * 12500 ms is 2500 ms later, within 3000, so the app finishes. A second press at 14000 ms is
     * 4000 ms later, so it only resets the state, and the next press starts over with the toast.
     * It always returns true.
     */
    public boolean HomeExit() {
        if (mExit) {
            endExit = System.currentTimeMillis();
            if (endExit - startExit <= 3 * 1000) {
                super.finish();
                ZdbVenderActivityManager.getInstance().finishAllActivity();
            } else {
                startExit = 0;
                endExit = 0;
                mExit = false;
            }

            LogUtil.dBug("key_back", "mExit");
        } else {
            startExit = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
            mExit = true;
            LogUtil.dBug("key_back", "再按一次退出！");
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An ongoing login-log request is cancelled before the exit logic runs, on every back
            // press.
            if (mSubmitLogCall != null)
                mSubmitLogCall.cancel();
            HomeExit();        //退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Sends device type 1, the installed versionName and the app's server type as JSON to the
     * update service. The version is also stored in Constant.APP_VERSION.
     */
    private void checkVersion() throws Exception {
        // 通过包管理器获得指定包名包含的信息
        PackageManager manager = getPackageManager();
        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
        final String version = info.versionName;
        Constant.APP_VERSION = info.versionName;// 获取软件版本号
        mRequestMap.clear();
        mRequestMap.put("device", 1);
        mRequestMap.put("version", version);
        mRequestMap.put("serverType", TempletApplication.appType);
        String requestParam = StringUtil.mapToJson(mRequestMap);
        mCheckVersionCall = Engine.getRetrofitUpdateInstance().create(PersonalService.class)
                .checkVersion(PromoterRequestService.instance().getCheckVersionUrl(), requestParam);
        Engine.CallEncapsulation(mCheckVersionCall, LoginActivity.this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                CheckVersionResponse checkVersionResponse = (CheckVersionResponse) response.body();
                int retcode = checkVersionResponse.getRetCode();
                String message = checkVersionResponse.getMessage();
                // A retcode of 0 means the server answered the version query. Any other code shows
                // the server's message for 1000 ms, and login() is not called.
                if (0 == retcode) {
                    String serverVersion = checkVersionResponse.getVersion();
                    checkVersionResponse.getFilesize();
                    int prop = checkVersionResponse.getProp();
                    String fileurl = checkVersionResponse.getFileurl();
                    int result = CheckVersionUtil.checkVersion(version, serverVersion);
                    // An update is offered only when the version strings differ, ignoring case,
                    // and CheckVersionUtil.checkVersion returns 1. Every other case goes straight
                    // to login().
                    if (!version.equalsIgnoreCase(serverVersion) && result == 1) {
                        try {
                            onAfterGetVersion(serverVersion, fileurl, prop);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        login();
                    }
                } else {
                    ToastShow.showToast(LoginActivity.this, message, 1000);
                }
            }

        });

    }

    /**
     * 服务器返回版本号后的操作
     *
     * @param serverVersion
     * @param downUrl
     * @param prop
     * @throws Exception
     */
    private void onAfterGetVersion(final String serverVersion, final String downUrl, int prop) throws Exception {
        // prop 0 shows an optional dialog, where cancelling goes on to login. prop 1 starts the
        // download at once with no dialog and no login. Any other value does nothing.
        if (prop == 0) {
            System.out.println("-----------show-------------");
            ChooseDialog cd = new ChooseDialog(this, "新版" + TempletApplication.mAppName + " " + serverVersion,
                    "马上更新", "以后再说");
            cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                @Override
                public void onClickOK() {
                    try {
                        // UpdateService gets the download address in the "app_url" extra. If
                        // starting the service throws, the exception is only logged.
                        Intent intent = new Intent(LoginActivity.this, UpdateService.class);
                        intent.putExtra("app_url", downUrl);
                        startService(intent);
                    } catch (Exception e) {
                        LogUtil.dBug(TAG, e + "下载异常");
                    }

                }

                @Override
                public void onClickCancel() {
                    //不需要更新登录
                    login();
                }
            });
            cd.show();
        } else if (prop == 1) {
            try {
                Intent intent = new Intent(LoginActivity.this, UpdateService.class);
                intent.putExtra("app_url", downUrl);
                startService(intent);
            } catch (Exception e) {
                LogUtil.dBug(TAG, e + "下载异常");
            }
        }
    }

    /**
     * Copies the downImg setting from the "setting" preferences into Constant.downImg.
     */
    public void getSetting() {
        SharedPreUtil sp = new SharedPreUtil(this, "setting");
        Constant.downImg = sp.getDownImg();
    }

    @Deprecated
    public void submitLoginLog() {
        mRequestMap.clear();
        mRequestMap.put("eid", Session.getInstance().getUser().getEid());
        mRequestMap.put("userId", Session.getInstance().getUser().getUserId());
        mRequestMap.put("loginName", Session.getInstance().getUser().getLoginName());
        mRequestMap.put("loginAdd", _baiduaddress);
        mRequestMap.put("mobile", DeviceUtil.getDevicePhone(this));
        mRequestMap.put("mobileType", "Android");
        mRequestMap.put("mobileBrand", DeviceUtil.getDeviceIMEI(this));
        mRequestMap.put("machineType", DeviceUtil.getDeviceModel());
        mRequestMap.put("mobileKey", DeviceUtil.getDeviceBrand());

        String requestParam = StringUtil.mapToJson(mRequestMap);
        mSubmitLogCall = Engine.getRetrofitInstance().create(PersonalService.class)
                .loginLog(PromoterRequestService.instance().getLoginlogUrl(), requestParam);
        Engine.CallEncapsulation(mSubmitLogCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse.isSuccess()) {
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only grantResults[0] is checked. On denial, the
        // settings dialog is shown and none of the init steps run.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initBaiduMap();
                initData();
                init();
            } else {
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }


    /**
     * Stores the device number, brand, model and OS release in Constant for use elsewhere. Calling
     * it again simply overwrites them.
     */
    private void getIMEI() {
        Constant.IMEI = DeviceUtil.getDeviceIMEI(this);
        Constant.DEV_MOBILENNO = DeviceUtil.getDevicePhone(this);
        Constant.DEV_BRAND = DeviceUtil.getDeviceBrand();
        Constant.DEV_MODEL = DeviceUtil.getDeviceModel();
        Constant.DEV_OSVERSION = Build.VERSION.RELEASE;
    }
}

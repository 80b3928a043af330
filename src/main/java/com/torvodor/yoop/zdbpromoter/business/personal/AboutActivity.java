/*
 * Shows the app's about screen (version, contact entries, company details and share buttons) and
 * offers an upgrade when the server reports a newer version. onCreate injects the views, reads the
 * installed version name and sends the version check that needs it, wires the click handlers,
 * registers the WeChat API and asks the server for share parameters. Both network replies fill
 * fields that later clicks read: serverVersion and downUrl, and sharedURL, sharedTitle, content
 * and sharedPicUrl. Share and upgrade actions therefore use whatever those replies have set by the
 * time of the click. The call-phone path may go through a runtime permission request, whose result
 * comes back in onRequestPermissionsResult under request code 6.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.request.ShareParamRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.CheckVersionResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpEngine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.CheckVersionUtil;
import com.torvodor.yoop.zdbpromoter.common.util.CodeUtil;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;
import com.torvodor.yoop.zdbpromoter.service.impl.UpdateService;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;
import framework.utils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 关于App 页面
 */

public class AboutActivity extends BaseActivity {

    private final String TAG = "AboutActivity";


    @ViewInject(R.id.ll_share_wrap)
    private LinearLayout mShareLayout;//分享布局

    @ViewInject(R.id.ll_company_wrap)
    private LinearLayout mCompanyWrap;

    @ViewInject(R.id.about_linlayout_recentnews)
    private LinearLayout linlayout_recentnews;
    @ViewInject(R.id.about_linlayout_companey)
    private LinearLayout about_linlayout_companey;// 公司介绍
    @ViewInject(R.id.about_linlayout_phone)
    private LinearLayout linlayout_phone;
    @ViewInject(R.id.about_linlayout_qq1)
    private LinearLayout linlayout_qq1;// 客服QQ
    @ViewInject(R.id.about_linlayout_qq2)
    private LinearLayout linlayout_qq2;// 客服QQ
    @ViewInject(R.id.about_weixin_img)
    private ImageView about_weixin_img;// 官方微信
    @ViewInject(R.id.about_text_version)
    private TextView text_version;
    @ViewInject(R.id.iv_about_icon)
    private ImageView mAboutIcon;
    @ViewInject(R.id.about_share_weixin_priends)
    private ImageView about_share_weixin_priends;
    @ViewInject(R.id.about_share_qq)
    private ImageView about_share_qq;
    @ViewInject(R.id.about_share_qq_zone)
    private ImageView about_share_qq_zone;

    @ViewInject(R.id.about_linlauout_serverArea)
    private LinearLayout ll_serverArea;
    @ViewInject(R.id.tv_serverVersion)
    private TextView tv_serverVersion;

    /**
     * Installed version name, set by initData, sent with the version check and compared against
     * serverVersion.
     */
    private String version;
    /**
     * This field and downUrl are set only from a version-check reply with retCode 0, and stay null
     * until then.
     */
    private String serverVersion;
    private String downUrl;
    /**
     * Sent as serverType in both the share-parameter and the version-check requests.
     */
    public static final int SERVERTYPE = 15;
    /**
     * Sent as device in the version-check request.
     */
    public static final int DEVICE = 1;
    /**
     * Reused for each version check, and cleared first so that no key from an earlier call is sent
     * again.
     */
    private Map<String, Object> mRequestMap = new HashMap<>();

    @ViewInject(R.id.about_text_tel)
    private TextView mAboutPhoneNumber;

    @ViewInject(R.id.about_text_companey)
    private TextView mCompanyName;

    /**
     * Kept so that the back key can cancel the request while it is still running.
     */
    private Call<CheckVersionResponse> mCheckVersionCall;

    /**
     * Created and registered in onCreate, and used by share2weixin.
     */
    private IWXAPI api;

    /**
     * This field and the three below are filled by getShareParams from linkUrl, title, picUrl and
     * notes, and are null until that reply arrives.
     */
    private String sharedURL;

    private String sharedTitle;

    private String sharedPicUrl;

    private String content;

    private String appName;

    private int prop = 0;

    /**
     * This value and mExtarFlag are put in the QQ share bundle as req_type and cflag.
     */
    private int shareType = 1;
    private int mExtarFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        // Fills the @ViewInject fields and binds doUpgrade, so it must run before initUi and
        // before anything that touches those views.
        ViewUtils.inject(this);
        initUi();
        try {
            // The version is read before the check request is built because checkVersion sends it.
            // The lookup exception is caught here so the rest of the setup still runs.
            initData();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initListener();
        // 创建微信API
        api = WXAPIFactory.createWXAPI(this, TempletApplication.mWxAppKey, true);
        // 将该app注册到微信
        api.registerApp(TempletApplication.mWxAppKey);

        // Asynchronous: the share fields stay null until the reply arrives.
        getShareParams();

        setView();
    }

    private void setView() {
        mAboutIcon.setImageResource(TempletApplication.mAboutIcon);
        if (TempletApplication.mShowShareView) {
            mShareLayout.setVisibility(View.VISIBLE);
        } else {
            mShareLayout.setVisibility(View.GONE);
        }

        // The company block is only ever made visible here and is never hidden, so the layout's
        // own setting applies otherwise.
        if (TempletApplication.appType == 15) {
            mCompanyWrap.setVisibility(View.VISIBLE);
        }
        mAboutPhoneNumber.setText(TempletApplication.mPhoneNumber);
        mCompanyName.setText(TempletApplication.mCompanyName);
    }

    private void initUi() {
        Header header = (Header) getSupportFragmentManager().findFragmentById(
                R.id.about_header);
        header.initView();
        header.setTitle("关于" + TempletApplication.mAppName);
        header.img_right.setVisibility(View.GONE);
    }

    private void initData() throws PackageManager.NameNotFoundException {
        // 得到动态的当前版本名
        PackageManager manager = this.getPackageManager();
        // Looks up this app's own package. Flags 0 requests no extra data beyond basic fields such
        // as versionName.
        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
        version = info.versionName;
        text_version.setText("V" + version);
        // 这个版本的检测接口
        try {
            // Any failure while building or sending the check is caught, so the screen still
            // opens.
            checkVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initListener() {
        // 最新消息

        linlayout_recentnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this,
                        RecentNewsActivity.class);
                startActivity(intent);
            }
        });

        // 官方网站
        about_linlayout_companey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this,
                        YDXLIntroductionActivity.class);
                intent.putExtra("title", TempletApplication.mCompanyName);
                intent.putExtra("url", TempletApplication.mCompanyUrl);
                startActivity(intent);
            }
        });

        // 客服电话
        linlayout_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When PermissionUtil.isMNC() is true, CALL_PHONE must be granted before dialing.
                // Request code 6 is the one that onRequestPermissionsResult handles.
                if (PermissionUtil.isMNC()) {
                    if (PermissionUtil.checkPermissionStatus(AboutActivity.this, Manifest.permission.CALL_PHONE)) {
                        makeCallToUs();
                    } else {
                        PermissionUtil.requestPermission(AboutActivity.this, Manifest.permission.CALL_PHONE, 6);
                    }
                } else {
                    makeCallToUs();
                }
            }
        });

        // qq1
        linlayout_qq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到临时会话窗口,uin是QQ号码
                String packageName = "com.tencent.mobileqq";
                // The chat opens through the QQ app's mqqwpa scheme, so it is tried only when that
                // package is installed. Otherwise a 2-second toast is shown.
                if (CodeUtil.isApkInstalled(AboutActivity.this, packageName)) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=1000000001";
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
                } else {
                    ToastShow.showToast(AboutActivity.this, "您的设备没有安装QQ,请先安装QQ!", 2000);
                }
            }

        });

        // qq2
        linlayout_qq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到临时会话窗口,uin是QQ号码
                String packageName = "com.tencent.mobileqq";
                // Same check and URL scheme as the first QQ entry, with a different uin.
                if (CodeUtil.isApkInstalled(AboutActivity.this, packageName)) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=1000000002";
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
                } else {
                    ToastShow.showToast(AboutActivity.this, "您的设备没有安装QQ,请先安装QQ!", 2000);
                }
            }

        });

        // 微信分享给好友
        about_weixin_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 0 is the WeChat SDK's chat-session scene, which sends the share to a
                // friend.
                share2weixin(0);
            }
        });

        //微信分享
        about_share_weixin_priends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 1 is the WeChat SDK's timeline scene.
                share2weixin(1);
            }
        });

        about_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ();
            }
        });

        about_share_qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQZone();
            }
        });

    }

    private void makeCallToUs() {
        try {
            // mTelNumber is parsed as a complete URI, so it needs its scheme (such as tel:) for
            // the dialer to read it. ACTION_DIAL opens the dialer with the number filled in rather
            // than placing the call, and exceptions such as a missing handler are caught and
            // printed.
            Uri uri = Uri.parse(TempletApplication.mTelNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享参数
     */
    private void getShareParams() {
        ShareParamRequest spRequest = new ShareParamRequest();
        spRequest.setServerType(SERVERTYPE);
        // The request goes to the update-service base URL, which is passed as the last argument of
        // sendRequest.
        String url = PromoterRemoteService.instance().getUpdateServiceUrl();
        HttpEngine.getInstance().sendRequest(this, spRequest, new HttpEngine.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is ignored, leaving the share fields as they were.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        int retcode = jsonObj.getInt("retCode");
                        String message = jsonObj.getString("message");
                        if (retcode == 0) {
                            // Each getString throws if its key is missing, so assignment stops at
                            // the first absent key. Example: with no picUrl in the reply, the
                            // link, title and notes are kept while sharedPicUrl stays null.
                            sharedURL = jsonObj.getString("linkUrl");
                            sharedTitle = jsonObj.getString("title");
                            content = jsonObj.getString("notes");
                            sharedPicUrl = jsonObj.getString("picUrl");
                        } else {
                            // A non-zero retCode shows the server's message for one second and
                            // changes no share field.
                            ToastShow.showToast(AboutActivity.this, message, 1000);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, url);
    }


    /**
     * 检查服务器版本
     */
    private void checkVersion() throws Exception {
        mRequestMap.clear();
        mRequestMap.put("device", DEVICE);
        mRequestMap.put("version", version);
        mRequestMap.put("serverType", SERVERTYPE);

        // Example body: the keys device 1, version such as "2.1.0" and serverType 15, turned into
        // one JSON string by StringUtil.mapToJson.
        String requestParam = StringUtil.mapToJson(mRequestMap);
        // Built from the update Retrofit instance with the URL from PromoterRequestService, and
        // kept in mCheckVersionCall for onKeyDown.
        mCheckVersionCall = Engine.getRetrofitUpdateInstance().create(PersonalService.class).checkVersion(PromoterRequestService.instance().getCheckVersionUrl(), requestParam);
        Engine.CallEncapsulation(mCheckVersionCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                CheckVersionResponse checkVersionResponse = (CheckVersionResponse) response.body();
                int retcode = checkVersionResponse.getRetCode();
                String message = checkVersionResponse.getMessage();
                // Only retCode 0 stores the server version and download URL and updates the
                // banner. Any other code shows the server's message for one second.
                if (retcode == 0) {
                    String _serverVersion = checkVersionResponse.getVersion();
                    checkVersionResponse.getFilesize();
                    checkVersionResponse.getProp();
                    String fileurl = checkVersionResponse.getFileurl();
                    downUrl = fileurl;
                    serverVersion = _serverVersion;
                    try {
                        // Exceptions thrown while comparing versions are caught here, so they do
                        // not escape the response callback.
                        onAfterGetVersion();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastShow.showToast(AboutActivity.this, message, 1000);
                }
            }
        });
    }

    // 这个方法是在获取到服务器版本之后的处理结果逻辑方法
    private void onAfterGetVersion() throws Exception {
        // Identical strings hide the banner without any comparison. Otherwise a result of 1 from
        // CheckVersionUtil.checkVersion(local, server) shows it, and any other result hides it.
        // Example: local "1.0" and server "1.0" hide it at the first test.
        if (!serverVersion.equals(version)) {
            if (CheckVersionUtil.checkVersion(version, serverVersion) == 1) {
                ll_serverArea.setVisibility(View.VISIBLE);
                tv_serverVersion.setText("已有新版本 : 智店宝 " + serverVersion);
            } else {
                ll_serverArea.setVisibility(View.GONE);
            }
        } else {
            ll_serverArea.setVisibility(View.GONE);
        }
    }

    /**
     * 升级
     *
     * @param view
     */
    @OnClick(R.id.tv_serverArea_bnt)
    public void doUpgrade(View view) {
        // Bound by ViewUtils.inject through @OnClick. Uses downUrl from the last successful
        // version check.
        try {
            beginDownApk();
        } catch (Exception e) {

        }
    }

    /**
     * 启动下载服务
     *
     * @throws Exception
     */
    private void beginDownApk() throws Exception {
        try {
            // UpdateService receives the download URL in the app_url extra. A failure to start the
            // service is only logged.
            Intent intent = new Intent(AboutActivity.this, UpdateService.class);
            intent.putExtra("app_url", downUrl);
            startService(intent);

        } catch (Exception e) {
            LogUtil.dBug(TAG, e + "下载异常");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 微信分享
     */
    private void share2weixin(int flag) {
        // Without the WeChat client installed, only a short toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = sharedURL;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = sharedTitle;
            msg.description = content;
            // The thumbnail comes from a bundled drawable, not from sharedPicUrl.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_zdb_promoter);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // flag is the scene: 0 from about_weixin_img and 1 from about_share_weixin_priends.
            req.scene = flag;
            api.sendReq(req);
        }
    }

    /**
     * Shared by both the QQ and the QZone shares. Its callbacks take no action on cancel,
     * completion or error.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError e) {

        }
    };

    private void shareQQ() {

        // The keys follow the QQ SDK's share bundle. req_type is shareType (1) and cflag is
        // mExtarFlag (0).
        Bundle params = new Bundle();
        params.putString("title",
                sharedTitle);
        params.putString("targetUrl", sharedURL);
        params.putString("summary",
                content);
        params.putString("appName", appName);
        params.putInt("req_type", shareType);

        params.putInt("cflag", mExtarFlag);
        params.putString("imageUrl", sharedPicUrl);

        doShareToQQ(params);
    }

    private void shareQZone() {
        Bundle params = new Bundle();
        // QZone takes its images as a list, so the single sharedPicUrl is wrapped in an ArrayList.
        params.putInt("req_type", 1);
        params.putString("title",
                sharedTitle);
        params.putString("summary",
                content);
        params.putString("targetUrl", sharedURL);
        ArrayList<String> imgUrls = new ArrayList<String>();
        imgUrls.add(sharedPicUrl);
        params.putStringArrayList("imageUrl", imgUrls);
        doShareToQQZone(params);
    }

    private void doShareToQQ(final Bundle params) {
        // 在主线程执行QQ分享
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // When the static HomeActivity.mTencent is null, the share is dropped with no
                // message.
                if (null != HomeActivity.mTencent) {
                    HomeActivity.mTencent.shareToQQ(AboutActivity.this, params, qqShareListener);
                }
            }
        });

    }

    private void doShareToQQZone(final Bundle params) {
        // 在主线程执行QZone分享
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                // Same null check as doShareToQQ, here for the QZone share.
                if (null != HomeActivity.mTencent) {
                    HomeActivity.mTencent.shareToQzone(AboutActivity.this, params, qqShareListener);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the version-check request is cancelled before the screen
        // finishes, and the default back handling is not used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCheckVersionCall != null) {
                mCheckVersionCall.cancel();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6:
                // An empty result array means the request was interrupted. It is treated like a
                // denial and opens the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makeCallToUs();
                } else {
                    PermissionUtil.showPermissionSetDialog(this);
                }
                break;
        }
    }
}

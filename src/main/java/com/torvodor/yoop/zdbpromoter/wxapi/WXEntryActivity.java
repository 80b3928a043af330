/*
 * Activity that receives WeChat SDK callbacks. onCreate builds an API object and passes it the
 * launching intent, so the SDK calls onReq or onResp on this instance. onResp maps the response
 * code to a toast text, shows it and closes the activity. Incoming requests are ignored.
 */
package com.torvodor.yoop.zdbpromoter.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String SHARED_SUCCESS = "分享成功！";
    private static final String SHARED_CANCEL = "取消分享！";
    private static final String SHARED_FAILED = "分享失败！";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Must follow the api assignment; handleIntent parses the intent and dispatches to this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReq(BaseReq req) {

    }


    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_AUTH_DENIED leaves this initial empty value in place.
        String result = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 分享成功
                result = SHARED_SUCCESS;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 取消分享
                result = SHARED_CANCEL;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 分享被拒绝
                break;
            // Any code not matched above counts as a failure.
            default:
                result = SHARED_FAILED;
                break;
        }
        ToastShow.showToast(this, result, 1000);
        // The activity closes after every response, whatever the code.
        finish();
    }


}

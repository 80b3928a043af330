/*
 * Runs the phone-verification screen that comes before a password reset. Tapping the code text
 * first validates the number and then checks through FileServiceUtil that it exists, which records
 * _eid. Only then does it ask GetMsgCodeUtil for an SMS, and that callback starts a per-second
 * countdown. The countdown runs on a Timer that posts messages to handler, which redraws the
 * button text. The Next button validates both fields and posts phone, code and reqtype 11 as JSON
 * to the check endpoint. On success it opens ResetPasswordActivity with the phone and _eid, then
 * finishes.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.FileServiceRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.InterfaceFileServiceResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.business.util.GetMsgCodeUtil;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PhoneUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 功能：获取手机验证码<p>
 */
public class GetSmsCodeActivity extends BaseActivity implements GetMsgCodeUtil.onGetMsgCodeListener {



    private final String TAG = "GetSmsCodeActivity";

    @ViewInject(R.id.getsmscode_button_next)
    private Button button_next;
    @ViewInject(R.id.getsmscode_text_smscode)
    private TextView tv_getcode;
    @ViewInject(R.id.getsmscode_edit_phone)
    private EditText phone;
    @ViewInject(R.id.getsmscode_edit_smscode)
    private EditText code;

    @ViewInject(R.id.getsmscode_line_phone)
    private View line_phone;
    @ViewInject(R.id.getsmscode_line_smscode)
    private View line_smscode;

    private Call<BaseResponse> mVerifyMsgCodeCall;

    /**
     * Seconds left in the resend countdown, or -1 before any code is requested. It is decremented
     * on the timer thread and read by handler.
     */
    private int ms = -1;

    private Timer timer = null;
    private TimerTask task = null;

    /**
     * Site id reported by the number lookup. It stays -1 until a lookup succeeds, so verifying
     * without one passes -1 on to ResetPasswordActivity.
     */
    private int _eid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_getsmscode);
        // Injection must run before initUi and initListener, because both dereference the injected
        // view fields.
        ViewUtils.inject(this);
        initUi();
        initListener();
    }

    private void initUi() {
        Header header = (Header) getSupportFragmentManager()
                .findFragmentById(R.id.getsmscode_header);
        header.initView();
        header.setTitle("手机验证");
        header.img_right.setVisibility(View.GONE);

    }

    private void initListener() {
        tv_getcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An invalid number has already shown a toast inside validatePhone, so nothing
                // else happens here.
                if (validatePhone()) {
                    GetServiceIP();

                }
            }
        });
        button_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateData()) {
                    // The phone is trimmed but the code is passed exactly as typed.
                    String PN = phone.getText().toString().trim();
                    String CODE = code.getText().toString();

                    sendVerifyMsgCode(PN, CODE);

                }
            }
        });
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The underline beneath each field turns blue while that field has focus and
                    // grey when it loses it.
                    line_phone.setBackgroundDrawable(getResources().getDrawable(
                            R.color.color_18AAF2));
                } else {
                    line_phone.setBackgroundDrawable(getResources().getDrawable(
                            R.color.color_BFBFBF));
                }
            }
        });
        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_smscode.setBackgroundDrawable(getResources().getDrawable(
                            R.color.color_18AAF2));
                } else {
                    line_smscode.setBackgroundDrawable(getResources().getDrawable(
                            R.color.color_BFBFBF));
                }
            }
        });
    }

    private boolean validateData() {
        if (validatePhone()) {
            return validateCode();
        }
        return false;
    }

    /**
     * Checks run in order, stopping at the first failure: an empty number, then
     * PhoneUtil.isMobileNO, then fewer than 11 characters. Each failure shows its own toast, and
     * only a number passing all three returns true.
     */
    private boolean validatePhone() {
        String PN = phone.getText().toString().trim();
        String CODE = code.getText().toString();
        boolean isPhoneAvailable = false;
        if (PN == null || PN.equalsIgnoreCase("")) {
            ToastShow.showToast(this, "电话不能为空！", 2000);
        } else {
            if (!PhoneUtil.isMobileNO(PN)) {
                ToastShow.showToast(this, "不是有效的手机号码！", 2000);
            } else {
                if (PN.length() < 11) {
                    ToastShow.showToast(this, "手机号码位数不对！", 2000);
                    isPhoneAvailable = false;

                } else {
                    isPhoneAvailable = true;
                }
            }
        }
        return isPhoneAvailable;
    }

    private boolean validateCode() {
        String CODE = code.getText().toString();
        boolean isCodeAvailable = false;
        // Any non-empty text passes, so a code of a single space is accepted.
        if (!"".equals(CODE) && CODE != null) {
            isCodeAvailable = true;
        } else {
            isCodeAvailable = false;
            ToastShow.showToast(this, "验证码不能为空！", 2000);
        }
        return isCodeAvailable;
    }

    public void getIdentCode(String mobilePhone) {
        // The 11 passed here matches the reqtype field that sendVerifyMsgCode later posts.
        GetMsgCodeUtil.getSmsCode(GetSmsCodeActivity.this, mobilePhone, 11, GetSmsCodeActivity.this);
    }

    /**
     * Only a positive count starts a countdown. For example, with ms = 60 the first tick after one
     * second makes it 59 and shows "(59)". After 60 ticks ms reaches 0, and handler stops the
     * timer and restores the button.
     */
    public void onGetMsg(int ms) {
        this.ms = ms;

        if (this.ms > 0) {
            LogUtil.dBug(TAG, "ms:" + this.ms);
            try {
                // The label stays blank until the first tick arrives one second later.
                tv_getcode.setText("");

                LogUtil.dBug(TAG, "ms:" + this.ms);
                if (this.ms != -1) {
                    tv_getcode.setClickable(false);
                    tv_getcode.setBackgroundResource(R.drawable.sykline_mychangephonenumber_codeimagebutton_bg);
                    // Cancels the earlier countdown task and its timer so a second request does not leave two
                    // tasks decrementing ms at once.
                    if (this.timer != null && this.task != null) {
                        this.task.cancel();
                        this.timer.cancel();
                    }
                    // Timer(true) runs on a daemon thread. Scheduling with a 1000 ms delay and
                    // period gives one decrement per second, starting one second from now.
                    task = new TimerTask() {

                        @Override
                        public void run() {
                            // The timer thread only changes the count. It then posts message 1, so
                            // the view is updated on the handler's thread and not from the timer.
                            GetSmsCodeActivity.this.ms--;
                            Message message = new Message();
                            message.what = 1;
                            GetSmsCodeActivity.this.handler.sendMessage(message);
                        }
                    };
                    this.timer = new Timer(true);
                    this.timer.schedule(task, 1000, 1000); // tick once per second
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created during activity construction with no looper argument, so it handles messages on the
     * main thread's looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (ms > 0) {
                        tv_getcode.setText("(" + String.valueOf(ms) + ")");

                    } else {
                        // Cancelling here stops further ticks once the count reaches zero. The
                        // button is then made clickable again with its original label.
                        timer.cancel();
                        tv_getcode.setBackgroundResource(R.drawable.common_big_blue_btn_bg);
                        tv_getcode.setClickable(true);
                        tv_getcode.setText("获取验证码");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void sendVerifyMsgCode(final String phone, String code) {
        Map<String, Object> mRequestMap = new HashMap<String, Object>();
        mRequestMap.put("mobilePhone", phone);
        mRequestMap.put("smsCode", code);
        mRequestMap.put("reqtype", 11);

        String requestParam = StringUtil.mapToJson(mRequestMap);

        // The endpoint URL and access token come from the PromoterRequestService singleton. The
        // form values travel as the single JSON string built above.
        mVerifyMsgCodeCall = Engine.getRetrofitInstance().create(PersonalService.class)
                .checkSmsCode(PromoterRequestService.instance().getCheckSmsCodeUrl(),
                        PromoterRequestService.instance().getAccessToken(), requestParam);

        Engine.CallEncapsulation(mVerifyMsgCodeCall, this,
                new Engine.ResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        // The body is cast to BaseResponse and handed on together with the phone
                        // captured when the request was made.
                        BaseResponse baseResponse = (BaseResponse) response.body();
                        onVerifyMsgCodeResult(baseResponse, phone);
                    }
                });
    }

    private void onVerifyMsgCodeResult(BaseResponse response, String phone) {
        // On success the phone and the looked-up eid go to ResetPasswordActivity under the keys
        // "phone" and "eid". finish() removes this screen, so pressing back does not return to it.
        if (response.isSuccess()) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putInt("eid", _eid);
            intent.putExtras(bundle);
            startActivity(intent);

            finish();
        } else {
            // On failure the server's message is shown and the user stays on this screen to retry.
            ToastShow.showToast(this, response.getRetMsg(), 2000);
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
        super.onDestroy();

        // Cancelling here stops a running countdown from posting to handler after the activity is
        // gone.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    @Override
    public void onGetMsgCode(int seconds) {
        // Callback from GetMsgCodeUtil, which supplies the countdown length in seconds.
        onGetMsg(seconds);
    }

    /**
     * Sends the trimmed number with use type "U" to look up its site. The number is read from the
     * field again inside the callback, so an edit made while waiting changes where the SMS is
     * sent. An unknown number only shows a toast and does not request a code.
     */
    private void GetServiceIP() {
        FileServiceRequest base = new FileServiceRequest();
        base.setMobileNo(phone.getText().toString().trim());
        base.setUseType("U");
        FileServiceUtil.querySiteByMobileNo(this, phone.getText().toString().trim(), base, new InterfaceFileServiceResponse() {
            @Override
            public void success(boolean IsExists, int eid) {
                if (IsExists) {
                    _eid = eid;
                    getIdentCode(phone.getText().toString().trim());
                } else {
                    ToastShow.showToast(GetSmsCodeActivity.this, "该手机号码在系统中不存在!", 1000);
                }
            }
        });
    }
}

/*
 * Lets the logged-in user replace their mobile number through an SMS code check followed by a
 * change request. The old-number field is filled from the Session user. Tapping the get-code label
 * checks both numbers and asks GetMsgCodeUtil to send a code to the old number with type 9. Its
 * onGetMsgCode callback then starts a one-second Timer countdown, whose ticks reach the label
 * through handler. Confirm checks every field, sends the code check and, only when that succeeds,
 * sends the number change. A successful change updates the session user and stored preferences and
 * then closes the screen; onDestroy cancels the last request and the timer.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.request.ModifyMobilePhoneRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.GetMsgCodeUtil;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PhoneUtil;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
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
 * @desc:手机号码修改Activity
 */
public class ModifyPhoneActivity extends BaseActivity implements
		GetMsgCodeUtil.onGetMsgCodeListener {
    /**
     * Tag used for the debug logs written in onGetMsgCode.
     */
    private final String TAG = ModifyPhoneActivity.class.getName();

    /**
     * These fields are filled by ViewUtils.inject(this) in onCreate from their ViewInject ids, so
     * they stay null until inject has run.
     */
    @ViewInject(R.id.modifyphone_eidt_ophone)
    private EditText edittext_ophone; //原手机号输入框
    @ViewInject(R.id.modifyphone_eidt_nphone)
    private EditText edittext_nphone; //新手机号输入框
    @ViewInject(R.id.modifyphone_eidt_code)
    private EditText eidt_code; //验证码输入框
    @ViewInject(R.id.modifyphone_text_getcode)
    private TextView text_getcode; //获取验证码控件
    @ViewInject(R.id.button_confirm)
    private Button button_confirm; //确认按钮

    // 分隔线
    @ViewInject(R.id.modifyphone_line_ophone)
    private View line_ophone; // 原手机号分隔线
    @ViewInject(R.id.modifyphone_line_nphone)
    private View line_nphone; // 新手机号分隔线
    @ViewInject(R.id.modifyphone_line_code)
    private View line_code; // 验证码分隔线

    /**
     * Set from the server's expiredTime in onGetMsgCode, lowered by the timer thread and read by
     * handler on the main thread; -1 means no countdown has started yet.
     */
    private int ms = -1; // 倒计时剩余秒数
    /**
     * Both timer and task are replaced on each new code request; timer is cancelled when the count
     * reaches zero and again in onDestroy.
     */
    private Timer timer = null;
    private TimerTask task = null;

    /**
     * Reused for every code check and cleared before each fill, so keys from an earlier request
     * cannot reach the next one.
     */
    private Map<String, Object> mRequestMap = new HashMap<String, Object>();

    /**
     * Holds whichever request was sent last, the code check or the number change, so onDestroy can
     * cancel that one.
     */
    private Call<BaseResponse> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modifyphone);
        // Injection must follow setContentView, because the ids are looked up in the inflated
        // layout. It must also precede initUi, initData and initListener, which all use the
        // injected fields.
        ViewUtils.inject(this);
        initUi();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever request mCall last held, whether or not it has already finished.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
        // Stops the tick thread so it posts no more countdown messages once the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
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
     * 初始化UI
     */
    private void initUi () {
        // 初始化头部标题栏
        Header mHeader = (Header) getSupportFragmentManager().findFragmentById(R.id.modifyphone_header);
        // The Header fragment comes from the layout by id, and initView runs before its title and
        // right image are set.
        mHeader.initView();
        mHeader.setTitle("修改手机号");
        mHeader.img_right.setVisibility(View.GONE); // 隐藏右侧按钮
    }

    /**
     * 初始化数据
     */
    private void initData () {
        // 填充默认数据
        edittext_ophone.setText(Session.getInstance().getUser().getMobilePhone());
    }

    /**
     * 初始化监听器
     */
    private void initListener () {
		// 获取验证码
        text_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only when validateCode passes, and it is sent to the old
                // number. For example " 138 0013 8000" is trimmed and passed through
                // removeAllSpace before it is sent.
                if (validateCode()) {
                    String ophone = edittext_ophone.getText().toString().trim();
                    ophone = StringUtil.removeAllSpace(ophone);
                    getIdentCode(ophone);
                }
            }
        });

		// 确认
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full check runs first; the code is not trimmed here but goes through
                // removeAllSpace like both numbers.
                if (validatePhone()) {
                    String ophone = edittext_ophone.getText().toString().trim();
                    String nphone = edittext_nphone.getText().toString().trim();
                    String CODE = eidt_code.getText().toString();
                    ophone = StringUtil.removeAllSpace(ophone);
                    nphone = StringUtil.removeAllSpace(nphone);
                    CODE = StringUtil.removeAllSpace(CODE);
                    verifyMsgCode(ophone, nphone, CODE);
                }
            }
        });

        // EditText焦点变化
        edittext_ophone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A focused field gets a color_18AAF2 underline and loses it for color_BFBFBF
                    // on blur; the other two fields repeat this pattern with their own lines.
                    line_ophone.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
                } else {
                    line_ophone.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
                }
            }
        });
        edittext_nphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_nphone.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
                } else {
                    line_nphone.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
                }
            }
        });
        eidt_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_code.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
                } else {
                    line_code.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
                }
            }
        });
    }

    /**
     * 验证输入的内容
     */
    private boolean validatePhone() {
        // ret is never set to true, so each failed check returns false and only reaching the end
        // returns true.
        boolean ret = false;
        String ophone = edittext_ophone.getText().toString().trim();
        String nphone = edittext_nphone.getText().toString().trim();
        String CODE = eidt_code.getText().toString();
        ophone = StringUtil.removeAllSpace(ophone);
        nphone = StringUtil.removeAllSpace(nphone);
        CODE = StringUtil.removeAllSpace(CODE);

        // Checks run in order and the first failure shows its toast and returns, so at most one
        // message appears per tap.
        if (ophone == null || ophone.equalsIgnoreCase("")) {
            ToastShow.showToast(ModifyPhoneActivity.this, "原手机号不能为空！", 2000);
            return ret;
        }
        if (nphone == null || nphone.equalsIgnoreCase("")) {
            ToastShow.showToast(ModifyPhoneActivity.this, "新手机号不能为空！", 2000);
            return ret;
        }

        // Format is checked before length, and a length below 11 is rejected on its own even when
        // isMobileNO passes.
        if (!PhoneUtil.isMobileNO(ophone)) {
            ToastShow.showToast(ModifyPhoneActivity.this, "原手机号码不是有效的手机号码!", 2000);
            return ret;
        } else if (!PhoneUtil.isMobileNO(nphone)) {
            ToastShow.showToast(ModifyPhoneActivity.this, "新手机号码不是有效的手机号码!", 2000);
            return ret;
        } else if (ophone.length() < 11) {
            ToastShow.showToast(ModifyPhoneActivity.this, "原手机号码位数不对!", 2000);
            return ret;
        } else if (nphone.length() < 11) {
            ToastShow.showToast(ModifyPhoneActivity.this, "新手机号码位数不对!", 2000);
            return ret;
        } else if (ophone.equals(nphone)) {
            ToastShow.showToast(ModifyPhoneActivity.this, "两次输入的电话不能一样！", 2000);
            return ret;
        }

        // An empty or null code is rejected; the code's format is left to the server check.
        if ("".equals(CODE) || CODE == null) {
            ToastShow.showToast(this, "验证码不能为空！", 2000);
            return ret;
        }

        return true;
    }

    /**
     * 验证是否可以获取验证码
     */
    private boolean validateCode () {
        // Runs the same number checks as validatePhone, minus the code and same-number checks. The
        // order also differs: the old number's format and length come before the new number's.
        String ophone = edittext_ophone.getText().toString().trim();
        String nphone = edittext_nphone.getText().toString().trim();
        ophone = StringUtil.removeAllSpace(ophone);
        nphone = StringUtil.removeAllSpace(nphone);

        if (ophone == null || ophone.equalsIgnoreCase("")) {
            ToastShow.showToast(ModifyPhoneActivity.this, "原手机号不能为空！", 2000);
            return false;
        }
        if (nphone == null || nphone.equalsIgnoreCase("")) {
            ToastShow.showToast(ModifyPhoneActivity.this, "新手机号不能为空！", 2000);
            return false;
        }

        if (!PhoneUtil.isMobileNO(ophone)) {
            ToastShow.showToast(ModifyPhoneActivity.this, "原手机号不是有效的手机号码!", 2000);
            return false;
        } else if (ophone.length() < 11) {
            ToastShow.showToast(ModifyPhoneActivity.this, "原手机号码位数不对!", 2000);
            return false;
        } else if (!PhoneUtil.isMobileNO(nphone)) {
            ToastShow.showToast(this, "新手机号不是有效的手机号码!", 2000);
            return false;
        } else if (nphone.length() < 11) {
            ToastShow.showToast(this, "新手机号码位数不对!", 2000);
            return false;
        }

        return true;
    }

    /**
     * 获取手机验证码
     */
    public void getIdentCode(String mobilePhone) {
        // 9:手机号码修改
        GetMsgCodeUtil.getSmsCode(this, mobilePhone, 9, this);
    }

    /**
     * 验证验证码
     */
    private void verifyMsgCode (String ophone, String nphone, String code) {
        // The map is cleared so only the three keys below reach the server.
        mRequestMap.clear();
        mRequestMap.put("mobilePhone", ophone); // 原手机号
        mRequestMap.put("smsCode", code); // 短信验证码code
        // reqType 9 matches the type getIdentCode passes when the code is sent, and the check uses
        // the old number that received it.
        mRequestMap.put("reqType", 9); // 验证码类型：9手机号码修改
        // The map is sent as a JSON string body, with the access token passed separately.
        String requestsrt = StringUtil.mapToJson(mRequestMap);

        // mCall now points at this check, so a later cancel targets it.
        mCall = null;
        mCall = Engine.getRetrofitInstance().create(PersonalService.class).
                checkSmsCode(PromoterRequestService.instance().getCheckSmsCodeUrl(),
                        PromoterRequestService.instance().getAccessToken(),
                        requestsrt);
        // The change request is chained here, so modifyPhone runs only after the server accepts
        // the code; otherwise the server's retMsg is shown.
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                // The body is cast to BaseResponse, whose isSuccess decides which branch runs.
                BaseResponse mBaseResponse = (BaseResponse) response.body();
                if (mBaseResponse.isSuccess()) { // 验证码验证成功，请求修改手机号
                    modifyPhone(ophone, nphone);
                } else {
                    ToastShow.showToast(ModifyPhoneActivity.this, mBaseResponse.getRetMsg(), 2000);
                }
            }
        });
    }

    /**
     * 修改手机号
     */
    private void modifyPhone (String ophone, String nphone) {
        ModifyMobilePhoneRequest mRequest = new ModifyMobilePhoneRequest();
        // The eid identifying the account is taken from the logged-in Session user.
        mRequest.setEid(Session.getInstance().getUser().getEid());
        mRequest.setMobilePhone(ophone); // 原手机号
        mRequest.setNewMobilePhone(nphone); // 新手机号
        // Built through baseRequestToJson instead of the map used for the code check.
        String requestsrt = StringUtil.baseRequestToJson(mRequest);

        // mCall is replaced by the change request, so onDestroy cancels this one from now on.
        mCall = null;
        mCall = Engine.getRetrofitInstance().create(PersonalService.class).
                modifyMobilePhone(PromoterRequestService.instance().getModifyMobilePhoneUrl(),
                        PromoterRequestService.instance().getAccessToken(),
                        requestsrt);

        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                BaseResponse mResponse = (BaseResponse) response.body();
                // On success the new number is written to the in-memory Session user and to the
                // "user" preferences before finish closes the screen.
                if (mResponse.isSuccess()) {
                    ToastShow.showMyToast(ModifyPhoneActivity.this, "修改手机号成功!", 2000);
                    Session.getInstance().getUser().setMobilePhone(nphone);
                    SharedPreUtil spu = new SharedPreUtil(ModifyPhoneActivity.this, "user");
                    spu.recordPhone(nphone);
                    finish();
                } else {
                    ToastShow.showToast(ModifyPhoneActivity.this, mResponse.getRetMsg(), 2000);
                }
            }
        });
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch text_getcode.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick carries what = 1. While ms is above zero the label shows "重新发送" with
                // the count, so an expiredTime of 60 first shows 59 one second after the request.
                case 1:
                    if (ms > 0) {
                        text_getcode.setText("重新发送" + String.valueOf(ms));
                    } else {
                        // At zero the timer stops, and the label gets its normal background,
                        // becomes clickable again and shows "获取验证码".
                        timer.cancel();
                        text_getcode.setBackgroundResource(R.drawable.sykline_mychangephonenumber_codeimagebutton);
                        text_getcode.setClickable(true);
                        text_getcode.setText("获取验证码");
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onGetMsgCode(int expiredTime) {
        // An expiredTime of zero or less starts no countdown and leaves the label as it is.
        ms = expiredTime;
        if (ms > 0) {
            LogUtil.dBug(TAG, "ms:" + ms);
            try {
                text_getcode.setText("");
                LogUtil.dBug(TAG, "ms:" + ms);
                if (ms != -1) {
                    // The label cannot be clicked during the countdown and uses the _bg background
                    // until handler restores it.
                    text_getcode.setClickable(false);
                    text_getcode
                            .setBackgroundResource(R.drawable.sykline_mychangephonenumber_codeimagebutton_bg);
                    // The old task and its timer are cancelled before a new one is scheduled, so a
                    // second code request does not leave two tasks decrementing ms at once.
                    if (timer != null && task != null) {
                        task.cancel();
                        timer.cancel();
                    }
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer thread, so it only lowers ms and posts a message
                            // rather than touching the view.
                            ms--;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    };
                    // The daemon timer fires first after one second and then once every second.
                    timer = new Timer(true);
                    timer.schedule(task, 1000, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Lets the signed-in user either bind a phone number, when the session person has none, or unbind
 * the current one. At creation it reads the session user and person plus a stored login flag,
 * picks the mode and sets up the labels and focus underlines; handleType and loginType must be set
 * this way before any click is handled. Asking for an SMS code goes through GetMsgCodeUtil, whose
 * callback starts a one-second Timer that posts to the handler, which redraws the countdown on the
 * code button. Submitting validates the fields, posts them through PersonalService.bindPhone, and
 * on success updates the session and preferences, finishes, and may send the user back to login.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonParseException;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginUtil;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.GetMsgCodeUtil;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.ClearEditText;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 账户安全：绑定手机号、解绑手机号
 */
public class HandleLoginPhoneActivity extends BaseActivity implements GetMsgCodeUtil.onGetMsgCodeListener, TextWatcher {

    @BindView(R.id.ll_vender_name)
    LinearLayout llVenderName;
    @BindView(R.id.tv_name_value)
    TextView tvNameValue;
    @BindView(R.id.tv_phone_value)
    TextView tvPhoneValue;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_code)
    ClearEditText et_code;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_password_value)
    ClearEditText etPasswordValue;
    @BindView(R.id.login_tv_show_password)
    TextView loginTvShowPassword;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.handle_phone_header)
    RelativeLayout handlePhoneHeader;
    @BindView(R.id.tv_trip)
    TextView tvTrip;
    @BindView(R.id.modifypassword_line_phone)
    View modifypassword_line_phone;
    @BindView(R.id.modifypassword_line_code)
    View modifypassword_line_code;
    @BindView(R.id.modifypassword_line_psd)
    View modifypassword_line_psd;
    /**
     * Held so that onDestroy can cancel a request that is still running.
     */
    private Call<NewBaseResponse> mCall;
    private UserLoginResponse user;

    /**
     * Countdown seconds. -1 until the first code request; the timer thread decrements it and the
     * handler reads it on the main thread.
     */
    private int ms = -1;
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * 1 means bind and 2 means unbind; it is set in intiView and sent as "handletype".
     */
    private int handleType = 1;
    /**
     * Value of the "flag" key in the "user" preferences, read once at creation; "phone" makes a
     * successful unbind log the user out.
     */
    private String loginType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_handle_login_phone);
        ButterKnife.bind(this);
        // The same timestamp is refreshed after each failed submit or unreadable response.
        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
        getAccountInfo();
    }

    private void getAccountInfo() {
        user = Session.getInstance().getUser();
        loginType = getLoginType();
        String mobile = Session.getInstance().getPerson().getMobileno();
        // TextUtils.isEmpty is true for null too, so intiView always gets a non-null string to
        // mask and test.
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        intiView(mobile);
    }

    private void intiView(String mobilePhone) {
        tvNameValue.setText(user.getLoginName());
        tvPhoneValue.setText(StringUtil.hideStringMiddleNum(3, 7, mobilePhone, '*'));
        handlePhoneHeader.findViewById(R.id.header_img_home).setVisibility(View.INVISIBLE);        //去掉home按钮
        TextView headerTitle = (TextView) handlePhoneHeader.findViewById(R.id.header_tv_title);
        // A blank number chooses bind mode and hides the current-number row; otherwise unbind mode
        // hides the row for entering a new number, since the number on the session is used.
        if (StringUtil.isBlank(mobilePhone)) {
            headerTitle.setText("绑定手机号");//绑定手机
            llPhone.setVisibility(View.GONE);
            btnSubmit.setText("绑定");//绑定手机
            tvTrip.setText(R.string.bind_phone);
            handleType = 1;
        } else {
            headerTitle.setText("解绑手机号");//解绑手机号
            rlPhone.setVisibility(View.GONE);
            btnSubmit.setText("解绑");//解绑手机号
            tvTrip.setText(R.string.unbind_phone);
            handleType = 2;
        }
        // The first field the user fills gets the highlighted underline: the phone field when
        // binding, the code field when unbinding.
        setEditLineColor(handleType==1?R.id.et_phone:R.id.et_code);
        initListener();
    }

    /**
     * Gives the touched field's underline the accent colour and greys the other two; an id not
     * listed leaves every line as it was.
     */
    private void setEditLineColor(int etId){
        switch (etId){
            case R.id.et_phone:
                modifypassword_line_phone.setBackgroundColor(getResources().getColor(R.color.color_028be6));
                modifypassword_line_code.setBackgroundColor(getResources().getColor(R.color.color_BFBFBF));
                modifypassword_line_psd.setBackgroundColor(getResources().getColor(R.color.color_BFBFBF));
                break;
            case R.id.et_code:
                modifypassword_line_phone.setBackgroundColor(getResources().getColor(R.color.color_BFBFBF));
                modifypassword_line_code.setBackgroundColor(getResources().getColor(R.color.color_028be6));
                modifypassword_line_psd.setBackgroundColor(getResources().getColor(R.color.color_BFBFBF));
                break;
            case R.id.et_password_value:
                modifypassword_line_phone.setBackgroundColor(getResources().getColor(R.color.color_BFBFBF));
                modifypassword_line_code.setBackgroundColor(getResources().getColor(R.color.color_BFBFBF));
                modifypassword_line_psd.setBackgroundColor(getResources().getColor(R.color.color_028be6));
                break;
        }
    }

    private void initListener() {
        handlePhoneHeader.findViewById(R.id.header_img_return).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        et_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                setEditLineColor(v.getId());
                return false;
            }
        });
        etPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setEditLineColor(v.getId());
                return false;
            }
        });
        etPasswordValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setEditLineColor(v.getId());
                return false;
            }
        });
        etPasswordValue.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The show/hide toggle is visible only while the password field has text.
        if (s.length() > 0) {
            loginTvShowPassword.setVisibility(View.VISIBLE);
        } else {
            loginTvShowPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
        // The Timer is cancelled as well so its task stops posting countdown messages to the
        // handler after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick({R.id.tv_code, R.id.btn_submit, R.id.login_tv_show_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                String phone;
                // Binding sends the code to the newly typed number; unbinding sends it to the
                // number already on the session.
                if (handleType == 1) {
                    phone = etPhone.getText().toString();
                } else {
                    phone = Session.getInstance().getPerson().getMobileno();
                }
                if (phone.isEmpty() || !StringUtil.isMobile(phone)) {
                    ToastShow.showToast(this, "手机号码不正确！", Toast.LENGTH_SHORT);
                    return;
                }
                getIdentCode(phone);
                break;
            case R.id.login_tv_show_password:
                String password=loginTvShowPassword.getText().toString().trim();
                // The label flips between its two texts first, and the input type then follows the
                // new label: the "隐藏" label means the password is currently shown in plain text.
                loginTvShowPassword.setText("显示".equals(password)?"隐藏":"显示");
                if("隐藏".equals(loginTvShowPassword.getText().toString().trim())){
                    etPasswordValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Moves the cursor to the end of the text after the input type is replaced.
                    etPasswordValue.setSelection(etPasswordValue.getText().toString().length());
                }else{
                    etPasswordValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPasswordValue.setSelection(etPasswordValue.getText().toString().length());
                }
                break;
            case R.id.btn_submit:
                if (validMsg())
                    submit();
                break;
            default:
                break;
        }
    }

    private boolean validMsg() {
        String phoneNum = etPhone.getText().toString();
        String code = et_code.getText().toString();
        String password = etPasswordValue.getText().toString();
        // The phone field is checked only when binding; in unbind mode it is hidden and the
        // session number is used instead.
        if (handleType == 1 && (phoneNum.isEmpty() || !StringUtil.isMobile(phoneNum))) {
            ToastShow.showToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return false;
        }
        // The code and password are only checked for being non-empty here; their contents are
        // judged by the server.
        if (code.isEmpty()) {
            ToastShow.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
            return false;
        }
        if (password.isEmpty()) {
            ToastShow.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
    private String getLoginType(){
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        return sharedPreferences.getString("flag", "");
    }
    private void submit() {
        Map<String, Object> map = new HashMap<>();
        map.put("handletype", handleType);//1绑定;2解绑
        // The number sent matches the one the code was requested for in onClick: typed when
        // binding, from the session when unbinding.
        if (handleType == 1) {
            map.put("mobileno", etPhone.getText().toString().trim());
        } else if (handleType == 2) {
            map.put("mobileno", Session.getInstance().getPerson().getMobileno());
        }
        map.put("smscode", et_code.getText().toString());
        map.put("password", etPasswordValue .getText().toString().trim());

        mCall = Engine.getRetrofitInstance().create(PersonalService.class).bindPhone(Constant.getRepeatReqToken(), map);
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response res) {
                NewBaseResponse result;
                try {
                    result = (NewBaseResponse) res.body();
                    // On success afterHandle updates local state before finish closes this screen;
                    // on failure the screen stays open with the server's message shown.
                    if (result.isSuccess()) {
                        afterHandle();
                        finish();
                    }else{
                        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
                        ToastShow.showToast(HandleLoginPhoneActivity.this, result.getRetMsg(), Toast.LENGTH_SHORT);
                    }
                } catch (JsonParseException e) {
                    Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
                    ToastShow.showToast(HandleLoginPhoneActivity.this, "数据解析异常！", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void afterHandle() {
        switch (handleType) {
            case 1:
                ToastShow.showToast(this, "绑定手机号成功！", Toast.LENGTH_SHORT);
                // Binding stores the new number in the "user" preferences under "phone_login" and
                // on the session person, so the rest of the app sees it at once.
                SharedPreferences sharedPreferences = TempletApplication.getInstance().getSharedPreferences("user",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("phone_login", etPhone.getText().toString().trim());
                editor.apply();
                Session.getInstance().getPerson().setMobileno(etPhone.getText().toString().trim());
                break;
            case 2:
                ToastShow.showToast(this, "解绑手机号成功!", Toast.LENGTH_SHORT);
                // Unbinding clears the session number; a user whose stored login flag is "phone"
                // is then sent to the login screen, because submit's success path still calls
                // finish.
                Session.getInstance().getPerson().setMobileno("");
                if(loginType.equals("phone")){
                    exitLogin();
                }
                break;
            default:break;
        }
    }

    private void exitLogin() {
        // The saved password is cleared first, and FLAG_ACTIVITY_CLEAR_TOP removes the activities
        // above an existing LoginActivity when it is brought to the front.
        LoginUtil.clearPassword();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void getIdentCode(String mobilePhone) {
        // The reply comes back through onGetMsgCode with the number of seconds to count down.
        GetMsgCodeUtil.getSmsCode(this, mobilePhone, 11, this);
    }

    @Override
    public void onGetMsgCode(int mms) {
        ms = mms;
        // A non-positive count starts no countdown, and the code button stays clickable.
        if (ms <= 0 || ms == -1)
            return;
        // The button is disabled and restyled for the whole countdown; the handler undoes this
        // when ms reaches 0.
        tvCode.setClickable(false);
        tvCode.setBackgroundResource(R.drawable.sykline_mychangephonenumber_codeimagebutton_bg);
        // Cancels the earlier task and its timer so two tasks never decrement ms at the same time.
        if (null != timer && null != task) {
            task.cancel();
            timer.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                ms--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message); // 发送结果
            }
        };
        // true makes the Timer thread a daemon, so it does not keep the process alive on its own.
        timer = new Timer(true);
        // Delay 0 makes the first tick run at once. For mms = 60 the button shows "(59)" right
        // away, counts down to "(1)", and about 59 seconds later ms reaches 0 and the button is
        // reset.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch the views the TimerTask cannot.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // When ms has reached 0 the timer is cancelled and the button gets back its
                    // normal background, its clickability and its label.
                    if (ms > 0) {
                        tvCode.setText("(" + String.valueOf(ms) + ")");
                    } else {
                        timer.cancel();
                        tvCode.setBackgroundResource(R.drawable.common_big_blue_btn_bg);
                        tvCode.setClickable(true);
                        tvCode.setText("获取验证码");
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}

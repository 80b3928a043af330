/*
 * Lets a user who has verified a phone number set a new password. onCreate injects the annotated
 * views, then reads the phone and enterprise id passed in the launching intent, sets up the header
 * and wires the listeners; the order matters because the later steps use the injected fields.
 * Tapping save runs validatePSD, and only when it passes does savePassword send the phone, new
 * password and enterprise id to the server. On success the password is recorded in the "user"
 * preferences and the login screen opens. Both the header back arrow and the back key return to
 * the SMS code screen instead of popping the stack.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseGsonResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SendMsgCodeResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity {
    private final String TAG = ResetPasswordActivity.class.getSimpleName();

    @ViewInject(R.id.resetpassword_cedit_newps)
    private EditText cet_newpassword;
    @ViewInject(R.id.resetpassword_cedit_reps)
    private EditText cet_repassword;
    @ViewInject(R.id.resetpassword_line_newps)
    private View line_newps;
    @ViewInject(R.id.resetpassword_line_reps)
    private View line_reps;
    @ViewInject(R.id.resetpassword_button_save)
    private Button button_save;
    @ViewInject(R.id.img_control_see_password)
    private CheckBox img_control_see_password;

    private String _phone;
    /**
     * -1 marks an enterprise id that was not received; it stays -1 when the intent carries no
     * extras at all.
     */
    private int _eid = -1;
    private SharedPreUtil _spu = null;

    /**
     * Reused for each save request; savePassword clears it first so it only ever holds the three
     * current parameters.
     */
    private Map<String, Object> mRequestMap = new HashMap<String, Object>();
    /**
     * Kept in a field so onDestroy can cancel a request that is still in flight.
     */
    private Call<BaseGsonResponse<SendMsgCodeResponse>> mResetPasswordCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_resetpassword);
        // Must run before the other setup steps, which all read the injected view fields.
        ViewUtils.inject(this);
        receiveData();
        initUi();
        initListener();
    }

    /**
     * @Description : 接收传递的数据
     * @return void
     */
    private void receiveData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //接收用户手机号
            _phone = extras.getString("phone");
            // Bundle.getInt returns 0 when the key is absent, so the -1 check below fires only
            // when the sender explicitly passed -1. With no extras at all, _eid stays -1 and no
            // toast appears.
            _eid = extras.getInt("eid");
            if (_eid == -1) {
                //获取企业编码失败
                ToastShow.showToast(ResetPasswordActivity.this, "获取企业编码失败!", 2000);
            }
        }
    }

    /**
     * @Description : 初始化控件
     * @return void
     */
    private void initUi() {
        final Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.resetpassword_header);
        header.initView();
        header.setTitle("重设密码");
        header.img_right.setVisibility(View.GONE);

        // The back arrow starts a fresh GetSmsCodeActivity and finishes this screen, matching the
        // back-key handling in onKeyDown.
        header.img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetPasswordActivity.this, GetSmsCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * @Description : 初始化控件监听
     * @return void
     */
    private void initListener() {

        img_control_see_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows both fields as visible text and unchecked masks them again. Each
                // branch changes both fields, so they always switch together, and each
                // setSelection puts the cursor back at the end of the text after the input type
                // change.
                if (isChecked) {
                    cet_newpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    cet_newpassword.setSelection(cet_newpassword.getText().toString().length());
                    cet_repassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    cet_repassword.setSelection(cet_repassword.getText().toString().length());
                } else {
                    cet_newpassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    cet_newpassword.setSelection(cet_newpassword.getText().toString().length());
                    cet_repassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    cet_repassword.setSelection(cet_repassword.getText().toString().length());
                }
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The value sent is trimmed the same way validatePSD trimmed it, so leading or
                // trailing spaces never reach the server.
                if (validatePSD()) {
                    String pswd = cet_newpassword.getText().toString().trim();
                    savePassword(pswd);
                }

            }
        });
        // The underline beneath each field takes one colour while the field has focus and returns
        // to the other when focus leaves.
        cet_newpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_newps.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
                } else {
                    line_newps.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
                }

            }
        });
        cet_repassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_reps.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
                } else {
                    line_reps.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
                }

            }
        });
    }

    /**
     * @Description : 校验密码的长度，是否一致，是否符合要求等
     * @return boolean
     */
    private boolean validatePSD() {
        // Checks run in a fixed order and stop at the first failure, each failure showing one
        // toast; result becomes true only when every check passes. For example, "abc12" fails the
        // length check. "ab c123" fails the space check, because trim only removes outer spaces.
        // "abc123" with an empty or different confirmation fails the match check.
        boolean result = false;
        String pswd = cet_newpassword.getText().toString().trim();
        String v_pswd = cet_repassword.getText().toString().trim();
        // After toString().trim() the string is never null, so in practice this is the empty
        // check.
        if (pswd != null && !"".equals(pswd)) {
            //判断是否包含中文和空格
            if (StringUtil.getZHCount(pswd) > 0 || pswd.contains(" ")) {
                ToastShow.showToast(ResetPasswordActivity.this, "密码不能包含中文和空格!", 2000);
                //不包含中文和空格  判断长度
            } else {
                // Bounds are inclusive: a password of 6 characters and one of 20 characters both
                // pass.
                if (pswd.length() >= 6 && pswd.length() <= 20) {
                    //判断两次密码
                    if (v_pswd != null && !"".equals(v_pswd)) {
                        if (!pswd.equals(v_pswd)) {
                            ToastShow.showToast(ResetPasswordActivity.this, "两次输入的密码不一致!", 2000);
                        } else {
                            result = true;
                        }
                    } else {
                        // An empty confirmation is reported with the same mismatch message as a
                        // differing one.
                        ToastShow.showToast(ResetPasswordActivity.this, "两次输入的密码不一致!", 2000);
                    }
                } else {
                    ToastShow.showToast(ResetPasswordActivity.this, "密码长度为6-20位！", 2000);
                }
            }
        } else {
            ToastShow.showToast(ResetPasswordActivity.this, "请输入密码!", 2000);
        }
        return result;
    }

    /**
     * Sends the reset request asynchronously through Engine. The password is final so the response
     * listener can store it after a success.
     */
    private void savePassword(final String password) {
        mRequestMap.clear();
        mRequestMap.put("mobilePhone", _phone);
        mRequestMap.put("newpswd", password);
        mRequestMap.put("eid", _eid);
        // The three parameters are serialized to a JSON string and passed alongside the reset URL
        // and the current access token.
        String requestParam = StringUtil.mapToJson(mRequestMap);
        mResetPasswordCall = Engine.getRetrofitInstance().create(PersonalService.class).restPswd(PromoterRequestService.instance().getRestPswdUrl(),
                PromoterRequestService.instance().getAccessToken(), requestParam);
        Engine.CallEncapsulation(mResetPasswordCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                // The body is cast to the type the call was created with. A success stores the eid
                // and new password in the "user" preferences and replaces this screen with the
                // login screen; otherwise the server's message is shown and the user stays here to
                // retry.
                BaseGsonResponse<SendMsgCodeResponse> baseGsonResponse = (BaseGsonResponse<SendMsgCodeResponse>) response.body();
                if (baseGsonResponse.isSuccess()) {
                    //保存密码
                    _spu = new SharedPreUtil(ResetPasswordActivity.this, "user");
                    _spu.recordRestpsdInfo(_eid, password);
                    Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastShow.showToast(ResetPasswordActivity.this, baseGsonResponse.getRetMsg(), 2000);
                }
            }
        });
    }

    /**
     * 监听返回键, 回到确认验证码界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted; repeated events from a held key fall through
        // to the default handling. Returning true marks the event as consumed, so the default back
        // behaviour does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {// 监控/拦截/屏蔽返回键
            Intent intent = new Intent(ResetPasswordActivity.this, GetSmsCodeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
        // Cancels a save request that is still pending when the screen is destroyed, for example
        // after the user leaves with back while it was running.
        if (mResetPasswordCall != null) {
            mResetPasswordCall.cancel();
        }
        super.onDestroy();
    }
}

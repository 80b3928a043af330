/*
 * Lets a logged-in user change their password by reading the old, new and repeated password
 * fields, checking them locally, and sending the change to the server. onCreate injects the views,
 * sets the header, works out loginType from locally stored account info, and then wires the
 * listeners. The confirm button runs validationData and, only if that passes, ChangePassword.
 * ChangePassword fills the shared mRequestMap, keeps the request in mCall so onDestroy can cancel
 * it, and closes the screen on success. Focus listeners recolour each field's underline, and the
 * checkbox shows or masks all three fields together.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.business.login.LoginUtil;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {
    private final String               TAG         = ModifyPasswordActivity.class.getName();

    /**
     * The annotated view fields are filled by ViewUtils.inject in onCreate, so they are null until
     * that call has run.
     */
    @ViewInject(R.id.modifypassword_eidt_opwd)
    private EditText                   eidt_opwd;
    @ViewInject(R.id.modifypassword_eidt_npwd)
    private EditText                   eidt_npwd;
    @ViewInject(R.id.modifypassword_eidt_rpwd)
    private EditText                   eidt_rpwd;
    @ViewInject(R.id.modifypassword_line_opwd)
    private View                       line_opwd;
    @ViewInject(R.id.modifypassword_line_npwd)
    private View                       line_npwd;
    @ViewInject(R.id.modifypassword_line_rpwd)
    private View                       line_rpwd;
    @ViewInject(R.id.modifypassword_button_confirm)
    private Button                     button_confirm;
    @ViewInject(R.id.modifypassword_checkbox_show_password)
    private CheckBox                   modifypassword_checkbox_show_password;

    /**
     * Reused for every submission; ChangePassword clears it first, so each request carries exactly
     * the four keys it puts.
     */
    private Map<String, Object>        mRequestMap = new HashMap<String, Object>();
    /**
     * Holds the most recent password request so onDestroy can cancel it if it is still pending.
     */
    private Call<NewBaseResponse> mCall;
    /**
     * Sent to the server as pwdtype; the default of 1 is overwritten by getLoginType during
     * onCreate.
     */
    private int                        loginType   =1;                                         //1:账号登陆 2:其他方式登陆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ViewUtils.inject, which looks the annotated ids up in
        // this layout. getLoginType runs before initListener, so loginType is already set by the
        // time the button can be clicked.
        setContentView(R.layout.act_modifypassword);
        ViewUtils.inject(this);
        initUi();
        getLoginType();
        initListener();
    }

    private void initUi() {
        // The header fragment is declared in the layout; initView is called before setTitle and
        // before img_right is touched.
        Header header = (Header)getSupportFragmentManager().findFragmentById(R.id.modifypassword_header);
        header.initView();
        header.setTitle("修改密码");

        header.img_right.setVisibility(View.GONE);
    }

    private void getLoginType(){
        PreferenceAccountInfo preferenceAccountInfo = LoginUtil.getLocalAccountInfo(ModifyPasswordActivity.this);
        // A stored flag of "account" gives 1 and any other value gives 2; for example, a flag of
        // "wechat" sends pwdtype 2.
        if(preferenceAccountInfo.getFlag().equals("account")){
            loginType = 1;
        }
        else{
            loginType = 2;
        }
    }

    private void initListener() {
        button_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // These trimmed values are passed on, while validationData reads and trims the
                // fields again itself.
                String opassword = eidt_opwd.getText().toString().trim();
                String npassword = eidt_npwd.getText().toString().trim();
                String rpassword = eidt_rpwd.getText().toString().trim();
                if (validationData()) {
                    ChangePassword(opassword, npassword);
                }

            }
        });
        eidt_opwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // The underline turns blue while the field has focus and grey when it loses
                    // focus; the other two fields repeat this pattern.
                    line_opwd.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
                } else {
                    line_opwd.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
                }
            }
        });

        eidt_npwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    line_npwd.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
                } else {
                    line_npwd.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
                }
            }
        });

        eidt_rpwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    line_rpwd.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
                } else {
                    line_rpwd.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
                }
            }
        });

        modifypassword_checkbox_show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                if (isOpen) {
                    // The visible-password variation shows the text in plain form. Each
                    // setSelection moves the cursor back to the end of the text after the input
                    // type is changed.
                    eidt_opwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eidt_opwd.setSelection(eidt_opwd.getText().toString().length());
                    eidt_npwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eidt_npwd.setSelection(eidt_npwd.getText().toString().length());
                    eidt_rpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eidt_rpwd.setSelection(eidt_rpwd.getText().toString().length());
                } else {
                    // Restores masked input for all three fields and again puts the cursor at the
                    // end.
                    eidt_opwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    eidt_opwd.setSelection(eidt_opwd.getText().toString().length());
                    eidt_npwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    eidt_npwd.setSelection(eidt_npwd.getText().toString().length());
                    eidt_rpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    eidt_rpwd.setSelection(eidt_rpwd.getText().toString().length());
                }
            }
        });
    }

    /**
     * 数据校验
     */
    private boolean validationData() {
        // Stays false unless every check passes. Checks run in order, and the first failure shows
        // a single toast and skips the rest; for example, an old password "abc12" fails the 6-20
        // length check, so the new password is never examined.
        boolean flag = false;
        String opassword = eidt_opwd.getText().toString().trim();
        String npassword = eidt_npwd.getText().toString().trim();
        String rpassword = eidt_rpwd.getText().toString().trim();
        if(StringUtil.isBlank(opassword)){
            ToastShow.showToast(ModifyPasswordActivity.this, "原密码不能为空！", 2000);
        }else if( StringUtil.getZHCount(opassword)>0 || opassword.contains(" ")){
            ToastShow.showToast(ModifyPasswordActivity.this, "原密码不能包含中文和空格！", 2000);
        }else if( opassword.length()<6||opassword.length()>20){
            ToastShow.showToast(ModifyPasswordActivity.this, "原密码长度为6-20位！", 2000);
        }else if( npassword == null || npassword.equalsIgnoreCase("") ){
            ToastShow.showToast(ModifyPasswordActivity.this, "新密码不能为空！", 2000);
        }else if( StringUtil.getZHCount(npassword)>0 || npassword.contains(" ")){
            ToastShow.showToast(ModifyPasswordActivity.this, "新密码不能包含中文和空格！", 2000);
        }else if( npassword.length()<6||npassword.length()>20){
            ToastShow.showToast(ModifyPasswordActivity.this, "新密码长度为6-20位！", 2000);
        }else if( rpassword == null || rpassword.equalsIgnoreCase("") ){
            // The repeat field has no character check of its own, but it must later equal the new
            // password, which has already passed that check.
            ToastShow.showToast(ModifyPasswordActivity.this, "确认密码不能为空！", 2000);
        }else if( rpassword.length()<6||rpassword.length()>20){
            ToastShow.showToast(ModifyPasswordActivity.this, "确认密码长度为6-20位！", 2000);
        }
        else
        if (npassword.equals(rpassword)) {
            flag = true;
        } else {
            ToastShow.showToast(ModifyPasswordActivity.this, "两次输入的新密码不一致！", 2000);
        }

        return flag;
    }

    private void ChangePassword(String opwd, String npwd) {
        mRequestMap.clear();
        mRequestMap.put("pswd", opwd);                                                 // 原密码
        mRequestMap.put("newpswd", npwd);                                              // 新密码
        // Sends an empty string when the session user's phone is null or empty, because
        // TextUtils.isEmpty returns true for both.
        mRequestMap.put("mobilephone", TextUtils.isEmpty((Session.getInstance().getUser().getMobilePhone())) ? "" : Session.getInstance().getUser().getMobilePhone());
        mRequestMap.put("pwdtype", loginType);
        // Overwrites mCall with the new request, so only the latest submission can be cancelled in
        // onDestroy.
        mCall = Engine.getRetrofitInstance().create(PersonalService.class).modifyPswd(mRequestMap);
        Engine.CallEncapsulation(mCall, ModifyPasswordActivity.this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse modifyPasswordResponse = (NewBaseResponse)response.body();
                // On success the activity finishes; on failure the server's retMsg is shown and
                // the screen stays open so the user can try again.
                if (modifyPasswordResponse.isSuccess()) {
                    ToastShow.showMyToast(ModifyPasswordActivity.this, "修改密码成功!", 2000);
                    finish();
                } else {
                    ToastShow.showToast(ModifyPasswordActivity.this, modifyPasswordResponse.getRetMsg(),2000);
                }
            }
        });
    }

    /**
     * onStart, onPause, onResume and onStop only delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // mCall is null if the user never submitted, hence the check before cancelling.
        if (mCall != null) {
            mCall.cancel();
        }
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
}

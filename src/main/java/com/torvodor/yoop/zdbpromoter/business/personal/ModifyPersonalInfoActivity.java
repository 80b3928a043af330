/*
 * Shows the session user's name and email for editing. On confirm it trims and checks both values,
 * then posts them through PersonalService.modifyUserInfo. Once the server reports success, it
 * copies them into the in-memory user and the "user" preferences and closes. The pending call is
 * kept in mCall so that onDestroy can cancel it, and Engine then stays silent for that canceled
 * call.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人信息修改：修改姓名和邮箱，成功后更新当前用户和本地保存的信息。
 */
public class ModifyPersonalInfoActivity extends BaseActivity {

    @ViewInject(R.id.modifypersonalinfo_edit_realname)
    private EditText edit_realname;
    @ViewInject(R.id.modifypersonalinfo_edit_email)
    private EditText edit_email;
    @ViewInject(R.id.modifypersonalinfo_button_confirm)
    private Button button_confirm;

    /**
     * The map is reused for each request and cleared first, so keys from an earlier attempt never
     * reach the next call.
     */
    private Map<String, Object> mRequestMap = new HashMap<String, Object>();
    /**
     * Holds the most recent call, which is the one onDestroy cancels.
     */
    private Call<NewBaseResponse> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modifypersonalinfo);
        // This runs after setContentView so that the annotated ids can be found in the inflated
        // layout.
        ViewUtils.inject(this);
        initUi();
        initListener();
    }

    private void initUi() {
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.modifypersonalinfo_header);
        header.initView();
        header.setTitle("个人信息修改");
        header.img_right.setVisibility(View.GONE);

        // The fields start with the session user's values, and the cursor is moved to the end of
        // the name so that typing appends to it.
        UserLoginResponse user = Session.getInstance().getUser();
        edit_realname.setText(user.getRealName());
        edit_email.setText(user.getEmail());
        edit_realname.setSelection(edit_realname.getText().length());
    }

    private void initListener() {
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before they are checked and sent, so " Tom " is saved as
                // "Tom".
                String realName = edit_realname.getText().toString().trim();
                String email = edit_email.getText().toString().trim();
                if (validationData(realName, email)) {
                    modifyInfo(realName, email);
                }
            }
        });
    }

    /**
     * 数据校验：姓名必填，邮箱可为空，填写时须为邮箱格式
     */
    private boolean validationData(String realName, String email) {
        boolean flag = false;
        if (StringUtil.isBlank(realName)) {
            ToastShow.showToast(this, "姓名不能为空！", 2000);
        } else if (!StringUtil.isBlank(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastShow.showToast(this, "邮箱格式不正确！", 2000);
        } else {
            flag = true;
        }
        return flag;
    }

    private void modifyInfo(final String realName, final String email) {
        mRequestMap.clear();
        mRequestMap.put("realname", realName);                                         // 姓名
        mRequestMap.put("email", email);                                               // 邮箱
        // A blank email is still sent, as "", and on success it is stored as "" too.
        mCall = Engine.getRetrofitInstance().create(PersonalService.class).modifyUserInfo(mRequestMap);
        // The listener runs on the main thread and only for a 2xx reply with a body, so body() is
        // not null here; transport errors and a finishing activity are handled inside Engine.
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse modifyResponse = (NewBaseResponse) response.body();
                if (modifyResponse.isSuccess()) {
                    // Session and the preferences are both updated, so the in-memory user and the
                    // stored copy agree after the screen closes.
                    Session.getInstance().getUser().setRealName(realName);
                    Session.getInstance().getUser().setEmail(email);
                    SharedPreUtil spu = new SharedPreUtil(ModifyPersonalInfoActivity.this, "user");
                    spu.recordRealName(realName);
                    spu.recordEmail(email);
                    ToastShow.showMyToast(ModifyPersonalInfoActivity.this, "修改个人信息成功!", 2000);
                    finish();
                } else {
                    // When the server refuses the change, the screen stays open and shows the
                    // server's message.
                    ToastShow.showToast(ModifyPersonalInfoActivity.this, modifyResponse.getRetMsg(), 2000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mCall is null if confirm was never tapped.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Shows the signed-in user's account page: the user's name, the current customer, the
 * phone-binding state and a message-center icon, with rows that open the password, profile, phone,
 * about and settings screens. onCreate injects the annotated views and attaches the click
 * handlers. onResume re-reads the shared Session each time the page comes back: it counts unread
 * messages, reloads the local account record and refreshes the labels. Logging out asks the server
 * to end the session, then resets the Session, clears the saved password, opens the login screen,
 * stops the push service and closes this page.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.PersonInfoBean;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginUtil;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.login.bean.OrgInfo;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PersonInfo;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PreferenceAccountInfo;
import com.torvodor.yoop.zdbpromoter.business.message.MessageActivity;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.RoundImageView;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.zdb.msg_client.message.sqlite.MessageService;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息维护页面
 */
public class PersonalActivity extends BaseActivity {
    private Header header;
    @ViewInject(R.id.personalinfo_roundimageview)
    private RoundImageView personalinfo_roundimageview;//头像
    @ViewInject(R.id.personalinfo_username)
    private TextView personalinfo_username;//名字
    @ViewInject(R.id.personalinfo_text_customer)
    private TextView personalinfo_text_customer;//当前客户
    @ViewInject(R.id.personalinfo_text_bind)
    private TextView personalinfo_text_bind;//绑定手机号text
    @ViewInject(R.id.personalinfo_linlayout_modifypassword)
    private LinearLayout linlayout_modifypassword;//修改密码
    @ViewInject(R.id.personalinfo_linlayout_modifypersonalinfo)
    private LinearLayout linlayout_modifypersonalinfo;//个人信息修改
    @ViewInject(R.id.personalinfo_linlayout_bind)
    private LinearLayout linlayout_bind_phone;//绑定手机号
    @ViewInject(R.id.personalinfo_linlayout_about)
    private LinearLayout linlayout_about;//关于我们
    @ViewInject(R.id.personalinfo_linlayout_set)
    private LinearLayout personalinfo_linlayout_set;//设置
    @ViewInject(R.id.personalinfo_linlayout_exit)
    private LinearLayout linlayout_exit;//退出当前账号
    /**
     * Loaded in onResume through initData. The password and phone-binding click handlers read it,
     * so they rely on onResume having run before a tap.
     */
    private PreferenceAccountInfo accountInfo;//账号信息
    @ViewInject(R.id.personalinfo_titel_customer)
    private TextView titel_customer;//标题栏当前客户


    /**
     * Unread count for the current "eid@userId" key. The field starts at 0 and is only filled in
     * onResume, so initUi, which runs earlier, always shows the plain message icon on first
     * creation.
     */
    private int mUnreadMessageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_personal);
        // Must come after setContentView so the @ViewInject fields can be found in the inflated
        // layout; initUi and initListener both use those fields.
        ViewUtils.inject(this);
        initUi();
        initListener();
    }

    private void initUi() {
        // initView has to run before setTitle and before img_right is touched, because the
        // header's child views are used right after.
        header = (Header) getSupportFragmentManager().findFragmentById(R.id.personalinfo_header);
        header.initView();
        header.setTitle("个人信息维护");
        if (mUnreadMessageCount > 0) {
            header.img_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.imy_con_message_tip));
        }else {
            header.img_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.imy_con_message));
        }
        personalinfo_username.setText(Session.getInstance().getUser().getRealName());
        String eName = getTipEname();
        personalinfo_text_customer.setText(eName);
        //消息中心
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this , MessageActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the saved account record from local storage, so the experience-account checks in the
     * click handlers see the current login.
     */
    private void initData() {
        accountInfo = LoginUtil.getLocalAccountInfo(PersonalActivity.this);
    }

    private void initBindText() {
        // Reads the person record held by Session, which toLoginOut replaces with an empty
        // PersonInfo. A blank or missing number shows the bind label; any other number shows the
        // unbind label.
        if (StringUtil.isBlank(Session.getInstance().getPerson().getMobileno())) {
            personalinfo_text_bind.setText("绑定手机号");
        } else {
            personalinfo_text_bind.setText("解绑手机号");
        }
    }

    private void initListener() {
        //修改密码
        linlayout_modifypassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Experience accounts only get a toast and never reach the password screen. The
                // same rule guards the phone-binding row.
                if (!accountInfo.isExperience()) {
                    Intent intent = new Intent(PersonalActivity.this , ModifyPasswordActivity.class);
                    startActivity(intent);
                } else {
                    ToastShow.showToast(PersonalActivity.this, "体验账号不能修改密码！", 0);
                }
            }
        });
        //个人信息修改
        linlayout_modifypersonalinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this , ModifyPersonalInfoActivity.class);
                startActivity(intent);
            }
        });
        //绑定手机号
        linlayout_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!accountInfo.isExperience()) {
                    Intent intent = new Intent(PersonalActivity.this , HandleLoginPhoneActivity.class);
                    startActivity(intent);
                } else {
                    ToastShow.showToast(PersonalActivity.this, "体验账号不能进行手机绑定操作！", 0);
                }
            }
        });
        //关于我们
        linlayout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this , AboutActivity.class);
                startActivity(intent);
            }
        });
        //设置
        personalinfo_linlayout_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this , SettingActivity.class);
                startActivity(intent);
            }
        });
        //退出当前账号
        linlayout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the OK button of the confirmation dialog logs out; cancel does nothing.
                ChooseDialog cd = new ChooseDialog(PersonalActivity.this, "您确定要退出当前账户吗？");
                cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                    @Override
                    public void onClickOK() {
                        loginOut();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                cd.show();
            }
        });
    }

    //退出登录
    private void loginOut(){
        // TextUtils.isEmpty also returns true for null, so a missing token is sent as "" instead
        // of null.
        String s = TextUtils.isEmpty(Session.getInstance().getUser().getToken()) ? "" : Session.getInstance().getUser().getToken();
        Call<NewBaseResponse<String>> loginOutCall = Engine.getRetrofitInstance().create(PersonalService.class).loginOut(s);
        // Every outcome ends in toLoginOut: a success flag of true or false, an HTTP error status,
        // or a network failure. The local logout therefore does not depend on what the server
        // answers.
        loginOutCall.enqueue(new Callback<NewBaseResponse<String>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<String>> call, Response<NewBaseResponse<String>> response) {
                if (response.isSuccessful()){
                    NewBaseResponse<String> baseResponse = response.body();
                    if (baseResponse.isSuccess()){
                        toLoginOut();
                    }else {
                        toLoginOut();
                    }
                }else {
                    toLoginOut();
                }
            }
            @Override
            public void onFailure(Call<NewBaseResponse<String>> call, Throwable t) {
                toLoginOut();
            }
        });
    }

    private void toLoginOut(){
        // Opens the "user" preference file, whose stored password is cleared further down.
        SharedPreUtil _spu = new SharedPreUtil(PersonalActivity.this, "user");
        //如果用户选择 退出当前账户 则重新设置Session
        Session.getInstance().getUser().setEid(-1);
        PersonInfo personInfo = new PersonInfo();
        Session.getInstance().setPerson(personInfo);
        OrgInfo orgInfo = new OrgInfo();
        Session.getInstance().setOrg(orgInfo);
        _spu.clearPassword();
        Intent intent = new Intent(PersonalActivity.this, LoginActivity.class);
        startActivity(intent);

        //关闭service
        try {
            Intent intent2 = new Intent();
            // The action is built from the package name, and setPackage makes the intent explicit,
            // which Android requires for service intents from 5.0 onward.
            intent2.setAction(getPackageName() + ".service.PushService");
            intent2.setPackage(getPackageName());
            stopService(intent2);
            LogUtil.dBug(TAG, "停止服务成功!!!!");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.dBug(TAG, "停止服务失败!!!!");
        }
        finish();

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
    private String getTipEname(){
        String eName;
        // When a default store exists with a non-blank ename, that name is returned. When the
        // store is missing or its name is blank, the title's customer text is cleared and the
        // admin-contact hint is returned instead.
        if (Session.getInstance().getUser().existDefaultStore()) {
            eName = Session.getInstance().getUser().getDefaultStore().getEname();
            if (StringUtil.isBlank(eName)) {
                eName = "请联系管理员设置当前客户";
                titel_customer.setText("");
            }
        } else {
            eName = "请联系管理员设置当前客户";
            titel_customer.setText("");
        }
        return eName;
    }
    @Override
    protected void onResume() {
        super.onResume();
        MessageService messageService = new MessageService(this);
        // The unread count is keyed by eid and userId joined with "@"; for example, eid 12 and
        // userId 345 give the key "12@345".
        mUnreadMessageCount = messageService
                .getUnreadMessageInfoCount(Session.getInstance()
                        .getUser().getEid()
                        + "@"
                        + Session.getInstance().getUser()
                        .getUserId());
        personalinfo_username.setText(Session.getInstance().getUser().getRealName());
        String eName = getTipEname();
        personalinfo_text_customer.setText(eName);
        // initData runs before initBindText here, so the account record and the bind label both
        // come from the same resume pass.
        initData();
        initBindText();
        if (mUnreadMessageCount > 0) {
            header.img_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.imy_con_message_tip));
        }else {
            header.img_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.imy_con_message));
        }
    }

    /**
     * Fetches the user's profile from the server. On an HTTP success with a non-null result, it
     * stores the mobile phone on the Session user, using "" when the value is empty, and refreshes
     * the bind label. A failure is ignored.
     */
    private void getUesrInfo(){
        Call<NewBaseResponse<PersonInfoBean>> infoBeanCall = Engine.getRetrofitInstance().create(PersonalService.class).querryInfo();
        infoBeanCall.enqueue(new Callback<NewBaseResponse<PersonInfoBean>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<PersonInfoBean>> call, Response<NewBaseResponse<PersonInfoBean>> response) {
                if (response.isSuccessful()){
                    PersonInfoBean infoBean = response.body().getResult();
                    if (infoBean != null){
                        Session.getInstance().getUser().setMobilePhone(TextUtils.isEmpty(infoBean.getMobilephone()) ? "" : infoBean.getMobilephone());
                        initBindText();
                    }
                }
            }
            @Override
            public void onFailure(Call<NewBaseResponse<PersonInfoBean>> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

    }




}

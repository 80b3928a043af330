package com.torvodor.yoop.zdbpromoter;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.business.applyprom.ChooseGoodsActivity;
import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyRecordActivity;
import com.torvodor.yoop.zdbpromoter.business.entity.MapBean;
import com.torvodor.yoop.zdbpromoter.business.entity.SysModuleBean;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.exestore.view.ExeStorePictureActivity;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.GoodsCategoryActivity;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.personal.CurrentCustomerActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.PersonalActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReplenishActivity;
import com.torvodor.yoop.zdbpromoter.business.signed.SignedActivity;
import com.torvodor.yoop.zdbpromoter.common.ui.RoundImageView;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.tencent.tauth.Tencent;
import com.zdb.msg_client.message.sqlite.MessageService;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Activity
 */
public class HomeActivity extends BaseDialogActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
    public String TAG = "BaseActivity";
    private static List<SysModuleBean> list_mmb = new ArrayList<>();
    @ViewInject(R.id.act_home_txt_name)//用户名称
    TextView txt_name;
    @ViewInject(R.id.act_home_txt_addr)//地址
    TextView txt_addr;
    @ViewInject(R.id.fx_act_home_img_top)
    RoundImageView fx_act_home_img_top;
    @ViewInject(R.id.fx_act_home_lyt_content)
    LinearLayout fx_act_home_lyt_content;
    @ViewInject(R.id.fx_act_lyt_message)
    RelativeLayout lyt_message;//消息
    @ViewInject(R.id.fx_act_lyt_sign)
    LinearLayout lyt_sign;//签到、签退

    @ViewInject(R.id.act_home_menu_lyt_01)
    LinearLayout menu_lyt_01;
    @ViewInject(R.id.act_home_menu_lyt_02)
    LinearLayout menu_lyt_02;
    @ViewInject(R.id.act_home_menu_lyt_03)
    LinearLayout menu_lyt_03;
    @ViewInject(R.id.act_home_menu_lyt_04)
    LinearLayout menu_lyt_04;
    @ViewInject(R.id.act_home_menu_lyt_05)
    LinearLayout menu_lyt_05;
    @ViewInject(R.id.act_home_menu_lyt_06)
    LinearLayout menu_lyt_06;
    @ViewInject(R.id.act_home_menu_lyt_07)
    LinearLayout menu_lyt_07;
    @ViewInject(R.id.act_home_menu_lyt_08)
    LinearLayout menu_lyt_08;
    @ViewInject(R.id.act_home_menu_lyt_09)
    LinearLayout menu_lyt_09;

    private String mUser;//用户名
    public static Tencent mTencent;
    private  String appId = "YOUR_QQ_APP_ID";
    @ViewInject(R.id.message_unread_count)
    TextView mMessageCount;
    private int mUnreadMessageCount;
    private Handler mHandler;
    private RefreshViewReceiver mAllMessageReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        ViewUtils.inject(this);
        init();
        initTencent();
        receiveData();
        initListener();

    }

    private void init() {
        if (Session.getInstance().getUser() != null) {
            UserLoginResponse user = Session.getInstance().getUser(); //获取当前用户登录信息
                mUser = user.getEid() + "@" + user.getUserId(); //获取用户名
                String name = user.getRealName(); //获取用户名
                txt_name.setText(name);
                if (user.getDefaultStore() != null){
                    String ename = user.getDefaultStore().getEname();
                    txt_addr.setText(ename);
                    txt_addr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent  intent = new Intent(HomeActivity.this,CurrentCustomerActivity.class);
                            startActivity(intent);
                        }
                    });

                }
        }
        MessageService messageService = new MessageService(this);
        mUnreadMessageCount = messageService.getUnreadMessageInfoCount(mUser);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String messageCount = (String) message.obj;
                showMessageCount(messageCount);
                return false;
            }
        });

        registerMessageReceiver();  // used for receive msg
    }

    private void showMessageCount(String count) {
        int messageCount = Integer.parseInt(count);
        if(messageCount>0){
            mMessageCount.setVisibility(View.VISIBLE);

            if(messageCount<100)
                mMessageCount.setText(String.valueOf(messageCount));
            else
                mMessageCount.setText("99");

        }else {
            mMessageCount.setVisibility(View.GONE);
        }
    }

    public void registerMessageReceiver() {
        mAllMessageReceiver = new RefreshViewReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("messageOperate");
        registerReceiver(mAllMessageReceiver,filter);
    }

    private void initTencent() {

        if(mTencent==null){

            mTencent   = Tencent.createInstance(appId, this);
        }

    }

    /**
     * 动态生成菜单
     */
    private void setMenu() {
        if (list_mmb != null) {
            int size = list_mmb.size();
            int count = size / 3;
            int m = size % 3;
            if (m > 0) {
                count = count + 1;
            }
            int last = count - 1;
            int menu_count = 0;
            LinearLayout lyt_root;
            LinearLayout lyt;
            RelativeLayout lyt_child;
            ImageView img;
            TextView txt;
            for (int i = 0; i < count; i++) {
                lyt_root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_act_home_menu, null);
                lyt = (LinearLayout) lyt_root.getChildAt(0);
                for (int j = 0; j < lyt.getChildCount(); j++) {//添加菜单
                    if (lyt.getChildAt(j) instanceof RelativeLayout) {
                        lyt_child = (RelativeLayout) lyt.getChildAt(j);
                        img = (ImageView) lyt_child.getChildAt(0);
                        txt = (TextView) lyt_child.getChildAt(1);
                        if (last == i && m > 0) {
                            if (j >= m) {
                                lyt_child.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (menu_count < list_mmb.size()) {
                            int id = list_mmb.get(menu_count).getModuleId();//获取该菜单编号
                            setMenuInfo(id, lyt_child, img);
                            txt.setText(list_mmb.get(menu_count).getModuleName());//添加菜单名称
                        }
                        menu_count++;
                    }
                }
                fx_act_home_lyt_content.addView(lyt_root);
            }
        }
    }

    private void initListener() {
        lyt_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDefaultStore()) {
                    if (PermissionUtil.isMNC()){//6.0以上进行权限检查
                        if (!PermissionUtil.checkPermissionStatus(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionUtil.checkPermissionStatus(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            List<String> permissions = new ArrayList<>();//尚未添加的权限数组
                            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            PermissionUtil.dealCheckPermissionResult(HomeActivity.this,permissions,1);
                        }else{
                            Intent intent = new Intent(HomeActivity.this, SignedActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(HomeActivity.this, SignedActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });
        lyt_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDefaultStore()) {
                    Intent intent = new Intent(HomeActivity.this, DailyRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 根据编号设置该菜单的点击事件
     *
     * @param id
     */
    private void setMenuInfo(int id, RelativeLayout lyt_child, ImageView img) {
        if (id == 930010) {//陈列
            lyt_child.setOnClickListener(click_930010);
            img.setImageResource(R.drawable.selector_home_cx_01);
        } else if (id == 930020) {//订货
            lyt_child.setOnClickListener(click_930020);
            img.setImageResource(R.drawable.selector_home_cx_02);
        } else if (id == 930030) {
            // 补货
            lyt_child.setOnClickListener(click_930030);
            img.setImageResource(R.drawable.selector_home_cx_03);
        } else if (id == 930040) {//售点订货
            lyt_child.setOnClickListener(click_930040);
            img.setImageResource(R.drawable.selector_home_cx_04);
        } else if (id == 930050) {//售点销售
            lyt_child.setOnClickListener(click_930050);
            img.setImageResource(R.drawable.selector_home_cx_05);
        } else if (id == 930060) {
            // 售点回款
            lyt_child.setOnClickListener(click_930060);
            img.setImageResource(R.drawable.selector_home_cx_06);
        } else if (id == 930070) {//执行门店
            lyt_child.setOnClickListener(click_930070);
            img.setImageResource(R.drawable.selector_home_cx_07);
        } else if (id == 930080) {//申请促销
            lyt_child.setOnClickListener(click_930080);
            img.setImageResource(R.drawable.selector_home_cx_08);
        } else if (id == 930090) {//个人中心
            lyt_child.setOnClickListener(click_930090);
            img.setImageResource(R.drawable.selector_home_cx_09);
        }
    }

    //陈列
    View.OnClickListener click_930010 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDefaultStore()) {
                gotoGoodsCategory(1);
            }
        }
    };
    //订货
    View.OnClickListener click_930020 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDefaultStore()) {
                gotoGoodsCategory(2);
            }
        }
    };
    //补货
    View.OnClickListener click_930030 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDefaultStore()) {
                Intent intent = new Intent(HomeActivity.this, ReplenishActivity.class);
                startActivity(intent);
            }
        }
    };
    //售点订货
    View.OnClickListener click_930040 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDefaultStore()) {
                gotoGoodsCategory(4);
            }
        }
    };
    //售点销售
    View.OnClickListener click_930050 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDefaultStore()) {
                gotoGoodsCategory(5);
            }
        }
    };
    //售点回款
    View.OnClickListener click_930060 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDefaultStore()) {
                gotoGoodsCategory(6);
            }
        }
    };
    //执行门店
    View.OnClickListener click_930070 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDefaultStore()) {
                Intent intent = new Intent(HomeActivity.this, ExeStorePictureActivity.class);
                MapBean mapBean = new MapBean();
                mapBean.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
                mapBean.setStoreName(Session.getInstance().getUser().getDefaultStore().getEname());
                intent.putExtra("MapBean",mapBean);
                startActivity(intent);
            }
        }
    };
    //申请促销
    View.OnClickListener click_930080 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isDefaultStore()) {
                Intent intent = new Intent(HomeActivity.this, ChooseGoodsActivity.class);
                intent.putExtra("type", 1);
               startActivity(intent);
            }
        }
    };
    //个人中心
    View.OnClickListener click_930090 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            personal();
        }
    };

    public boolean isDefaultStore() {
        boolean is = true;
        if (Session.getInstance().getUser() != null) {
            UserLoginResponse user = Session.getInstance().getUser();//获取当前用户登录信息
            if(user!=null&&user.getDefaultStore()==null){
                is = false;
                ToastShow.showToast(this, "请联系管理员设置当前客户",2000);
            }
        }
        return is;
    }
    private void receiveData() {
        list_mmb = Session.getInstance().getUser().getItems();
        removeMessage();//删除消息及地址或者中心
        setMenu();
    }

    private void removeMessage() {
        if (list_mmb != null&&list_mmb.size()>0) {
            for(int i=0;i<list_mmb.size();i++){
                if(list_mmb.get(i).getModuleId()==920090||list_mmb.get(i).getModuleId()==910070){
                    list_mmb.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 个人中心
     */
    private void personal() {
        Intent intent = new Intent(this, PersonalActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转至商品分类
     *
     * @param businessType 商品管理的类型   1：陈列，2：订货，4：售点订货，5：售点销售， 6：售点回款
     */
    private void gotoGoodsCategory(int businessType) {
        Intent intent = new Intent(this, GoodsCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", businessType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAllMessageReceiver!=null)
            unregisterReceiver(mAllMessageReceiver);
    }
    public class RefreshViewReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("messageOperate")){
                String unReadMsgCount = intent.getStringExtra("unReadMsgCount");
                if(unReadMsgCount!=null&&unReadMsgCount.length()>0){
                    Message message = Message.obtain();
                    message.obj = unReadMsgCount;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HomeExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    boolean mExit = false;
    long startExit = 0;
    long endExit = 0;

    public boolean HomeExit() {
        if (mExit) {
            endExit = System.currentTimeMillis();
            if ((endExit - startExit) <= 3000) {
                super.finish();
                try {
                    Intent intent = new Intent();
                    intent.setAction(getPackageName() + ".service.PushService");
                    intent.setPackage(getPackageName());
                    stopService(intent);
                    LogUtil.dBug(TAG, "停止服务成功!!!!");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.dBug(TAG, "停止服务失败!!!!");
                }

                ZdbVenderActivityManager.getInstance().finishAllActivity();
            } else {
                // 中间间隔过长，set时间参数等于0,重新点击一次
                startExit = 0;
                endExit = 0;
                mExit = false;
            }
            LogUtil.dBug("key_back", "mExit");
        } else {
            startExit = System.currentTimeMillis();
            Toast.makeText(HomeActivity.this, "再按一次退出！",
                    Toast.LENGTH_SHORT).show();
            mExit = true;
            LogUtil.dBug("key_back", "再按一次退出！");
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Session.getInstance().getUser().getDefaultStore() != null) {
            String ename = Session.getInstance().getUser().getDefaultStore().getEname();
            txt_addr.setText(ename);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, SignedActivity.class);
                startActivity(intent);
            } else {
                ToastShow.showToast(this, "权限被禁止，请授权定位权限以保证签到功能正常使用！",2000);
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }
}

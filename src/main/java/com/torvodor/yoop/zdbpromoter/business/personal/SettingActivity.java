/*
 * Settings screen with two switches kept in SharedPreferences and a row that shows and clears the
 * Glide disk cache. initUi reads both stored values, each defaulting to true, before initListener
 * attaches the change handlers, so setting the initial checked state writes nothing back. Each
 * switch change is written at once, and the image-download switch also re-applies its value
 * through FileUtil.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.login.SaveComanyKeyActivity;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FileUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;

public class SettingActivity extends BaseActivity{
    private Header mHeader;
    @BindView(R.id.savecomanykey_rellayout)
    RelativeLayout savecomanykey_rellayout;//顶部区域

    //清除缓存
    @BindView(R.id.savecomanykey_rl_cleancache)
    RelativeLayout rl_cleancache;//清除缓存的布局
    @BindView(R.id.savecomanykey_text_totalcache)
    TextView tv_totalcache;//缓存总和

    //消息中心是否下载图片
    @BindView(R.id.savecomanykey_checkbox_downimg)
    CheckBox checkbox_downimg;//下载图片的checkBox
    //价格变化提示
    @BindView(R.id.settings_checkbox_change)
    CheckBox priceChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_setting);
        // Fills the @BindView fields through the generated SettingActivity_ViewBinding; it must
        // follow setContentView, or the required views are not found.
        ButterKnife.bind(this);
        initUi();
        initListener();
    }
    private void initUi() {
        mHeader = (Header) getSupportFragmentManager().findFragmentById(R.id.savecomanykey_header);
        mHeader.initView();
        mHeader.setTitle("设置");
        // Reads the current cache total as text from GlideUtils; the same call runs again after a
        // clear to refresh the label.
        tv_totalcache.setText(GlideUtils.getTotalCache());
        // The right header icon is hidden on this screen, although initListener still attaches a
        // handler that opens SaveComanyKeyActivity.
        mHeader.img_right.setVisibility(View.GONE);
        // Both checkboxes default to checked when their key has never been stored.
        checkbox_downimg.setChecked(SharedPreUtil.getPreferBool("is_downimg_no_wifi", true));

        priceChange.setChecked(SharedPreUtil.getPreferBool("is_change_price" , true));

        // Applies the stored image-download value once at start-up; the switch handler repeats
        // this after each change.
        FileUtil.setDownImgValue(SettingActivity.this);
    }

    private void initListener() {

        /**
         * 点击空白处
         */
        savecomanykey_rellayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // header中 新增按钮的监听
        mHeader.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SaveComanyKeyActivity.class);
                startActivity(intent);
            }
        });

        //checkbox_downimg 下载图片
        checkbox_downimg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written before FileUtil.setDownImgValue runs, so the re-apply
                // step reads the value just chosen.
                SharedPreUtil.setPreferString("is_downimg_no_wifi", isChecked);
                FileUtil.setDownImgValue(SettingActivity.this);
            }
        });

        priceChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreUtil.setPreferString("is_change_price" , isChecked);
            }
        });

        /**
         * 清除缓存的监听
         */
        rl_cleancache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseDialog cd = new ChooseDialog(SettingActivity.this, "您是否需要清除缓存数据？", "确定", "取消");
                cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {

                    @Override
                    public void onClickOK() {
                        // Clears the disk cache first, then re-reads the total, so the label shows
                        // the size left after clearing.
                        GlideUtils.clearDiskCache();
                        ToastShow.showMyToast(SettingActivity.this, "缓存清理完成！", 1000);
                        tv_totalcache.setText(GlideUtils.getTotalCache());
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                cd.show();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}

/*
 * A fragment that inflates the normal_header layout and then, through initView, binds its back
 * image or text, its right image or text, and its title. leftType and rightType use the TYPT_
 * constants: 0 hides both views on that side, 1 shows the image and 2 shows the text. When no
 * listener is given, the left side finishes the host activity and the right side sends a command
 * aimed at HomeActivity. initView needs getView(), so it must be called after onCreateView. The
 * setters use the fields that initView fills.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;

import framework.utils.controller.Command;
import framework.utils.controller.Operation;

/**
 * Title:         Header
 */
public class Header extends Fragment{
    /**
     * Not final, so a caller can change these values, but initView still compares against the
     * literals 0, 1 and 2.
     */
    public static int TYPT_NO =0;   //没有显示 功能
    public static int TYPT_IMG =1; //使用显示 图片
    public static int TYPT_TXT  = 2; //使用显示 文字

    private View headerView;

    public ImageView img_new;
    public ImageView img_right;
    public ImageView img_back;
    public TextView txt_left;
    public TextView txt_right;
    public TextView txt_title;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        headerView = inflater.inflate(R.layout.normal_header, container, false);
        return headerView;
    }


    /**
     * Returns 0 until a layout pass has measured the header, and headerView is null before
     * onCreateView.
     */
    public int getHeaderHeight(){
        return headerView.getHeight();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * <p>初始化头标题。
     * @param title:头标题
     */
    public void initView(String title){
        // Left shows the back image that finishes the activity, and right shows the image that
        // goes to the home activity.
        initView(null, TYPT_IMG,title,null, TYPT_IMG);
    }

    public void initView(String title, View.OnClickListener rightListener, int rightResId){
        initView(null, TYPT_IMG,title,rightListener, TYPT_IMG);
        // This runs after initView so that img_right is already assigned.
        setRightBackgroundResource(rightResId);
    }
    /**
     * <p>初始化头标题。
     * @param title:头标题
     */
    public void initView(View.OnClickListener leftListener,int leftType,String title,View.OnClickListener rightListener,int rightType) {


        // Each call looks the views up again from getView(), which is null before onCreateView or
        // after the view is destroyed.
        img_back= (ImageView) getView().findViewById(R.id.header_img_return);
        txt_left= (TextView)getView().findViewById(R.id.header_tv_return);

        // 未指定时，左侧默认关闭当前页面
        if (leftListener==null){
            leftListener=new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            };
        }

        // A type outside 0, 1 and 2 leaves both left views at their XML visibility and attaches no
        // listener; the right side behaves the same way.
        if(leftType == 0){
            img_back.setVisibility(View.GONE);
            txt_left.setVisibility(View.GONE);
        }else if(leftType == 1){
            img_back.setVisibility(View.VISIBLE);
            img_back.setOnClickListener(leftListener);
            txt_left.setVisibility(View.GONE);
        }else if(leftType == 2){
            img_back.setVisibility(View.GONE);
            txt_left.setVisibility(View.VISIBLE);
            txt_left.setOnClickListener(leftListener);
        }

        img_right= (ImageView) getView().findViewById(R.id.header_img_home);
        txt_right= (TextView)getView().findViewById(R.id.header_txt_finish);

        // 未指定时，右侧默认跳转到首页
        if (rightListener==null){
            rightListener=new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // The command names HomeActivity under Constant.PACKAGENAME and is handed to
                    // Operation's sendTurnActivityCmd.
                    Command cmd = new Command(1);
                    cmd.getTransfer()._target_activity_name = Constant.PACKAGENAME + ".HomeActivity";
                    Operation.getInstance(getActivity()).sendTurnActivityCmd(cmd);
                }
            };
        }

        if(rightType == 0){
            img_right.setVisibility(View.GONE);
            txt_right.setVisibility(View.GONE);
        }else if(rightType == 1){
            img_right.setVisibility(View.VISIBLE);
            img_right.setOnClickListener(rightListener);
            txt_right.setVisibility(View.GONE);
        }else if(rightType == 2){
            img_right.setVisibility(View.GONE);
            txt_right.setVisibility(View.VISIBLE);
            txt_right.setOnClickListener(rightListener);
        }

        txt_title= ((TextView)getView().findViewById(R.id.header_tv_title));
        txt_title.setText(title);
    }

    public void displayNew(View.OnClickListener onClickListener){
        // The image is looked up on each call and is shown only once this method runs.
        img_new = (ImageView) getView().findViewById(R.id.header_img_new);
        img_new.setVisibility(View.VISIBLE);
        img_new.setOnClickListener(onClickListener);
    }

    /**
     * <p>初始化头部控件，返回键关闭当前页面。
     */
    public void initView() {
        // This version sets no visibility and never assigns txt_left. Calling setLeftText after
        // only this initView therefore fails on a null field.
        img_back= (ImageView) getView().findViewById(R.id.header_img_return);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        img_right= (ImageView) getView().findViewById(R.id.header_img_home);
        txt_title= ((TextView)getView().findViewById(R.id.header_tv_title));
        txt_right = (TextView) getView().findViewById(R.id.header_txt_finish);
    }

    public void setLeftImg(int resId) {
        img_back.setImageResource(resId);
    }

    public void setRightImg(int resId) {
        img_right.setImageResource(resId);
    }
    public void setRightBackgroundResource(int resId){

        img_right.setBackgroundResource(resId);
    }
    public void setLeftText(String txt, int color,int size) {
        txt_left.setText(txt);
        txt_left.setTextColor(color);
        // The int size is taken as sp, the default unit of setTextSize.
        txt_left.setTextSize(size);
    }

    public void setRightText(String txt, int color,int size) {
        txt_right.setText(txt);
        txt_right.setTextColor(color);
        txt_right.setTextSize(size);
    }

    public void setTitle(String str) {txt_title.setText(str);}

    public void setTitle(int resId){txt_title.setText(resId);}

    /**
     * Takes a colour value, while setBackgroundDrawable takes a resource id; both look up
     * header_rly_top again on each call.
     */
    public void setBackground(int color){
        RelativeLayout layout_all = (RelativeLayout) getView().findViewById(R.id.header_rly_top);
        layout_all.setBackgroundColor(color);
    }

    public void setBackgroundDrawable(int resid){
        RelativeLayout layout_all = (RelativeLayout) getView().findViewById(R.id.header_rly_top);
        layout_all.setBackgroundResource(resid);
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }
}

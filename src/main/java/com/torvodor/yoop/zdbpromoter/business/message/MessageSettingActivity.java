/*
 * Shows and edits the signed-in user's message preferences, keyed by an "eid@userId" string.
 * onCreate injects the views, then initData builds that key and an empty MsgSettingInfo. initUi
 * loads the stored record into both the checkboxes and that object, and only afterwards does
 * initListener attach handlers, so the first setChecked calls fire no callbacks. Checkbox changes
 * and the time dialog change only the in-memory MsgSettingInfo, and the header back arrow and the
 * hardware back key write it with upgradeMsgSetting before finishing. The silence flag is kept in
 * shared preferences, not in the database record.
 */
package com.torvodor.yoop.zdbpromoter.business.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.zdb.msg_client.message.bean.MsgSettingInfo;
import com.zdb.msg_client.message.sqlite.MessageService;
import com.zdb.msg_client.message.sqlite.MsgSettingService;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

public class MessageSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	 private final String TAG = MessageSettingActivity.class.getName();
	 private MsgSettingService mSettingService;
	
	 @ViewInject(R.id.message_setting_cb_accept)
	 private CheckBox mSetAcceptAll;
	 
	 @ViewInject(R.id.message_setting_cb_business)
	 private CheckBox mSetAcceptBusiness;
	 
	 @ViewInject(R.id.message_setting_cb_system)
	 private CheckBox mSetAcceptSystem;
	 
	 @ViewInject(R.id.message_setting_cb_notice)
	 private CheckBox mSetAcceptNotice;
	 
	 @ViewInject(R.id.message_setting_cb_silence)
	 private CheckBox mSetSilence;
	 
	 @ViewInject(R.id.message_setting_silence_time)
	 private LinearLayout mSetSilenceTime;
	 
	 @ViewInject(R.id.message_setting_start_time)
	 private TextView mSetStartTime;
	 
	 @ViewInject(R.id.message_setting_end_time)
	 private TextView mSetEndTime;
	 
	 @ViewInject(R.id.message_setting_clear_all)
	 private Button mButtonClearAllMsg;
	 
	 @ViewInject(R.id.message_setting_fold)
	 private ScrollView message_setting_fold;
	 
	 /**
	  * Working copy of the settings: filled from the database in initCheckBox, changed by the
	  * listeners, and written when the user goes back.
	  */
	 private MsgSettingInfo mMsgSettingInfo;
	 /**
	  * Database key for the current user; for example eid "A" and userId "7" give "A@7". It is
	  * also the key used to delete that user's messages.
	  */
	 private String msUser;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.act_messagesetting);
		 ViewUtils.inject(this);
		 initData();
		 initUi();
		 initListener();
	 }
	 
	 private void initData(){
		 // If the session lookup throws, the exception is discarded and msUser, mSettingService
		 // and mMsgSettingInfo keep their earlier values.
		 try{
			 msUser = Session.getInstance().getUser().getEid()+"@"+Session.getInstance().getUser().getUserId();
			 mSettingService = new MsgSettingService(this);
			 mMsgSettingInfo = new MsgSettingInfo();
			 mMsgSettingInfo.setMuser(msUser);
		 }catch(Exception e){
			 
		 }
	 }
	 private void initUi(){
		 Header header = (Header) getSupportFragmentManager().
		        		findFragmentById(R.id.messagesetting_header);
		 header.initView();
		 header.setTitle("消息设置");
		 header.img_back.setVisibility(View.VISIBLE);
		 header.img_right.setVisibility(View.GONE);
		 
		 header.img_back.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The working copy is written before finish, so the database already holds the
	            	// edits when onDestroy runs saveMsgSetting.
	            	mSettingService.upgradeMsgSetting(mMsgSettingInfo);
	            	finish();
	            }
	        });
		 
		 initCheckBox(); 
	 }
	 /** 将数据库中保存的信息显示到UI*/
	 private void initCheckBox(){
		 // Each field is read with its own findMsgSettingByUser call. A stored 1 means enabled and
		 // any other value counts as 0, so the working copy holds only 0 or 1.
		 int is_accept_message = mSettingService.findMsgSettingByUser(msUser).getRecmsg();
		 if(is_accept_message==1){
			 mMsgSettingInfo.setRecmsg(1);
			 mSetAcceptAll.setChecked(true);
			 mSetSilenceTime.setClickable(true);
			 // When receiving is off, handleLinkEvent hides the fold that holds the other options.
			 handleLinkEvent(true);
		 }else{
			 mMsgSettingInfo.setRecmsg(0);
			 mSetAcceptAll.setChecked(false);
			 mSetSilenceTime.setClickable(false);
			 handleLinkEvent(false);
		 }
		 
		 int is_accept_bill_state = mSettingService.findMsgSettingByUser(msUser).getRecbussiness();
		 if(is_accept_bill_state==1){
			 mMsgSettingInfo.setRecbussiness(1);
			 mSetAcceptBusiness.setChecked(true);
		 }else{
			 mMsgSettingInfo.setRecbussiness(0);
			 mSetAcceptBusiness.setChecked(false);
		 }
		 
		 int is_accept_system = mSettingService.findMsgSettingByUser(msUser).getRecsystem();
		 if(is_accept_system==1){
			 mMsgSettingInfo.setRecsystem(1);
			 mSetAcceptSystem.setChecked(true);
		 }else{
			 mMsgSettingInfo.setRecsystem(0);
			 mSetAcceptSystem.setChecked(false);
		 }
		 
		 int is_accept_notice = mSettingService.findMsgSettingByUser(msUser).getRecnotice();
		 if(is_accept_notice==1){
			 mMsgSettingInfo.setRecnotice(1);
			 mSetAcceptNotice.setChecked(true);
		 }else{
			 mMsgSettingInfo.setRecnotice(0);
			 mSetAcceptNotice.setChecked(false);
		 }
		 
		 // The silence switch is read from shared preferences with a default of false, and it
		 // decides whether the time row is shown.
		 boolean isSilence = SharedPreUtil.getPreferBool("message_silence", false);
		 mSetSilence.setChecked(isSilence);
		 if(isSilence)
			 mSetSilenceTime.setVisibility(View.VISIBLE);
		 else
			 mSetSilenceTime.setVisibility(View.GONE);
		 
		 int startTime = mSettingService.findMsgSettingByUser(msUser).getStartime();
		 // Hours are stored as whole numbers and shown with ":00" added, so 22 is displayed as
		 // "22:00".
		 mSetStartTime.setText(startTime+":00");
		 mMsgSettingInfo.setStartime(startTime);
		 
		 int endTime = mSettingService.findMsgSettingByUser(msUser).getEndtime();
		 mSetEndTime.setText(endTime+":00");
		 mMsgSettingInfo.setEndtime(endTime);
	 }
	 
	 private void initListener(){
		 // Listeners are registered after initCheckBox, so its programmatic setChecked calls do
		 // not go through onCheckedChanged.
		 mSetAcceptAll.setOnCheckedChangeListener(this);
		 mSetAcceptBusiness.setOnCheckedChangeListener(this);
		 mSetAcceptSystem.setOnCheckedChangeListener(this);
		 mSetAcceptNotice.setOnCheckedChangeListener(this);
		 mSetSilence.setOnCheckedChangeListener(this);
		 mSetSilenceTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetTimeDialog dlg = new SetTimeDialog(MessageSettingActivity.this);
				dlg.setOnItemOKDateLister(new SetTimeDialog.OnItemOKDate() {
					@Override
					public void onItemOKDate(String start_time, String endTime) {
						// The dialog passes hours as decimal strings such as "22", which are
						// parsed back to int here. Nothing reaches the database until back is
						// pressed.
						mSetStartTime.setText(start_time+":00");
						mSetEndTime.setText(endTime+":00");
						mMsgSettingInfo.setStartime(Integer.parseInt(start_time));
						mMsgSettingInfo.setEndtime(Integer.parseInt(endTime));
					}
				});
				dlg.show();
			}
		 });
		 
		 mButtonClearAllMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ChooseDialog cd = new ChooseDialog(MessageSettingActivity.this, "您确定要清除所有消息吗？");
				cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
					@Override
					public void onClickOK() {
						 // Deletes every message stored for msUser, then broadcasts action
						 // "messageOperate" with the extra "deleteAllMessage" so registered
						 // receivers can react.
						 MessageService messageService = new MessageService(MessageSettingActivity.this);
						 messageService.deleteAllMessageInfo(msUser);
						 Intent intent = new Intent("messageOperate");
				         intent.putExtra("messageOperate", "deleteAllMessage");
				         sendBroadcast(intent);
						
					}

					@Override
					public void onClickCancel() {
						
					}
				});
				cd.show();
			}
		});
	}
	 
	 /**
	  * Keeps the recmsg flag and the fold's visibility in step: true gives recmsg 1 and a visible
	  * fold, false gives 0 and a hidden fold.
	  */
	 private void handleLinkEvent(boolean state){
		 if(!state){
			 mMsgSettingInfo.setRecmsg(0);
			 message_setting_fold.setVisibility(View.GONE);
		 }else{
			 mMsgSettingInfo.setRecmsg(1);
			 message_setting_fold.setVisibility(View.VISIBLE);
		 }
	 }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox maps to one field, set to 1 when checked and 0 when not. The silence box
		// instead writes the preference and shows or hides the time row at once.
		switch (buttonView.getId()) {
		case R.id.message_setting_cb_accept:
			if(buttonView.isChecked()){
				handleLinkEvent(true);
			}else{
				handleLinkEvent(false);
			}
			break;
		case R.id.message_setting_cb_business:
			if(buttonView.isChecked()){
				mMsgSettingInfo.setRecbussiness(1);
			}else{
				mMsgSettingInfo.setRecbussiness(0);
			}
			break;
		case R.id.message_setting_cb_system:
			if(buttonView.isChecked()){
				mMsgSettingInfo.setRecsystem(1);
			}else{
				mMsgSettingInfo.setRecsystem(0);
			}
			break;
		case R.id.message_setting_cb_notice:
			if(buttonView.isChecked()){
				mMsgSettingInfo.setRecnotice(1);
			}else{
				mMsgSettingInfo.setRecnotice(0);
			}
			break;
		case R.id.message_setting_cb_silence:
			if(buttonView.isChecked()){
				SharedPreUtil.setPreferString("message_silence", true);
				mSetSilenceTime.setVisibility(View.VISIBLE);
			}else{
				SharedPreUtil.setPreferString("message_silence", false);
				mSetSilenceTime.setVisibility(View.GONE);
			}
			break;
		}
		
	}
	/** 写入默认消息设置*/
	public static void initMsgSetting(Context context){
		// Default record for the current session user: messages and business messages on, system
		// and notice messages off, silence from 22 to 8 the next day. It is written with
		// addMsgSettingRecord, not upgradeMsgSetting.
		MsgSettingService settingService = new MsgSettingService(context);
		MsgSettingInfo messageInfo = new MsgSettingInfo();
		messageInfo.setEndtime(8);
		messageInfo.setStartime(22);
		messageInfo.setRecsystem(0);
		messageInfo.setRecnotice(0);
		messageInfo.setRecbussiness(1);
		messageInfo.setRecmsg(1);
		messageInfo.setMuser(Session.getInstance().getUser().getEid()+"@"+Session.getInstance().getUser().getUserId());
		settingService.addMsgSettingRecord(messageInfo);
	}
	/**保存到数据库*/
	private void saveMsgSetting(){
		// Builds a new record from the values currently stored for msUser, not from
		// mMsgSettingInfo, and writes it with addMsgSettingRecord. It runs from onDestroy, after
		// the back handlers have stored the working copy.
		MsgSettingService settingService = new MsgSettingService(this);
		MsgSettingInfo messageInfo = new MsgSettingInfo();
		messageInfo.setEndtime(settingService.findMsgSettingByUser(msUser).getEndtime());
		messageInfo.setStartime(settingService.findMsgSettingByUser(msUser).getStartime());
		messageInfo.setRecsystem(settingService.findMsgSettingByUser(msUser).getRecsystem());
		messageInfo.setRecnotice(settingService.findMsgSettingByUser(msUser).getRecnotice());
		messageInfo.setRecbussiness(settingService.findMsgSettingByUser(msUser).getRecbussiness());
		messageInfo.setRecmsg(settingService.findMsgSettingByUser(msUser).getRecmsg());
		messageInfo.setMuser(msUser);
		settingService.addMsgSettingRecord(messageInfo);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// 4 is KeyEvent.KEYCODE_BACK. Back writes the working copy and closes, and returning true
    	// skips the default back handling.
    	if(keyCode == 4){
    		      mSettingService.upgradeMsgSetting(mMsgSettingInfo);
        		  finish();
        		  return true;
    	}
    	// Every other key goes on to the default handling.
    	return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveMsgSetting();
	}
	@Override
	protected void onStart() {
		super.onStart();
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

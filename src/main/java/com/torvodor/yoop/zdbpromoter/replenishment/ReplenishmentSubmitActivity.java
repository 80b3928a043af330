/*
 * Final step of reporting a replenishment suggestion: it takes a prepared CreateAskRequest from
 * the intent, lets the user choose a date and add a note, and sends the request. On a successful
 * reply the matching local draft and its goods are deleted, ReplenishmentActivity is told to
 * refresh through its static callback, and the user is returned to ReplenishmentActivity. The
 * request field links receiveData, initData and submit; without it, initData fills nothing and
 * submit stops with a toast.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateAskRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.DateChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpEngine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.lang.reflect.Type;

/**
 * 补货建议上报提交界面
 * **/

public class ReplenishmentSubmitActivity  extends BaseActivity{
	@ViewInject(R.id.store_name)
	private TextView store_name;
	@ViewInject(R.id.replenishmentsubmit_text_date)
	private TextView replenishmentsubmit_date;
	@ViewInject(R.id.replenishmentsubmit_time_rl)
	private RelativeLayout replenishmentsubmit_time_rl;
	@ViewInject(R.id.replenishmentsubmit_note)
	private EditText replenishmentsubmit_note;
	@ViewInject(R.id.replenishmentsubmit_btn_submit)
	private Button replenishmentsubmit_btn_submit;
	
	private final String TAG = "ReplenishmentSubmitActivity";
	
	private CreateAskRequest request = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_replenishmentsubmit);
		ViewUtils.inject(this);
		// Views are injected before any method here uses them; receiveData must come before
		// initData, because initData only fills the screen when a request arrived.
		intiUi();
		receiveData();
		initData();
		initListener();
	}
	/**
	 * 初始化UI
	 */
	private void intiUi() {
		Header header = (Header) getSupportFragmentManager().findFragmentById(
				R.id.replenishmentsubmit_header);
		header.initView();
		header.setTitle("补货上报 ");
		header.img_right.setVisibility(View.GONE);
		header.img_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(ReplenishmentSubmitActivity.this,
						HomeActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	private void receiveData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			request = (CreateAskRequest) bundle.getSerializable("request");
			
		}else{
			ToastShow.showToast(this,"获取提交数据失败!",2000);
		}
	}
	
	private void initData(){
		if(request!=null){
			store_name.setText(Session.getInstance().getUser()
					.getDefaultStore().getEname());
			// The date defaults to one day after today, so the user can submit without opening the
			// date picker.
			replenishmentsubmit_date.setText(DateUtil.afterNDayYMD(1));
		}
	}
	
	private void initListener(){
		replenishmentsubmit_time_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDate();
			}
		});
		
		replenishmentsubmit_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	/**
	 * The year, month and day wheels get a text size of 15dp converted to pixels and no item
	 * offset; the chosen date string replaces the date shown on screen.
	 */
	private void chooseDate(){
		DateChooseDialog dcd = new DateChooseDialog(this,2);
		
		WheelView year = dcd.getYear();
		year.setTEXT_SIZE(FormatUtil.dip2px(this, 15.0F));
		year.setITEM_OFFSET(0);
		
		WheelView month = dcd.getMonth();
		month.setTEXT_SIZE(FormatUtil.dip2px(this, 15.0F));
		month.setITEM_OFFSET(0);
		
		WheelView day = dcd.getDay();
		day.setTEXT_SIZE(FormatUtil.dip2px(this, 15.0F));
		day.setITEM_OFFSET(0);
		dcd.setOnItemOKDateLister(new DateChooseDialog.OnItemOKDate() {
			@Override
			public void onItemOKDate(String date) {
				replenishmentsubmit_date.setText(date);
			}
		});
		dcd.show();
	}

	private void submit(){
		// A missing request is caught first, before any field is read or sent.
		if(request==null){
			ToastShow.showToast(this,"获取提交数据失败!",2000);
			return;
		}
		final String date = replenishmentsubmit_date.getText().toString().trim();
		final String note = replenishmentsubmit_note.getText().toString().trim();
		// A blank date blocks sending; the trimmed note may be empty.
		if(date==null||date.equals("")){
			ToastShow.showToast(this,"请选择补货日期!",2000);
		}else{
			// The user and date fields are written into the received request just before sending;
			// the store and sheet id stay as set by the sender of the intent.
			request.setEid(Session.getInstance().getUser().getEid());
			request.setUserId(Session.getInstance().getUser().getUserId());
			request.setSaleDate(date);
			request.setNotes(note);
			HttpEngine.getInstance().sendRequest(this, request, new HttpEngine.ResponseListener() {
				@Override
				public void onResponse(String response) {
					Type type = new TypeToken<BaseResponse>(){}.getType();
					Gson gson=new Gson();
					BaseResponse baseResponse = gson.fromJson(response, type);
					if(baseResponse.isSuccess()){

						// The Draft is keyed from the sent request, with the sale date as its edit
						// date, so the local draft saved for this sheet and its goods can be found
						// and removed.
						Draft draft=new Draft();
						draft.setEid(request.getEid());
						draft.setSheetId(request.getSheetId());
						draft.setStatus(-1);
						draft.setStoreId(request.getStoreId());
						draft.setUsertId(request.getUserId());
						draft.setType(DraftStorage.Replenishment);
						draft.setEditDate(request.getSaleDate());
						DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);

						// The static callback may be null when no ReplenishmentActivity has
						// registered one, so it is checked before the list is asked to refresh.
						if(ReplenishmentActivity._replenishmentUpdateDataInterface!=null) {
							ReplenishmentActivity._replenishmentUpdateDataInterface.updateOrderDataInterface(null, 2);
						}
						ToastShow.showMyToast(ReplenishmentSubmitActivity.this,"补货上报成功!",2000);
						Intent intent = new Intent();
						// CLEAR_TOP returns to an existing ReplenishmentActivity and finishes this
						// screen and any others above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(ReplenishmentSubmitActivity.this,
								ReplenishmentActivity.class);
						startActivity(intent);
					}else{
						// On failure the screen stays open with the server's message, so the user
						// can try again.
						ToastShow.showToast(ReplenishmentSubmitActivity.this,baseResponse.getRetMsg(),2000);
					}
				}
			});
		}
	}

	/**
	 * The lifecycle overrides only delegate to BaseActivity and add no behaviour of their own.
	 */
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
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}

/*
 * Loads one replenishment suggestion sheet from the server and shows its header fields and goods
 * list. onCreate injects the annotated views, reads the sheet id from the intent, sets up the
 * header, then builds a QueryAskDetailsRequest from the session user and sends it. The response
 * callback parses the JSON and fills the views, handing the goods to ReplenishmentDetailAdapter.
 * The sheet id and the request are kept as fields, so the request built in setRequest is the one
 * that queryStockReportDetails sends.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.AskDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryAskDetailsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskDetailsResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpEngine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ListViewForScrollView;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 补货详情
 * **/

public class ReplenishmentDetailActivity extends BaseActivity {

	private final String TAG = "ReplenishmentDetailActivity";
	@ViewInject(R.id.replenishmentdetail_text_sheetId)
	private TextView text_sheetId;
	@ViewInject(R.id.replenishmentdetail_text_createtime)
	private TextView text_createtime;
	@ViewInject(R.id.replenishmentdetail_text_editdate)
	private TextView text_editdate;
	@ViewInject(R.id.replenishmentdetail_text_store)
	private TextView text_store;
	@ViewInject(R.id.replenishmentdetail_text_goodsnum)
	private TextView text_goodsnum;
	
	@ViewInject(R.id.replenishmentdetail_text_note)
	private TextView text_note;
	@ViewInject(R.id.replenishmentdetail_goodlist)
	private ListViewForScrollView listview;
	
	/**
	 *发送数据
	 */
	private QueryAskDetailsRequest request;
	
	
	
	/**
	 * Stays -1 when no extras arrive, and that value is still sent in the request.
	 */
	private long _sheetId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_replenishmentdetail);
		// Injection must run before setView can touch the annotated fields, and receiveData must
		// run before initData so that the request carries the received sheet id.
		ViewUtils.inject(this);
		receiveData();
		initUi();
		initData();
	}

	private void receiveData(){
		Bundle  bundle = getIntent().getExtras();
		if(bundle!=null){
			_sheetId = bundle.getLong("sheetId");
		}else{
			ToastShow.showToast(this,"未获取到补货建议单号!",0);
		}
	}
	/**
	 * 初始化UI
	 */
	private void initUi() {
		Header header = (Header) getSupportFragmentManager().findFragmentById(
				R.id.replenishmentdetail_header);
		header.initView();
		header.setTitle("补货建议");
		// The header's right icon returns to HomeActivity; FLAG_ACTIVITY_CLEAR_TOP finishes the
		// activities stacked above an existing HomeActivity instead of starting another copy on
		// top.
		header.img_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(ReplenishmentDetailActivity.this,
						HomeActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		setRequest();
		queryStockReportDetails();
	}
	/**
	 * 组建请求数据
	 */
	private void setRequest(){
		// The request object is reused if it already exists; each call overwrites all four fields
		// from the current session and sheet id.
		if(request ==null){
			request = new QueryAskDetailsRequest();
		}
		request.setEid(Session.getInstance().getUser().getEid());
		request.setUserId(Session.getInstance().getUser().getUserId());
		request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
		request.setSheetId(_sheetId);
	}
	/**
	 * 获取补货建议详情
	 */
	private void queryStockReportDetails(){
		HttpEngine.getInstance().sendRequest(this, request, new HttpEngine.ResponseListener() {
			@Override
			public void onResponse(String response) {
				// The TypeToken gives Gson the full target type, so the JSON body is mapped into a
				// QueryAskDetailsResponse.
				Type type = new TypeToken<QueryAskDetailsResponse>(){}.getType();
				Gson gson=new Gson();
				QueryAskDetailsResponse qaskresponse = gson.fromJson(response, type);
				// On failure the server's message is shown and the views keep their layout
				// defaults.
				if(qaskresponse.isSuccess()){
					AskDetails askDetails = qaskresponse.getResponseParam();
					setView(askDetails);
				}else{
					ToastShow.showToast(ReplenishmentDetailActivity.this,qaskresponse.getRetMsg(),2000);
				}

			}
		});
	}
	/**
	 * 设置视图数据
	 */
	private void setView(AskDetails askDetails){
		// A null detail leaves every field as laid out; a missing or empty goods list leaves the
		// list view without an adapter.
		if(askDetails!=null){
			text_sheetId.setText(String.valueOf(askDetails.getSheetId()));
			text_createtime.setText(askDetails.getEditDate());
			text_store.setText(askDetails.getStoreName());
			text_editdate.setText(askDetails.getSaleDate());
			text_goodsnum.setText(String.valueOf(askDetails.getGoodTypes()));
			text_note.setText(askDetails.getNotes());
			List<AskGoodsDetails> list_agd = askDetails.getItems();
			if(list_agd!=null&&list_agd.size()>0){
				_rdAdapter = new ReplenishmentDetailAdapter(this, list_agd);
				listview.setAdapter(_rdAdapter);
			}
		}
	}
	/**
	 * Created in setView only when the response contains goods.
	 */
	private ReplenishmentDetailAdapter _rdAdapter = null;
	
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

/*
 * Builds and submits a sale report for the session user's default store. The launching Intent
 * supplies a goods list and a draft sheetId; receiveData merges duplicate goods and copies them
 * into a CreateSaleOrderRequest. The user can change the sale date through a wheel dialog and type
 * a note. Submitting sends the request through Engine with Retrofit. On success the matching draft
 * is deleted and the app returns to HomeActivity; on failure the server message is shown and the
 * screen stays open for another try.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateSaleOrderRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.SaleReportService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.dialog.DateChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * csoRequest is filled once, when the screen is created, and reused by every submit; only the date
 * and notes are overwritten on each tap.
 */
public class SaleOrderSubmitActivity extends BaseActivity {

	@ViewInject(R.id.order_create_time_rl)
	private RelativeLayout order_create_time_rl;
	@ViewInject(R.id.sale_date)
	private TextView sale_date;
	@ViewInject(R.id.sale_btn_submit)
	private Button sale_btn_submit;
	@ViewInject(R.id.store_name)
	private TextView store_name;
	@ViewInject(R.id.sale_submit_note)
	private EditText sale_submit_note;

	CreateSaleOrderRequest csoRequest = new CreateSaleOrderRequest();
	/**
	 * Holds the same item list as csoRequest, under the key "items".
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	private Call<NewBaseResponse> mCall;
	//销售上报草稿的sheetId
	private long sheetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Constant.CURRENT_TIME is set to the current millis here, and set again after a failed
		// submit.
		Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
		setContentView(R.layout.act_saleordersubmit);
		// init reads the @ViewInject fields, so it must run after both setContentView and inject.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		store_name.setText(Session.getInstance().getUser().getDefaultStore().getEname());
		// An offset of 0 days fills in the default date; chooseDate can replace it before submit.
		sale_date.setText(DateUtil.afterNDayYMD(0) + "");
		// Items are copied into the request before the listeners are attached, so submit never
		// sees a request without items.
		receiveData();
		initHeader();
		intiListener();

	}

	// 初始化标题栏
	private void initHeader() {

		Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.sale_report_submit_header);
		header.initView();
		header.setTitle("销售上报 ");
		header.img_right.setVisibility(View.INVISIBLE);
		header.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void receiveData() {
		Intent intent = getIntent(); // 用intent接受传递过来的数据
		List<SaleGoodsBean> goods = (List<SaleGoodsBean>) intent.getSerializableExtra("goods");
		DraftStorage.getInstance();
		//合并相同的货品
		goods = DraftStorage.mergerTheSameGoods(goods);
		// sheetId falls back to 0 when the Intent has no "sheetId" extra.
		sheetId = intent.getLongExtra("sheetId",0);
		transToCreateSalesReportRequest(goods);
	}

	/**
	 * eid, userId and storeId come from the logged-in Session; each merged goods entry gives one
	 * GoodsDetails with six copied fields.
	 */
	private void transToCreateSalesReportRequest(List<SaleGoodsBean> goods) {
		csoRequest.setEid(Session.getInstance().getUser().getEid());
		csoRequest.setUserId(Session.getInstance().getUser().getUserId());
		csoRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
		//请求体

		List<GoodsDetails> reqGoods = new ArrayList<GoodsDetails>();
		for (int i = 0; i < goods.size(); i++) {
			GoodsDetails dto = new GoodsDetails();
			dto.setGiftQty(goods.get(i).getGiftQty());
			dto.setGoodsId(goods.get(i).getGoodsId());
			dto.setPackUnitQty(goods.get(i).getPackUnitQty());
			dto.setRetQty(goods.get(i).getRetQty());
			dto.setSaleQty(goods.get(i).getSaleQty());
			dto.setSaleValue(goods.get(i).getSaleValue());
			reqGoods.add(dto);
		}

		map.put("items", reqGoods);
		csoRequest.setItems(reqGoods);
	}

	/**
	 * 初始化按钮监听事件
	 */
	private void intiListener() {

		order_create_time_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chooseDate();
			}
		});

		sale_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createSaleOrder();
			}
		});
	}

	/**
	 * 提交销售上报
	 *
	 */
	private void createSaleOrder() {
		// The date string is whatever the TextView holds, either the default or the dialog's last
		// choice.
		String date = sale_date.getText().toString();
		String note = sale_submit_note.getText().toString();
		csoRequest.setSaleDate(date);
		csoRequest.setNotes(note);

		StringUtil.baseRequestToJson(csoRequest);

		// Each submit builds a new call with a fresh repeat-request token and replaces mCall.
		mCall = Engine.getRetrofitInstance().create(SaleReportService.class).createSalesReport(Constant.getRepeatReqToken(), csoRequest);
		Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				NewBaseResponse result = (NewBaseResponse)response.body();

				if (result.isSuccess()) {

					//删除销售上报草稿
					Draft draft = DraftStorage.getInstance().findFirstBySheetId(sheetId);
					DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);

					ToastShow.showMyToast(SaleOrderSubmitActivity.this,"销售上报成功",1000);
					Intent intent = new Intent(SaleOrderSubmitActivity.this, HomeActivity.class);
					// CLEAR_TOP finishes the activities above an existing HomeActivity, this one
					// included, so Back cannot return to the submitted form.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					// csoRequest keeps its items, so the user can tap submit again after reading
					// the message.
					Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
					ToastShow.showMyToast(SaleOrderSubmitActivity.this,result.getRetMsg(),1000);
				}


			}

		});
	}

	private void chooseDate() {
		DateChooseDialog dcd = new DateChooseDialog(this, 1);
		WheelView year = dcd.getYear();
		// All three wheels get a 15dp text size converted to pixels and an item offset of 0.
		year.setTEXT_SIZE(FormatUtil.dip2px(this, 15));
		year.setITEM_OFFSET(0);
		WheelView month = dcd.getMonth();
		month.setTEXT_SIZE(FormatUtil.dip2px(this, 15));
		month.setITEM_OFFSET(0);
		WheelView day = dcd.getDay();
		day.setTEXT_SIZE(FormatUtil.dip2px(this, 15));
		day.setITEM_OFFSET(0);
		dcd.setOnItemOKDateLister(new DateChooseDialog.OnItemOKDate() {

			@Override
			public void onItemOKDate(String date) {
				// The chosen date only updates the label; createSaleOrder reads it back at submit
				// time.
				sale_date.setText(date + "");
			}
		});
		dcd.show();
	}

	@Override
	protected void onResume() {
		System.out.println("onResume");
		super.onResume();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// mCall stays set after the first submit, so from then on Back cancels the call and
		// closes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK && mCall!= null){
			mCall.cancel();
			finish();
		}
		// The event still goes to the superclass, so Back keeps its default handling in both
		// cases.
		return super.onKeyDown(keyCode, event);
	}


}

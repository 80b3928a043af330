/*
 * Loads and displays one receipt sheet. receiveData reads the sheet id from the launch extras.
 * setRequest combines it with the session user's enterprise, user and default-store ids.
 * queryRecDetail sends the store and sheet ids through Engine, and on success setView fills the
 * header fields and hands the goods list to ReceiveGoodsDetailsAdapter. The pending call is kept
 * in a field so the header back button, the home button and the hardware back key can cancel it
 * before leaving.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.ReceiveGoodsDetailsBean;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryRecDetailsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReceiveGoodsService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ListViewForScrollView;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReceiveGoodsDetailsActivity extends BaseActivity {
	private final String TAG = ReceiveGoodsDetailsActivity.class.getSimpleName();
	@ViewInject(R.id.receivegoodsdetails_goodlist)
	private ListViewForScrollView listview;
	@ViewInject(R.id.receivegoodsdetails_text_sheetId)
	private TextView text_sheetId;
	@ViewInject(R.id.receivegoodsdetails_text_createtime)
	private TextView text_createtime;
	@ViewInject(R.id.receivegoodsdetails_text_store)
	private TextView text_store;
	@ViewInject(R.id.receivegoodsdetails_text_editdate)
	private TextView text_editdate;
	@ViewInject(R.id.receivegoodsdetails_text_goodsnum)
	private TextView text_goodsnum;
	@ViewInject(R.id.receivegoodsdetails_text_note)
	private TextView text_note;
	private QueryRecDetailsRequest request;
	private ReceiveGoodsDetailsAdapter _rgdAdapter;
	/**
	 * Stays -1 until receiveData runs; with no extras at all the query is still sent with -1.
	 */
	private long _sheetId = -1;

	/**
	 * Assigned in queryRecDetail; every exit path cancels it if it is still set, so a late
	 * response does not reach this screen.
	 */
	private Call<NewBaseResponse<ReceiveGoodsDetailsBean>> _queryRecDetailsResponseCall = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_receivegoodsdetails);
		// Must run before initUi and setView, because the @ViewInject fields stay null until
		// injection fills them.
		ViewUtils.inject(this);
		// Has to come before initData, since setRequest copies _sheetId into the request.
		receiveData();
		initUi();
		initData();
	}

	private void receiveData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getLong returns 0 when the key is missing, so extras without "sheetId" query
			// sheet 0 rather than -1.
			_sheetId = bundle.getLong("sheetId");
		} else {
			ToastShow.showToast(this, "未获取到库存盘点单号!", Toast.LENGTH_SHORT);
		}
	}

	private void initUi() {
		// The header is a fragment declared in the layout; if it were absent, this cast result
		// would be null and initView would throw.
		Header header = (Header) this.getSupportFragmentManager().findFragmentById(R.id.receivegoodsdetails_header);
		header.initView();
		header.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (_queryRecDetailsResponseCall != null) {
					_queryRecDetailsResponseCall.cancel();
				}
				finish();
			}
		});
		header.setTitle("收货登记");
		header.img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (_queryRecDetailsResponseCall != null) {
					_queryRecDetailsResponseCall.cancel();
				}
				Intent intent = new Intent();
				// With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
				// activities above it, including this one, are finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(ReceiveGoodsDetailsActivity.this, HomeActivity.class);
				ReceiveGoodsDetailsActivity.this.startActivity(intent);
			}
		});
	}

	private void initData() {
		setRequest();
		queryRecDetail();
	}

	private void setRequest() {
		// The request object is reused, but every call rewrites all four ids, so the session's
		// current user and store always win.
		if (request == null) {
			request = new QueryRecDetailsRequest();
		}
		request.setEid(Session.getInstance().getUser().getEid());
		request.setUserId(Session.getInstance().getUser().getUserId());
		request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
		request.setSheetId(_sheetId);
	}


	private void queryRecDetail() {
		StringUtil.baseRequestToJson(request);
		// Only the store id and sheet id are passed to the service method; the other request
		// fields are not part of this call.
		_queryRecDetailsResponseCall = Engine.getRetrofitInstance()
				.create(ReceiveGoodsService.class)
				.queryRecDetails(request.getStoreId(), request.getSheetId());
		Engine.CallEncapsulation(_queryRecDetailsResponseCall, this, new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				// The raw Response is cast unchecked to the expected body type; the result bean is
				// read only when isSuccess reports true.
				NewBaseResponse<ReceiveGoodsDetailsBean> qsrdresponse = (NewBaseResponse) response.body();
				if (qsrdresponse.isSuccess()) {
					ReceiveGoodsDetailsBean qsdto = qsrdresponse.getResult();
					setView(qsdto);
				} else {
					// On a server-side failure, the server's message is shown and the fields keep
					// their layout defaults.
					ToastShow.showToast(ReceiveGoodsDetailsActivity.this, qsrdresponse.getRetMsg(), 2000);
				}
			}
		});
	}

	private void setView(ReceiveGoodsDetailsBean qsdto) {
		if (qsdto != null) {
			text_sheetId.setText(String.valueOf(qsdto.getSheetId()));
			// The create-time view shows the bean's edit date, and the edit-date view shows its
			// sale date.
			text_createtime.setText(qsdto.getEditDate());
			text_store.setText(qsdto.getStoreName());
			text_editdate.setText(qsdto.getSaleDate());
			text_goodsnum.setText(String.valueOf(qsdto.getGoodTypes()));
			text_note.setText(qsdto.getNotes());
			List<QueryStockReportDetailsResGoodsDto> list_qsrd = qsdto.getItems();
			// A null or empty goods list leaves the list view without an adapter, so no rows
			// appear.
			if (list_qsrd != null && list_qsrd.size() > 0) {
				_rgdAdapter = new ReceiveGoodsDetailsAdapter(this, list_qsrd);
				listview.setAdapter(_rgdAdapter);
			}
		}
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Cancels the pending query and then falls through to super, which performs the normal
			// back handling; other keys go straight to super.
			case KeyEvent.KEYCODE_BACK: {
				if (_queryRecDetailsResponseCall != null) {
					_queryRecDetailsResponseCall.cancel();
				}
			}
			break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}

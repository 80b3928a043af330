/*
 * Final step of a stock count: takes a CreateStockReportRequest from the intent extras, shows the
 * default store name and an initial date, and lets the user change the date and add a note. Submit
 * fills the request with session eid and user id, the date and the note, then sends it through
 * Retrofit with a repeat-request token. On success it deletes the matching local draft and its
 * goods, tells StocktakingActivity's callback (code 2), and returns to HomeActivity. On failure it
 * refreshes Constant.CURRENT_TIME and shows the server message. The pending call is cancelled when
 * the user leaves through the header or the back key.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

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
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateStockReportRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.StockTakingService;
import com.torvodor.yoop.zdbpromoter.business.interfaces.StockUpdateDataInterface;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.dialog.DateChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.NoDoubleClickListener;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.storage.StockGoodsStorage;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import retrofit2.Call;
import retrofit2.Response;

public class StockSubmitActivity extends BaseActivity {
	private final String TAG="StockSubmitActivity";
	@ViewInject(R.id.store_name)
	private TextView store_name;

	@ViewInject(R.id.stocksubmit_text_date)
	private TextView stocksubmit_date;

	@ViewInject(R.id.stocksubmit_note)
	private EditText stocksubmit_note;

	@ViewInject(R.id.stocksubmit_btn_submit)
	private Button stocksubmit_btn_submit;

	@ViewInject(R.id.stocksubmit_time_rl)
	private RelativeLayout stocksubmit_time_rl;

	/**
	 * Stays null when the intent had no extras; initData and submit both check for that.
	 */
	private CreateStockReportRequest request;
	private static StockUpdateDataInterface updateDataInterface=null;

	private StockGoodsStorage _sgStorage=new StockGoodsStorage();
	/**
	 * Handle to the in-flight submit call, kept so the back actions can cancel it.
	 */
	private Call<NewBaseResponse<Long>> _baseResponseCall=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_stocksubmit);
		// Fills the @ViewInject fields; must run after setContentView and before any method that
		// touches those views.
		ViewUtils.inject(this);
		// Refreshed on opening and again after a rejected submission.
		Constant.CURRENT_TIME=String.valueOf(System.currentTimeMillis());
		// Order matters: initData reads the request that receiveData sets.
		intiUi();
		receiveData();
		initData();
		initListener();
	}

	private void intiUi(){
		Header header = (Header)getSupportFragmentManager().findFragmentById(R.id.stocksubmit_header);
		header.initView();
		header.setTitle("盘点上报 ");
		header.img_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Cancels a pending submission before closing so its response is not handled on a
				// finished screen.
				if(_baseResponseCall!=null){
					_baseResponseCall.cancel();
				}
				finish();
			}
		});
		// The home icon is hidden, although a listener is still attached for when it is shown.
		header.img_right.setVisibility(View.GONE);
		header.img_right.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(_baseResponseCall!=null){
					_baseResponseCall.cancel();
				}
				Intent intent = new Intent();
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity
				// in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(StockSubmitActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
	}

	private void receiveData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// The request is expected under the key "request".
			request=(CreateStockReportRequest) bundle.getSerializable("request");
		}else{
			ToastShow.showToast(this, "获取提交数据失败!", 2000);
		}
	}

	private void initData() {
		// Store name and initial date are shown only when a request was received.
		if(request!=null){
			store_name.setText(Session.getInstance().getUser().getDefaultStore().getEname());
			stocksubmit_date.setText(DateUtil.afterNDayYMD(0));
		}
	}

	private void initListener(){
		stocksubmit_time_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDate();
			}
		});
		stocksubmit_btn_submit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				submit();
			}
		});
	}

	private void chooseDate() {
		// Each wheel's text is sized to 15dp converted to pixels for this screen's density.
		DateChooseDialog dcd = new DateChooseDialog(this, 1);
		WheelView year = dcd.getYear();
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
				// The chosen date replaces the shown text; submit reads it back from there.
				stocksubmit_date.setText(date);
			}
		});
		dcd.show();
	}

	/**
	 * Submit is bound through NoDoubleClickListener, and it stops early with a toast when no
	 * request was received or the date text is empty.
	 */
	private void submit(){
		if(request==null){
			ToastShow.showToast(this, "获取提交数据失败!", 2000);
			return;
		}
		String date=stocksubmit_date.getText().toString().trim();
		String note=stocksubmit_note.getText().toString().trim();
		if(date==null||date.equals("")){
			ToastShow.showToast(this, "请选择盘存日期!", 2000);
			return;
		}
		// Owner and user ids come from the current session, not from the incoming request.
		request.setEid(Session.getInstance().getUser().getEid());
		request.setUserId(Session.getInstance().getUser().getUserId());
		request.setPdDate(date);
		request.setNotes(note);
		StringUtil.baseRequestToJson(request);
		_baseResponseCall=Engine.getRetrofitInstance().create(StockTakingService.class).createStockReport(Constant.getRepeatReqToken(),request);
		Engine.CallEncapsulation(_baseResponseCall, StockSubmitActivity.this, new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				// A successful body carries a Long result; only isSuccess and getRetMsg are used
				// here.
				NewBaseResponse<Long>  baseResponse = (NewBaseResponse) response.body();
				if (baseResponse.isSuccess()) {
					// Builds a Draft key from the submitted request so the local draft and its
					// goods for this sheet are removed.
					Draft draft=new Draft();
					draft.setEid(request.getEid());
					draft.setSheetId(request.getSheetId());
					draft.setStatus(-1);
					draft.setStoreId(request.getStoreId());
					draft.setUsertId(request.getUserId());
					draft.setType(DraftStorage.StockTaking);
					draft.setEditDate(request.getPdDate());
					DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
					// The callback is static on StocktakingActivity and may be unset, so it is
					// null-checked before telling that screen about the submission.
					if(StocktakingActivity._stockUpdateDataInterface!=null){
						StocktakingActivity._stockUpdateDataInterface.updateOrderDataInterface(null, 2);
					}
					ToastShow.showMyToast(StockSubmitActivity.this, "库存盘点成功!", 2000);
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(StockSubmitActivity.this, HomeActivity.class);
					startActivity(intent);
				} else {
					Constant.CURRENT_TIME=String.valueOf(System.currentTimeMillis());
					ToastShow.showToast(StockSubmitActivity.this, baseResponse.getRetMsg(), 2000);
				}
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

	public StockUpdateDataInterface getUpdateDataInterface() {
		return updateDataInterface;
	}

	/**
	 * Stores the callback class-wide, shared by every instance of this activity.
	 */
	public static void setUpdateDataInterface(StockUpdateDataInterface updateDataInterface) {
		StockSubmitActivity.updateDataInterface = updateDataInterface;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Cancels a pending submission but still passes the key on, so the default back handling
		// runs.
		if(keyCode==KeyEvent.KEYCODE_BACK&&(_baseResponseCall!=null)){
			_baseResponseCall.cancel();
		}
		return super.onKeyDown(keyCode,event);
	}
}

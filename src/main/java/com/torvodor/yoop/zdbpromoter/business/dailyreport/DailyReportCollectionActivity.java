/*
 * Collects the goods chosen for one day's report and lets the user edit or remove rows, save them
 * as a draft, or submit them to the server. It takes the goods list, the day string and an
 * optional draft from the intent, shows the list through DailyCollectAdapter, and opens
 * ModifyDailyGoodActivity for edits, writing the returned goods back at select_position.
 * Submitting builds a SubmitDailyReportRequest from the session user and the rows and sends it
 * through Engine; on success the draft is deleted and DailyRecordActivity is shown. Leaving by the
 * header back icon or the back key cancels any pending request, offers to save a draft if rows
 * were edited, and returns the list as result 2009.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.SubmitDailyGoodDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.SubmitDailyReportRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SubmitDailyReportResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class DailyReportCollectionActivity extends BaseActivity {

	@ViewInject(R.id.collect_goog_listview)
	private ListView collect_goog_listview;
	@ViewInject(R.id.store_name)
	private TextView store_name;
	@ViewInject(R.id.daily_save_draft)
	private TextView daily_save_draft;
	@ViewInject(R.id.tv_gonext)
	private TextView tv_gonext;
	@ViewInject(R.id.daily_good_types)
	private TextView daily_good_types;
	@ViewInject(R.id.tv_note)
	private EditText tv_note;
	
	private DailyCollectAdapter adapter;
	private ArrayList<DailyGoodBean> dailyGoodBeans;

	/**
	 * Index of the row being edited; it is set before the edit screen opens and used when that
	 * screen's result comes back.
	 */
	private int select_position;
	private String day;
	/**
	 * Derived from the day string only when no draft was passed in, and used only when a new draft
	 * is created.
	 */
	private long sheetId;
	/**
	 * Decides whether leaving the screen asks to save a draft; a successful draft save clears it.
	 */
	private boolean hasModed = false;
	private Draft draft;

	/**
	 * Held so that leaving the screen can cancel a submission still in flight.
	 */
	Call<NewBaseResponse<SubmitDailyReportResponse>> mCall;

	private SubmitDailyReportRequest request = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_daily_report_collect);
		ViewUtils.inject(this);

		// Constant.CURRENT_TIME is reset when the screen opens and again after a rejected
		// submission.
		Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
		
		init();
	}
	
	private void init() {
		
		store_name.setText(Session.getInstance().getUser().getDefaultStore().getEname());
		initHeader();
		initListView();
		initListeners();
		// Runs last in init because it creates the adapter and fills dailyGoodBeans, which the
		// listeners installed above read only when clicked.
		receiveDatas();
	}
	
	private void initHeader() {
		
		Header header = (Header) getSupportFragmentManager().findFragmentById(
				R.id.daily_report_collect_header);
		header.initView("日报");
		header.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(mCall != null) {
					mCall.cancel();
				}
				isSaveDraft();
			}
		});
		header.img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DailyReportCollectionActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DailyReportCollectionActivity.this.startActivity(intent);
			}
		});
	}
	
	private void receiveDatas(){
		
		Intent intent = getIntent();
		dailyGoodBeans = (ArrayList<DailyGoodBean>)intent.getSerializableExtra("dailygoods");
		day = intent.getStringExtra("dailyday");
		draft = (Draft)intent.getSerializableExtra("dailydraft");
		if(draft == null){
			// An existing draft keeps its own sheet id, so sheetId stays 0 on this path.
			sheetId = DateUtil.strDateTolong(day);
		}
		
		showGoodsList();
		setTotalGoodTypes();
	}
	
	private void initListView(){
		
		collect_goog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				select_position = position;
				gotoModGood(dailyGoodBeans.get(position));
			}
		});
	}
	
	private void gotoModGood(DailyGoodBean goodBean){
		
		Intent intent = new Intent(this,ModifyDailyGoodActivity.class);
		intent.putExtra("dailymodgood", goodBean);
		startActivityForResult(intent,1013);
		// Counts as a change as soon as the edit screen opens, even if the user backs out without
		// changing anything.
		hasModed = true;
	}
	
	private void showGoodsList(){
		
		adapter = new DailyCollectAdapter(this, dailyGoodBeans);
		adapter.setOnDeleteListener(new DailyCollectAdapter.OnDailygoodDeleted() {
			
			@Override
			public void onDeleted(long goodId) {
				
				// Recounts from dailyGoodBeans, the same list that was handed to the adapter.
				setTotalGoodTypes();
			}
		});
		adapter.setOnDailyGoodModified(new DailyCollectAdapter.OnDailyGoodModified() {
			
			@Override
			public void onEdit(DailyGoodBean goodBean) {
				
				// indexOf matches by equals, and the index it finds becomes select_position for
				// the edit result.
				select_position = dailyGoodBeans.indexOf(goodBean);
				gotoModGood(goodBean);
			}
		});
		collect_goog_listview.setAdapter(adapter);
	}
	
	private void initListeners(){
		
		daily_save_draft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				saveDraftData();
			}
		});
		tv_gonext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean flag;
				// Submission is blocked when the list is null or empty.
				flag =   dailyGoodBeans == null ? true: (dailyGoodBeans.isEmpty() ? true : false);
				if(!flag){
					submitDaily();
				}else{
					ToastShow.showToast(DailyReportCollectionActivity.this, "您未选择任何商品,无法提交", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void submitDaily(){

        request = new SubmitDailyReportRequest();
        request.setEid(Session.getInstance().getUser().getEid());
        request.setUserId(Session.getInstance().getUser().getUserId());
        request.setCoEid(Session.getInstance().getUser().getDefaultStore().getStoreId());
		request.setNotes(tv_note.getText().toString());
        String time = new SimpleDateFormat(" HH:mm:ss", Locale.CHINESE).format(new Date());
        // sDate is the report day followed by the current time, because the time format starts
        // with a space, as in day + " 14:05:09".
        request.setsDate(day+time);
        request.setRows(getRequestRows());

        mCall = Engine.getRetrofitInstance().create(DailyReportService.class).submitdailyreport(Constant.getRepeatReqToken(), request);

		Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				NewBaseResponse<SubmitDailyReportResponse> s_response = (NewBaseResponse<SubmitDailyReportResponse>) response
						.body();
				if (s_response.isSuccess()) {
					ToastShow.showToast(DailyReportCollectionActivity.this, "提交成功", Toast.LENGTH_SHORT);
					// Removes the stored draft and its goods once the server accepts the report.
					DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
					//提交成功之后返回
					Intent intent = new Intent(DailyReportCollectionActivity.this, DailyRecordActivity.class);
					// With CLEAR_TOP, an existing DailyRecordActivity lower in the stack is
					// brought forward and the screens above it, this one included, are finished.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					DailyReportCollectionActivity.this.startActivity(intent);
				} else {
					Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
					Toast.makeText(DailyReportCollectionActivity.this, s_response.getRetMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private List<SubmitDailyGoodDto> getRequestRows(){
        List <SubmitDailyGoodDto> subGoods =new ArrayList<>();
        // Copies only ids, quantities, pack size, price and spec; names, barcodes and pictures are
        // not sent. Getter and setter names differ, so getSaleBulkQty feeds setSalBulkQty and
        // getStorkBulkQty feeds setStkBulkQty.
        for (int i = 0; i < dailyGoodBeans.size(); i++){
            SubmitDailyGoodDto dto = new SubmitDailyGoodDto();
            dto.setGoodsId(dailyGoodBeans.get(i).getGoodsId());
            dto.setPackUnitQty(dailyGoodBeans.get(i).getPackUnitQty());
            dto.setSalBulkQty(dailyGoodBeans.get(i).getSaleBulkQty());
            dto.setSalPackQty(dailyGoodBeans.get(i).getSalePackQty());
            dto.setSalPrice(dailyGoodBeans.get(i).getSalPrice());
            dto.setStkBulkQty(dailyGoodBeans.get(i).getStorkBulkQty());
            dto.setStkPackQty(dailyGoodBeans.get(i).getStorkPackQty());
			dto.setSpec(dailyGoodBeans.get(i).getSpec());
            subGoods.add(dto);
        }
        return subGoods;
    }
	
	private void setTotalGoodTypes(){
		
		daily_good_types.setText("种类数："+String.valueOf(dailyGoodBeans.size()));
	}
	
	/**
	 * Replaces the row at select_position, which was set by the last row or edit icon click.
	 */
	private void refreshListView(DailyGoodBean goodBean){
		dailyGoodBeans.set(select_position, goodBean);
		adapter.notifyDataSetChanged();
		setTotalGoodTypes();
	}

	/**
	 * 保存草稿数据
	 */
	private void saveDraftData() {
		if(draft == null){
			// A draft is created only on the first save; later saves on the same screen pass the
			// same Draft object again.
			draft = new Draft();
			draft.setEid(Session.getInstance().getUser().getEid());
			draft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
			draft.setUsertId(Session.getInstance().getUser().getUserId());
			draft.setSheetId(sheetId);

			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
			draft.setEditDate(dateFormatter.format(new Date()));

			draft.setStatus(-1);    //表示保存至草稿箱
		}

		// On success hasModed is cleared so leaving does not prompt again; on failure it stays
		// set.
		if (DraftStorage.getInstance().saveDraftAndRelateGoods(draft, DraftStorage.Daily, dailyGoodBeans)) {
			ToastShow.showMyToast(this, "保存成功！", 1000);
			hasModed = false;
		} else {
			ToastShow.showMyToast(this, "保存失败！", 1000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Only result code 2008 from the edit screen carries a changed row under dailymodgood;
		// requestCode is not checked.
		if(resultCode == 2008){
			DailyGoodBean goodBean = (DailyGoodBean)intent.getSerializableExtra("dailymodgood");
			if(goodBean == null ){
				
				// A missing row leaves the list unchanged and returns before super is called.
				return ;
			}
			refreshListView(goodBean);
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/*物理键返回按钮*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){

			if(mCall != null) {
				mCall.cancel();
			}
			isSaveDraft();
			// Returning true consumes the back key, so the screen closes only through isSaveDraft.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	private String getDaystr(String text) {
		if(Integer.valueOf(text)<10){
			return "0"+text;
		}
		return text;
	}
	
	/**
	 * 有修改时询问是否保存草稿，然后关闭页面
	 */
	private void isSaveDraft(){
		if(!hasModed){
			doFinish();
		}else{
			ChooseDialog cd = new ChooseDialog(this, "您是否需要保存数据到草稿？", "保存", "不保存");
			cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
				
				@Override
				public void onClickOK() {
					// The screen closes whether or not the save succeeded.
					saveDraftData();
					doFinish();
				}
				
				@Override
				public void onClickCancel() {
					doFinish();
				}
			});
			cd.show();
		}
	}
	
	private void doFinish(){
		Intent intent = new Intent();
		intent.putExtra("dailygoods", dailyGoodBeans);
		// The caller receives the current list, edited or not, whether or not it was saved.
		setResult(2009, intent);
		
		finish();
	}
}

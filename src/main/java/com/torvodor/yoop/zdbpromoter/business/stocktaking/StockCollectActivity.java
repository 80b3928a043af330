/*
 * Shows a stocktaking summary for the user's default store and lets the user edit single rows,
 * save the list as a draft, or submit it as a stock report. The goods list arrives in the
 * launching intent and is shown through StockCollectAdapter, which shares the same list object.
 * Rows are replaced when ModifyStockInfoActivity returns under REQUESTCODE. On submit, setRequest
 * merges copies of rows that share goods id and batch id, then submit adds date, note and user
 * fields and sends the request. Success deletes the matching draft and returns to HomeActivity;
 * going back by header or back key returns the list and the saved flag with result code 8.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateStockReportRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.StockTakingService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.dialog.DateChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.storage.StockGoodsStorage;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StockCollectActivity extends BaseActivity {

	@ViewInject(R.id.stockcollect_header)
	private NewHeader mHeader;
	@ViewInject(R.id.stockcollect_text_storename)
	private TextView store_name;
	@ViewInject(R.id.stockcollect_rl_date)
	private RelativeLayout rl_date;
	@ViewInject(R.id.stockcollect_text_date)
	private TextView stocksubmit_date;
	@ViewInject(R.id.stockcollect_goodslist)
	private ListView stockcollect_goodslist;
	@ViewInject(R.id.stockcollect_text_submit)
	private TextView text_submit;
	@ViewInject(R.id.stockcollect_edit_note)
	private EditText edit_note;
	@ViewInject(R.id.stockcollect_text_typecount)
	private TextView text_typecount;
	@ViewInject(R.id.stockcollect_text_save)
	private TextView text_save;

	/**
	 * Matched in onActivityResult so only results from the row editor started in the item click
	 * handler are applied.
	 */
	private final int REQUESTCODE = 1;

	private StockGoodsStorage _sgStorage = new StockGoodsStorage();
	/**
	 * Same list object the adapter displays and the back handlers return, so replacing an entry
	 * here and notifying the adapter updates the visible row. Stays null when the intent had no
	 * extras.
	 */
	private List<CreateStockReportReqGoodsDto> _list_csrrdto;
	private StockCollectAdapter _stockCollectAdapter;
	private Call<NewBaseResponse<Long>> _baseResponseCall = null;
	/**
	 * Built fresh by setRequest and completed by submit, so the submit click handler must call
	 * setRequest first.
	 */
	private CreateStockReportRequest request;
	/**
	 * Stays -1 only when no extras arrive; with extras but no "sheetId" key, Bundle.getLong yields
	 * 0.
	 */
	private long _sheetId = -1;
	/**
	 * True means the list matches what was last saved. Any edit from ModifyStockInfoActivity sets
	 * it to false, and a successful draft save sets it back to true. With the adapter's flag for
	 * deleted rows it is handed back to the caller as "isSave" (isSaved).
	 */
	private boolean _operation = true;
	/**
	 * Created on the first draft save and reused, so later saves pass the same Draft with its
	 * first edit date.
	 */
	private Draft draft;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_stockcollect);
		ViewUtils.inject(this);

		// Set to the current millis on every creation and set again when the server rejects a
		// submit.
		Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
		// Order matters: receiveData fills the list and writes the type count into a view injected
		// above, and initData builds the adapter only if that list is non-null.
		receiveData();
		initData();
		initListener();
	}

	@SuppressWarnings("unchecked")
	private void receiveData() {
		// 接受上一个界面传送过来的值
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the list stays null, so no adapter is created and the type count text is
		// left as laid out.
		if (null != bundle) {
			// 是否已保存
			_operation = bundle.getBoolean("isSave", false);
			// 传过来的单号
			_sheetId = bundle.getLong("sheetId");
			// Unchecked cast of whatever was stored under "goods"; a missing key leaves the list
			// null.
			_list_csrrdto = (List<CreateStockReportReqGoodsDto>) bundle.getSerializable("goods");
			// 汇总品种数
			setGoodsTypeQty();
		} else {
			ToastShow.showToast(this, "获取汇总数据失败!", 2000);
		}
	}

	private void initData() {
		store_name.setText(Session.getInstance().getUser().getDefaultStore()
				.getEname());
		// 默认汇总当天
		stocksubmit_date.setText(DateUtil.afterNDayYMD(0));

		if (_list_csrrdto != null) {
			// The adapter gets the count view and the saved flag, and keeps its own flag that
			// isSaved reads back.
			_stockCollectAdapter = new StockCollectAdapter(StockCollectActivity.this,
					_list_csrrdto, text_typecount,_operation);
			stockcollect_goodslist.setAdapter(_stockCollectAdapter);
		}
	}

	private void initListener() {
		mHeader.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {

			@Override
			public void onRightButtonClick() {

			}

			@Override
			public void onMiddleButtonClick() {
			}

			@Override
			public void onLeftButtonClick() {
				Intent intent = new Intent();
				// 把数据返回上一个界面
				Bundle bundle = new Bundle();
				bundle.putSerializable("modify",
						(Serializable) _list_csrrdto);
				bundle.putBoolean("isSave", isSaved());
				intent.putExtras(bundle);
				// Result code 8, not RESULT_OK; the back key handler returns the same code and
				// extras.
				StockCollectActivity.this.setResult(8, intent);
				StockCollectActivity.this.finish();
			}
		});

		rl_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDate();
			}
		});

		stockcollect_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes the list directly, so adapter rows must stay in list
				// order.
				CreateStockReportReqGoodsDto goodsDto = _list_csrrdto
						.get(position);
				Intent intent = new Intent();
				intent.setClass(StockCollectActivity.this,
						ModifyStockInfoActivity.class);
				intent.putExtra("goodsDto", goodsDto);
				// The position is passed along, and the returned item replaces the row at that
				// position in saveGoods.
				intent.putExtra("position", position);
				startActivityForResult(intent, REQUESTCODE);
			}
		});

		text_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
					// verificationData shows its own toast if the list is empty.
					if (verificationData()) {
						// 设置提交参数
						setRequest();
						// 提交
						submit();
					}
				} else {
					ToastShow.showToast(StockCollectActivity.this, "没有库存商品,不能进行上报!",
							2000);
				}
			}
		});

		text_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDraftData();// 把数据放到数据库中
			}
		});
	}

	private void chooseDate() {
		// 日期选择
		DateChooseDialog dcd = new DateChooseDialog(StockCollectActivity.this,
				1);
		WheelView year = dcd.getYear();
		// Each wheel gets a 15dp text size converted to pixels and no item offset.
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
				// The picked string replaces the date text that submit later reads as the report
				// date.
				stocksubmit_date.setText(date);
			}
		});
		dcd.show();
	}

	/**
	 * 提交参数设置
	 */
	private void setRequest() {
		request = new CreateStockReportRequest();
		request.setStoreId(Session.getInstance().getUser()
				.getDefaultStore().getStoreId());
		// mergeList works on copies, so the displayed list keeps one row per batch entry while the
		// request gets merged rows.
		List<CreateStockReportReqGoodsDto> temp_list = mergeList(_list_csrrdto);
		request.setItems(temp_list);
		request.setSheetId(_sheetId);
	}

	/**
	 * 同商品同批号数量 累加到一起，bulkqty按规则转成packqty
	 * 
	 * @param list
	 * @return
	 */
	private List<CreateStockReportReqGoodsDto> mergeList(
			List<CreateStockReportReqGoodsDto> list) {
		// Example with packUnitQty 6: rows (goods 7, batch "A", 1 pack, 3 bulk) and (goods 7,
		// batch "a", 2 packs, 4 bulk) match because batch ids compare ignoring case; sums give 3
		// packs and 7 bulk, then conversion gives 4 packs and 1 bulk.
		List<CreateStockReportReqGoodsDto> list_csrrdto = new ArrayList<CreateStockReportReqGoodsDto>();
		List<CreateStockReportReqGoodsDto> clist_csrrdto = getList();// 获取list数据的副本

		// An empty or null source list yields an empty result.
		if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
			// Representatives come from a separate getList call, so overwriting their quantities
			// does not change the copies being summed.
			List<CreateStockReportReqGoodsDto> different_list = getDifferentList(list);
			// 比较所有的数据，找到区别之处 不同的商品有：
			for (CreateStockReportReqGoodsDto goodsDto : different_list) {
				int packqty = 0;
				double bulkqty = 0d;
				for (int i = 0; i < clist_csrrdto.size(); i++) {
					CreateStockReportReqGoodsDto cgoodsDto = clist_csrrdto
							.get(i);
					if (cgoodsDto.getBatchId().equalsIgnoreCase(
							goodsDto.getBatchId())
							&& cgoodsDto.getGoodsId() == goodsDto.getGoodsId()) {
						packqty += cgoodsDto.getPackQty();
						bulkqty += cgoodsDto.getBulkQty();
					}
				}
				// The sums include the representative's own quantities, because its copy in
				// clist_csrrdto matches its own key.
				goodsDto.setPackQty(packqty);
				goodsDto.setBulkQty(bulkqty);
				// 箱数，包装单位数量转换
				bulkqtyTopackqty(goodsDto);
				list_csrrdto.add(goodsDto);
			}
		}
		return list_csrrdto;
	}

	/**
	 * 返回商品id与批号组合不重复的集合
	 * 
	 * @return
	 */
	private List<CreateStockReportReqGoodsDto> getDifferentList(
			List<CreateStockReportReqGoodsDto> list) {
		// Keeps the first copy of each goods id and batch id pair, in list order; later rows with
		// the same pair are dropped.
		List<CreateStockReportReqGoodsDto> different_list = new ArrayList<CreateStockReportReqGoodsDto>();

		List<CreateStockReportReqGoodsDto> clist_csrrdto = getList();
		if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
			// 比较标志
			boolean different = true;
			for (int i = 0; i < clist_csrrdto.size(); i++) {
				CreateStockReportReqGoodsDto goodsDto = clist_csrrdto.get(i);
				if (different_list.size() == 0) {
					different_list.add(goodsDto);
				} else {
					for (int j = 0; j < different_list.size(); j++) {
						CreateStockReportReqGoodsDto dgoodsDto = different_list
								.get(j);

						if (goodsDto.getBatchId().equalsIgnoreCase(
								dgoodsDto.getBatchId())
								&& goodsDto.getGoodsId() == dgoodsDto
										.getGoodsId()) {
							// The inner loop keeps scanning after a match; the flag is reset
							// before the next row.
							different = false; // 有相同的情况

						}
					}
					if (different) {
						different_list.add(goodsDto);
					}
					different = true;
				}
			}
		}
		return different_list;
	}

	/**
	 * 复制list(获取的数据源)
	 * 
	 */
	public List<CreateStockReportReqGoodsDto> getList() {
		// Only the fields set below are carried into each copy; any other field stays as a new
		// instance has it.
		List<CreateStockReportReqGoodsDto> clist_csrrdto = new ArrayList<CreateStockReportReqGoodsDto>();
		if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
			CreateStockReportReqGoodsDto goodsDto;
			for (CreateStockReportReqGoodsDto reGoodsDto : _list_csrrdto) {
				goodsDto = new CreateStockReportReqGoodsDto();
				goodsDto.setId(reGoodsDto.getId());
				goodsDto.setSheetId(reGoodsDto.getSheetId());
				goodsDto.setGoodsId(reGoodsDto.getGoodsId());
				goodsDto.setGoodsName(reGoodsDto.getGoodsName());
				goodsDto.setSpec(reGoodsDto.getSpec());
				goodsDto.setPackQty(reGoodsDto.getPackQty());
				goodsDto.setPackUnit(reGoodsDto.getPackUnit());
				goodsDto.setBulkQty(reGoodsDto.getBulkQty());
				goodsDto.setBulkUnit(reGoodsDto.getBulkUnit());
				goodsDto.setPackUnitQty(reGoodsDto.getPackUnitQty());
				goodsDto.setBatchId(reGoodsDto.getBatchId());

				clist_csrrdto.add(goodsDto);
			}

		}
		return clist_csrrdto;
	}

	/**
	 * 散装数量转换为包装数量
	 * 
	 * @param goodsDto
	 */
	private void bulkqtyTopackqty(CreateStockReportReqGoodsDto goodsDto) {
		double qty = goodsDto.getBulkQty(); // 散装余量
		// Converts only when the bulk amount reaches one full pack; smaller amounts stay as bulk.
		if (qty >= goodsDto.getPackUnitQty()) {
			int packqty = goodsDto.getPackQty(); // 箱数
			// Guards the division: a packUnitQty of 0 or less leaves both quantities unchanged.
			if (goodsDto.getPackUnitQty() > 0) {
				// Cast truncates, e.g. 7 / 6 gives 1 whole pack, added to the existing pack count.
				int turnedPackQty = (int) (qty / goodsDto.getPackUnitQty());
				turnedPackQty = turnedPackQty + packqty;

				// Floating-point remainder keeps the leftover bulk, e.g. 7 % 6 leaves 1.
				qty = qty % goodsDto.getPackUnitQty();
				goodsDto.setPackQty(turnedPackQty);
				goodsDto.setBulkQty(qty);
			}
		}
	}

	private boolean verificationData() {
		boolean result = false;
		if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
			result = true;
		} else {
			ToastShow.showToast(this, "没有库存数据,不能进行提交!", 2000);
		}

		return result;
	}

	private void submit() {
		String date = stocksubmit_date.getText().toString().trim();
		String note = edit_note.getText().toString().trim();

		// An empty date, after trimming, stops the submit with a toast and sends nothing.
		if (date != null && !date.equals("")) {
			request.setEid(Session.getInstance().getUser().getEid());
			request.setUserId(Session.getInstance().getUser().getUserId());
			request.setPdDate(date);
			request.setNotes(note);

			StringUtil.baseRequestToJson(request);

			// The call is sent with a repeat-request token from Constant and kept in
			// _baseResponseCall.
			_baseResponseCall = Engine.getRetrofitInstance()
					.create(StockTakingService.class)
					.createStockReport(Constant.getRepeatReqToken(), request);
			Engine.CallEncapsulation(_baseResponseCall, this,
					new Engine.ResponseListener() {

						@SuppressWarnings("unchecked")
						@Override
						public void onResponse(Response response) {
							// Body cast to the response type; the check below reads its success
							// flag.
							NewBaseResponse<Long> baseResponse = (NewBaseResponse<Long>) response
									.body();
							if (baseResponse.isSuccess()) {
								// Built from the submitted request's fields so DraftStorage can
								// remove the draft and goods stored for this stocktaking sheet.
								Draft draft = new Draft();
								draft.setEid(request.getEid());
								draft.setSheetId(request.getSheetId());
								draft.setStatus(-1);
								draft.setStoreId(request.getStoreId());
								draft.setUsertId(request.getUserId());
								draft.setType(DraftStorage.StockTaking);
								draft.setEditDate(request.getPdDate());
								DraftStorage.getInstance()
										.deleteDraftAndRelateGoods(draft);
								ToastShow.showMyToast(
										StockCollectActivity.this, "库存盘点成功!",
										2000);
								Intent intent = new Intent();
								// setFlag 确保HomeActivity处于栈顶
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(StockCollectActivity.this,
										HomeActivity.class);
								startActivity(intent);
							} else {
								// On a rejected report the timestamp is renewed before the
								// server's message is shown, and the screen stays open for another
								// try.
								Constant.CURRENT_TIME = String
										.valueOf(System.currentTimeMillis());
								ToastShow.showToast(StockCollectActivity.this,
										baseResponse.getRetMsg(), 2000);
							}
						}
					});
		} else {
			ToastShow.showToast(this, "请选择盘存日期!", 2000);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE:
			// Cancelled or other results leave the list untouched.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					CreateStockReportReqGoodsDto goodsDto = (CreateStockReportReqGoodsDto) bundle
							.getSerializable("goodsDto");
					if (goodsDto != null) {
						// The edited row takes this screen's sheet id before it replaces the old
						// entry.
						goodsDto.setSheetId(_sheetId);
						// A missing "position" reads as 0, so the first row would be replaced.
						saveGoods(goodsDto, bundle.getInt("position"));
					}
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces the entry at the position the row was opened from, so each batch row of a product
	 * is edited on its own.
	 */
	private void saveGoods(CreateStockReportReqGoodsDto goodsDto, int position) {
		if (goodsDto != null && _list_csrrdto != null
				&& _list_csrrdto.size() > 0) {
			// Replaces only when position is within the list; an out-of-range position changes no
			// row but the list is still marked unsaved below.
			for (int i = 0; i < _list_csrrdto.size(); i++) {
				if (i == position) {
					_list_csrrdto.set(i, goodsDto);
					break;
				}
			}

			if (_stockCollectAdapter != null) {
				_stockCollectAdapter.notifyDataSetChanged();
			}

			// 标记为已修改未保存
			_operation = false;
		}
	}

	/**
	 * Counts distinct goods ids, ignoring batch: rows for goods 7 batch A, goods 7 batch B and
	 * goods 9 give "种类数:2". Public, so other code can refresh the count.
	 */
	public void setGoodsTypeQty() {
		if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
			List<CreateStockReportReqGoodsDto> different_list = new ArrayList<CreateStockReportReqGoodsDto>();
			if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
				boolean different = true;
				for (int i = 0; i < _list_csrrdto.size(); i++) {
					CreateStockReportReqGoodsDto goodsDto = _list_csrrdto
							.get(i);
					if (different_list.size() == 0) {
						different_list.add(goodsDto);
					} else {
						for (int j = 0; j < different_list.size(); j++) {
							CreateStockReportReqGoodsDto dgoodsDto = different_list
									.get(j);

							// Only the goods id is compared, unlike the submit merge, which also
							// matches batch ids.
							if (goodsDto.getGoodsId() == dgoodsDto.getGoodsId()) {
								different = false;
							}
						}
						if (different) {
							different_list.add(goodsDto);
						}
						different = true;
					}
				}
			}
			text_typecount.setText("种类数:" + different_list.size());
		} else {
			text_typecount.setText("种类数:0");
		}
	}

	/**
	 * 草稿箱保存
	 */
	private void saveDraftData() {
		// First save stamps the edit date with the current date and minute; later saves keep the
		// same Draft and date.
		if (draft == null) {
			draft = new Draft();
			draft.setEid(Session.getInstance().getUser().getEid());
			draft.setSheetId(_sheetId);
			draft.setStatus(-1);
			draft.setStoreId(Session.getInstance().getUser()
					.getDefaultStore().getStoreId());
			draft.setUsertId(Session.getInstance().getUser().getUserId());
			draft.setEditDate(DateUtil.afterNDayYMDHM(0));
			draft.setType(DraftStorage.StockTaking);
		}
		// 保存到数据库

		boolean saved = DraftStorage.getInstance().saveDraftAndRelateGoods(
				draft, DraftStorage.StockTaking, _list_csrrdto);

		if (saved) {
			ToastShow.showMyToast(this, "草稿保存成功!", 1000);
			// Both flags are set back so isSaved reports true until the next edit here or deletion
			// in the adapter.
			_operation = true;
			if (_stockCollectAdapter != null) {
				_stockCollectAdapter.setOperation(true);
			}
		} else {
			// On failure both flags keep their values, so an edited list still reports unsaved.
			ToastShow.showMyToast(this, "草稿保存失败!", 1000);
		}

	}

	/**
	 * Saved only while no row was edited here (_operation) or deleted in the adapter since the
	 * last draft save.
	 */
	private boolean isSaved() {
		// With no adapter, only row edits made here count.
		return _operation && (_stockCollectAdapter == null || _stockCollectAdapter.getOperation());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ext = false;
		switch (keyCode) {
		// Back mirrors the header's left button, returning the list and saved flag with code 8;
		// the event returns false after finishing.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			// 把数据返回上一个界面
			Bundle bundle = new Bundle();
			bundle.putSerializable("modify",
					(Serializable) _list_csrrdto);
			bundle.putBoolean("isSave", isSaved());
			intent.putExtras(bundle);
			StockCollectActivity.this.setResult(8, intent);
			StockCollectActivity.this.finish();
			break;
		default:
			// Every other key goes to the default handling.
			ext = super.onKeyDown(keyCode, event);
			break;
		}
		return ext;

	}
}

/*
 * Lists the logged-in user's application records for their default store, putting locally saved
 * drafts ahead of server records that are fetched ten at a time. init fills the request with
 * session ids, builds the popups, attaches listeners and runs the first doSearch. Filter changes
 * and pull-down reset to page 1 with firstSearch set, so the response replaces the list; pull-up
 * bumps _pageNo and appends. The activity owns orderTotalBeans and hands the same list to the
 * adapter, so every change here or in the adapter shows after notifyDataSetChanged.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.ListPopupBean;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryPromListRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleRecordResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.ViewUtil;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.CustomViewPopupWindow;
import com.torvodor.yoop.zdbpromoter.common.ui.DateTwoPopupWindow;
import com.torvodor.yoop.zdbpromoter.common.ui.GridEmptyValue;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ListPopupWindow;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ApplyRecordActivity extends BaseActivity {
	@ViewInject(R.id.record_pulllistview)
	private PullToRefreshListView record_pulllistview;
	@ViewInject(R.id.good_filter_ll)
	private LinearLayout good_filter_ll;
	@ViewInject(R.id.tv_filter_good)
	private TextView tv_filter_good;
	@ViewInject(R.id.date_filter_ll)
	private LinearLayout date_filter_ll;
	@ViewInject(R.id.tv_filter_date)
	private TextView tv_filter_date;
	@ViewInject(R.id.filter_rl)
	private LinearLayout filter_rl;
	private ApplyRecordAdapter adapter;
	private DateTwoPopupWindow dateTwoPopupWindow;
	private Header header;
	private ListPopupWindow listPopupWindow;
	private CustomViewPopupWindow customPopup;

	/**
	 * Free-text filter sent with every query; replaced when the text popup confirms a value.
	 */
	private String filter = "";
	/**
	 * The end-page test in doSearch compares against a literal 10, so this size and that test must
	 * stay equal.
	 */
	private int _pageSize = 10;
	private int _pageNo = 1;
	/**
	 * Start and end bounds as yyyy/MM/dd or as split from the custom range; empty strings mean no
	 * date bound ("全部").
	 */
	private String _starDate = "";
	private String _endDate = "";
	/**
	 * Set from the size of the last page; while true, goNextPage sends no request.
	 */
	private boolean _endPage = false;
	/**
	 * True means the next response replaces the list and reloads drafts first; false means it
	 * appends a page.
	 */
	private boolean firstSearch = true;
	/**
	 * Remembered date option, restored when the date popup reopens; the custom option is only
	 * recorded once a range is confirmed.
	 */
	private String _middleText = "";
	private int _selectpid = 0;
	private List<ListPopupBean> _list_lpb;
	/**
	 * Shared with ApplyRecordAdapter by reference; drafts first, then server rows in page order.
	 */
	private List<Draft> orderTotalBeans = new ArrayList<Draft>();/* 下单记录对应的数据 */
	private List<Draft>	draftOrderBeans = new ArrayList<Draft>();

	private QueryPromListRequest request;
	private int addOrMod = 0;
	/**
	 * In-flight query; cancelled before each new search and on back so only one request is
	 * pending.
	 */
	private Call<NewBaseResponse<List<SaleRecordResponse.SaleRecord>>> mCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apply_record);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * The session ids must be on the request before doSearch, and initData must run before
	 * initListener because the listeners attach to the popups it creates.
	 */
	private void init() {
		request = new QueryPromListRequest();
		request.setEid(Session.getInstance().getUser().getEid());
		request.setUserId(Session.getInstance().getUser().getUserId());
		request.setStoreId(Session.getInstance().getUser().getDefaultStore()
				.getStoreId());
		initHeader();
		initData();
		initListener();
		initListView();
		doSearch();
	}

	private void initHeader() {
		header = (Header) getSupportFragmentManager().findFragmentById(
				R.id.apply_record_header);
		header.initView();
		header.setTitle("申请记录");
		header.img_right.setBackgroundResource(R.drawable.head_home);
		header.img_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ApplyRecordActivity.this,
						HomeActivity.class));

			}
		});
		header.img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCall != null) mCall.cancel();
				finish();
			}
		});

	}

	/**
	 * Vertical offset below the header, filter bar and status bar; the status bar height comes
	 * from the system "status_bar_height" dimen and counts as 0 if that resource is not found.
	 */
	private int getTopDistance() {
		int hraderHeight = header.getHeaderHeight();
		int selectorHeight = filter_rl.getHeight();
		int stateBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			stateBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return hraderHeight + selectorHeight + stateBarHeight;
	}

	private void initListener() {
		date_filter_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The option list is rebuilt on every open and the previous choice is then
				// reselected.
				changeSelectView(1, true);
				getPopupData();
				listPopupWindow.changeData(_list_lpb);
				listPopupWindow.setData(_selectpid, _middleText);
				ViewUtil.showAsDropDown(listPopupWindow, filter_rl, 0, 0);
			}
		});
		listPopupWindow
				.setOnPopupWindowClickListener(new ListPopupWindow.OnPopupWindowClickListener() {

					@Override
					public void onPopupWindowItemClick(final ListPopupBean lpb) {
						// Picking custom (5) leaves the remembered choice alone; getCustomDate
						// records it only after a range is confirmed, so cancelling keeps the old
						// selection.
						if (lpb.getpId() != 5) {
							_selectpid = lpb.getpId();
							_middleText = lpb.getMiddleText();
						}
						getDate(lpb);
					}

				});
		listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				changeSelectView(1, false);
			}
		});
		good_filter_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSelectView(2, true);
				customPopup.setText(filter);
				ViewUtil.showAsDropDown(customPopup, filter_rl, 0, 0);

			}
		});
		customPopup
				.setOnPopupWindowClickListener(new CustomViewPopupWindow.OnCustomViewPopupClickListener() {

					@Override
					public void onCustomViewPopupItemClick(String text) {
						// A new text filter restarts at page 1 and replaces the list.
						firstSearch = true;
						_pageNo = 1;
						filter = text;
						doSearch();
					}
				});
		customPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				changeSelectView(2, false);
			}
		});
	}

	private void initListView() {
		record_pulllistview.displayGrid();
		adapter = new ApplyRecordAdapter(this, orderTotalBeans);
		record_pulllistview.setAdapter(adapter);
		record_pulllistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						firstSearch = true;
						_pageNo = 1;
						doSearch();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						firstSearch = false;
						goNextPage();
					}
				});
		record_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Rows with status -1 are treated as drafts and handed back to the caller; any
				// other status opens the record by sheet id.
				Draft orderBean = orderTotalBeans.get(position);
				if (orderBean.getStatus() == -1) {
					goDraftDetails(orderBean);
				} else {
					goApplayOrderDetais(orderBean.getSheetId());
				}
			}
		});
	}

	private void initData() {
		listPopupWindow = new ListPopupWindow(this);
		customPopup = new CustomViewPopupWindow(this);
		dateTwoPopupWindow = new DateTwoPopupWindow(this);
	}

	private void getPopupData() {
		// Six fixed options whose ids 0 to 5 match the cases in getDate.
		_list_lpb = new ArrayList<ListPopupBean>();
		ListPopupBean lpb0 = new ListPopupBean();
		lpb0.setpId(0);
		lpb0.setpName("全部");
		_list_lpb.add(lpb0);

		ListPopupBean lpb1 = new ListPopupBean();
		lpb1.setpId(1);
		lpb1.setpName("今日");
		_list_lpb.add(lpb1);

		ListPopupBean lpb2 = new ListPopupBean();
		lpb2.setpId(2);
		lpb2.setpName("本周");
		_list_lpb.add(lpb2);

		ListPopupBean lpb3 = new ListPopupBean();
		lpb3.setpId(3);
		lpb3.setpName("本月");
		_list_lpb.add(lpb3);

		ListPopupBean lpb4 = new ListPopupBean();
		lpb4.setpId(4);
		lpb4.setpName("本年");
		_list_lpb.add(lpb4);

		ListPopupBean lpb5 = new ListPopupBean();
		lpb5.setpId(5);
		lpb5.setpName("自定义");
		_list_lpb.add(lpb5);
	}

	/**
	 * 更改选中item对应的view显示
	 * 
	 * @param select
	 *            true:选中|false:非选中
	 */
	private void changeSelectView(int type, boolean select) {
		// Type 1 is the date control and type 2 the text control; the active one gets the darker
		// blue and an up arrow, while the other control's background is reset.
		switch (type) {
		case 1:// 点击时间选框
			good_filter_ll
					.setBackgroundColor(getResources().getColor(
							R.color.color_blue_169ddf));
			if (select) {
				tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_up_white, 0);
				date_filter_ll
						.setBackgroundColor(getResources().getColor(
								R.color.color_blue_148DC8));
			} else {// popup消失
				tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_white, 0);
				date_filter_ll.setBackgroundColor(getResources().getColor(
						R.color.color_blue_169ddf));
			}
			break;
		case 2:// 点击自定义选框
			date_filter_ll.setBackgroundColor(getResources().getColor(
					R.color.color_blue_169ddf));
			if (select) {
				tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_up_white, 0);
				good_filter_ll
						.setBackgroundColor(getResources().getColor(
								R.color.color_blue_148DC8));
			} else {// popup消失
				tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_white, 0);
				good_filter_ll.setBackgroundColor(getResources().getColor(
						R.color.color_blue_169ddf));
			}
		default:
			break;
		}
	}

	/**
	 * 方法描述：得到时间
	 */
	private void getDate(ListPopupBean lpb) {
		// Every choice restarts paging. For example, "本周" sets the start to DateUtil's first day
		// of the week and the end to today, both as yyyy/MM/dd, then searches.
		firstSearch = true;
		_pageNo = 1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		switch (lpb.getpId()) {
		case 0:// 全部
			_starDate = ""; // 开始时间
			_endDate = "";// 结束时间
			tv_filter_date.setText(lpb.getpName());
			doSearch();
			break;
		case 1:// 本日
			_starDate = sdf.format(new Date());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			doSearch();
			break;
		case 2:// 本周
			_starDate = sdf.format(DateUtil.getFirstDayOfWeek());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			doSearch();
			break;
		case 3:// 本月
			_starDate = sdf.format(DateUtil.getFirstdayofMonth());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			doSearch();
			break;
		case 4:// 本年
			_starDate = sdf.format(DateUtil.getFirstdayofYear());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			doSearch();
			break;
		case 5:// 自定义
			// No search here; it runs from the range popup's callback.
			getCustomDate(lpb);
			break;
		default:
			break;
		}
	}

	/**
	 * 方法描述：自定义时间
	 */
	public void getCustomDate(final ListPopupBean lpb) {
		// Each call replaces the OK listener, so the callback always holds the option that opened
		// it.
		dateTwoPopupWindow.showAsDropDown(date_filter_ll);
		dateTwoPopupWindow
				.setOnItemOKDateLister(new DateTwoPopupWindow.OnItemOKDate() {

					@Override
					public void onItemOKDate(String date) {
						// A null or empty result changes nothing and sends no query.
						if (null != date && !"".equals(date)) {
							_selectpid = lpb.getpId();
							_middleText = lpb.getMiddleText();
							try {
								// The text is expected as "start-end", giving _starDate "start"
								// and _endDate "end". If it has no '-', reading temp[1] throws,
								// the catch logs it, _starDate stays as set and _endDate keeps its
								// old value, and the search still runs.
								String[] temp = date.split("-");
								_middleText = date;
								_starDate = temp[0];
								_endDate = temp[1];
								tv_filter_date.setText("自定义");
							} catch (Exception e) {
								e.printStackTrace();
							}
							doSearch();
						}
					}
				});
	}

	/**
	 * Copies the current paging, date and filter state onto the shared request; doSearch calls it
	 * first so each query uses the latest values.
	 */
	private void initReqParam() {
		request.setEndDate(_endDate);
		request.setStarDate(_starDate);
		request.setFilter(filter);
		request.setPageSize(_pageSize);
		request.setPageNo(_pageNo);
	}

	private void doSearch() {
		initReqParam();
		Gson gson = new Gson();
		try {
			gson.toJson(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cancelling the previous call keeps an older response from writing into the list after a
		// newer search starts.
		if (mCall != null) mCall.cancel();
		mCall = Engine.getRetrofitInstance().create(ApplypromService.class)
				.reqApplyRecord(request.getStoreId(), request.getStarDate(),
				request.getEndDate(),
				request.getFilter(),
				request.getPageSize(), request.getPageNo());
		Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				NewBaseResponse<List<SaleRecordResponse.SaleRecord>> returnRecordResponse = (NewBaseResponse<List<SaleRecordResponse.SaleRecord>>) response.body();
				if (returnRecordResponse.isSuccess()) {
					List<SaleRecordResponse.SaleRecord> records = returnRecordResponse.getResult();
					// On a first page the list is cleared and drafts are reloaded from storage, so
					// they come before the server rows that translateBean appends; the empty view
					// shows only when both are empty.
					if (firstSearch) {
						orderTotalBeans.clear();
						draftOrderBeans.clear();
						searchDraftData();
						if (draftOrderBeans != null) {
							orderTotalBeans.addAll(draftOrderBeans);
						}
						if (draftOrderBeans.size() == 0 && records.size() == 0) {
							GridEmptyValue gridEmptyValue = new GridEmptyValue(
									-1, R.drawable.skyline_result_null,
									"没有找到符合条件的记录");
							try {
								record_pulllistview
										.emptyRecord(getNoReceordView(gridEmptyValue));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							record_pulllistview.displayGrid();
						}
					} else {
						// An empty later page only shows a toast and leaves the list as it is.
						if (records.size() == 0) {
							ToastShow.showToast(ApplyRecordActivity.this,
									"已经是最后一页了", Toast.LENGTH_SHORT);
						} else {
							record_pulllistview.displayGrid();
						}
					}
					// 1 to 9 rows marks the last page and exactly 10 means more may follow; 0
					// leaves _endPage unchanged. With 23 records the pages hold 10, 10 and 3, and
					// after the third the next pull-up sends no request.
					if ((records.size() > 0) && (records.size() < 10)) {
						_endPage = true;
					} else if (records.size() == 10) {
						_endPage = false;
					}
					translateBean(records);
					adapter.notifyDataSetChanged();
					record_pulllistview.onRefreshComplete();
				} else {
					// A failed next page rolls _pageNo back, so a retry asks for the same page
					// again.
					if (!firstSearch) _pageNo--;
					record_pulllistview.onRefreshComplete();
					ToastShow.showToast(ApplyRecordActivity.this,
							returnRecordResponse.getRetMsg(),
							Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Turns each server record into a Draft stamped with the session user's id and appends it
	 * after whatever the list already holds.
	 */
	private void translateBean(List<SaleRecordResponse.SaleRecord> records) {
		if (records != null) {
			for (SaleRecordResponse.SaleRecord record : records) {
				Draft bean = new Draft();
				bean.setEid(record.getEid());
				bean.setStoreId(record.getStoreId());
				bean.setSheetId(record.getSheetId());
				bean.setStatus(record.getStatus());
				bean.setEditDate(record.getEditDate());
				bean.setUsertId(Session.getInstance().getUser().getUserId());
				orderTotalBeans.add(bean);
			}
		}
	}

	/**
	 * Builds the empty-state view; a non-positive layout or image id, or a null message, falls
	 * back to the defaults. For example, showNoRecordView passes layout -1, so plug_norecord1 is
	 * used with its own image and message. Both callers catch anything thrown if the layout lacks
	 * the expected views.
	 */
	private View getNoReceordView(GridEmptyValue gridEmptyValue)
			throws Exception {
		if (gridEmptyValue == null) {
			gridEmptyValue = new GridEmptyValue(-1, -1, null);
		}
		int layouRId;
		int imgRId;
		String promptMess;
		View view;
		// 设置view的layoutid
		if (gridEmptyValue.getLayouRId() <= 0) {
			layouRId = R.layout.plug_norecord1;
		} else {
			layouRId = gridEmptyValue.getLayouRId();
		}
		// 设置imgview的资源ID
		if (gridEmptyValue.getImgRId() <= 0) {
			imgRId = R.drawable.plug_norecrod1;
		} else {
			imgRId = gridEmptyValue.getImgRId();
		}
		// 设置提示语
		if (gridEmptyValue.getPromptMess() == null) {
			promptMess = getResources().getString(R.string.grid_norecord);
		} else {
			promptMess = gridEmptyValue.getPromptMess();
		}

		view = getLayoutInflater().inflate(layouRId, null);
		((ImageView) view.findViewById(R.id.iv_norecord))
				.setImageResource(imgRId);
		((TextView) view.findViewById(R.id.tv_norecord)).setText(promptMess);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

		return view;
	}

	// clear some parameter have setted during search
	private void clearSearchParam() {
		_endPage = false;
		firstSearch = true;
		_pageNo = 1;
		draftOrderBeans.clear();
	}

	/**
	 * _pageNo is advanced before the request, and doSearch's failure branch undoes it.
	 */
	private void goNextPage() {
		if (!_endPage) {// 没有下一页就不让往下执行
			_pageNo++;
			request.setPageNo(_pageNo);
			doSearch();
		} else {
			// Completes the pull gesture even though nothing loads, so the refresh indicator
			// stops.
			record_pulllistview.onRefreshComplete();
			_endPage = true;
			ToastShow.showToast(this, "已经是最后一页了!", 2000);
		}
	}

	/**
	 * Called by ApplyRecordAdapter after its last row is deleted.
	 */
	public void showNoRecordView() {
		GridEmptyValue gridEmptyValue = new GridEmptyValue(-1,
				R.drawable.skyline_result_null, "没有找到符合条件的记录");
		try {
			record_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void goApplayOrderDetais(long sheetId) {
		Intent intent = new Intent();
		intent.setClass(this, ApplyOrderDetailsActivity.class);
		intent.putExtra("sheetId", sheetId);
		startActivity(intent);
	}

	/**
	 * The caller receives the draft under "draft" with result code 7, and this screen closes.
	 */
	private void goDraftDetails(Draft draft) {
		Intent intent = new Intent();
		intent.putExtra("draft", draft);
		setResult(7, intent);
		finish();
	}

	/**
	 * Loads the promoter drafts for the session's default store, eid and user and sorts them by
	 * sheetId descending, e.g. 3, 7, 5 becomes 7, 5, 3; a null result leaves draftOrderBeans empty
	 * because doSearch clears it first.
	 */
	private void searchDraftData() {
		List<Draft> drafts = DraftStorage.getInstance()
				.findAllDraft(DraftStorage.Promoter,
						Session.getInstance().getUser().getDefaultStore()
								.getStoreId(),
						Session.getInstance().getUser().getEid(),
						Session.getInstance().getUser().getUserId());
		if (drafts != null) {
			Collections.sort(drafts, new Comparator<Draft>() {
				public int compare(Draft lhs, Draft rhs) {
					// order by sheetId desc
					return lhs.getSheetId() > rhs.getSheetId() ? -1 : lhs
							.getSheetId() < rhs.getSheetId() ? 1 : 0;
				}
			});
			draftOrderBeans.addAll(drafts);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored entirely, including the call to super.
		if (data != null) {
			switch (requestCode) {
			case 1009:
				// Request 1009 with result 2005 triggers a full reload from page 1 with drafts
				// refreshed.
				if (resultCode == 2005) {
					Draft draft = (Draft) data.getSerializableExtra("draft");
					clearSearchParam();
					doSearch();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key cancels the pending query before the default handling closes the
			// screen.
			if (mCall != null) mCall.cancel();
		}
		return super.onKeyDown(keyCode, event);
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
	protected void onDestroy() {
		super.onDestroy();
	}
}

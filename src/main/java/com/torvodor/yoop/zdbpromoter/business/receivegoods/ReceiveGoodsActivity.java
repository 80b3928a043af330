/*
 * Android screen that lists receiving records, with local drafts from DraftStorage shown ahead of
 * paged server results fetched through ReceiveGoodsService and Engine. Creation loads the drafts
 * and then the first server page into one shared list that backs the adapter. Pull-down restarts
 * from page 1 and pull-up asks for the next page. The date and keyword popups set filter fields
 * that setRequestParam copies into the reused request before each query. The static
 * _receiveGoodsUpdateDataInterface exposes the live instance so holders of it can insert a record
 * or force a full reset, and onDestroy clears it.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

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

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.ListPopupBean;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryRecListResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryRecListRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReceiveGoodsService;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReceiveGoodsUpdateDataInterface;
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
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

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

public class ReceiveGoodsActivity extends BaseActivity implements
		ReceiveGoodsUpdateDataInterface {
	private final String TAG = "ReceiveGoodsActivity";
	@ViewInject(R.id.receivegoods_filter_rl)
	private LinearLayout receivegoods_filter_rl;
	@ViewInject(R.id.date_filter_ll)
	private LinearLayout date_filter_ll;
	@ViewInject(R.id.good_filter_ll)
	private LinearLayout good_filter_ll;
	@ViewInject(R.id.tv_filter_date)
	private TextView tv_filter_date; // 日期

	@ViewInject(R.id.tv_filter_good)
	private TextView tv_filter_good; // 搜索

	@ViewInject(R.id.receivegoods_pulllistview)
	private PullToRefreshListView receivegoods_pulllistview;

	private Header header;
	private QueryRecListRequest request;
	/**
	 * Single list shared with the adapter: draft rows (stype 0) are added first, then server rows,
	 * and row clicks index straight into it by position.
	 */
	private List<QueryRecListResDto> _list_resDto;
	private String _filter = "";
	/**
	 * Paging is 1-based. nextPage increments _pageNo and a failed query decrements it again, so a
	 * later pull-up retries the same page.
	 */
	private int _pageSize = 10;
	private int _pageNo = 1;
	private String _starDate = "";
	private String _endDate = "";
	/**
	 * Together with _selectpid, this is handed back to listPopupWindow so the popup reopens with
	 * the last chosen option; _selectpid holds one of the pIds 0–5 built in getPopupData.
	 */
	private String _middleText = ""; // 选中显示的数据
	private int _selectpid = 0; // 选中日期的id
	private ListPopupWindow listPopupWindow;
	private List<ListPopupBean> _list_lpb;
	private CustomViewPopupWindow customPopup;
	private DateTwoPopupWindow dateTwoPopupWindow;
	private ReceiveGoodsAdapter _rgAdapter;
	/**
	 * Becomes true when a page after the first comes back empty; only doSearch resets it to false.
	 */
	private boolean _endPage;
	/**
	 * At most one query is tracked; it is cancelled before a new one is made and when leaving via
	 * back, home or the back key.
	 */
	private Call<NewBaseResponse<List<QueryRecListResDto>>> _queryRecListResponseCall = null;
	/**
	 * Set to this instance in initListener. onDestroy clears it only if it still points here, so a
	 * newer instance's registration is not wiped.
	 */
	public static ReceiveGoodsUpdateDataInterface _receiveGoodsUpdateDataInterface ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_receivegoods);
		// Must follow setContentView so the @ViewInject fields resolve. initData must also run
		// before initListener, because the popups it creates receive their listeners there.
		ViewUtils.inject(this);
		intiUi();
		initData();
		initListener();
	}

	private void intiUi() {
		// The header is a fragment declared in the layout, so it is looked up through the fragment
		// manager rather than injected.
		header = (Header) this.getSupportFragmentManager().findFragmentById(R.id.receivegoods_header);
		header.initView();
		header.setTitle("收货记录");
		header.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel the pending list query before the screen closes.
				if (_queryRecListResponseCall != null) {
					_queryRecListResponseCall.cancel();
				}
				ReceiveGoodsActivity.this.finish();
			}
		});
		header.img_right.setBackgroundResource(R.drawable.head_home);
		header.img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_queryRecListResponseCall != null) {
					_queryRecListResponseCall.cancel();
				}
				Intent i = new Intent();
				i.setClass(ReceiveGoodsActivity.this, HomeActivity.class);
				ReceiveGoodsActivity.this.startActivity(i);
			}
		});
		// setOnClickListener replaces the listener set above on img_back; this one also cancels
		// the query and then finishes.
		header.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_queryRecListResponseCall != null) {
					_queryRecListResponseCall.cancel();
				}
				finish();
			}
		});
		receivegoods_pulllistview.displayGrid();
	}

	/**
	 * listpopupwindow 距离顶部的距离
	 */
	private int getTopDistance() {
		// 头部title的高度
		int hraderHeight = header.getHeaderHeight();
		// 筛选条件的高度
		int selectorHeight = receivegoods_filter_rl.getHeight();
		int stateBarHeight = 0;

		// The status bar height is read from the platform dimen resource by name; if it is not
		// found, resourceId is 0 and the height stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			stateBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		// For example, a 48 px header, a 40 px filter bar and a 24 px status bar give 112 px.
		return hraderHeight + selectorHeight + stateBarHeight;
	}

	private void initData() {
		_list_resDto = new ArrayList<QueryRecListResDto>();
		// Loading drafts also sets the request and fires the first server query, so the list
		// starts filling here.
		queryReceiveGoodsDraft();
		listPopupWindow = new ListPopupWindow(this);
		customPopup = new CustomViewPopupWindow(this);
		dateTwoPopupWindow = new DateTwoPopupWindow(this);
	}

	private void initListener() {
		_receiveGoodsUpdateDataInterface = this;
		receivegoods_pulllistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down clears everything and reloads drafts plus page 1.
						doSearch();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						nextPage();
					}
				});
		receivegoods_pulllistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows built by convertDraft carry stype 0; any other value is treated as
						// a server record.
						int stype = _list_resDto.get(position).getStype();
						if (stype == 0) { // 草稿
							// For a draft, the full Draft is looked up by sheetId and returned to
							// the caller with result code 7, closing this screen.
							Draft draft = DraftStorage.getInstance()
									.findFirstBySheetId(
											_list_resDto.get(position)
													.getSheetId());
							Intent intent = new Intent();
							intent.putExtra("draft", draft);
							setResult(7, intent);
							ReceiveGoodsActivity.this.finish();
						} else {
							// Server records open the details screen, with sheetId passed as a
							// long extra.
							Intent intent = new Intent(
									ReceiveGoodsActivity.this,
									ReceiveGoodsDetailsActivity.class);
							Bundle b = new Bundle();
							b.putLong("sheetId", _list_resDto.get(position)
									.getSheetId());
							intent.putExtras(b);
							ReceiveGoodsActivity.this.startActivity(intent);
						}
					}
				});

		date_filter_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Options are rebuilt on every open, and the previous selection is restored before
				// the popup drops down under the filter bar.
				changeSelectView(1, true);
				getPopupData();
				listPopupWindow.changeData(_list_lpb);
				listPopupWindow.setData(_selectpid, _middleText);
				ViewUtil.showAsDropDown(listPopupWindow, receivegoods_filter_rl,
						0, 0);
			}
		});
		listPopupWindow
				.setOnPopupWindowClickListener(new ListPopupWindow.OnPopupWindowClickListener() {
					@Override
					public void onPopupWindowItemClick(ListPopupBean lpb) {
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
				String s = _filter;
				// Prefill the keyword popup with the current filter text.
				customPopup.setText(_filter);
				ViewUtil.showAsDropDown(customPopup, receivegoods_filter_rl, 0,
						0);
			}
		});
		customPopup
				.setOnPopupWindowClickListener(new CustomViewPopupWindow.OnCustomViewPopupClickListener() {
					@Override
					public void onCustomViewPopupItemClick(String text) {
						// A confirmed keyword becomes the filter and the search restarts from page
						// 1.
						_filter = text;
						doSearch();
					}
				});
		customPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeSelectView(2, false);
			}
		});

		updateDataInterface();
	}
	

	private void queryReceiveGoodsDraft() {
		// Drafts of the Receiving type are scoped to the user's default store, eid and user id.
		List<Draft> list_draft = DraftStorage.getInstance().findAllDraft(
				DraftStorage.Receiving,
				Session.getInstance().getUser().getDefaultStore().getStoreId(),
				Session.getInstance().getUser().getEid(), Session
						.getInstance().getUser().getUserId());
		List<QueryRecListResDto> list_resDto = convertDraft(list_draft);
		if (list_resDto != null && list_resDto.size() > 0) {
			// Sorts the draft rows so the newest edit comes first.
			reverseList(list_resDto);
			// The adapter is created on first load only; after that doSearch clears it and it is
			// reused.
			if (_rgAdapter == null) {
				_list_resDto.addAll(list_resDto);
				_rgAdapter = new ReceiveGoodsAdapter(this, _list_resDto);
				receivegoods_pulllistview.setAdapter(_rgAdapter);
				receivegoods_pulllistview.displayGrid();
			} else {
				_rgAdapter.setData(list_resDto);
				receivegoods_pulllistview.onRefreshComplete();
				receivegoods_pulllistview.displayGrid();
			}
		}
		// The server query is issued after the drafts are placed, so on page 1 the drafts sit
		// above the server rows.
		setRequestParam();
		queryReceiveGoodsData();
	}
	
	/**
	 * 搜索
	 */
	private void doSearch() {
		// The list and adapter are cleared before drafts reload; without this, drafts and earlier
		// pages would show twice.
		_pageNo = 1;
		_list_resDto.clear();
		if (_rgAdapter != null) {
			_rgAdapter.clearData();
		}
		_endPage = false;
		queryReceiveGoodsDraft();
	}

	/**
	 * 下一页
	 */
	private void nextPage() {
		// Pull-up only queries when the end has not been reached. Otherwise it just stops the
		// refresh spinner and shows the last-page toast.
		if (!_endPage) {
			_pageNo++;
			setRequestParam();
			queryReceiveGoodsData();
		} else {
			receivegoods_pulllistview.onRefreshComplete();
			_endPage = true;
			ToastShow.showToast(ReceiveGoodsActivity.this, "已经是最后一页了!",2000);
		}
	}
	
	private void setRequestParam() {
		// The request object is created once and reused, and every field is overwritten from the
		// current filter state on each call. Store id is written only when a default store exists;
		// otherwise the earlier value stays.
		if (request == null) {
			request = new QueryRecListRequest();
		}
		request.setEid(Session.getInstance().getUser().getEid());
		request.setUserId(Session.getInstance().getUser().getUserId());
		if (Session.getInstance().getUser().getDefaultStore() != null) {
			request.setStoreId(Session.getInstance().getUser()
					.getDefaultStore().getStoreId());
		}
		request.setEndDate(_endDate);
		request.setStarDate(_starDate);
		request.setFilter(_filter);
		request.setPageSize(_pageSize);
		request.setPageNo(_pageNo);
	}

	private void queryReceiveGoodsData() {
		StringUtil.baseRequestToJson(request);
		// Cancel any earlier query before replacing the reference.
		if (_queryRecListResponseCall != null) _queryRecListResponseCall.cancel();
		_queryRecListResponseCall = Engine.getRetrofitInstance().create(ReceiveGoodsService.class).
				queryRecList(request.getStoreId(),request.getStarDate(), request.getEndDate(), request.getFilter(), request.getPageSize(), request.getPageNo());
		Engine.CallEncapsulation(_queryRecListResponseCall, this, new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				NewBaseResponse<List<QueryRecListResDto>> qsrresponse = (NewBaseResponse<List<QueryRecListResDto>>) response.body();
				if (qsrresponse.isSuccess()) {
					List<QueryRecListResDto> list_qsr = qsrresponse.getResult();
					// A non-empty page goes to the adapter; the first result creates it around
					// _list_resDto.
					if (list_qsr != null && list_qsr.size() > 0) {
						if (_rgAdapter == null) {
							_list_resDto.addAll(list_qsr);
							_rgAdapter = new ReceiveGoodsAdapter(ReceiveGoodsActivity.this, _list_resDto);
							receivegoods_pulllistview.setAdapter(_rgAdapter);
							receivegoods_pulllistview.onRefreshComplete();
							receivegoods_pulllistview.displayGrid();
						} else {
							_rgAdapter.setData(list_qsr);
							receivegoods_pulllistview.onRefreshComplete();
							receivegoods_pulllistview.displayGrid();
						}
					} else {
						// An empty page 1 with no drafts shows the placeholder view. An empty
						// later page marks the end: for example, if page 3 is empty, _endPage
						// becomes true and further pull-ups only show the toast.
						receivegoods_pulllistview.onRefreshComplete();
						if (_pageNo == 1) {
								if (_list_resDto == null || _list_resDto.size() <= 0) {
									receivegoods_pulllistview.onRefreshComplete();
									GridEmptyValue gridEmptyValue = new GridEmptyValue(
											-1, R.drawable.skyline_result_null,
											"没有找到符合条件的记录");
									try {
										receivegoods_pulllistview
												.emptyRecord(getNoReceordView(gridEmptyValue));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
						} else {
							_endPage = true;
							ToastShow.showToast(ReceiveGoodsActivity.this, "已经是最后一页了!",2000);
						}
					}
				} else {
					receivegoods_pulllistview.onRefreshComplete();
					// On a server error the page number rolls back: if page 2 fails, _pageNo
					// returns to 1 and the next pull-up asks for 2 again.
					if (_pageNo > 1) {
						_pageNo--;
					}
					ToastShow.showToast(ReceiveGoodsActivity.this, qsrresponse.getRetMsg(),2000);
				}
			}
		});
	}

	/**
	 * Builds the empty-list view. A layout or image id of 0 or less falls back to the
	 * plug_norecord1 defaults, and a null message falls back to the grid_norecord string. The
	 * caller here passes layout -1, so the default layout is used with its own image and text.
	 */
	private View getNoReceordView(GridEmptyValue gridEmptyValue)
			throws Exception {
		if (gridEmptyValue == null) {
			gridEmptyValue = new GridEmptyValue(-1, -1, null);
		}
		int layouRId = R.layout.plug_norecord1;
		int imgRId = R.drawable.plug_norecrod1;
		String s = null;
		if (gridEmptyValue.getLayouRId() <= 0) {
			layouRId = R.layout.plug_norecord1;
		} else {
			layouRId = gridEmptyValue.getLayouRId();
		}
		if (gridEmptyValue.getImgRId() <= 0) {
			imgRId = R.drawable.plug_norecrod1;
		} else {
			imgRId = gridEmptyValue.getImgRId();
		}
		s = gridEmptyValue.getPromptMess() == null ? this.getResources()
				.getString(R.string.grid_norecord) : gridEmptyValue
				.getPromptMess();
		View view = this.getLayoutInflater().inflate(layouRId, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_norecord);
		iv.setImageResource(imgRId);
		TextView tv = (TextView) view.findViewById(R.id.tv_norecord);
		tv.setText(s);
		// Both -1 values mean MATCH_PARENT, so the placeholder fills the list area.
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		return view;
	}

	/**
	 * Type 1 is the date tab and type 2 the keyword tab. Opening one resets the other's
	 * background; an open tab gets an up arrow and the darker blue, and a closed one a down arrow
	 * and the lighter blue.
	 */
	private void changeSelectView(int type, boolean select) {
		switch (type) {
		case 1:
			good_filter_ll.setBackgroundDrawable(getResources().getDrawable(
					R.color.color_blue_169ddf));
			if (select) {
				tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_up_white, 0);
				date_filter_ll.setBackgroundDrawable(getResources().getDrawable(
						R.color.color_blue_148DC8));
			} else {
				tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_white, 0);
				date_filter_ll.setBackgroundDrawable(getResources().getDrawable(
						R.color.color_blue_169ddf));
			}
			break;
		case 2:
			date_filter_ll.setBackgroundDrawable(getResources().getDrawable(
					R.color.color_blue_169ddf));
			if (select) {
				tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_up_white, 0);
				good_filter_ll.setBackgroundDrawable(getResources().getDrawable(
						R.color.color_blue_148DC8));
			} else {
				tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_white, 0);
				good_filter_ll.setBackgroundDrawable(getResources().getDrawable(
						R.color.color_blue_169ddf));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the chosen option to a yyyy/MM/dd range. Options 1–4 end today, and option 0 sends
	 * empty dates. For example, pId 1 sets start and end to today's date, and pId 3 runs from the
	 * first day of this month to today.
	 */
	private void getDate(ListPopupBean lpb) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		switch (lpb.getpId()) {
		case 0: // 全部
			_starDate = "";
			_endDate = "";
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		case 1: // 今日
			_starDate = sdf.format(new Date());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		case 2: // 本周
			_starDate = sdf.format(DateUtil.getFirstDayOfWeek());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		case 3: // 本月
			_starDate = sdf.format(DateUtil.getFirstdayofMonth());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		case 4: // 本年
			_starDate = sdf.format(DateUtil.getFirstdayofYear());
			_endDate = sdf.format(new Date());

			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		case 5: // 自定义
			// Custom does not search yet; the search runs only when the date popup confirms.
			getCustomDate(lpb);
			break;
		default:
			break;
		}

	}

	/**
	 * The confirm listener is set again on each call, replacing the previous one, so it always
	 * captures the current lpb.
	 */
	public void getCustomDate(final ListPopupBean lpb) {
		dateTwoPopupWindow.showAsDropDown(date_filter_ll);
		dateTwoPopupWindow
				.setOnItemOKDateLister(new DateTwoPopupWindow.OnItemOKDate() {
					@Override
					public void onItemOKDate(String date) {
						if (date != null && !"".equals(date)) {
							try {
								// The value is split on '-': part one is the start and part two
								// the end. With no '-', _middleText and _starDate take the whole
								// string, temp[1] throws before the label changes, and the search
								// still runs.
								String[] temp = date.split("-");
								_middleText = date;
								_starDate = temp[0];
								_endDate = temp[1];
								tv_filter_date.setText("自定义");
								_selectpid = lpb.getpId();
							} catch (Exception e) {
								e.printStackTrace();
							}
							doSearch();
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
		// Unregister only if no newer instance has taken the static slot.
		if (_receiveGoodsUpdateDataInterface == this) {
			_receiveGoodsUpdateDataInterface = null;
		}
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

	private void getPopupData() {
		// Builds the six options; their pIds 0–5 must match the cases in getDate.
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
	 * 新增 草稿-->更新草稿
	 */
	public void clearList() {
		// Drops draft rows whose drafts are no longer in storage and keeps every server row. A
		// non-empty list implies the adapter already exists, because each path that fills the list
		// creates it. For example, with drafts A and B shown and only B left in storage, A is
		// removed.
		if (_list_resDto != null && _list_resDto.size() > 0) {
			List<Draft> list_draft = DraftStorage.getInstance().findAllDraft(
					DraftStorage.Receiving, Session.getInstance().getUser()
							.getDefaultStore().getStoreId(),
					Session.getInstance().getUser().getEid(), Session
							.getInstance().getUser().getUserId());
			List<QueryRecListResDto> list_resDto = convertDraft(list_draft);
			if (list_resDto == null || list_resDto.size() == 0) {
				for (int i = 0; i < _list_resDto.size(); i++) {
					if (_list_resDto.get(i).getStype() == 0) {
						_list_resDto.remove(i);
						// Step back after a removal so the element that shifted into index i is
						// not skipped.
						i--;
					}
				}
			} else {
				for (int i = 0; i < _list_resDto.size(); i++) {
					boolean result = false;
					for (QueryRecListResDto resDto : list_resDto) {
						if (resDto.getSheetId() == _list_resDto.get(i)
								.getSheetId()) {
							result = true;
							break;
						}
					}
					if (result == false && _list_resDto.get(i).getStype() == 0) {
						_list_resDto.remove(i);
						i--;
					}
				}
			}
			_rgAdapter.notifyDataSetChanged();
		}
	}

	public void updateDataInterface() {
	
	}

	/**
	 * Restores the default filters, page and labels; the type-2 update runs this before doSearch.
	 */
	private void clearRequestParam() {
		_filter = "";
		_pageSize = 10;
		_pageNo = 1;
		_starDate = "";
		_endDate = "";
		_middleText = "";
		_selectpid = 0;
		tv_filter_date.setText("全部");
		customPopup.clearText();
	}
	
	private void reverseList(List<QueryRecListResDto> list_qsr) {
		if (list_qsr != null && list_qsr.size() > 0) {
			// Sorts in place with the latest editDate first, because the comparator compares rhs
			// to lhs.
			Collections.sort(list_qsr, new Comparator() {
				public int compare(Object lhs, Object rhs) {
					QueryRecListResDto qr1 = (QueryRecListResDto) lhs;
					QueryRecListResDto qr2 = (QueryRecListResDto) rhs;
					return qr2.getEditDate().compareTo(qr1.getEditDate());
				}
			});
		}
	}	
	/**
	 * draft -> resdto
	 */
	private List<QueryRecListResDto> convertDraft(List<Draft> list_draft) {
		// Never returns null; no drafts gives an empty list. Every converted row gets stype 0 so
		// clicks and clearList can recognise drafts.
		List<QueryRecListResDto> list_resDto = new ArrayList<QueryRecListResDto>();
		if (list_draft != null && list_draft.size() > 0) {
			for (Draft draft : list_draft) {
				QueryRecListResDto resDto = new QueryRecListResDto();
				resDto.setEid(draft.getEid());
				resDto.setSheetId(draft.getSheetId());
				resDto.setEditDate(draft.getEditDate());
				resDto.setStatus(draft.getStatus());
				resDto.setStoreId(draft.getStoreId());
				resDto.setStype(0);
				list_resDto.add(resDto);
			}
		}
		return list_resDto;
	}

	@Override
	public void updateOrderDataInterface(QueryRecListResDto resDto, int type) {
		// Type 1 inserts the record at the top unless its sheetId is already listed, creating the
		// adapter if needed. Type 2 resets all filters and reloads. Other types are ignored.
		if (type==1) {
			if (_list_resDto != null ) {
				boolean isadd = true;
				for (QueryRecListResDto oresDto : _list_resDto) {
					if(resDto.getSheetId()==oresDto.getSheetId()){
						isadd = false;
					}
				}
				if(isadd){
					_list_resDto.add(0, resDto);
				}
			}
			if(_rgAdapter==null){
				_rgAdapter=new ReceiveGoodsAdapter(ReceiveGoodsActivity.this, _list_resDto);
				receivegoods_pulllistview.setAdapter(_rgAdapter);
				receivegoods_pulllistview.displayGrid();
			}else {
				_rgAdapter.notifyDataSetChanged();
			}
		}else if(type==2){
			clearRequestParam();
			doSearch();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels the pending query, then default handling goes ahead.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (_queryRecListResponseCall != null) {
				_queryRecListResponseCall.cancel();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a replenishment list that puts locally stored drafts first and then pages of rows fetched
 * from a server, filtered by a date range and a goods text. onCreate injects the views, builds the
 * header, loads drafts (which in turn sends the first server query) and then wires the listeners.
 * Pull-down restarts from page 1 through doSearch; pull-up raises _pageNo and asks for the next
 * page. The filter and paging fields are shared state copied into one reused request by
 * setRequestParam before each query. A static field holds the live instance for callers of
 * updateOrderDataInterface.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.ListPopupBean;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryAskListRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskListResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReplenishmentUpdateDataInterface;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpEngine;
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

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/****************************************************************
 * 补货建议Activity
 * 
 ***************************************************************/
public class ReplenishmentActivity extends BaseActivity implements ReplenishmentUpdateDataInterface {
	/**
	 * Set in initListener and cleared in onDestroy only while it still points at this instance, so
	 * a newer instance's registration is not wiped.
	 */
	public static ReplenishmentUpdateDataInterface _replenishmentUpdateDataInterface;

	private final String TAG = "ReplenishmentActivity";

	private QueryAskListRequest request;
	@ViewInject(R.id.replenishment_pulllistview)
	private PullToRefreshListView replenishment_pulllistview;

	@ViewInject(R.id.date_filter_ll)
	private LinearLayout date_filter_ll;
	@ViewInject(R.id.good_filter_ll)
	private LinearLayout good_filter_ll;
	@ViewInject(R.id.tv_filter_date)
	private TextView tv_filter_date;
	@ViewInject(R.id.tv_filter_good)
	private TextView tv_filter_good;

	private ListPopupWindow listPopupWindow;
	private CustomViewPopupWindow customPopup;
	private DateTwoPopupWindow dateTwoPopupWindow;

	private List<ListPopupBean> _list_lpb;
	/**
	 * Backing list shared with the adapter, which is built on this same list; drafts carry stype
	 * 0, which item clicks use to pick the target screen.
	 */
	private List<CreateAsk> _list_cAsk;

	// 商品过滤条件，默认为“”
	private String _filter = "";
	/**
	 * Paging state; _pageNo starts at 1 and doSearch and clearRequestParam put it back to 1.
	 */
	private int _pageSize = 10;
	private int _pageNo = 1;
	private String _starDate = "";
	private String _endDate = "";
	private ReplenishmentAdapter _rAdapter = null;
	// 是否已到最后一页
	private boolean _endPage;
	/**
	 * Remember the date popup's last choice so that reopening the popup shows it selected.
	 */
	private String _middleText = "";
	private int _selectpid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_replenishment);
		ViewUtils.inject(this);

		// Order matters: initData creates listPopupWindow and customPopup, which initListener then
		// registers listeners on, and the draft load in initData needs the injected list view.
		intiUi();
		initData();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (_replenishmentUpdateDataInterface == this) {
			_replenishmentUpdateDataInterface = null;
		}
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

	private void intiUi() {
		Header header = (Header) this.getSupportFragmentManager().findFragmentById(R.id.replenishment_header);
		header.initView();
		header.setTitle("补货建议");
		// The add button opens the editor with no sheetId extra, unlike item clicks.
		header.img_right.setBackgroundResource(R.drawable.icon_add);
		header.img_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ReplenishmentActivity.this, OperationReplenishmentActivity.class);
				ReplenishmentActivity.this.startActivity(intent);
			}
		});

		header.img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplenishmentActivity.this.finish();
			}
		});

		replenishment_pulllistview.displayGrid();
	}

	// 初始化数据
	private void initData() {
		_list_cAsk = new ArrayList<CreateAsk>();
		// Drafts are shown first; this call also sends the first server request before the popups
		// are created.
		queryReplenishmentDraft();

		listPopupWindow = new ListPopupWindow(this);
		customPopup = new CustomViewPopupWindow(this);
		dateTwoPopupWindow = new DateTwoPopupWindow(this);
	}

	// 初始化监听事件
	private void initListener() {
		_replenishmentUpdateDataInterface = this;
		replenishment_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				doSearch();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nextPage();
			}
		});

		replenishment_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows built from drafts (stype 0) open the editor; all other rows open the detail
				// screen; both pass the row's sheetId.
				int stype = _list_cAsk.get(position).getStype();
				if (stype == 0) {
					Intent intent = new Intent(ReplenishmentActivity.this, OperationReplenishmentActivity.class);
					Bundle b = new Bundle();
					b.putLong("sheetId", _list_cAsk.get(position).getSheetId());
					intent.putExtras(b);
					ReplenishmentActivity.this.startActivity(intent);
				} else {
					// 跳转到补货详情页面
					Intent intent = new Intent(ReplenishmentActivity.this, ReplenishmentDetailActivity.class);
					Bundle b = new Bundle();
					b.putLong("sheetId", _list_cAsk.get(position).getSheetId());
					intent.putExtras(b);
					ReplenishmentActivity.this.startActivity(intent);
				}
			}
		});

		date_filter_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The six date options are rebuilt on every open and the previous selection is
				// restored from _selectpid and _middleText.
				changeSelectView(1, true);
				getPopupData();
				listPopupWindow.changeData(_list_lpb);
				listPopupWindow.setData(_selectpid, _middleText);
				listPopupWindow.showAsDropDown(date_filter_ll);
			}
		});

		listPopupWindow.setOnPopupWindowClickListener(new ListPopupWindow.OnPopupWindowClickListener() {

			@Override
			public void onPopupWindowItemClick(ListPopupBean lpb) {
				getDate(lpb);
			}
		});

		listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Closing the popup in any way resets the date tab's arrow and background.
				changeSelectView(1, false);
			}
		});

		good_filter_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSelectView(2, true);
				String s = _filter;
				customPopup.setText(_filter);
				customPopup.showAsDropDown(good_filter_ll);
			}
		});

		customPopup.setOnPopupWindowClickListener(new CustomViewPopupWindow.OnCustomViewPopupClickListener() {

			@Override
			public void onCustomViewPopupItemClick(String text) {

				// The typed goods text becomes the filter and the list restarts from page 1 with
				// the current date range.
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

	private void queryReplenishmentDraft() {
		List<CreateAsk> list_cAsk;
		// Reads every replenishment draft, sorts it by newest edit first and shows it before any
		// server rows.
		List<Draft> list_draft = DraftStorage.getInstance().findAllDraft(DraftStorage.Replenishment);

		list_cAsk = convertDraft(list_draft);
		if (list_cAsk != null && list_cAsk.size() > 0) {
			// 数据排序
			reverseList(list_cAsk);
			if (_rAdapter == null) {
				_list_cAsk.addAll(list_cAsk);
				_rAdapter = new ReplenishmentAdapter(this, _list_cAsk);
				replenishment_pulllistview.setAdapter(_rAdapter);
				replenishment_pulllistview.displayGrid();
			} else {
				_rAdapter.setData(list_cAsk);
				replenishment_pulllistview.onRefreshComplete();
				replenishment_pulllistview.displayGrid();
			}
		}
		// Runs even when there are no drafts, so a server query always follows a draft load.
		setRequestParam();
		queryReplenishmentData();
	}

	/**
	 * Keeps every filter but resets paging, empties both the shared list and the adapter, and
	 * clears the last-page flag before reloading.
	 */
	private void doSearch() {
		_pageNo = 1;
		_list_cAsk.clear();
		if (_rAdapter != null) {
			_rAdapter.clearData();
		}

		_endPage = false;
		queryReplenishmentDraft();
	}

	private void nextPage() {
		// Once the last page is known, pull-up sends no request; it only stops the indicator and
		// shows the toast.
		if (!_endPage) {
			_pageNo++;
			setRequestParam();
			queryReplenishmentData();
		} else {
			replenishment_pulllistview.onRefreshComplete();
			_endPage = true;
			ToastShow.showToast(ReplenishmentActivity.this, "已经是最后一页了!", 2000);
		}
	}

	private void setRequestParam() {
		// One request object is reused; every field is set again each time so the latest filter
		// and page go out, though storeId is only overwritten when a default store exists.
		if (request == null) {
			request = new QueryAskListRequest();
		}
		request.setEid(Session.getInstance().getUser().getEid());
		request.setUserId(Session.getInstance().getUser().getUserId());
		if (Session.getInstance().getUser().getDefaultStore() != null) {
			request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
		}

		request.setEndDate(_endDate);
		request.setStarDate(_starDate);
		request.setFilter(_filter);
		request.setPageSize(_pageSize);
		request.setPageNo(_pageNo);
	}

	private void queryReplenishmentData() {
		HttpEngine.getInstance().sendRequest(this, request, new HttpEngine.ResponseListener() {

			@Override
			public void onResponse(String response) {
				// The body is parsed twice: once into QueryAskListResponse for the success flag
				// and message, then its "rows" array into CreateAsk objects.
				Type type = new TypeToken<QueryAskListResponse>() {
				}.getType();
				Gson gson = new Gson();
				QueryAskListResponse caskresponse = gson.fromJson(response, type);
				if (caskresponse.isSuccess()) {
					List<CreateAsk> list_cAsk = gson.fromJson(gson.fromJson(response, JsonObject.class).get("rows"), new TypeToken<List<CreateAsk>>() {}.getType());
					if (list_cAsk != null && list_cAsk.size() > 0) {
						// The first non-empty result builds the adapter on the shared list; later
						// results go through setData.
						if (_rAdapter == null) {
							_list_cAsk.addAll(list_cAsk);
							_rAdapter = new ReplenishmentAdapter(ReplenishmentActivity.this, _list_cAsk);
							replenishment_pulllistview.setAdapter(_rAdapter);
							replenishment_pulllistview.onRefreshComplete();
							replenishment_pulllistview.displayGrid();
						} else {
							_rAdapter.setData(list_cAsk);
							replenishment_pulllistview.onRefreshComplete();
							replenishment_pulllistview.displayGrid();
						}
					} else {

						// An empty page on page 1 with no drafts either shows the empty-record
						// view; on later pages it marks the end. Example with 10 per page and 23
						// rows: pages 1 to 3 return 10, 10 and 3 rows, and only the empty page 4
						// sets _endPage.
						replenishment_pulllistview.onRefreshComplete();
						if (_pageNo == 1) {
							if (_list_cAsk == null || _list_cAsk.size() <= 0) { // 没有数据
								replenishment_pulllistview.onRefreshComplete();
								GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null,
										"没有找到符合条件的记录");
								// getNoReceordView declares Exception, so its call is wrapped
								// here.
								try {
									replenishment_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
								} catch (Exception e) {

									e.printStackTrace();
								}
							}
						} else {
							_endPage = true;
							ToastShow.showToast(ReplenishmentActivity.this, "已经是最后一页了!", 2000);
						}
					}
				} else {
					// On a failed response the list is left as it was, the refresh indicator stops
					// and the server message is shown; a failed next page is asked for again.
					if (_pageNo > 1) _pageNo--;
					replenishment_pulllistview.onRefreshComplete();
					ToastShow.showToast(ReplenishmentActivity.this, caskresponse.getRetMsg(), 2000);
				}
			}
		});
	}

	/**
	 * Falls back to the default layout and image when an id is zero or negative, and to the
	 * grid_norecord string when the message is null. Example: GridEmptyValue(-1,
	 * skyline_result_null, text) gives layout plug_norecord1 with the given image and text.
	 */
	private View getNoReceordView(GridEmptyValue gridEmptyValue) throws Exception {
		if (gridEmptyValue == null) {
			gridEmptyValue = new GridEmptyValue(-1, -1, null);
		}
		int layouRId = gridEmptyValue.getLayouRId() <= 0 ? R.layout.plug_norecord1 : gridEmptyValue.getLayouRId();
		int imgRId = gridEmptyValue.getImgRId() <= 0 ? R.drawable.plug_norecrod1 : gridEmptyValue.getImgRId();
		String s = gridEmptyValue.getPromptMess() == null ? this.getResources().getString(R.string.grid_norecord) : gridEmptyValue.getPromptMess();

		View view = getLayoutInflater().inflate(layouRId, null);
		((ImageView) view.findViewById(R.id.iv_norecord)).setImageResource(imgRId);
		((TextView) view.findViewById(R.id.tv_norecord)).setText(s);

		// The empty view fills its parent in both directions.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * 切换过滤条件的选中状态
	 * 
	 * @param type
	 *            //修改了哪种状态
	 * @param select
	 *            //状态是展开还是隐藏
	 */
	private void changeSelectView(int type, boolean select) {
		// Type 1 is the date tab and 2 the goods tab; either one resets the other tab's
		// background, and the opened tab gets the darker color and an up arrow. Other values
		// change nothing.
		switch (type) {
		case 1:
			good_filter_ll.setBackgroundDrawable(getResources().getDrawable(R.color.color_blue_169ddf));
			if (select) {
				tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_white, 0);
				date_filter_ll.setBackgroundDrawable(getResources().getDrawable(R.color.color_blue_148DC8));
			} else {
				tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_white, 0);
				date_filter_ll.setBackgroundDrawable(getResources().getDrawable(R.color.color_blue_169ddf));
			}
			break;
		case 2:
			date_filter_ll.setBackgroundDrawable(getResources().getDrawable(R.color.color_blue_169ddf));
			if (select) {
				tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_white, 0);
				good_filter_ll.setBackgroundDrawable(getResources().getDrawable(R.color.color_blue_148DC8));
			} else {
				tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_white, 0);
				good_filter_ll.setBackgroundDrawable(getResources().getDrawable(R.color.color_blue_169ddf));
			}
			break;
		default:
			break;
		}
	}

	private void getDate(ListPopupBean lpb) {
		// Dates are sent as yyyy/MM/dd; options 1 to 4 always end today, and option 0 sends empty
		// start and end.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// The ids match the order built in getPopupData, 0 to 5; option 5 does not search until a
		// range is confirmed in the date popup.
		switch (lpb.getpId()) {
		// 全部
		case 0:
			_starDate = "";
			_endDate = "";
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		// 今日
		case 1:
			_starDate = sdf.format(new Date());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		// 本周
		case 2:
			_starDate = sdf.format(DateUtil.getFirstDayOfWeek());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		// 本月
		case 3:
			_starDate = sdf.format(DateUtil.getFirstdayofMonth());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		// 本年
		case 4:
			_starDate = sdf.format(DateUtil.getFirstdayofYear());
			_endDate = sdf.format(new Date());
			tv_filter_date.setText(lpb.getpName());
			_selectpid = lpb.getpId();
			_middleText = lpb.getMiddleText();
			doSearch();
			break;
		// 自定义
		case 5:
			getCustomDate(lpb);
			break;
		default:
			break;
		}
	}
	/**
	 * 自定义时间
	 * @param lpb
	 */
	public void getCustomDate(final ListPopupBean lpb) {
		// The popup opens under the date tab, and the confirm listener is set after it is shown.
		dateTwoPopupWindow.showAsDropDown(date_filter_ll);

		dateTwoPopupWindow.setOnItemOKDateLister(new DateTwoPopupWindow.OnItemOKDate() {

			@Override
			public void onItemOKDate(String date) {
				if (date != null && !"".equals(date)) {
					try {
						// The confirmed text is split at "-" into start and end. Without a "-",
						// temp[1] throws; the catch leaves _middleText and _starDate already
						// changed and the search still runs.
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
	/**
	 * 订单状态改动后的回调接口调用的方法
	 */
	@Override
	public void updateOrderDataInterface(CreateAsk cAsk, int type) {
		// Type 1 puts the sheet at the top unless a row with the same sheetId is already listed,
		// then builds or refreshes the adapter; type 2 resets all filters and reloads; other types
		// are ignored.
		if (type == 1) {
			if (_list_cAsk != null) {
				boolean isadd = true;
				// The loop scans the whole list without breaking, so any single match blocks the
				// insert.
				for (CreateAsk createAsk : _list_cAsk) {
					if (cAsk.getSheetId() == createAsk.getSheetId()) {
						isadd = false;
					}
				}
				if (isadd) {
					_list_cAsk.add(0, cAsk);
				}
			}
			if (_rAdapter == null) {
				_rAdapter = new ReplenishmentAdapter(this, _list_cAsk);
				replenishment_pulllistview.setAdapter(_rAdapter);
				replenishment_pulllistview.displayGrid();
			} else {
				_rAdapter.notifyDataSetChanged();
			}

		} else if (type == 2) {
			clearRequestParam();
			doSearch();
		}
	}

	/**
	 * 获取popup数据
	 */
	private void getPopupData() {
		// A fresh list of six options is built on each open; middleText is not set on any of them.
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
	 * 从List集合中移除已不存在的草稿数据
	 */
	public void clearList() {
		// Removes draft rows (stype 0) whose sheetId no longer exists in storage and leaves server
		// rows untouched. Example: rows draft 5, draft 7 and server 9, with only draft 7 stored,
		// leaves draft 7 and server 9.
		if (_list_cAsk != null && _list_cAsk.size() > 0) {
			List<Draft> list_draft = DraftStorage.getInstance().findAllDraft(DraftStorage.Replenishment);
			List<CreateAsk> list_cAsk = convertDraft(list_draft);
			if (list_cAsk == null || list_cAsk.size() == 0) {
				// Walks backwards so removing a row does not shift the indices still to be
				// visited.
				for (int i = _list_cAsk.size() - 1; i >= 0; i--) {
					if (_list_cAsk.get(i).getStype() == 0) {
						_list_cAsk.remove(i);
					}
				}
			} else {
				for (int i = _list_cAsk.size() - 1; i >= 0; i--) {
					boolean result = false;
					for (CreateAsk cask : list_cAsk) {
						if (cask.getSheetId() == _list_cAsk.get(i).getSheetId()) {
							result = true;
							break;
						}
					}
					if (!result && _list_cAsk.get(i).getStype() == 0) {
						_list_cAsk.remove(i);
					}
				}
			}
			_rAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Empty hook; initListener calls it last.
	 */
	public void updateDataInterface() {

	}

	// 查询条件恢复默认
	private void clearRequestParam() {
		// Resets filters, paging, the popup selection, the date label and the goods popup text; it
		// does not touch the list, so callers follow it with doSearch.
		_filter = "";
		_pageSize = 10;
		_pageNo = 1;
		_starDate = "";
		_endDate = "";
		_middleText="";
		_selectpid=0;
		tv_filter_date.setText("全部");
		customPopup.clearText();
	}
	/**
	 * 草稿按编辑时间倒序排序
	 * @param list_cask
	 */
	private void reverseList(List<CreateAsk> list_cask) {
		if (list_cask != null && list_cask.size() > 0) {
			// Orders by editDate descending, so the most recently edited draft comes first.
			Collections.sort(list_cask, new Comparator<Object>() {

				@Override
				public int compare(Object lhs, Object rhs) {
					CreateAsk qr1 = (CreateAsk) lhs;
					CreateAsk qr2 = (CreateAsk) rhs;
					return qr2.getEditDate().compareTo(qr1.getEditDate());
				}
			});
		}
	}

	/**
	 * 将数据库数据转成显示数据
	 * 
	 * @param list_draft
	 * @return
	 */
	private List<CreateAsk> convertDraft(List<Draft> list_draft) {
		// Never returns null: a null or empty draft list gives an empty list, and each draft
		// becomes a row with stype 0 plus its copied eid, sheetId, editDate, status and storeId.
		List<CreateAsk> list_cAsk = new ArrayList<CreateAsk>();
		if (list_draft != null && list_draft.size() > 0) {
			for (Draft draft : list_draft) {
				CreateAsk resDto = new CreateAsk();
				resDto.setEid(draft.getEid());
				resDto.setSheetId(draft.getSheetId());
				resDto.setEditDate(draft.getEditDate());
				resDto.setStatus(draft.getStatus());
				resDto.setStoreId(draft.getStoreId());
				resDto.setStype(0);
				list_cAsk.add(resDto);
			}
			return list_cAsk;
		} else {
			return list_cAsk;
		}
	}
}

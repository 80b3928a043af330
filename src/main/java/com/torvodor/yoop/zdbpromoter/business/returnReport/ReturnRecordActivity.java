/*
 * Shows the return records of the session user's default store as a pull-to-refresh list, with
 * locally saved return drafts first and pages of server records after them. A date-range popup and
 * a text-filter popup set the query fields, reset paging to page 1 and call doSearch. doSearch
 * copies those fields into the shared request, cancels any call still running and handles the
 * reply. The firstSearch flag decides whether a reply rebuilds the list (drafts reloaded, then
 * server rows) or appends a further page. _endPage, set from the size of each reply, decides
 * whether pulling up asks for another page. Tapping a draft hands it back to the calling activity
 * as a result, and tapping a server record opens its detail screen.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.ListPopupBean;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryRetListRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleRecordResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReturnReportService;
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

public class ReturnRecordActivity extends BaseActivity {
    /**
     * Single request object reused by every search; its store, enterprise and user ids are set
     * once in init, and initReqParam overwrites the filter and paging fields before each call.
     */
    private QueryRetListRequest request;
    private Header header;

    /**
     * The adapter is given orderTotalBeans itself, so rows added or removed here show after
     * notifyDataSetChanged.
     */
    private ReturnRecordAdapter adapter;
    /**
     * Date-range menu shown under the filter bar; its items are rebuilt by getPopupData each time
     * it opens.
     */
    private ListPopupWindow listPopupWindow;

    /**
     * Text-filter popup; confirmed text becomes filter and starts a new first-page search.
     */
    private CustomViewPopupWindow customPopup;
    private DateTwoPopupWindow dateTwoPopupWindow;

    @ViewInject(R.id.return_record_pulllistview)
    private PullToRefreshListView return_record_pulllistview;

    /**
     * Free-text filter sent with each query; empty means no filter.
     */
    private String filter = "";
    /**
     * Page size sent to the server; the end-of-data check in doSearch compares reply sizes against
     * a literal 10, which matches this value.
     */
    private int _pageSize = 10;
    /**
     * 1-based page number: reset to 1 for every new search, raised by goNextPage, and lowered
     * again when a next-page request fails.
     */
    private int _pageNo = 1;
    /**
     * Start and end dates as yyyy/MM/dd, or as returned by the custom picker; both empty means no
     * date limit.
     */
    private String _starDate = "";
    private String _endDate = "";
    private boolean _endPage = false; /* 是否是最后一页 */
    /**
     * True when the next reply should replace the list rather than append to it.
     */
    private boolean firstSearch = true;


    @ViewInject(R.id.date_filter_ll)
    private LinearLayout date_filter_ll;

    @ViewInject(R.id.tv_filter_date)
    private TextView tv_filter_date;
    @ViewInject(R.id.good_filter_ll)
    private LinearLayout good_filter_ll;
    @ViewInject(R.id.tv_filter_good)
    private TextView tv_filter_good;

    private List<ListPopupBean> _list_lpb;

    /**
     * Label and id of the last chosen date item, passed back to the menu so it marks the current
     * choice; id 5 (custom) is stored only after a custom range is confirmed.
     */
    private String _middleText = "";
    private int _selectpid = 0;

    RelativeLayout rootView;

    /**
     * Rows shown by the adapter: drafts first, then server records converted to Draft.
     */
    private List<Draft> orderTotalBeans = new ArrayList<Draft>();
    /**
     * Drafts read from local storage for the current store and user, refilled on each first-page
     * search.
     */
    private List<Draft> draftOrderBeans = new ArrayList<>();
    @ViewInject(R.id.return_record_filter_rl)
    private LinearLayout return_record_filter_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_return_record);
        ViewUtils.inject(this);
        // Injection must run before init, because init reads the injected views.
        init();
    }

    private int selectedIndex;
    private int addOrMod = 0;

    /**
     * Builds the request from the session user, sets up the header and the popups, attaches
     * listeners and the adapter, then starts the first search.
     */
    private void init() {
        request = new QueryRetListRequest();
        request.setEid(Session.getInstance().getUser().getEid());
        request.setUserId(Session.getInstance().getUser().getUserId());
        request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        rootView = (RelativeLayout) findViewById(R.id.rl_root_layout);
        initHeader();
        // initData must run before initListener, because the listeners are set on the popup
        // objects it creates.
        initData();
        initListener();
        initListView();

        doSearch();
    }

    private void initHeader() {
        header = (Header) getSupportFragmentManager().findFragmentById(R.id.return_record_header);
        header.initView();
        header.setTitle("退货记录");
        header.img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (_queryRetListResponseCall != null) {
                    _queryRetListResponseCall.cancel();
                }
                finish();
            }
        });
        // The right header icon opens the home screen.
        header.img_right.setBackgroundResource(R.drawable.head_home);
        header.img_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ReturnRecordActivity.this, HomeActivity.class));
            }
        });
        // This listener replaces the one set above on the same view; both cancel the pending query
        // and close the screen.
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_queryRetListResponseCall != null) {
                    _queryRetListResponseCall.cancel();
                }
                finish();
            }
        });
    }

    /**
     * Sums header height, filter bar height and the system status bar height (0 when that platform
     * dimension is not found), all in pixels; e.g. 48 + 40 + 24 gives 112.
     */
    private int getTopDistance() {
        int hraderHeight = header.getHeaderHeight();
        int selectorHeight = return_record_filter_rl.getHeight();
        int statusBarHeight = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        return hraderHeight + selectorHeight + statusBarHeight;
    }

    private void initListener() {
        // Opening the date menu marks the date tab as selected, rebuilds the six items and shows
        // them under the filter bar with the current choice marked.
        date_filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectView(1, true);
                getPopupData();
                listPopupWindow.changeData(_list_lpb);
                listPopupWindow.setData(_selectpid, _middleText);
                ViewUtil.showAsDropDown(listPopupWindow, return_record_filter_rl, 0, 0);
            }
        });

        listPopupWindow
                .setOnPopupWindowClickListener(new ListPopupWindow.OnPopupWindowClickListener() {
                    @Override
                    public void onPopupWindowItemClick(ListPopupBean lpb) {

                        // The custom item (id 5) is not recorded here; getCustomDate records it
                        // only once a range is confirmed, so a cancelled picker keeps the previous
                        // choice.
                        if (lpb.getpId() != 5) {
                            _selectpid = lpb.getpId();
                            _middleText = lpb.getMiddleText();
                        }
                        getDate(lpb);
                    }
                });
        // Closing the menu returns the date tab to its unselected look.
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
                ViewUtil.showAsDropDown(customPopup, return_record_filter_rl, 0, 0);
            }
        });
        // A confirmed text filter restarts paging at page 1 and replaces the list.
        customPopup.setOnPopupWindowClickListener(new CustomViewPopupWindow.OnCustomViewPopupClickListener() {
            @Override
            public void onCustomViewPopupItemClick(String r) {
                firstSearch = true;
                _pageNo = 1;
                filter = r;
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

    /**
     * Pull down reloads from page 1 and replaces the rows; pull up appends the next page through
     * goNextPage.
     */
    private void initListView() {
        return_record_pulllistview.displayGrid();
        adapter = new ReturnRecordAdapter(this, orderTotalBeans);
        return_record_pulllistview.setAdapter(adapter);
        return_record_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                firstSearch = true;
                _pageNo = 1;
                doSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                firstSearch = false;
                goNextPage();
            }
        });
        return_record_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Draft saleOrderBean = orderTotalBeans.get(position);
                // Status -1 marks a local draft, which is returned to the caller; any other status
                // opens the server record's detail screen by sheet id.
                if (saleOrderBean.getStatus() == -1) {
                    goDraftDetails(saleOrderBean);
                } else {
                    goSaleOrderDetais(saleOrderBean.getSheetId());
                }
            }
        });
    }

    private void initData() {
        listPopupWindow = new ListPopupWindow(this);
        customPopup = new CustomViewPopupWindow(this);
        dateTwoPopupWindow = new DateTwoPopupWindow(this);
    }

    /**
     * Reads the stored return drafts for the session's store, enterprise and user, sorts them by
     * sheet id from highest to lowest, and appends them to the draftOrderBeans field. Callers
     * clear that field first, or drafts would repeat. A null result adds nothing.
     */
    private void searchDraftData() {
        // This local list shadows the field of the same name; this.draftOrderBeans below is the
        // field.
        List<Draft> draftOrderBeans = DraftStorage
                .getInstance().findAllDraft(DraftStorage.RefundGood, Session.getInstance().getUser().getDefaultStore().getStoreId(), Session.getInstance().getUser().getEid(), Session.getInstance().getUser().getUserId());
        if (draftOrderBeans != null) {
            Collections.sort(draftOrderBeans, new Comparator<Draft>() {
                @Override
                public int compare(Draft lhs, Draft rhs) {
                    // Descending order: comparing ids 5 and 9 returns 1, so 9 is placed before 5.
                    return lhs.getSheetId() > rhs.getSheetId() ? -1 : lhs
                            .getSheetId() < rhs.getSheetId() ? 1 : 0;
                }
            });
            this.draftOrderBeans.addAll(draftOrderBeans);
        }
    }

    /**
     * Builds a fresh list of six date choices with ids 0 to 5; getDate switches on these ids, so
     * the ids and its cases must stay in step.
     */
    private void getPopupData() {
        _list_lpb = new ArrayList<ListPopupBean>();
        ListPopupBean _0lpb = new ListPopupBean();
        _0lpb.setpId(0);
        _0lpb.setpName("全部");
        _list_lpb.add(_0lpb);
        ListPopupBean _1lpb = new ListPopupBean();
        _1lpb.setpId(1);
        _1lpb.setpName("今日");
        _list_lpb.add(_1lpb);
        ListPopupBean _2lpb = new ListPopupBean();
        _2lpb.setpId(2);
        _2lpb.setpName("本周");
        _list_lpb.add(_2lpb);
        ListPopupBean _3lpb = new ListPopupBean();
        _3lpb.setpId(3);
        _3lpb.setpName("本月");
        _list_lpb.add(_3lpb);
        ListPopupBean _4lpb = new ListPopupBean();
        _4lpb.setpId(4);
        _4lpb.setpName("本年");
        _list_lpb.add(_4lpb);
        ListPopupBean _5lpb = new ListPopupBean();
        _5lpb.setpId(5);
        _5lpb.setpName("自定义");
        _list_lpb.add(_5lpb);
    }

    /**
     * Type 1 is the date tab and type 2 the text tab; the tab being opened gets the darker
     * background and an up arrow, and the other tab is set back to the normal background in either
     * case.
     */
    private void changeSelectView(int type, boolean select) {
        switch (type) {
            case 1:
                good_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                if (select) {
                    tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_white, 0);
                    date_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_148DC8));
                } else {
                    tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_white, 0);
                    date_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                }
                break;
            case 2:
                date_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                if (select) {
                    tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_white, 0);
                    good_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_148DC8));
                } else {
                    tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_white, 0);
                    good_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                }
                break;

        }
    }

    /**
     * Every choice first resets to a first-page search. Ids 0 to 4 set the range and search at
     * once: 0 clears both dates, 1 uses today for both, and 2 to 4 run from the first day of the
     * week, month or year up to today. For example, id 3 gives a start on day 01 of the current
     * month and an end of today, both as yyyy/MM/dd. Id 5 only opens the custom picker. Any other
     * id changes only the paging fields.
     */
    private void getDate(ListPopupBean lpb) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        firstSearch = true;
        _pageNo = 1;
        switch (lpb.getpId()) {
            case 0:
                _starDate = "";
                _endDate = "";
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 1:
                _starDate = sdf.format(new Date());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 2:
                _starDate = sdf.format(DateUtil.getFirstDayOfWeek());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 3:
                _starDate = sdf.format(DateUtil.getFirstdayofMonth());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 4:
                _starDate = sdf.format(DateUtil.getFirstdayofYear());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 5:
                getCustomDate(lpb);
                break;
        }

    }

    /**
     * 自定义日期
     */
    public void getCustomDate(final ListPopupBean lpb) {
        // The picker returns one string, start and end joined by "-". The first part becomes the
        // start, the second the end, and the whole string becomes the menu label. Without a "-",
        // reading the second part throws after the start is already set; the exception is caught,
        // and the search still runs with the old end date. A null or empty result does nothing.
        // Paging was already reset by getDate.
        dateTwoPopupWindow.showAsDropDown(date_filter_ll);
        dateTwoPopupWindow.setOnItemOKDateLister(new DateTwoPopupWindow.OnItemOKDate() {
            @Override
            public void onItemOKDate(String date) {
                if (date != null && !"".equals(date)) {
                    _selectpid = lpb.getpId();
                    _middleText = lpb.getMiddleText();
                    try {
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
     * Copies the current filter, date range and paging values into the shared request; doSearch
     * calls it first so each query uses the latest state.
     */
    private void initReqParam() {
        request.setEndDate(_endDate);
        request.setStarDate(_starDate);
        request.setFilter(filter);
        request.setPageSize(_pageSize);
        request.setPageNo(_pageNo);
    }

    /**
     * The one query kept for cancelling by a new search, the back arrow or the back key.
     */
    private Call<NewBaseResponse<List<SaleRecordResponse.SaleRecord>>> _queryRetListResponseCall = null;

    private void doSearch() {
        initReqParam();
        StringUtil.baseRequestToJson(request);
        // A new search cancels any query still running, so only the latest call is held here.
        if (_queryRetListResponseCall != null) _queryRetListResponseCall.cancel();
        // Only store id, dates, filter, page size and page number are sent; the request's
        // enterprise and user ids are not passed to this call.
        _queryRetListResponseCall = Engine.getRetrofitInstance().create(ReturnReportService.class).queryRetList(request.getStoreId(), request.getStarDate(), request.getEndDate(), request.getFilter(), request.getPageSize(), request.getPageNo());
        Engine.CallEncapsulation(_queryRetListResponseCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<SaleRecordResponse.SaleRecord>> returnRecordResponse = (NewBaseResponse<List<SaleRecordResponse.SaleRecord>>) response.body();
                if (returnRecordResponse.isSuccess()) {
                    List<SaleRecordResponse.SaleRecord> pick_itemsBeans = returnRecordResponse.getResult();
                    // A first-page reply rebuilds the list: drafts are reloaded and added first,
                    // and translateBean below appends the server rows. The empty view is shown
                    // only when there are no drafts and no server rows.
                    if (firstSearch) {
                        orderTotalBeans.clear();
                        draftOrderBeans.clear();
                        searchDraftData();
                        if (draftOrderBeans != null) {
                            orderTotalBeans.addAll(draftOrderBeans);
                        }
                        if (draftOrderBeans.size() == 0 && pick_itemsBeans.size() == 0) {
                            GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null, "没有找到符合条件的记录");
                            try {
                                return_record_pulllistview.emptyRecord(ReturnRecordActivity.this.getNoReceordView(gridEmptyValue));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            return_record_pulllistview.displayGrid();
                        }
                    } else {
                        // For a later page, an empty reply only shows a last-page toast; rows
                        // already shown stay.
                        if (pick_itemsBeans.size() == 0) {
                            ToastShow.showToast(ReturnRecordActivity.this, "已经是最后一页了", 0);
                        } else {
                            return_record_pulllistview.displayGrid();
                        }
                    }
                    // A reply of 1 to 9 rows marks the end of data, and exactly 10 rows leaves
                    // more pages possible. With 0 or more than 10 rows, _endPage keeps its value,
                    // so an empty later page does not stop further pull-ups.
                    if (pick_itemsBeans.size() > 0 && pick_itemsBeans.size() < 10) {
                        _endPage = true;
                    } else if (pick_itemsBeans.size() == 10) {
                        _endPage = false;
                    }
                    // Server rows are appended after any drafts, in reply order.
                    translateBean(pick_itemsBeans);
                    adapter.notifyDataSetChanged();
                    return_record_pulllistview.onRefreshComplete();
                } else {
                    // A failed next-page request takes _pageNo back one step, so the next pull-up
                    // asks for the same page again; a failed first-page search stays on page 1.
                    if (!firstSearch && _pageNo > 1) {
                        _pageNo -= 1;
                    }
                    ToastShow.showToast(ReturnRecordActivity.this, returnRecordResponse.getRetMsg(), 0);
                    return_record_pulllistview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Converts each server record into a Draft row with its eid, store, sheet id, status and edit
     * date, tagged with the session user id, and appends it to the shown list. A null list adds
     * nothing.
     */
    private void translateBean(List<SaleRecordResponse.SaleRecord> recordList) {
        if (recordList != null)
            for (SaleRecordResponse.SaleRecord record : recordList) {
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

    /**
     * Builds the empty-list view, using a default for each unset part of the given value. A layout
     * or image id of 0 or less falls back to plug_norecord1 or plug_norecrod1, and a null message
     * falls back to the grid_norecord string. For example, (-1, skyline_result_null, text) keeps
     * the image and text but uses the default layout. A null argument uses all three defaults.
     */
    private View getNoReceordView(GridEmptyValue gridEmptyValue) throws Exception {
        if (gridEmptyValue == null)
            gridEmptyValue = new GridEmptyValue(-1, -1, null);
        int layouRId;
        int imgRId;
        String s;
        if (gridEmptyValue.getLayouRId() <= 0)
            layouRId = R.layout.plug_norecord1;
        else
            layouRId = gridEmptyValue.getLayouRId();
        if (gridEmptyValue.getImgRId() <= 0)
            imgRId = R.drawable.plug_norecrod1;
        else
            imgRId = gridEmptyValue.getImgRId();
        if (gridEmptyValue.getPromptMess() == null)
            s = getResources().getString(R.string.grid_norecord);
        else
            s = gridEmptyValue.getPromptMess();
        // The chosen layout must contain iv_norecord and tv_norecord; otherwise the lookups below
        // return null and the calls throw, and callers only print the exception.
        View view = getLayoutInflater().inflate(layouRId, null);
        ((ImageView) view.findViewById(R.id.iv_norecord))
                .setImageResource(imgRId);
        ((TextView) view.findViewById(R.id.tv_norecord)).setText(s);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return view;
    }

    /**
     * Resets paging and the end-of-data flag so the next doSearch rebuilds the list from page 1.
     */
    private void clearSearchParam() {
        _endPage = false;
        firstSearch = true;
        _pageNo = 1;
        draftOrderBeans.clear();
    }

    /**
     * Advances one page and searches, and doSearch lowers the page again if the request fails.
     * Once _endPage is set, it only ends the refresh animation and shows a last-page toast.
     */
    private void goNextPage() {
        if (!_endPage) {
            _pageNo += 1;
            request.setPageNo(_pageNo);
            doSearch();
        } else {
            return_record_pulllistview.onRefreshComplete();
            _endPage = true;
            ToastShow.showToast(this, "已经是最后一页了!", 2000);
        }
    }

    /**
     * Called by the adapter when deleting a row leaves the list empty.
     */
    public void showNoRecordView() {
        GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null, "没有找到符合条件的记录");
        try {
            return_record_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the record detail screen with the sheet id as the long extra "sheetId".
     */
    private void goSaleOrderDetais(long saleOrderId) {
        Intent intent = new Intent();
        intent.setClass(ReturnRecordActivity.this, ReturnReportDetailsActivity.class);
        intent.putExtra("sheetId", saleOrderId);
        startActivity(intent);
    }

    /**
     * Hands the tapped draft back to the activity that started this screen, as extra "draft" with
     * result code 7, then closes. The caller receives it only if it started this screen for a
     * result.
     */
    private void goDraftDetails(Draft draft) {
        Intent intent = new Intent();
        intent.putExtra("draft", draft);
        setResult(7, intent);
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        clearSearchParam();
        doSearch();
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1010 with result 2004 reloads everything from page 1; drafts are read again
        // from storage rather than taken from the returned extra.
        if (requestCode == 1010 && resultCode == 2004) {
            Draft draft = (Draft) data
                    .getSerializableExtra("draft");
            clearSearchParam();
            doSearch();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the pending query before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && _queryRetListResponseCall != null) {
            _queryRetListResponseCall.cancel();
        }

        return super.onKeyDown(keyCode, event);
    }
}

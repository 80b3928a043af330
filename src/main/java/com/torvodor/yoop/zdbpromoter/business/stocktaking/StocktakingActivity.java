/*
 * Shows the stocktaking records for the user's default store as a paged pull-to-refresh list. Each
 * load first puts local drafts from DraftStorage on the list, as rows with stype 0, and then asks
 * the server through Retrofit for the page set by _pageNo and the current filters. The date and
 * goods filter popups, pull-down refresh and the update callbacks all end in doSearch, which
 * resets paging and reloads drafts plus page 1; pull-up asks for the next page. All paths share
 * _list_qsr, the list the adapter shows, and keep at most one server call in flight in
 * _queryStockReportList_Call.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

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

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.ListPopupBean;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportListResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryStockReportListRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.StockTakingService;
import com.torvodor.yoop.zdbpromoter.business.interfaces.StockUpdateDataInterface;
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

public class StocktakingActivity extends BaseActivity implements StockUpdateDataInterface {
    /**
     * Static hook that points at the live instance after initListener runs; onDestroy clears it
     * only if it still points at this instance, so a newer instance's registration is not wiped
     * when an older one is destroyed.
     */
    public static StockUpdateDataInterface _stockUpdateDataInterface;
    private final String TAG = StocktakingActivity.class.getSimpleName();
    private Header header;
    @ViewInject(R.id.stocktaking_pulllistview)
    private PullToRefreshListView stocktaking_pulllistview;
    @ViewInject(R.id.stocktaking_filter_rl)
    private LinearLayout stocktakingFilter;
    @ViewInject(R.id.tv_filter_date)
    private TextView tv_filter_date;
    @ViewInject(R.id.tv_filter_good)
    private TextView tv_filter_good;
    @ViewInject(R.id.good_filter_ll)
    private LinearLayout good_filter_ll;
    @ViewInject(R.id.date_filter_ll)
    private LinearLayout date_filter_ll;
    /**
     * Set once a page after the first comes back empty; nextPage then stops asking the server
     * until doSearch clears it.
     */
    private boolean _endPage;
    //按商品过滤
    private String _filter = "";
    /**
     * Rows asked for per page; clearRequestParam sets it back to 10.
     */
    private int _pageSize = 10;
    /**
     * One-based page counter: doSearch resets it to 1, nextPage raises it, and a failed response
     * lowers it again so the same page is retried.
     */
    private int _pageNo = 1;
    //按日期过滤
    private String _starDate = "";
    /**
     * Both dates are either empty, which sends no date range, or "yyyy/MM/dd" strings set by
     * getDate or the custom-date popup.
     */
    private String _endDate = "";
    private ListPopupWindow listPopupWindow;
    private CustomViewPopupWindow customPopup;
    private DateTwoPopupWindow dateTwoPopupWindow;
    /**
     * Backing list shared with StocktakingAdapter; the draft and server loads, clearList and the
     * update callbacks all change this list in place.
     */
    private List<QueryStockReportListResDto> _list_qsr;
    private QueryStockReportListRequest request = null;
    /**
     * Created lazily the first time there are rows to show, so a null adapter means nothing has
     * been shown yet.
     */
    private StocktakingAdapter _sAdapter = null;
    private List<ListPopupBean> _list_lpb;
    /**
     * _middleText and _selectpid remember the last date choice so the date popup can show it again
     * when reopened.
     */
    private String _middleText = "";
    private int _selectpid = 0;
    /**
     * Last server request; it is canceled before a new one starts and when the screen is left
     * through back or home.
     */
    private Call<NewBaseResponse<List<QueryStockReportListResDto>>> _queryStockReportList_Call = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injection must run after setContentView so the annotated views exist, and initData
        // must come before initListener because the listeners are set on the popups initData
        // creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stocktaking);
        ViewUtils.inject(this);
        intiUi();
        initData();
        initListener();
    }

    private void intiUi() {
        // The header fragment must be found and initView called before img_back and img_right are
        // used.
        header = (Header) getSupportFragmentManager().findFragmentById(R.id.stocktaking_header);
        header.initView();
        header.setTitle("库存记录");
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending page request so its callback does not touch this screen
                // after finish.
                if (_queryStockReportList_Call != null) {
                    _queryStockReportList_Call.cancel();
                }
                finish();
            }
        });
        header.img_right.setBackgroundResource(R.drawable.head_home);
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity without finishing this screen, after canceling any pending
                // request.
                if (_queryStockReportList_Call != null) {
                    _queryStockReportList_Call.cancel();
                }
                Intent intent = new Intent();
                intent.setClass(StocktakingActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_queryStockReportList_Call != null) {
                    _queryStockReportList_Call.cancel();
                }
                finish();
            }
        });
        stocktaking_pulllistview.displayGrid();
    }

    /**
     * 得到滑动定位的距离
     */
    private int getTopDistance() {
        int hraderHeight = header.getHeaderHeight();
        int selectorHeight = stocktakingFilter.getHeight();
        int stateBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            stateBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return hraderHeight + selectorHeight + stateBarHeight;
    }

    private void initData() {
        // The list must exist before queryStockReportDraft, which fills it and starts the first
        // server request here, before any listeners are set.
        _list_qsr = new ArrayList<QueryStockReportListResDto>();
        queryStockReportDraft();
        listPopupWindow = new ListPopupWindow(this);
        customPopup = new CustomViewPopupWindow(this);
        dateTwoPopupWindow = new DateTwoPopupWindow(this);
    }

    private void initListener() {
        // Publishes this instance through the static hook, so type 1 and type 2 updates reach the
        // updateOrderDataInterface below.
        _stockUpdateDataInterface = this;
        stocktaking_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads everything from page 1, drafts included.
                doSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载下一页
                nextPage();
            }
        });
        stocktaking_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows with stype 0 come from convertDraft: the stored draft goes back to the
                // caller with result code 7 and this screen closes; any other row opens the
                // details screen for its sheetId.
                int stype = _list_qsr.get(position).getStype();
                if (stype == 0) {
                    Draft draft = DraftStorage.getInstance().findFirstBySheetId(_list_qsr.get(position).getSheetId());
                    Intent intent = new Intent();
                    intent.putExtra("draft", draft);
                    setResult(7, intent);
                    finish();
                } else {
                    Intent intent = new Intent(StocktakingActivity.this, StocktakingDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("sheetId", _list_qsr.get(position).getSheetId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //日期过滤
        date_filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the date filter, rebuilds the six date options and marks the last
                // chosen one before showing the list popup under the filter bar.
                changeSelectView(1, true);
                getPopupData();
                listPopupWindow.changeData(_list_lpb);
                listPopupWindow.setData(_selectpid, _middleText);
                ViewUtil.showAsDropDown(listPopupWindow, stocktakingFilter, 0, 0);
            }
        });
        listPopupWindow.setOnPopupWindowClickListener(new ListPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(ListPopupBean lpb) {
                // Each choice is mapped to a date range by getDate, which starts the search
                // itself.
                getDate(lpb);
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeSelectView(1, false);
            }
        });
        //商品过滤
        good_filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectView(2, true);
                // Pre-fills the goods popup with the current filter text.
                customPopup.setText(_filter);
                ViewUtil.showAsDropDown(customPopup, stocktakingFilter, 0, 0);
            }
        });
        customPopup.setOnPopupWindowClickListener(new CustomViewPopupWindow.OnCustomViewPopupClickListener() {
            @Override
            public void onCustomViewPopupItemClick(String text) {
                // A confirmed goods text becomes the filter and the list reloads from page 1.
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
        // Registers the callbacks that the operation and submit screens use to update this list.
        updateDataInterface();
    }

    private void queryStockReportDraft() {
        // With no default store there is no draft lookup; convertDraft then returns an empty list
        // and only the server page is loaded.
        List<Draft> list_draft = Session.getInstance().getUser().getDefaultStore() == null ? null
                : DraftStorage.getInstance().findAllDraft(DraftStorage.StockTaking,
                Session.getInstance().getUser().getDefaultStore().getStoreId(),
                Session.getInstance().getUser().getEid(),
                Session.getInstance().getUser().getUserId());
        List<QueryStockReportListResDto> list_qsr = convertDraft(list_draft);
        if (list_qsr != null && list_qsr.size() > 0) {
            // Sorts the drafts newest edit date first before they go on the list.
            reverseList(list_qsr);
            if (_sAdapter == null) {
                // The first time, the drafts fill the shared list and the adapter is built on it;
                // later the drafts are handed to the existing adapter through setData.
                _list_qsr.addAll(list_qsr);
                _sAdapter = new StocktakingAdapter(this, _list_qsr);
                stocktaking_pulllistview.setAdapter(_sAdapter);
                stocktaking_pulllistview.displayGrid();
            } else {
                _sAdapter.setData(list_qsr);
                stocktaking_pulllistview.onRefreshComplete();
                stocktaking_pulllistview.displayGrid();
            }
        }
        // Always ends by asking the server for the page in _pageNo, whether or not any drafts were
        // found.
        setRequestParam();
        queryStockReportData();
    }

    private void doSearch() {
        // Resets paging and empties both the list and the adapter, then reloads drafts and page 1
        // through queryStockReportDraft.
        _pageNo = 1;
        _list_qsr.clear();
        if (_sAdapter != null) {
            _sAdapter.clearData();
        }
        _endPage = false;

        queryStockReportDraft();
    }

    private void nextPage() {
        // Until the last page is seen, the counter moves on and the next page is requested with
        // the current filters; after that the pull-up only ends with a notice.
        if (!_endPage) {
            _pageNo++;
            setRequestParam();
            queryStockReportData();
        } else {
            stocktaking_pulllistview.onRefreshComplete();
            _endPage = true;
            ToastShow.showToast(StocktakingActivity.this, "已经是最后一页了!", 2000);
        }
    }

    private void setRequestParam() {
        // One request object is reused and refilled before each call; storeId is only set when the
        // user has a default store, otherwise the value set by an earlier call stays.
        if (request == null) {
            request = new QueryStockReportListRequest();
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

    private void queryStockReportData() {
        // Cancels the previous call first, so a quick change of filter cannot let an older page
        // land after a newer one.
        if (_queryStockReportList_Call != null) _queryStockReportList_Call.cancel();
        // Only storeId, the dates, the filter, the page size and the page number are sent to the
        // service.
        _queryStockReportList_Call = Engine.getRetrofitInstance().create(StockTakingService.class).queryStockReportList(request.getStoreId(),
                request.getStarDate(),
                request.getEndDate(),
                request.getFilter(),
                request.getPageSize(),
                request.getPageNo());
        Engine.CallEncapsulation(_queryStockReportList_Call, StocktakingActivity.this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<QueryStockReportListResDto>> qsrresponse = (NewBaseResponse<List<QueryStockReportListResDto>>) response.body();
                if (qsrresponse.isSuccess()) {
                    List<QueryStockReportListResDto> list_qsr = qsrresponse.getResult();
                    // A non-empty page builds the adapter on the shared list the first time; after
                    // that it is handed to the existing adapter through setData.
                    if (list_qsr != null && list_qsr.size() > 0) {
                        if (_sAdapter == null) {
                            _list_qsr.addAll(list_qsr);
                            _sAdapter = new StocktakingAdapter(StocktakingActivity.this, _list_qsr);
                            stocktaking_pulllistview.setAdapter(_sAdapter);
                            stocktaking_pulllistview.onRefreshComplete();
                            stocktaking_pulllistview.displayGrid();
                        } else {
                            _sAdapter.setData(list_qsr);
                            stocktaking_pulllistview.onRefreshComplete();
                            stocktaking_pulllistview.displayGrid();
                        }
                    } else {
                        stocktaking_pulllistview.onRefreshComplete();
                        // An empty page 1 with nothing on the list, not even drafts, shows the "no
                        // record" view; an empty later page marks the end of paging.
                        if (_pageNo == 1) {
                            if (_list_qsr == null || _list_qsr.size() <= 0) { //无记录，显示提示界面
                                stocktaking_pulllistview.onRefreshComplete();
                                GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null, "没有找到符合条件的记录");
                                try {
                                    stocktaking_pulllistview
                                            .emptyRecord(getNoReceordView(gridEmptyValue));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            // For example, with 10 rows per page and 20 rows in all, pages 1 and 2
                            // load and page 3 comes back empty, so _endPage turns true and later
                            // pull-ups stop at the notice in nextPage.
                            _endPage = true;
                            ToastShow.showToast(StocktakingActivity.this, "已经是最后一页了!", 2000);
                        }
                    }
                } else {
                    stocktaking_pulllistview.onRefreshComplete();
                    // Rolls the page back so the next pull-up asks for the same page again: a
                    // failure on page 3 leaves _pageNo at 2, and the next nextPage asks for 3
                    // again.
                    if (_pageNo > 1) {
                        _pageNo--;
                    }
                    ToastShow.showToast(StocktakingActivity.this, qsrresponse.getRetMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 获取空记录布局
     */
    private View getNoReceordView(GridEmptyValue gridEmptyValue) throws Exception {
        // Any id at or below zero and a null prompt fall back to defaults; for example, the call
        // above passes layout -1, so the plug_norecord1 layout is used with the given image and
        // text.
        if (gridEmptyValue == null)
            gridEmptyValue = new GridEmptyValue(-1, -1, null);
        int layouRId;
        int imgRId;
        String promptText;
        if (gridEmptyValue.getLayouRId() <= 0)
            layouRId = R.layout.plug_norecord1;
        else
            layouRId = gridEmptyValue.getLayouRId();

        if (gridEmptyValue.getImgRId() <= 0)
            imgRId = R.drawable.plug_norecrod1;
        else
            imgRId = gridEmptyValue.getImgRId();

        if (gridEmptyValue.getPromptMess() == null)
            promptText = getResources().getString(R.string.grid_norecord);
        else
            promptText = gridEmptyValue.getPromptMess();
        // The chosen layout must contain iv_norecord and tv_norecord, or the casts below fail and
        // the exception goes to the caller.
        View view = getLayoutInflater().inflate(layouRId, null);
        ((ImageView) view.findViewById(R.id.iv_norecord))
                .setImageResource(imgRId);
        ((TextView) view.findViewById(R.id.tv_norecord))
                .setText(promptText);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 筛选框选中状态切换
     */
    private void changeSelectView(int type, boolean select) {
        // Type 1 is the date filter and type 2 the goods filter; the chosen one gets the darker
        // blue and an up or down arrow, while the other is always reset to the normal blue.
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
        }
    }

    /**
     * 日期选择返回
     */
    private void getDate(ListPopupBean lpb) {
        // Every range ends today and is formatted as "yyyy/MM/dd"; the case numbers match the pIds
        // built in getPopupData.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        switch (lpb.getpId()) {
            case 0:
                //全部
                _starDate = "";
                _endDate = "";
                tv_filter_date.setText(lpb.getpName());
                _selectpid = lpb.getpId();
                _middleText = lpb.getMiddleText();
                doSearch();
                break;
            case 1:
                //今日
                _starDate = sdf.format(new Date());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                _selectpid = lpb.getpId();
                _middleText = lpb.getMiddleText();
                doSearch();
                break;
            case 2:
                //本周
                _starDate = sdf.format(DateUtil.getFirstDayOfWeek());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                _selectpid = lpb.getpId();
                _middleText = lpb.getMiddleText();
                doSearch();
                break;
            case 3:
                //本月
                _starDate = sdf.format(DateUtil.getFirstdayofMonth());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                _selectpid = lpb.getpId();
                _middleText = lpb.getMiddleText();
                doSearch();
                break;
            case 4:
                //本年
                _starDate = sdf.format(DateUtil.getFirstdayofYear());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                _selectpid = lpb.getpId();
                _middleText = lpb.getMiddleText();
                doSearch();
                break;
            case 5:
                //自定义
                getCustomDate(lpb);
                break;
        }
    }

    /**
     * 自定义日期选择
     */
    public void getCustomDate(final ListPopupBean lpb) {
        // Shows the two-date picker under the date filter and sets the callback that applies the
        // range it returns.
        dateTwoPopupWindow.showAsDropDown(date_filter_ll);
        dateTwoPopupWindow.setOnItemOKDateLister(new DateTwoPopupWindow.OnItemOKDate() {

            @Override
            public void onItemOKDate(String date) {
                // The returned text is split on "-" into start and end, so "a-b" gives start "a"
                // and end "b". If there is no second part, the index throws and is caught after
                // _middleText and _starDate are set, and the search still runs.
                if (date != null && !"".equals(date)) {
                    String[] temp;
                    try {
                        temp = date.split("-");
                        _middleText = date;
                        _starDate = temp[0];
                        _endDate = temp[1];
                        tv_filter_date.setText("自定义");
                        _selectpid = lpb.getpId();
                    } catch (Exception e1) {
                        e1.printStackTrace();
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
        super.onDestroy();
        // Clears the static hook only when it still points at this instance.
        if (_stockUpdateDataInterface == this) {
            _stockUpdateDataInterface = null;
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

    private void getPopupData() {
        // Rebuilds the six date choices each time the date popup opens; their pIds 0 to 5 are the
        // cases handled in getDate.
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

    public void clearList() {
        // Reconciles the list with storage: it re-reads the drafts, then drops draft rows (stype
        // 0) whose sheetId is no longer stored, leaving server rows as they are.
        if (_list_qsr != null && _list_qsr.size() > 0) {
            List<Draft> list_draft = DraftStorage.getInstance().findAllDraft(DraftStorage.StockTaking,
                    Session.getInstance().getUser().getDefaultStore().getStoreId(),
                    Session.getInstance().getUser().getEid(),
                    Session.getInstance().getUser().getUserId());
            List<QueryStockReportListResDto> list_qsr = convertDraft(list_draft);
            if (list_qsr == null || list_qsr.size() == 0) {
                // The loops run from the end so removing a row does not shift rows still to be
                // checked.
                for (int i = _list_qsr.size() - 1; i >= 0; i--) {
                    if (_list_qsr.get(i).getStype() == 0) {
                        _list_qsr.remove(i);
                    }
                }
            } else {
                for (int i = _list_qsr.size() - 1; i >= 0; i--) {
                    boolean result = false;
                    for (QueryStockReportListResDto resDto : list_qsr) {
                        if (resDto.getSheetId() == _list_qsr.get(i).getSheetId()) {
                            result = true;
                            break;
                        }
                    }
                    // A draft row stays only if a stored draft with the same sheetId was found.
                    if (!result && _list_qsr.get(i).getStype() == 0) {
                        _list_qsr.remove(i);
                    }
                }
            }
            _sAdapter.notifyDataSetChanged();
        }
    }

    public void updateDataInterface() {
        // Callback for the operation screen: type -1 removes rows with the given sheetId, and type
        // 0 puts a row on top unless its sheetId is already on the list.
        OperationStockActivity.setUpdateDataInterface(new StockUpdateDataInterface() {
            @Override
            public void updateOrderDataInterface(QueryStockReportListResDto resDto, int type) {
                if (type == -1) {
                    // Only a non-empty list is changed; the adapter is built the first time or
                    // told that its data changed.
                    if (_list_qsr != null && _list_qsr.size() > 0) {
                        for (int i = 0; i < _list_qsr.size(); i++) {
                            if (_list_qsr.get(i).getSheetId() == resDto.getSheetId()) {
                                _list_qsr.remove(i);
                            }
                        }
                        if (_sAdapter == null) {
                            _sAdapter = new StocktakingAdapter(StocktakingActivity.this, _list_qsr);
                            stocktaking_pulllistview.setAdapter(_sAdapter);
                            stocktaking_pulllistview.displayGrid();
                        } else {
                            _sAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (type == 0) {
                    if (_list_qsr != null) {
                        // A sheetId already on the list is not added again, so repeated type 0
                        // calls for one sheet leave one row.
                        boolean isadd = true;
                        for (QueryStockReportListResDto oresDto : _list_qsr) {
                            if (resDto.getSheetId() == oresDto.getSheetId()) {
                                isadd = false;
                            }
                        }
                        if (isadd) {
                            _list_qsr.add(0, resDto);
                        }
                    }
                    if (_sAdapter == null) {
                        _sAdapter = new StocktakingAdapter(StocktakingActivity.this, _list_qsr);
                        stocktaking_pulllistview.setAdapter(_sAdapter);
                        stocktaking_pulllistview.displayGrid();
                    } else {
                        _sAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Callback for the submit screen: any call, whatever its type, resets all filters and
        // reloads from page 1.
        StockSubmitActivity.setUpdateDataInterface(new StockUpdateDataInterface() {
            @Override
            public void updateOrderDataInterface(QueryStockReportListResDto resDto, int type) {
                clearRequestParam();
                doSearch();
            }
        });
    }

    private void clearRequestParam() {
        //按商品过滤
        _filter = "";
        _pageSize = 10;
        _pageNo = 1;
        //按日期过滤
        _starDate = "";
        _endDate = "";
        _middleText = "";
        _selectpid = 0;
        tv_filter_date.setText("全部");
        customPopup.clearText();
    }

    private void reverseList(List<QueryStockReportListResDto> list_qsr) {
        if (list_qsr != null && list_qsr.size() > 0) {
            // Sorts the list in place with the newest editDate first, since the second row's date
            // is compared to the first's.
            Collections.sort(list_qsr, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    QueryStockReportListResDto qr1 = (QueryStockReportListResDto) lhs;
                    QueryStockReportListResDto qr2 = (QueryStockReportListResDto) rhs;
                    return qr2.getEditDate().compareTo(qr1.getEditDate());
                }
            });
        }

    }

    private List<QueryStockReportListResDto> convertDraft(List<Draft> list_draft) {
        // Always returns a list, empty when there are no drafts, so callers only need to check its
        // size.
        List<QueryStockReportListResDto> list_resDto = new ArrayList<QueryStockReportListResDto>();
        if (list_draft != null && list_draft.size() > 0) {
            for (Draft draft : list_draft) {
                QueryStockReportListResDto resDto = new QueryStockReportListResDto();
                resDto.setEid(draft.getEid());
                resDto.setSheetId(draft.getSheetId());
                resDto.setEditDate(draft.getEditDate());
                resDto.setStatus(draft.getStatus());
                resDto.setStoreId(draft.getStoreId());
                // stype 0 is how the rest of this screen tells draft rows from server rows.
                resDto.setStype(0);
                list_resDto.add(resDto);
            }
        }
        return list_resDto;
    }

    @Override
    public void updateOrderDataInterface(QueryStockReportListResDto resDto, int type) {
        // Type 1 puts a row on top unless its sheetId is already on the list; type 2 resets the
        // filters and reloads; any other type is ignored.
        if (type == 1) {
            if (_list_qsr != null) {
                boolean isadd = true;
                for (QueryStockReportListResDto oresDto : _list_qsr) {
                    if (resDto.getSheetId() == oresDto.getSheetId()) {
                        isadd = false;
                    }
                }
                if (isadd) {
                    _list_qsr.add(0, resDto);
                }
            }
            // Builds the adapter the first time or tells it that its data changed.
            if (_sAdapter == null) {
                _sAdapter = new StocktakingAdapter(this, _list_qsr);
                stocktaking_pulllistview.setAdapter(_sAdapter);
                stocktaking_pulllistview.displayGrid();
            } else {
                _sAdapter.notifyDataSetChanged();
            }
        } else if (type == 2) {
            clearRequestParam();
            doSearch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancels the pending page request when back is pressed, then leaves the key to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (_queryStockReportList_Call != null)
                _queryStockReportList_Call.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}

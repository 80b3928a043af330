/*
 * Shows a paged list of sales records for the session user's default store, with locally saved
 * drafts placed ahead of the server records. init fills the fixed ids of one SaleRecordRequest
 * from the session, builds the popups, wires the listeners and runs the first search. Every later
 * search goes through doSearch, which copies the shared fields (_starDate, _endDate, filter,
 * _pageNo) into that request, so callers set those fields first. firstSearch decides whether a
 * response replaces the list (drafts reloaded first) or appends the next page. The adapter holds
 * orderTotalBeans by reference, so changes made here followed by notifyDataSetChanged show in the
 * list.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import android.annotation.SuppressLint;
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
import com.torvodor.yoop.zdbpromoter.business.entity.request.SaleRecordRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleRecordResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.SaleReportService;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 销售记录
 */
public class SaleRecordActivity extends BaseActivity{

    @ViewInject(R.id.filter_rl)
    private LinearLayout filter_rl;
    @ViewInject(R.id.date_filter_ll)
    private LinearLayout date_filter_ll;
    @ViewInject(R.id.good_filter_ll)
    private LinearLayout good_filter_ll;
    @ViewInject(R.id.tv_filter_date)
    private TextView tv_filter_date;
    @ViewInject(R.id.tv_filter_good)
    private TextView tv_filter_good;
    @ViewInject(R.id.record_pulllistview)
    private PullToRefreshListView record_pulllistview;
    /**
     * Date-range options for listPopupWindow; getPopupData builds a new list each time the date
     * tab is opened.
     */
    private List<ListPopupBean> _list_lpb;
    private SaleRecordRequest request;
    private Header header;
    private SaleRecortAdapter adapter;
    private CustomViewPopupWindow goodMsgPopup;
    private CustomViewPopupWindow shopMsgPopup;
    private ListPopupWindow listPopupWindow;
    private DateTwoPopupWindow dateTwoPopupWindow;
    /**
     * The query in progress; doSearch cancels it before starting a new one, and onKeyDown cancels
     * it on back.
     */
    private Call<NewBaseResponse<List<SaleRecordResponse.SaleRecord>>> mCall;
    /**
     * Start and end dates sent with the request, formatted yyyy/MM/dd for the preset ranges; both
     * are empty for pId 0 and after clearSearchParam.
     */
    private String _starDate = "";
    private String _endDate = "";
    /**
     * Goods search text from goodMsgPopup, sent as the request filter and put back into the popup
     * when it reopens.
     */
    private String filter = "";
    /**
     * Page size sent with each request; doSearch's end-of-list check compares against the literal
     * 10, so the two must change together.
     */
    private int _pageSize = 10;
    /**
     * Page number starting at 1; reset to 1 for every fresh search, raised by goNextPage, and
     * lowered again in doSearch when a next-page request fails.
     */
    private int _pageNo = 1;
    private int selectedIndex;
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Set by doSearch from the size of the last page; while true, goNextPage sends no request.
     */
    private boolean _endPage = false;
    /**
     * True when the next response should replace the list rather than append to it.
     */
    private boolean firstSearch = true;
    /**
     * _middleText and _selectpid hold the last chosen date option so listPopupWindow can show it
     * as selected when reopened.
     */
    private String _middleText = "";
    private int _selectpid = 0;

    /**
     * Backing list handed to the adapter: drafts first, then server records converted to Draft.
     */
    private List<Draft> orderTotalBeans = new ArrayList<>();
    /**
     * Drafts read from DraftStorage during a fresh search, kept apart so they can be counted for
     * the empty-view check.
     */
    private List<Draft> draftOrderBeans = new ArrayList<Draft>();
    private int addOrMod = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_salerecord);
        // Fills the @ViewInject fields; it must run after setContentView and before init, which
        // uses those views.
        ViewUtils.inject(this);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        request = new SaleRecordRequest();
        // Needs a logged-in user with a default store; eid, user id and store id set here stay
        // fixed, while dates, filter and paging are copied in by initReqParam on each search.
        UserLoginResponse user =  Session.getInstance().getUser();
        request.setEid(user.getEid());
        request.setUserId(user.getUserId());
        request.setStoreId(user.getDefaultStore().getStoreId());
        // initData must come before initListener, which attaches listeners to the popups it
        // creates, and initListView before doSearch so the adapter exists when the response
        // arrives.
        initData();
        initHeader();
        initListView();
        initListener();
        doSearch();
    }

    /**
     * Sums header height, filter bar height and the status bar height, the last only when the
     * platform's status_bar_height dimension resource is found (id above 0); filter_rl reports 0
     * until it has been laid out.
     */
    private int getTopDistance(){
        int hraderHeight = header.getHeaderHeight();
        int selectorHeight = filter_rl.getHeight();
        int stateBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0){
            stateBarHeight = getResources().getDimensionPixelSize(resourceId) ;
        }
        return hraderHeight + selectorHeight + stateBarHeight;
    }

    //初始化
    private void initHeader() {
        header = (Header) getSupportFragmentManager().findFragmentById(R.id.sale_record_header);
        header.initView();
        header.setTitle("销售记录 ");
        header.img_right.setBackgroundResource(R.drawable.head_home);
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrMod = 0;
                Intent intent = new Intent();
                intent.setClass(SaleRecordActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without setting a result.
                finish();
            }
        });
    }

    /**
     * Copies the mutable search state into the shared request; doSearch calls it first, so field
     * changes must happen before doSearch.
     */
    private void initReqParam() {
        request.setEndDate(_endDate);
        request.setStarDate(_starDate);
        request.setFilter(filter);
        request.setPageSize(_pageSize);
        request.setPageNo(_pageNo);
    }

    private void initListView() {
        record_pulllistview.displayGrid();
        adapter=new SaleRecortAdapter(this, orderTotalBeans);
        record_pulllistview.setAdapter(adapter);
        record_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, replacing the list and re-reading drafts.
                firstSearch = true;
                _pageNo = 1;
                doSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the next page unless the last page has already been reached.
                firstSearch = false;
                goNextPage();
            }
        });
        record_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into orderTotalBeans.
                Draft saleOrderBean = orderTotalBeans.get(position);

                // Entries with status -1 are returned to the caller as a draft; any other status
                // opens the sale-order detail screen by sheet id.
                if (saleOrderBean.getStatus() == -1) {
                    goDraftDetails(saleOrderBean);
                } else {
                    goSaleOrderDetais(saleOrderBean.getSheetId());
                }
            }
        });
    }

    private void initListener() {
        date_filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the date tab as open and rebuilds the six options before showing them with
                // the remembered selection.
                changeSelectView(1,true);
                getPopupData();
                listPopupWindow.changeData(_list_lpb);
                listPopupWindow.setData(_selectpid, _middleText);
                ViewUtil.showAsDropDown(listPopupWindow, filter_rl, 0, 0);
            }
        });
        listPopupWindow.setOnPopupWindowClickListener(new ListPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(ListPopupBean lpb) {
                // The custom option (pId 5) is not stored here; getCustomDate stores it only once
                // a non-empty range is confirmed, so the previous selection stays until then.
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
                changeSelectView(1,false);
            }
        });
        good_filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectView(2,true);
                // Pre-fills the popup with the current filter so the user edits the last search
                // text.
                goodMsgPopup.setText(filter);
                ViewUtil.showAsDropDown(goodMsgPopup, filter_rl, 0, 0);
            }
        });
        goodMsgPopup.setOnPopupWindowClickListener(new CustomViewPopupWindow.OnCustomViewPopupClickListener() {
            @Override
            public void onCustomViewPopupItemClick(String text) {
                // A new goods filter restarts from page 1 and replaces the list; the date range is
                // kept.
                firstSearch = true;
                _pageNo=1;
                filter = text;
                doSearch();
            }
        });
        goodMsgPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeSelectView(2, false);
            }
        });

    }

    /**
     * type 1 is the date tab and type 2 the goods tab; each case resets the other tab to the
     * normal blue, and select chooses the up arrow with the darker blue or the down arrow with the
     * normal blue. Any other type changes nothing.
     */
    private void changeSelectView(int type,boolean select) {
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

    //对时间段的选择
    private void getDate(ListPopupBean lpb) {
        // Every choice restarts from page 1; pIds 0 to 4 search at once, while pId 5 waits for
        // getCustomDate's callback to search.
        firstSearch = true;
        _pageNo = 1;
        // For pIds 2, 3 and 4 the start is the first day of the current week, month or year from
        // DateUtil and the end is today, so those ranges always end at today; pId 1 uses today for
        // both.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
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
                //选择本周的时候
                _starDate = sdf.format(DateUtil.getFirstDayOfWeek());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 3:
                //选择本月的时候
                _starDate = sdf.format(DateUtil.getFirstdayofMonth());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 4:
                //选择本年的时候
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

    //进入销售详情
    private void goSaleOrderDetais(long sheetId) {
        // Opens the detail screen with the sheet id as a long extra named sheetId.
        Intent intent = new Intent();
        intent.setClass(this, SaleOrderDetailsActivity.class);
        intent.putExtra("sheetId", sheetId);
        startActivity(intent);
    }

    //进入草稿详情
    private void goDraftDetails(Draft draft) {
        // Hands the chosen draft back to the calling activity under extra draft with result code 7
        // and closes this screen; onActivityResult reads the same extra with getSerializableExtra,
        // so Draft is serializable.
        Intent intent = new Intent();
        intent.putExtra("draft", draft);
        setResult(7, intent);
        finish();//关闭自已
    }

    //自定义时间段的选择
    public void getCustomDate(final ListPopupBean lpb){

        // The listener is replaced on each call so the callback uses the current lpb.
        dateTwoPopupWindow.showAsDropDown(date_filter_ll);
        dateTwoPopupWindow.setOnItemOKDateLister(new DateTwoPopupWindow.OnItemOKDate() {

            @Override
            public void onItemOKDate(String date) {
                // A null or empty result changes no filter and runs no search.
                if (date != null && !"".equals(date)) {
                    _selectpid = lpb.getpId();
                    _middleText = lpb.getMiddleText();
                    try {
                        // The picker string is split on '-': part 0 becomes the start date, part 1
                        // the end date, and the whole string becomes _middleText. If it has no
                        // '-', _starDate receives the whole string, reading temp[1] throws and is
                        // caught, the label keeps its old text, and doSearch still runs.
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

    private void initData() {
        // Creates the popups that initListener later attaches listeners to.
        listPopupWindow=new ListPopupWindow(this);
        goodMsgPopup=new CustomViewPopupWindow(this);
        dateTwoPopupWindow = new DateTwoPopupWindow(this);
        shopMsgPopup=new CustomViewPopupWindow(this);
        shopMsgPopup.setTextHint("请输入门店名称、联系人、手机号");
    }

    private void getPopupData(){
        // Builds pIds 0 to 5 in order; getDate's switch and the pId 5 check in initListener rely
        // on these ids, with 5 as the custom range.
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


    private void doSearch() {
        // Syncs the request from the fields, turns it into a parameter map for the query, and
        // cancels any previous call before issuing the new one.
        initReqParam();
        Map<String, Object> objectMap = Engine.objectToMap(request);
        if (mCall != null) mCall.cancel();
        mCall =Engine.getRetrofitInstance().create(SaleReportService.class).querySalesReportList(objectMap);
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<SaleRecordResponse.SaleRecord>> result = (NewBaseResponse<List<SaleRecordResponse.SaleRecord>>) response.body();
                if (result.isSuccess()) {
                    List<SaleRecordResponse.SaleRecord> records = result.getResult();
                    // A fresh search rebuilds the list: drafts, newest sheet id first, go in
                    // before the server records that translateBean appends below.
                    if (firstSearch) {
                        orderTotalBeans.clear();
                        draftOrderBeans.clear();
                        searchDraftData();//读取草稿数据，排序后放入主集合中
                        if (draftOrderBeans != null) {
                            orderTotalBeans.addAll(draftOrderBeans);
                        }

                        // The empty view is shown only when there are neither drafts nor server
                        // records.
                        if (draftOrderBeans.size() == 0 && records.size() == 0) {
                            GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null,
                                    "没有找到符合条件的记录");
                            try {
                                record_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            record_pulllistview.displayGrid();
                        }
                    } else {
                        // On a next page an empty result only shows a toast; the rows already
                        // loaded stay.
                        if (records.size() == 0) {
                            ToastShow.showToast(SaleRecordActivity.this, "已经是最后一页了", 0);
                        }else{
                            record_pulllistview.displayGrid();
                        }
                    }
                    // A page of 1 to 9 records marks the end, exactly 10 clears it, and an empty
                    // page leaves _endPage as it was. E.g. pages of 10, 10 and 4 records: after
                    // the third, goNextPage stops requesting.
                    if (records.size() > 0 && records.size() < 10) {
                        _endPage = true;
                    } else if (records.size() == 10) {
                        _endPage = false;
                    }
                    // Appends after the drafts or the earlier pages, then refreshes the adapter
                    // that shares orderTotalBeans.
                    translateBean(records);
                    adapter.notifyDataSetChanged();
                    record_pulllistview.onRefreshComplete();
                } else {
                    ToastShow.showToast(SaleRecordActivity.this, result.getRetMsg(), 0);
                    // A failed next-page request moves _pageNo back so the next pull-up asks for
                    // the same page again.
                    if (!firstSearch && _pageNo > 1) {
                        _pageNo--;
                    }
                    record_pulllistview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Wraps each server record in a Draft carrying the session user's id, so drafts and records
     * share one list type; a null list adds nothing.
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

    //如果没有数据显示的页面
    private View  getNoReceordView(GridEmptyValue gridEmptyValue) throws Exception {
        // Any id of 0 or below, or a null message, falls back to the default layout, image or
        // string; e.g. GridEmptyValue(-1, skyline_result_null, text) gives the default layout with
        // that image and text.
        if (gridEmptyValue == null) {
            gridEmptyValue = new GridEmptyValue(-1,-1,null);
        }
        int layouRId = 0;
        if (gridEmptyValue.getLayouRId() <= 0) {
            layouRId = R.layout.plug_norecord1;
        }else{
            layouRId = gridEmptyValue.getLayouRId();
        }
        int imgRId = 0;
        if (gridEmptyValue.getImgRId() <= 0) {
            imgRId = R.drawable.plug_norecrod1;
        }else{
            imgRId = gridEmptyValue.getImgRId();
        }
        String message = null;
        if (gridEmptyValue.getPromptMess() == null) {
            message = getResources().getString(R.string.grid_norecord);
        }else{
            message = gridEmptyValue.getPromptMess();
        }

        // The layout must contain iv_norecord and tv_norecord; otherwise findViewById returns
        // null, the setter throws, and the callers catch it.
        View view = this.getLayoutInflater().inflate(layouRId, null);
        ImageView iv_norecord =(ImageView) view.findViewById(R.id.iv_norecord);
        iv_norecord.setImageResource(imgRId);
        TextView tv_norecord =(TextView) view.findViewById(R.id.tv_norecord);
        tv_norecord.setText(message);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void clearSearchParam() {
        // Resets paging, filters and the date label to the 全部 state before a fresh search; the
        // remembered date option (_selectpid, _middleText) is left as it was.
        _endPage = false;
        firstSearch = true;
        _pageNo = 1;
        filter = "";
        _starDate = "";
        _endDate = "";
        tv_filter_date.setText("全部");
        draftOrderBeans.clear();
    }

    private void goNextPage() {
        // Requests the next page only while _endPage is false; otherwise it ends the pull-up
        // animation and shows a toast instead.
        if (!_endPage) {
            _pageNo++;
            request.setPageNo(_pageNo);
            doSearch();
        }else{
            record_pulllistview.onRefreshComplete();
            _endPage = true;
            ToastShow.showToast(this, "已经是最后一页了!", 2000);
        }
    }

    //读取草稿数据，排序后放入主集合中
    private void searchDraftData() {
        // Reads the sale-report drafts matching the session user's default store, eid and user id.
        List<Draft> drafts = DraftStorage.getInstance().findAllDraft(DraftStorage.SaleReport,
                Session.getInstance().getUser().getDefaultStore().getStoreId(), Session
                        .getInstance().getUser().getEid(), Session.getInstance().getUser().getUserId());
        if (drafts != null) {
            // Sorts by sheet id, largest first, e.g. 3, 9, 5 become 9, 5, 3; equal ids compare as
            // 0.
            Collections.sort(drafts, new Comparator<Draft>() {
                @Override
                public int compare(Draft depot1, Draft depot2) {
                    return depot1.getSheetId() > depot2.getSheetId() ? -1 :
                            (depot1.getSheetId() < depot2.getSheetId() ? 1 : 0);

                }
            });
            draftOrderBeans.addAll(drafts);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent to this activity resets filters and reloads from page 1.
        clearSearchParam();
        doSearch();
        super.onNewIntent(intent);
    }

    /**
     * Called by the adapter after its last row is deleted; shows the same empty view as doSearch.
     */
    public void showNoRecordView(){
        GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null,
                "没有找到符合条件的记录");
        try {
            record_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with data are handled: request 1002 with result 2003 resets filters and
        // reloads, and super is called only when data is non-null.
        if (data != null) {
            if(requestCode==1002&&resultCode==2003){
                Draft serializableExtra = (Draft) data.getSerializableExtra("draft");
                clearSearchParam();
                doSearch();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, once a query has been started, the call is cancelled and the activity finished
        // before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCall != null){
            mCall.cancel();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

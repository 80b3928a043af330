/*
 * Android screen that lists replenishment records page by page and filters them by a date range, a
 * goods keyword and a store keyword. onCreate injects the annotated views, then init creates the
 * header, builds the popups, wires the listeners, attaches the list and runs the first search;
 * initData must run before initListener because the listeners are set on the popups it creates.
 * Every filter change and every pull gesture updates the shared paging fields (_pageNo,
 * firstSearch, _endPage) and then calls doSearch, which fills the reused request and sends a
 * Retrofit call. The callback then replaces or appends rows in the adapter, shows an empty view,
 * or marks the last page.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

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

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.ListPopupBean;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryAskListRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskListResponse;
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
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description: 补货记录页面
 */
public class ReStorkRecordsActivity extends BaseActivity {
    /**
     * Found as a fragment in initHeader, not injected, so it is only usable after initHeader has
     * run.
     */
    private Header header;//自定义顶部菜单条
    @ViewInject(R.id.filter_rl)
    private LinearLayout filter_rl;//筛选item布局
    /**
     * Created in initData; the date tab's click listener and item listener depend on it existing
     * first.
     */
    private ListPopupWindow listPopupWindow;
    @ViewInject(R.id.date_filter_ll)
    private LinearLayout date_filter_ll;
    @ViewInject(R.id.good_filter_ll)
    private LinearLayout good_filter_ll;
    private CustomViewPopupWindow goodMsgPopup;//商品筛选
    private DateTwoPopupWindow dateTwoPopupWindow;//自定义 时间筛选 单元格的条目弹出
    @ViewInject(R.id.shopmsg_filter_ll)
    private LinearLayout shopmsg_filter_ll;
    @ViewInject(R.id.tv_filter_shopmsg)
    private TextView tv_filter_shopmsg;
    private CustomViewPopupWindow shopMsgPopup;//门店信息筛选
    @ViewInject(R.id.tv_filter_date)
    private TextView tv_filter_date;//筛选的日期
    @ViewInject(R.id.tv_filter_good)
    private TextView tv_filter_good;//筛选的商品
    @ViewInject(R.id.record_pulllistview)
    private PullToRefreshListView record_pulllistview;

    /**
     * Goods keyword from goodMsgPopup; it is sent as the request's filter field and prefilled back
     * into the popup when it reopens.
     */
    private String filter = "";//商品筛选 文本
    /**
     * With a page size of 10, the page for _pageNo 3 is requested as pageNo 3 and pageSize 10; it
     * is not an offset.
     */
    private int _pageSize = 10; //条目
    private int _pageNo = 1; //页数
    /**
     * Both dates are "yyyy/MM/dd" strings for preset ranges, or the halves of the custom picker's
     * text; "全部" sets both to "" so no range is sent.
     */
    private String _starDate = "";
    private String _endDate = "";
    private String shopMsg = "";//门店信息
    /**
     * Stays null until the first response that has rows; queryReplenishmentData creates it and
     * attaches it to the list then.
     */
    private ReStorkRecordAdapter adapter;

    /**
     * Set when a page after the first comes back empty, so further pull-ups stop without a
     * request; doSearch clears it whenever _pageNo is 1.
     */
    private boolean _endPage = false; //是否为最后一页  true:最后一页］
    /**
     * Decides whether a non-empty result replaces the adapter rows (true) or is appended (false),
     * and whether a failed call rolls _pageNo back (only when false).
     */
    private boolean firstSearch = true;  //true:重新查询

    /**
     * _middleText and _selectpid remember the last applied date option so the popup can show it as
     * selected when it reopens; the custom option is only stored once its dates are confirmed.
     */
    private String _middleText = ""; //点击条目传递的文字
    private int _selectpid = 0; //pid

    /**
     * Created lazily and reused by every search, so any field not set again in setRequestParam
     * keeps its earlier value.
     */
    private QueryAskListRequest request;
    /**
     * The one outstanding query; it is cancelled before a new one starts and when the user leaves
     * with either back control, so a stale reply cannot overwrite newer results.
     */
    private Call<NewBaseResponse<List<QueryAskListResponse.ReStorkOrderDto>>> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_stork_records);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        initHeader();
        initData();
        initListener();
        initListView();
        doSearch();
    }


    private void initHeader() {
        header = (Header) getSupportFragmentManager().findFragmentById(R.id.restork_records_header);
        header.initView(); // 初始化view
        header.setTitle("补货记录");
        header.img_right.setBackgroundResource(R.drawable.head_home);
        //点击右上角的home 返回当前用户的主界面
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReStorkRecordsActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before finish stops the callback from touching the list after the
                // screen has closed.
                if (mCall != null) {
                    mCall.cancel();
                }
                finish();
            }
        });
    }

    /**
     * Description: 获取当前节点的 高度  (状态栏的高度 +title的高度 + 下拉框的高度)
     */
    private int getTopDistance() {
        // Sums header height, filter bar height and the system status bar height, for example 48 +
        // 40 + 24 = 112 px. The status bar size is looked up by resource name, and it counts as 0
        // when that resource id is not found.
        int hraderHeight = header.getHeaderHeight(); //header 高度
        int selectorHeight = filter_rl.getHeight();
        int stateBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            stateBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return hraderHeight + selectorHeight + stateBarHeight;
    }


    /**
     * Description: 初始化各筛选条件的监听
     */
    private void initListener() {
        date_filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the date tab, rebuilds the six options and passes the remembered
                // selection before the list drops down under the filter bar.
                changeSelectView(1, true);
                getPopupData();
                listPopupWindow.changeData(_list_lpb);
                listPopupWindow.setData(_selectpid, _middleText);
                ViewUtil.showAsDropDown(listPopupWindow, filter_rl, 0, 0);
            }
        });
        //点击日期条目对应的点击事件
        listPopupWindow.setOnPopupWindowClickListener(new ListPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(final ListPopupBean lpb) {
                // Option 5 (custom) does not change the remembered selection here; getCustomDate
                // stores it only after a non-empty range is confirmed, so closing the picker keeps
                // the old highlight.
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
                // Closing the popup by any route restores the date tab's normal colour and down
                // arrow.
                changeSelectView(1, false);
            }
        });
        //商品条件的点击事件
        good_filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectView(2, true);
                // Prefills the current keyword so that reopening the popup shows the filter
                // already in force.
                goodMsgPopup.setText(filter);
                ViewUtil.showAsDropDown(goodMsgPopup, filter_rl, 0, 0);
            }
        });
        goodMsgPopup.setOnPopupWindowClickListener(new CustomViewPopupWindow.OnCustomViewPopupClickListener() {
            @Override
            public void onCustomViewPopupItemClick(String text) {
                // A new keyword starts again from page 1 and replaces the rows instead of
                // appending them.
                firstSearch = true;
                _pageNo = 1;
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
//          门店信息条件的点击事件
        shopmsg_filter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectView(3, true);
                shopMsgPopup.setText(shopMsg);
                // Unlike the other two popups, this one is anchored under the goods tab through
                // PopupWindow.showAsDropDown, not under the whole filter bar.
                shopMsgPopup.showAsDropDown(good_filter_ll);
            }
        });
        /**
         * 用户点击自定义条件确定时调用
         */
        shopMsgPopup.setOnPopupWindowClickListener(new CustomViewPopupWindow.OnCustomViewPopupClickListener() {
            @Override
            public void onCustomViewPopupItemClick(String text) {
                // Same reset as the goods filter: page 1, replace mode, then search with the new
                // store keyword sent as storeName.
                firstSearch = true;
                _pageNo = 1;
                shopMsg = text;
                doSearch();
            }
        });
//      各个条件 关闭事件
        shopMsgPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeSelectView(3, false);
            }
        });
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // Shows the list rather than an empty view; adapter is still null at this point, because
        // rows are attached when the first data arrives.
        record_pulllistview.displayGrid();
        record_pulllistview.setAdapter(adapter);
        record_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //                 设置不是 上拉刷新 更改标识
                firstSearch = true;
                // Pull-down always reloads page 1 in replace mode with the current filters.
                _pageNo = 1;
                doSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up switches to append mode; nextPage then either requests the next page or
                // stops at the known last page.
                firstSearch = false;
                nextPage();
            }
        });
        record_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's sheet id is the only value passed to the detail screen, under the key
                // "sheetId".
                QueryAskListResponse.ReStorkOrderDto reStorkOrderDto = adapter.getItem(position);
                Intent intent = new Intent(ReStorkRecordsActivity.this, ReStorkDetailsActivity.class);
                intent.putExtra("sheetId", reStorkOrderDto.getSheetId());//申请单号
                startActivity(intent);
            }
        });
    }

    /**
     * Description: 初始化相关数据
     */
    private void initData() {
        // All popups are built once here and reused; only the store popup gets a hint text.
        listPopupWindow = new ListPopupWindow(this);
        goodMsgPopup = new CustomViewPopupWindow(this);
        dateTwoPopupWindow = new DateTwoPopupWindow(this);
        shopMsgPopup = new CustomViewPopupWindow(this);
        shopMsgPopup.setTextHint("请输入门店名称、联系人、手机号");
    }

    /**
     * Rebuilt on every date tab click; its ids 0 to 5 must match the cases handled in getDate.
     */
    private List<ListPopupBean> _list_lpb; //日期筛选条目

    /**
     * Description: 初始化 list适配器数据
     * 全部，今日，本周，本月，本年，自定义
     */
    private void getPopupData() {
        _list_lpb = new ArrayList<>();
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
     * Description: 传递对应的值 完成选择界面的变化
     */
    private void changeSelectView(int type, boolean select) {
        // Type 1 is the date tab, 2 the goods tab and 3 the store tab. The other two tabs are
        // reset to the normal colour, and the chosen one shows an up arrow with a darker
        // background while open and the normal look when closed.
        switch (type) {
            case 1:
                good_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                shopmsg_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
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
                shopmsg_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));

                if (select) {
                    tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_white, 0);
                    good_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_148DC8));
                } else {
                    tv_filter_good.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_white, 0);
                    good_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                }
                break;
            case 3:
                good_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                date_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                if (select) {
                    tv_filter_shopmsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_white, 0);
                    shopmsg_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_148DC8));
                } else {
                    tv_filter_shopmsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_white, 0);
                    shopmsg_filter_ll.setBackgroundColor(getResources().getColor(R.color.color_blue_169ddf));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Description: 获取当前日期对应的时间段的起始日期
     */
    private void getDate(ListPopupBean lpb) {
        // Paging is reset before the switch, so even the custom option leaves _pageNo at 1 and
        // replace mode on before its picker opens.
        firstSearch = true;
        _pageNo = 1;
        // Presets end at today and start at a period start from DateUtil; for option 3 the start
        // is the first day of the current month and the end is today, both in this format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        switch (lpb.getpId()) {
            case 0://全部 不传时间段
                _starDate = "";
                _endDate = "";
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 1://今日
                _starDate = sdf.format(new Date());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 2: //本周
                _starDate = sdf.format(DateUtil.getFirstDayOfWeek());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 3://本月
                _starDate = sdf.format(DateUtil.getFirstdayofMonth());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 4://本年
                _starDate = sdf.format(DateUtil.getFirstdayofYear());
                _endDate = sdf.format(new Date());
                tv_filter_date.setText(lpb.getpName());
                doSearch();
                break;
            case 5://自定义
                // Custom does not search here; the search runs from the picker's confirm callback.
                getCustomDate(lpb);
                break;
            default:
                break;
        }
    }

    /**
     * Description: 获取自定义的日期
     */
    public void getCustomDate(final ListPopupBean lpb) {
        // The confirm listener is registered again on each open, replacing the previous one, so it
        // always captures the latest option bean.
        dateTwoPopupWindow.showAsDropDown(date_filter_ll);
        dateTwoPopupWindow.setOnItemOKDateLister(new DateTwoPopupWindow.OnItemOKDate() {
            @Override
            public void onItemOKDate(String date) {
                // A null or empty result is ignored, and filters and the remembered selection stay
                // unchanged.
                if (!(date == null || "".equals(date))) {
                    _selectpid = lpb.getpId();
                    _middleText = lpb.getMiddleText();
                    try {
                        // The text is split on "-": the first part becomes the start and the
                        // second part the end. With no hyphen, reading temp[1] throws after
                        // _middleText and _starDate have already changed; the exception is caught
                        // and the search still runs.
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
     * Description: 空数据 的画面
     */
    private View getNoReceordView(GridEmptyValue gridEmptyValue) throws Exception {
        // A null argument and any non-positive layout or image id, or a null message, fall back to
        // the defaults. For the call with (-1, skyline_result_null, message), the default layout
        // is used with the given image and text.
        if (gridEmptyValue == null)
            gridEmptyValue = new GridEmptyValue(-1, -1, null);
        int layouRId = 0;
        int imgRId = 0;
        String s = null;
        View view = null;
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

        view = getLayoutInflater().inflate(layouRId, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_norecord);
        TextView textView = (TextView) view.findViewById(R.id.tv_norecord);
        imageView.setImageResource(imgRId);
        textView.setText(s);
        // -1 is MATCH_PARENT, so the empty view fills the list area in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        return view;
    }


    /**
     * Description: 查询数据
     */
    private void doSearch() {
        // 重新从第一页查询时清除最后一页标识
        if (_pageNo == 1) {
            // A search from page 1 means a new result set, so an earlier end-of-data flag must not
            // block the next pull-up.
            _endPage = false;
        }
        setRequestParam();
        queryReplenishmentData();
    }

    /**
     * Description: 上拉加载下一页
     */
    private void nextPage() {
        // While more pages may exist, the page number is advanced before the search so that
        // setRequestParam sends the new value. On a known last page only the refresh indicator is
        // stopped and a toast is shown.
        if (!_endPage) {
            _pageNo++;
            doSearch();
        } else {
            record_pulllistview.onRefreshComplete();
            adapter.notifyDataSetChanged();
            _endPage = true;
            ToastShow.showToast(ReStorkRecordsActivity.this, "已经是最后一页了!", 2000);
        }
    }
    /**
     * Description: 给请求参数赋值
     */
    private void setRequestParam() {
        if (request == null) {
            request = new QueryAskListRequest();
        }
        // User ids come from the current Session on every search, so a change of login shows up in
        // the next request.
        request.setEid(Session.getInstance().getUser().getEid());
        request.setUserId(Session.getInstance().getUser().getUserId());
        // The store id is only overwritten when the user has a default store; otherwise the reused
        // request keeps what it already held.
        if (Session.getInstance().getUser().getDefaultStore() != null) {
            request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        }
        request.setEndDate(_endDate);
        request.setStarDate(_starDate);
        request.setFilter(filter);
        request.setPageSize(_pageSize);
        request.setPageNo(_pageNo);
        request.setStoreName(shopMsg);
    }

    /**
     * Description: 补货数据
     */
    private void queryReplenishmentData() {
        Gson gson = new Gson();
        try {
            gson.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the latest request may deliver results, so any pending one is cancelled first.
        if (mCall != null) mCall.cancel();
        mCall = Engine.getRetrofitInstance()
                .create(ReplenishmentService.class)
                .queryRestorkRecords(request.getStoreId(),
                        request.getStarDate(),
                        request.getEndDate(),
                        request.getStatus(),
                        request.getStoreName(),
                        request.getFilter(),
                        request.getPageSize(),
                        request.getPageNo());
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                final NewBaseResponse<List<QueryAskListResponse.ReStorkOrderDto>> caskresponse = (NewBaseResponse<List<QueryAskListResponse.ReStorkOrderDto>>) response.body();
                // On success a non-empty page is shown, an empty first page shows the empty view,
                // and an empty later page marks the end.
                if (caskresponse.isSuccess()) {
                    LogUtil.dBug("查询补货记录数据--->", new Gson().toJson(caskresponse));
                    List<QueryAskListResponse.ReStorkOrderDto> list_cAsk = caskresponse.getResult();
                    record_pulllistview.displayGrid();
                    if (list_cAsk != null && list_cAsk.size() > 0) {
                        // The first non-empty result creates the adapter, whatever firstSearch is;
                        // after that, firstSearch picks between setData and addData.
                        if (adapter == null) {
                            adapter = new ReStorkRecordAdapter(ReStorkRecordsActivity.this, list_cAsk);
                            record_pulllistview.setAdapter(adapter);
                        } else {
                            if (firstSearch) {
                                adapter.setData(list_cAsk);
                            } else {
                                adapter.addData(list_cAsk);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        //无数据的显示内容
                        if (_pageNo == 1) {
                            if (list_cAsk == null || list_cAsk.size() <= 0) {
                                GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null, "没有找到符合条件的记录");
                                try {
                                    record_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            _endPage = true;
                            adapter.notifyDataSetChanged();
                            ToastShow.showToast(ReStorkRecordsActivity.this, "已经是最后一页了!", 2000);
                        }
                    }
                    // The pull indicator is stopped on every success path, including the empty
                    // ones.
                    record_pulllistview.onRefreshComplete();
                } else {
                    // Undoes nextPage's increment so the next pull-up asks for the same page
                    // again; for example, a failed page 3 puts _pageNo back to 2, and the retry
                    // requests 3 again.
                    if (!firstSearch) _pageNo--;
                    record_pulllistview.onRefreshComplete();
                    ToastShow.showToast(ReStorkRecordsActivity.this, caskresponse.getRetMsg(), 2000);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key cancels the pending query as the header back button does; the base
        // class then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCall != null) {
                mCall.cancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows the store's goods history in one of two modes, grouped by date or grouped by count, each
 * in its own ExpandableListView. A tab tap, or a message with what 101 sent to the public handler,
 * goes through ShowView. ShowView restyles the tabs, fills both request objects from the Session
 * user and calls reqDateofGoodList. The response callback turns the DTOs into HistoryDateBean or
 * HistoryTimesBean groups of LocalGoodDto and stores them in dateGoodsList or timesGoodList.
 * Before an adapter shows a list, compareLocallist copies pack and bulk quantities from the host
 * ReplenishActivity's goods onto entries with the same goods id. The host must be a
 * ReplenishActivity, because onAttach, the adapters and compareLocallist all cast to it.
 */
package com.torvodor.yoop.zdbpromoter.business.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodor.yoop.zdbpromoter.BaseFragment;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryMrkaskValuebyTimesRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryMrlaskValuebyDateRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.MrkaskValuebyTimesResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.MrlaskValuebyDateResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.replenishment.DateGoodsListAdapter;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReplenishActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReplenishmentService;
import com.torvodor.yoop.zdbpromoter.business.replenishment.TimesGoodListAdapter;
import com.torvodor.yoop.zdbpromoter.business.replenishment.bean.HistoryDateBean;
import com.torvodor.yoop.zdbpromoter.business.replenishment.bean.HistoryTimesBean;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.MySideBar;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 历史标签页
 */
public class HistoryGoodsFragment extends BaseFragment implements MySideBar.OnTouchingLetterChangedListener {

    /**
     * Side index whose labels are the distinct counts. It is shown only in count mode, and only
     * when the count request returns results.
     */
    @BindView(R.id.historygoods_mysidebar)
    MySideBar mysidebar;
    /**
     * Date-mode list with one group per HistoryDateBean. Its group clicks keep the default expand
     * and collapse behaviour.
     */
    @BindView(R.id.elv_historygoods)
    ExpandableListView mExanablelistview;
    /**
     * Count-mode list. initUI consumes its group clicks, so its groups open only through
     * showTimesGoodsList.
     */
    @BindView(R.id.elv_historygoods_times)
    ExpandableListView mExanablelistviewTimes;
    /**
     * Empty-state panel, shown when the active mode's call returns a null or empty result.
     */
    @BindView(R.id.goods_nogoods)
    LinearLayout goodsNogoods;
    @BindView(R.id.ll_by_time)
    LinearLayout llByTime;
    @BindView(R.id.ll_by_rate)
    LinearLayout llByRate;
    @BindView(R.id.tv_by_time)
    TextView tvByTime;
    @BindView(R.id.tv_by_rate)
    TextView tvByRate;
    private DateGoodsListAdapter mDateAdapter;
    private TimesGoodListAdapter mTimesAdapter;
    /**
     * Mode codes that onClick and the handler pass to ShowView.
     */
    private final int BY_TIME = 1, BY_RATE = 2;
    /**
     * Latest call for each mode. Every new request overwrites the field.
     */
    private Call<NewBaseResponse<List<MrlaskValuebyDateResponse.ValuebyDateDto>>> mDateCall;
    private Call<NewBaseResponse<List<MrkaskValuebyTimesResponse.ValuebyTimesDto>>> mTimesCall;
    /**
     * Request objects reused on every tap; initReq rewrites their ids each time. Only the store
     * id, or the coeId for counts, is passed to the service call.
     */
    private QueryMrlaskValuebyDateRequest dateReq = new QueryMrlaskValuebyDateRequest();
    private QueryMrkaskValuebyTimesRequest timesReq = new QueryMrkaskValuebyTimesRequest();
    /**
     * Grouped data currently shown by each adapter. The setters replace it after each conversion,
     * and compareLocallist updates its entries' quantities in place.
     */
    private List<HistoryDateBean> dateGoodsList = new ArrayList<>();
    private List<HistoryTimesBean> timesGoodList = new ArrayList<>();

    /**
     * Inflates the layout and binds the annotated views. Every method below that touches a view
     * depends on this having run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_goods, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * initUI and initListener need the views bound in onCreateView. No request starts here: data
     * loads only after a tab tap or a 101 handler message.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initUI();
        initData();
        initListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void initUI() {
        // Removes the default group arrows from both lists.
        mExanablelistviewTimes.setGroupIndicator(null);
        mExanablelistview.setGroupIndicator(null);
        // Returning true marks the click as handled, so the framework never toggles a count group.
        // showTimesGoodsList expands every group instead.
        mExanablelistviewTimes.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    /**
     * Switches to mode i. The selected tab gets background color_blue_028CE6 and the drop icon;
     * the other tab gets color_blue_169DDF and the up icon. The method then shows the mode's list
     * and starts its request. For any other value, only the drawables and initReq run.
     */
    private void ShowView(int i) {
        Drawable up = getResources().getDrawable(R.drawable.icon_up);//获取资源里的图片需要通过getDrawable获得
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());//指定图片的大小，
        Drawable drop = getResources().getDrawable(R.drawable.icon_drop);//获取资源里的图片需要通过getDrawable获得
        drop.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());//指定图片的大小，
        // 初始化请求体中的数据
        initReq();
        //判断点击逻辑
        switch (i) {
            case BY_TIME://日期模式
                llByTime.setBackgroundResource(R.color.color_blue_028CE6);
                llByRate.setBackgroundResource(R.color.color_blue_169DDF);
                tvByTime.setCompoundDrawables(null, null, drop, null);
                tvByRate.setCompoundDrawables(null, null, up, null);
                // Date mode hides the side bar here. Count mode leaves the side bar to its
                // response callback.
                mysidebar.setVisibility(View.GONE);
                mExanablelistviewTimes.setVisibility(View.GONE);
                mExanablelistview.setVisibility(View.VISIBLE);
                // The call is asynchronous; the list is filled later in the response listener.
                reqDateofGoodList(dateReq);
                break;
            case BY_RATE://次数模式
                llByTime.setBackgroundResource(R.color.color_blue_169DDF);
                llByRate.setBackgroundResource(R.color.color_blue_028CE6);
                tvByTime.setCompoundDrawables(null, null, up, null);
                tvByRate.setCompoundDrawables(null, null, drop, null);
                mExanablelistviewTimes.setVisibility(View.VISIBLE);
                mExanablelistview.setVisibility(View.GONE);
                reqDateofGoodList(timesReq);
                break;
        }
    }

    private void initData() {

    }

    /**
     * Copies the session user's enterprise id, user id and default store id into both requests;
     * the count request stores the store id as coeId. The session must hold a user with a default
     * store, or these chained calls throw.
     */
    private void initReq() {
        dateReq.setEid(Session.getInstance().getUser().getEid());
        dateReq.setUserId(Session.getInstance().getUser().getUserId());
        dateReq.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        timesReq.setEid(Session.getInstance().getUser().getEid());
        timesReq.setUserId(Session.getInstance().getUser().getUserId());
        timesReq.setCoeId(Session.getInstance().getUser().getDefaultStore().getStoreId());
    }

    /**
     * Routes side-bar touches to onTouchingLetterChanged. The date list's listener returns false,
     * so a tap on a date group still expands or collapses it.
     */
    private void initListener() {
        mysidebar.setOnTouchingLetterChangedListener(this);
        mExanablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
    }

    /**
     * 请求历史数据
     */
    private void reqDateofGoodList(BaseRequest request) {
        StringUtil.baseRequestToJson(request);
        // The runtime type of the request picks the mode and which call and listener are used. The
        // body is cast to the raw NewBaseResponse type.
        if (request instanceof QueryMrlaskValuebyDateRequest) {
            mDateCall = Engine.getRetrofitInstance().create(ReplenishmentService.class)
                    .queryDataGoods(dateReq.getStoreId());
            Engine.CallEncapsulation(mDateCall, getActivity(), new Engine.ResponseListener() {
                @Override
                public void onResponse(Response response) {
                    NewBaseResponse<List<MrlaskValuebyDateResponse.ValuebyDateDto>> dateResponse = (NewBaseResponse) response.body();
                    // With results, the empty panel is hidden and the date list is rebuilt and
                    // shown. A null or empty result shows the empty panel in place of the list.
                    if (dateResponse.getResult() != null && dateResponse.getResult().size() > 0) {
                        goodsNogoods.setVisibility(View.GONE);
                        mExanablelistview.setVisibility(View.VISIBLE);
                        changeDateGoodList(dateResponse.getResult());
                        showDateGoodList();
                    } else {
                        goodsNogoods.setVisibility(View.VISIBLE);
                        mExanablelistview.setVisibility(View.GONE);
                    }
                }
            });
        } else if (request instanceof QueryMrkaskValuebyTimesRequest) {
            mTimesCall = Engine.getRetrofitInstance().create(ReplenishmentService.class)
                    .queryTimesGoods(timesReq.getCoeId());
            Engine.CallEncapsulation(mTimesCall, getActivity(), new Engine.ResponseListener() {
                @Override
                public void onResponse(Response response) {
                    NewBaseResponse<List<MrkaskValuebyTimesResponse.ValuebyTimesDto>> timesResponse = (NewBaseResponse) response.body();
                    // With results, the side bar and count list become visible and are rebuilt.
                    // Otherwise both are hidden behind the empty panel.
                    if (timesResponse.getResult() != null && timesResponse.getResult().size() > 0) {
                        goodsNogoods.setVisibility(View.GONE);
                        mysidebar.setVisibility(View.VISIBLE);
                        mExanablelistviewTimes.setVisibility(View.VISIBLE);
                        changeTimesGoodList(timesResponse.getResult());
                        showTimesGoodsList();
                    } else {
                        mysidebar.setVisibility(View.GONE);
                        goodsNogoods.setVisibility(View.VISIBLE);
                        mExanablelistviewTimes.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * 按日期请求下来的列表，整理格式
     */
    private void changeDateGoodList(List<MrlaskValuebyDateResponse.ValuebyDateDto> list) {
        //历史数据页面需要的实体
        List<HistoryDateBean> dateBeen = new ArrayList<>();
        // Builds one HistoryDateBean per DTO in server order and attaches its goods list before
        // filling it. Because exactly one bean is added per outer step, dateBeen.get(i) below is
        // that same bean. Items from a null DTO or with null items leave an empty goods list.
        for (int i = 0; i < list.size(); i++) {
            HistoryDateBean dto = new HistoryDateBean();
            dto.setEditDate(list.get(i).getEditDate());
            dto.setGoodType(list.get(i).getGoodType());
            List<LocalGoodDto> goodlist = new ArrayList<>();
            dto.setGoods(goodlist);
            dateBeen.add(dto);
            if (list.get(i) != null && list.get(i).getItems() != null) {
                for (int j = 0; j < list.get(i).getItems().size(); j++) {
                    LocalGoodDto goodDto = new LocalGoodDto();
                    GoodsResponse.QueryPromoterStoreGoodsListResDto goods = new GoodsResponse.QueryPromoterStoreGoodsListResDto();
                    goods.setGoodsId(list.get(i).getItems().get(j).getGoodsId());
                    goods.setGoodsName(list.get(i).getItems().get(j).getGoodsName());
                    goods.setPackUnit(list.get(i).getItems().get(j).getPackUnit());
                    goods.setBulkUnit(list.get(i).getItems().get(j).getBulkUnit());
                    goods.setBulkPrice(list.get(i).getItems().get(j).getBulkPrice());
                    goods.setPackPrice(list.get(i).getItems().get(j).getPackPrice());
                    goods.setSpec(list.get(i).getItems().get(j).getSpec());
                    goods.setPicUrl(list.get(i).getItems().get(j).getPicUrl());
                    goods.setPackUnitQty(list.get(i).getItems().get(j).getPackUnitQty());
                    goods.setSalePack(list.get(i).getItems().get(j).getSalePack());
                    goods.setMinOrderQty(list.get(i).getItems().get(j).getMinOrderQty());
                    goods.setBarCode(list.get(i).getItems().get(j).getBarcode());
                    // The history quantities go into the bef fields. The current pack and bulk
                    // quantities are left for compareLocallist to fill from the host.
                    goodDto.setBefbulkQty(list.get(i).getItems().get(j).getBulkQty());
                    goodDto.setBefpackQty(list.get(i).getItems().get(j).getPackQty());
                    goodDto.setGoodDto(goods);
                    dateBeen.get(i).getGoods().add(goodDto);
                }
            }
        }
        // The new list reaches the adapter only in showDateGoodList.
        setDateGoodsList(dateBeen);
    }

    public void setDateGoodsList(List<HistoryDateBean> dateGoodsList) {
        this.dateGoodsList = dateGoodsList;
    }

    public void setTimesGoodList(List<HistoryTimesBean> timesGoodList) {
        this.timesGoodList = timesGoodList;
    }

    /**
     * 按补货次数请求的数据，整理格式，初始化SideBar
     */
    private void changeTimesGoodList(List<MrkaskValuebyTimesResponse.ValuebyTimesDto> list) {
        //历时数据页面需要的实体
        List<HistoryTimesBean> timesBeen = new ArrayList<>();
        //获取到所有次数集合
        List<Integer> list_count = getCountList(list);
        // initSideBar sorts list_count in place into descending order, so the groups built below
        // follow the side bar's order. Example: counts 3, 7, 3, 1 give distinct [3, 7, 1], which
        // sorts to [7, 3, 1], so the groups are 7, 3 and 1.
        initSideBar(list_count);
        if (list_count != null && list_count.size() > 0) {
            // For each distinct count, scans every DTO and gathers those with that count, so each
            // DTO lands in exactly one group. Unlike the date list, no quantity fields are set
            // here.
            for (int i = 0; i < list_count.size(); i++) {
                HistoryTimesBean bean = new HistoryTimesBean();
                bean.setCount(list_count.get(i));
                List<LocalGoodDto> goodlist = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    if (list_count.get(i) == list.get(j).getCount()) {
                        LocalGoodDto dto = new LocalGoodDto();
                        GoodsResponse.QueryPromoterStoreGoodsListResDto goods = new GoodsResponse.QueryPromoterStoreGoodsListResDto();
                        goods.setGoodsId(list.get(j).getGoodsId());
                        goods.setGoodsName(list.get(j).getGoodsName());
                        goods.setPackUnit(list.get(j).getPackUnit());
                        goods.setBulkUnit(list.get(j).getBulkUnit());
                        goods.setBulkPrice(list.get(j).getBulkPrice());
                        goods.setPackPrice(list.get(j).getPackPrice());
                        goods.setSpec(list.get(j).getSpec());
                        goods.setPicUrl(list.get(j).getPicUrl());
                        goods.setPackUnitQty(list.get(j).getPackUnitQty());
                        goods.setSalePack(list.get(j).getSalePack());
                        goods.setMinOrderQty(list.get(j).getMinOrderQty());
                        goods.setBarCode(list.get(j).getBarcode());
                        dto.setGoodDto(goods);
                        goodlist.add(dto);
                    }
                }
                bean.setGoods(goodlist);
                timesBeen.add(bean);
            }
        }
        // Replaces the count list; the adapter sees it in showTimesGoodsList.
        setTimesGoodList(timesBeen);

    }

    /**
     * 初始化右边快速滚动列表
     */
    private void initSideBar(List<Integer> list) {
        //排序list
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return (Integer) rhs - (Integer) lhs;
            }
        });
        String[] strarr = null;
        if (list != null) {
            if (list.size() <= 10) {//小于等于10 ，则显示所有
                strarr = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    strarr[i] = String.valueOf(list.get(i));
                }
            } else {//大于10，只显示前10
                strarr = new String[10];
                for (int i = 0; i < 10; i++) {
                    strarr[i] = String.valueOf(list.get(i));
                }
            }

        }
        mysidebar.setData(strarr);
    }

    /**
     * 获取有多少不同次数的集合
     */
    private List<Integer> getCountList(List<MrkaskValuebyTimesResponse.ValuebyTimesDto> list) {
        // Collects distinct counts in first-seen order. contains boxes the int and compares by
        // value, so 3, 7, 3 gives [3, 7].
        List<Integer> list_count = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int count = list.get(i).getCount();
            if (!list_count.contains(count)) {
                list_count.add(count);
            }
        }
        return list_count;
    }

    /**
     * Overlays the host's quantities first. The first call creates the adapter and expands only
     * group 0, which exists because this runs only with a non-empty result. Later calls give the
     * new list to the existing adapter and refresh it.
     */
    private void showDateGoodList() {
        synchronizationDateGoodList();
        if (mDateAdapter == null) {
            mDateAdapter = new DateGoodsListAdapter((ReplenishActivity) getActivity(), dateGoodsList);
            mExanablelistview.setAdapter(mDateAdapter);
            mExanablelistview.expandGroup(0);
        } else {
            mDateAdapter.reSetData(dateGoodsList);
            mDateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every count group is expanded after each refresh, since group clicks cannot open them.
     */
    private void showTimesGoodsList() {
        synchronizationTimesGoodList();
        if (mTimesAdapter == null) {
            mTimesAdapter = new TimesGoodListAdapter((ReplenishActivity) getActivity(), timesGoodList);
            mExanablelistviewTimes.setAdapter(mTimesAdapter);
        } else {
            mTimesAdapter.reSetData(timesGoodList);
            mTimesAdapter.notifyDataSetChanged();
        }
        if (mTimesAdapter != null) {
            for (int i = 0; i < timesGoodList.size(); i++) {
                mExanablelistviewTimes.expandGroup(i);
            }
        }
    }

    /**
     * 同步已经补货过得商品到历史按次数列表里
     */
    private void synchronizationTimesGoodList() {
        // Applies compareLocallist to each count group's goods, so the list reflects quantities
        // already entered in the host activity.
        for (int i = 0; i < timesGoodList.size(); i++) {
            for (int j = 0; j < timesGoodList.get(i).getGoods().size(); j++) {
                compareLocallist(timesGoodList.get(i).getGoods());
            }
        }
    }

    /**
     * 同步已经补货过得商品到历史按日期列表里
     */
    private void synchronizationDateGoodList() {
        // Same overlay for each date group's goods.
        for (int i = 0; i < dateGoodsList.size(); i++) {
            for (int j = 0; j < dateGoodsList.get(i).getGoods().size(); j++) {
                compareLocallist(dateGoodsList.get(i).getGoods());
            }
        }
    }

    /**
     * For each host good, every entry in list with an equal goods id takes the host's pack and
     * bulk quantities; entries with no match keep theirs. Example: if the host holds id 5 with
     * packQty 2 and bulkQty 3, each id-5 entry gets 2 and 3. Returns at once if the host list is
     * null or empty.
     */
    private void compareLocallist(List<LocalGoodDto> list) {
        ReplenishActivity re = (ReplenishActivity) getActivity();
        if (re.getGoodsBeanList() == null || re.getGoodsBeanList().size() == 0) {
            return;
        }
        List<LocalGoodDto> local_list = re.getGoodsBeanList();
        for (int i = 0; i < local_list.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getGoodDto().getGoodsId() ==
                        local_list.get(i).getGoodDto().getGoodsId()) {
                    list.get(j).setPackQty(local_list.get(i).getPackQty());
                    list.get(j).setBulkQty(local_list.get(i).getBulkQty());
                }

            }
        }

    }

    /**
     * Called by the generated binding. Each tap re-runs its mode and sends a new request, even
     * when that mode is already shown.
     */
    @OnClick({R.id.ll_by_time, R.id.ll_by_rate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_by_time://按日期
                ShowView(BY_TIME);
                break;
            case R.id.ll_by_rate://按次数
                ShowView(BY_RATE);
                break;
        }
    }

    /**
     * Activity 中保留该标签页 Handler 的引用，收到 101 消息时重新请求并显示按日期的历史数据
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code does nothing beyond the base handling.
            if (msg.what == 101) {
                ShowView(BY_TIME);
            }
        }
    };


    /**
     * Gives the host this fragment's handler so it can post the 101 refresh. getActivity() returns
     * the attached host after super.onAttach, and the cast fails for any host that is not a
     * ReplenishActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ReplenishActivity re = (ReplenishActivity) getActivity();
        re.setHistoryFrg(handler);
    }

    /**
     * Parses the touched label as an integer and selects the first count group with that count,
     * then stops. Labels come from initSideBar, so they follow the same descending order as the
     * groups.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        if (timesGoodList != null) {
            for (int i = 0; i < timesGoodList.size(); i++) {
                if (Integer.valueOf(s) == timesGoodList.get(i).getCount()) {
                    mExanablelistviewTimes.setSelectedGroup(i);
                    return;
                }
            }
        }
    }
}

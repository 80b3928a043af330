/*
 * Lets the user pick one goods item from the default store, either from the on-shelf list, from a
 * category, or through a keyword or barcode search. When the launch extra "type" is 0, it returns
 * the tapped item to the caller as the "good" extra. Every goods query goes through
 * searGoodByFilter, which first copies the shared paging fields (pageNo, filter, catId) into one
 * of two reusable request objects via resetParam and then sends either the on-shelf query or the
 * filtered query. Responses replace or extend the adapter depending on firstSearch, and the
 * pull-to-refresh callbacks repeat whichever query answered last. Keyword and barcode results are
 * also cached so the search tab can show them again without a network call.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryCategoryRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryOnShelfGoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.LoadCategoryListService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReplenishmentService;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.GridEmptyValue;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择赠品（直接调用补货订货模块接口）
 */
public class ChooseGoodsActivity extends BaseActivity {

    /**
     * Read from the launch intent's "type" extra, default 0; 0 shows the gift title and returns a
     * tapped item, and any other value only lists goods.
     */
    private int type;
    /**
     * Static, so it is shared by every instance and outlives the activity; init sets it back to 0.
     * A value of 1 tells the goods response handler to copy the results into searchedGoodsByFilter
     * and highlight the search tab.
     */
    private static int SEARCHTYE = 0;// 0:切换分类，1：搜索
    @ViewInject(R.id.onshelf_goods_tv)
    private TextView onshelf_goods_tv;

    @ViewInject(R.id.searchgoods_tv)
    private TextView searchgoods_tv;

    @ViewInject(R.id.goodscategory_listview)
    private ListView goodscategory_listview;

    @ViewInject(R.id.search_goods_pulllistview)
    private PullToRefreshListView search_goods_pulllistview;
    /**
     * -1 stands for no category on the on-shelf tab, keyword search and barcode search; a category
     * tap replaces it with that category's id.
     */
    private int catId = -1;
    /**
     * Sent as the page size of both requests; the response handler treats fewer than 10 items as
     * the last page, which only matches while this stays 10.
     */
    private int pageSize = 10;
    /**
     * One-based page number; pull-up increments it before the request, and a failed pull-up steps
     * it back so the same page is asked for again.
     */
    private int pageNo = 1;
    /**
     * Keyword sent with goodsRequest; it is cleared to an empty string on a category tap and set
     * from the text box or a scan result for searches.
     */
    private String filter;
    @ViewInject(R.id.search_bar_right_category)
    private TextView search_bar_right_category;

    @ViewInject(R.id.search_bar_right_img)
    private ImageView search_bar_right_img;

    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;

    /**
     * Kept so that a new goods query, the header back button and the back key can cancel the call
     * in flight.
     */
    private Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> gCall;
    /**
     * Category list call, kept only so it can be cancelled when leaving.
     */
    private Call<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> mCall;

    /**
     * Set in the goods response handler according to which request answered, and read by pull-down
     * and pull-up so they repeat the same kind of query.
     */
    private boolean isSearchOnShelfGoods = true;//默认是查询的在架商品
    /**
     * True means the next response replaces the adapter contents; false means it is appended as a
     * further page.
     */
    private boolean firstSearch = true;//是否是刚开始查询数据
    /**
     * Updated only when a successful response carries at least one item; pull-up checks it and
     * shows a last-page toast instead of sending a request.
     */
    private boolean isEndPage = false;//是否是最后一页

    /**
     * These request objects are created once and changed in place: initRequest fills the user and
     * store ids, and resetParam refreshes the paging fields before each send.
     */
    private GoodsRequest goodsRequest = new GoodsRequest();
    private QueryCategoryRequest categoryRequest = new QueryCategoryRequest();//查询商品分类
    private QueryOnShelfGoodsRequest onShelfGoodRequest = new QueryOnShelfGoodsRequest();//查询在架商品

    private ApplyChoosePromGoodAdapter choosePromGoodAdapter;
    private GoodTypeListAdapter goodTypeListAdapter;
    /**
     * Holds the results of the latest keyword or barcode search so the search tab can show them
     * again with paging disabled.
     */
    private List<GoodsResponse.QueryPromoterStoreGoodsListResDto> searchedGoodsByFilter = new ArrayList<GoodsResponse.QueryPromoterStoreGoodsListResDto>(); // 存放通过模糊搜索的记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_prom_good);
        // Injection must run after setContentView so the @ViewInject fields can be found in the
        // inflated layout, and before init, which uses them.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // Resets the static search type that an earlier instance may have left at 1.
        SEARCHTYE = 0;
        // receiveData must come before initHeader because the header title depends on type.
        receiveData();
        initHeader();
        initSearchBar();
        // Creates the goods adapter that the listeners and the response handler use, so it must
        // run before any query is sent.
        initSearchList();
        initCategoryListView();
        // Fills the user and store ids in the request objects; it must run before the first query
        // below.
        initRequest();
        initListeners();
        // The category query is asynchronous, so goodTypeListAdapter stays null until its response
        // arrives; resetRightBtnColor checks for that.
        searchCategory();
        resetParam();
        searGoodByFilter(onShelfGoodRequest);//默认查询在架的商品
    }

    private void initRequest() {
        // Needs a logged-in user in Session with a default store, since every id here is read from
        // it without a null check.
        categoryRequest.setEid(Session.getInstance().getUser().getEid());
        categoryRequest.setUserId(Session.getInstance().getUser().getUserId());

        goodsRequest.setEid(Session.getInstance().getUser().getEid());
        goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
        goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        goodsRequest.setPageSize(pageSize);

        onShelfGoodRequest.setEid(Session.getInstance().getUser().getEid());
        onShelfGoodRequest.setUserId(Session.getInstance().getUser().getUserId());
        onShelfGoodRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        onShelfGoodRequest.setPageSize(pageSize);
    }

    private void initListeners() {
            // Shows the cached search results locally instead of querying; paging is disabled
            // because the cache is not a paged query.
            searchgoods_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetRightBtnColor(R.id.searchgoods_tv);//重置颜色
                    search_goods_pulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
                    choosePromGoodAdapter.ClearData();
                    // An empty cache, for example before any search has been made, shows the
                    // empty-result view.
                    if (searchedGoodsByFilter.size() == 0) {
                        GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null, "没有找到符合条件的商品");
                        try {
                            search_goods_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        choosePromGoodAdapter.addData(searchedGoodsByFilter);
                        search_goods_pulllistview.displayGrid();
                        choosePromGoodAdapter.notifyDataSetChanged();
                    }
                }
            });

            onshelf_goods_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetRightBtnColor(R.id.onshelf_goods_tv);
                    // Switches back to the on-shelf list: paging is re-enabled and the query
                    // restarts at page 1 with no category and the plain search type.
                    search_goods_pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
                    firstSearch = true;
                    pageNo = 1;
                    catId = -1;
                    SEARCHTYE = 0;
                    searGoodByFilter(onShelfGoodRequest);
                }
            });
    }

    private void initHeader() {
        // Expects the layout to contain a Header fragment with this id; the result is used without
        // a null check.
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.choose_prom_good_header);
        header.initView();
        header.setTitle(type == 0 ? "选择赠品" : "商品清单");
        header.img_right.setVisibility(View.GONE);

        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels any category or goods call still in flight before closing.
                if (mCall != null) {
                    mCall.cancel();
                }
                if (gCall != null) {
                    gCall.cancel();
                }
                finish();
            }
        });
    }

    private void receiveData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, the gift-choosing mode.
            type = intent.getIntExtra("type", 0);
        }
    }

    /**
     * 搜索栏模块
     */
    private void initSearchBar() {
        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press sends one query;
                // returning false lets the text box still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // A keyword search restarts at page 1 with no category, and SEARCHTYE 1 makes
                    // the response be cached for the search tab.
                    filter = search_bar_txt_name.getText().toString();
                    pageNo = 1;
                    firstSearch = true;
                    catId = -1;
                    resetParam();
                    SEARCHTYE = 1;//搜索
                    searGoodByFilter(goodsRequest);
                }
                return false;
            }
        });
        search_bar_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6.0 and later the camera permission is checked at run time; request
                // code 2 is matched in onRequestPermissionsResult, which starts the scan once the
                // permission is granted.
                if (PermissionUtil.isMNC()) {//android 6.0
                    if (PermissionUtil.checkPermissionStatus(ChooseGoodsActivity.this, Manifest.permission.CAMERA)) {
                        onScan();
                    } else {
                        PermissionUtil.requestPermission(ChooseGoodsActivity.this, Manifest.permission.CAMERA, 2);
                    }
                } else {
                    onScan();
                }
            }
        });
    }

    private void onScan() {
    /* 调用扫描的类 */
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Limiting the intent to this app's own package makes the scan action resolve only to an
        // activity inside the app; the result arrives in onActivityResult.
        intent.setPackage(getApplicationContext().getPackageName());

        startActivityForResult(intent, 1000);
    }

    private void initSearchList() {
        // Takes the current text of the search box as the starting keyword.
        filter = search_bar_txt_name.getText().toString();
        search_goods_pulllistview.displayGrid();
        // Pull-down reloads page 1 of whichever query answered last, and pull-up loads the next
        // page of it.
        search_goods_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                firstSearch = true;
                pageNo = 1;
                if (isSearchOnShelfGoods) {
                    search_goods_pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
                    searGoodByFilter(onShelfGoodRequest);
                } else {
                    searGoodByFilter(goodsRequest);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                firstSearch = false;
                searchNestPageGoods(filter);
            }

        });
        search_goods_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only gift mode returns a result; in other modes tapping an item does nothing.
                if (type == 0) {
                    Intent intent = new Intent();
                    // The selected item goes back to the caller under the "good" extra with
                    // RESULT_OK.
                    intent.putExtra("good", choosePromGoodAdapter.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        choosePromGoodAdapter = new ApplyChoosePromGoodAdapter(this);
        search_goods_pulllistview.setAdapter(choosePromGoodAdapter);
    }

    /**
     * 重置搜索根条件
     */
    private void resetParam() {
        // Also re-enables pulling in both directions, which undoes the DISABLED mode set by the
        // search tab.
        search_goods_pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
        // Copies the shared paging state into both requests; the on-shelf request only takes the
        // page number, since its query sends no category or keyword.
        goodsRequest.setPageNo(pageNo);
        goodsRequest.setFilter(filter);
        goodsRequest.setCatId(catId);

        onShelfGoodRequest.setPageNo(pageNo);
    }

    /**
     * 初始化 商品类型ListView
     */
    private void initCategoryListView() {
        //点击商品分类
        goodscategory_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Called before notifyDataSetChanged below, so the adapter's background change is
                // drawn in the same refresh.
                resetRightBtnColor(R.id.goodscategory_listview);//重置背景和颜色
                goodTypeListAdapter.setIndex(position);
                goodTypeListAdapter.notifyDataSetChanged();
                // A category tap drops any keyword and loads page 1 of that category.
                filter = "";
                catId = goodTypeListAdapter.getItem(position).getCatId();
                firstSearch = true;
                pageNo = 1;
                SEARCHTYE = 0;//查询类型
                resetParam();
                searGoodByFilter(goodsRequest);
            }
        });
    }

    /**
     * 查询商品分类
     */
    private void searchCategory() {
        Gson gson = new Gson();
        try {
            gson.toJson(categoryRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request fields are turned into a map and passed to the category service.
        Map<String, Object> objectMap = Engine.objectToMap(categoryRequest);
        mCall = Engine.getRetrofitInstance().create(LoadCategoryListService.class)
                .loadCategoryListService(objectMap);

        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {

            @Override
            public void onResponse(Response response) {
                // The body is cast to the expected response type; a null result leaves the
                // category list without an adapter.
                NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>> categoryResponse = (NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>) response.body();
                List<QueryGoodCategoryResponse.LoadCategoryListResDto> goods = categoryResponse.getResult();
                if (goods != null) {
                    goodTypeListAdapter = new GoodTypeListAdapter(ChooseGoodsActivity.this, goods);
                    goodscategory_listview.setAdapter(goodTypeListAdapter);
                }
            }
        });
    }

    /**
     * 查询商品集合数据
     *
     * @param request
     */
    private void searGoodByFilter(final BaseRequest request) {
        // resetParam runs first so that a page number changed by pull-up, or stepped back after a
        // failure, reaches the request before it is sent.
        resetParam();
        Gson gson = new Gson();
        try {
            gson.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any goods call still in flight is cancelled before it is replaced, so only the latest
        // query is tracked.
        if (gCall != null) gCall.cancel();
        // The request's runtime type chooses the endpoint: GoodsRequest sends store, category,
        // keyword, query type and paging, while QueryOnShelfGoodsRequest sends only store, query
        // type and paging.
        if (request instanceof GoodsRequest) {
            gCall = Engine
                    .getRetrofitInstance()
                    .create(ReplenishmentService.class)
                    .queryInRestorkGoods(goodsRequest.getStoreId(), goodsRequest.getCatId()
                            , goodsRequest.getFilter(), goodsRequest.getQueryType(), goodsRequest.getPageSize(), goodsRequest.getPageNo());
        } else if (request instanceof QueryOnShelfGoodsRequest) {
            gCall = Engine
                    .getRetrofitInstance()
                    .create(ReplenishmentService.class)
                    .queryRestorkGoods(onShelfGoodRequest.getStoreId(), onShelfGoodRequest.getQueryType(), onShelfGoodRequest.getPageSize(), onShelfGoodRequest.getPageNo());
        }

        Engine.CallEncapsulation(gCall, this,
                new Engine.ResponseListener() {

                    @Override
                    public void onResponse(Response response) {

                        // Remembering which query answered lets later pull gestures repeat it.
                        if (request instanceof GoodsRequest) {
                            isSearchOnShelfGoods = false;
                        } else if (request instanceof QueryOnShelfGoodsRequest) {
                            isSearchOnShelfGoods = true;
                        }
                        NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>> goodsResponse = (NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>) response.body();

                        if (goodsResponse.isSuccess()) {
                            List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = goodsResponse.getResult();
                            // Example: a first search returning 7 items clears the list, shows
                            // them and sets isEndPage, so the next pull-up only shows the
                            // last-page toast; exactly 10 items leaves isEndPage false and allows
                            // another page.
                            if (firstSearch) {//首次查询数据
                                choosePromGoodAdapter.ClearData();
                                if (goods.size() == 0) {
                                    GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null, "没有找到符合条件的商品");
                                    try {
                                        search_goods_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {//显示商品数据
                                    if (goods.size() < 10) {
                                        isEndPage = true;//如果总数小于10 则为最后一页
                                    } else {
                                        isEndPage = false;
                                    }
                                    choosePromGoodAdapter.addData(goods);
                                    search_goods_pulllistview.displayGrid();
                                    choosePromGoodAdapter.notifyDataSetChanged();
                                }
                                // Only keyword and barcode searches refresh the cache, and doing
                                // so also highlights the search tab.
                                if (SEARCHTYE == 1) {//针对一维码搜索时，给 searchedGoodsByFilter 赋值，此列表包括（模糊查询及一维码查询）
                                    searchedGoodsByFilter.clear();
                                    searchedGoodsByFilter.addAll(goods);
                                    resetRightBtnColor(R.id.searchgoods_tv);//重置按钮状态
                                }
                            } else {//上拉加载更多
                                if (goods.size() == 0) {
                                    ToastShow.showToast(ChooseGoodsActivity.this, "已经是最后一页！",
                                            Toast.LENGTH_SHORT);
                                } else {
                                    if (goods.size() < 10) {
                                        isEndPage = true;
                                    } else {
                                        isEndPage = false;
                                    }
                                    choosePromGoodAdapter.addData(goods);
                                    search_goods_pulllistview.displayGrid();
                                    choosePromGoodAdapter.notifyDataSetChanged();
                                    if (SEARCHTYE == 1) {
                                        searchedGoodsByFilter.addAll(goods);
                                        resetRightBtnColor(R.id.searchgoods_tv);//重置按钮状态
                                    }
                                }
                            }
                            // Ends the pull-to-refresh indicator for both first and further pages.
                            search_goods_pulllistview.onRefreshComplete();
                        } else {
                            // When a further page fails, pageNo is stepped back so the next
                            // pull-up asks for the same page: if page 3 fails, pageNo returns to 2
                            // and the next pull-up requests 3 again.
                            if (!firstSearch) {
                                pageNo = pageNo - 1;
                            }
                            ToastShow.showToast(ChooseGoodsActivity.this,
                                    goodsResponse.getRetMsg(), Toast.LENGTH_SHORT);
                            search_goods_pulllistview.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * 上拉加载更多
     *
     * @param filter
     */
    private void searchNestPageGoods(String filter) {
        // isEndPage comes from the previous successful response.
        if (isEndPage) {
            ToastShow.showToast(this, "已经是最后一页！", Toast.LENGTH_SHORT);
            search_goods_pulllistview.onRefreshComplete();
        } else {
            // Only the page number changes here; searGoodByFilter copies it into the request
            // through resetParam, and SEARCHTYE is set to 0 for further pages.
            pageNo = pageNo + 1;
            if (isSearchOnShelfGoods) {
                SEARCHTYE = 0;//查询类型
                searGoodByFilter(onShelfGoodRequest);
            } else {
                SEARCHTYE = 0;//查询类型
                searGoodByFilter(goodsRequest);
            }
        }
    }

    /**
     * 获取空列表记录时显示
     *
     * @param gridEmptyValue
     * @return
     * @throws Exception
     */
    private View getNoReceordView(GridEmptyValue gridEmptyValue) throws Exception {
        // A null value is treated like one with all defaults.
        if (gridEmptyValue == null) {
            gridEmptyValue = new GridEmptyValue(-1, -1, null);
        }
        int layoutRId;
        int imgRId;
        String promptMess;
        View view;

        // Non-positive ids mean use the default. For example, GridEmptyValue(-1,
        // R.drawable.skyline_result_null, message) from the goods handler gets the default layout
        // plug_norecord1 but keeps its own image and message.
        if (gridEmptyValue.getLayouRId() <= 0) {
            layoutRId = R.layout.plug_norecord1;
        } else {
            layoutRId = gridEmptyValue.getLayouRId();
        }
        if (gridEmptyValue.getImgRId() <= 0) {
            imgRId = R.drawable.plug_norecrod1;
        } else {
            imgRId = gridEmptyValue.getImgRId();
        }
        if (gridEmptyValue.getPromptMess() == null) {
            promptMess = this.getResources().getString(R.string.grid_norecord);
        } else {
            promptMess = gridEmptyValue.getPromptMess();
        }
        // Inflated without a parent, so match-parent layout params are set explicitly afterwards.
        view = getLayoutInflater().inflate(layoutRId, null);
        ((ImageView) view.findViewById(R.id.iv_norecord))
                .setImageResource(imgRId);
        ((TextView) view.findViewById(R.id.tv_norecord)).setText(promptMess);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 点击 商品分类、在架商品、搜索 重置颜色/背景
     * @param btnId
     */
    private void resetRightBtnColor(int btnId) {
        // A tapped tab gets the highlighted background and white text and the other tab the plain
        // look; the category adapter is told to use a white background for either tab button, but
        // not for a category tap.
        switch (btnId) {
            case R.id.searchgoods_tv:
                searchgoods_tv.setBackgroundResource(R.drawable.body_bg_028ce6);
                searchgoods_tv.setTextColor(getResources().getColor(R.color.color_white_ffffff));

                onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
                onshelf_goods_tv.setTextColor(getResources().getColor(R.color.color_black_595959));
                if (goodTypeListAdapter != null) {
                    goodTypeListAdapter.setWhiteBG(true);
                    goodTypeListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.onshelf_goods_tv:
                searchgoods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
                searchgoods_tv.setTextColor(getResources().getColor(R.color.color_black_595959));
                onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_028ce6);
                onshelf_goods_tv.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                if (goodTypeListAdapter != null) {
                    goodTypeListAdapter.setWhiteBG(true);
                    goodTypeListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.goodscategory_listview:
                searchgoods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
                searchgoods_tv.setTextColor(getResources().getColor(R.color.color_black_595959));

                onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
                onshelf_goods_tv.setTextColor(getResources().getColor(R.color.color_black_595959));
                // Not notified here; the category click handler notifies the adapter right after
                // this call.
                if (goodTypeListAdapter != null) {
                    goodTypeListAdapter.setWhiteBG(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Any request code is handled, so a scan result is recognised by its "result" extra rather
        // than by request code 1000.
        if (responseCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String barcodeId = bundle.getString("result");
                filter = barcodeId;
                // Scanned codes shorter than 3 characters are ignored and no query is sent.
                if (filter == null || filter.length() < 3) {
                    return;
                }
                // A scan starts a fresh search like a typed keyword and puts the code into the
                // search box with the cursor at its end.
                catId = -1;
                pageNo = 1;
                firstSearch = true;
                SEARCHTYE = 1;//一维码搜索
                search_bar_txt_name.setText(filter);
                search_bar_txt_name.setSelection(filter.toString()
                        .length());
                resetParam();
                searGoodByFilter(goodsRequest);
            } else {
                // An OK result with no extras only shows a toast.
                Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // super is called for every result, handled or not.
        super.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Cancels both calls and then lets the default back handling close the activity.
            case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
                if (mCall != null) {
                    mCall.cancel();
                }
                if (gCall != null) {
                    gCall.cancel();
                }
                break;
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 comes from the camera button; a denial, or an empty result array,
            // opens the permission settings dialog.
            case 2://相机权限返回
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//有该权限
                    onScan();
                } else {//未给相关权限
                    PermissionUtil.showPermissionSetDialog(ChooseGoodsActivity.this);
                }
                break;
        }
    }
}

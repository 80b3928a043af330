/*
 * Shows a store's goods on the replenishment screen in three modes: the on-shelf list it opens
 * with, a category picked from the side list, and a search by typed text or scanned code. Each
 * mode change clears localDtos, sets currentCatId, filter and pageNo, and calls doSearch. doSearch
 * copies those fields into the shared request objects and sends the matching call. Each successful
 * page is appended to localDtos and handed to the host ReplenishActivity, whose list feeds the
 * grid adapter. Pulling up at the end of the grid repeats the current mode's query for the next
 * page, and the host can return the view to the on-shelf list through mhandler.
 */
package com.torvodor.yoop.zdbpromoter.business.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseFragment;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.applyprom.GoodTypeListAdapter;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryCategoryRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryOnShelfGoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.LoadCategoryListService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReStorkGoodsAdapter;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReplenishActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReplenishmentService;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 全部商品
 */
public class AllGoodsFragment extends BaseFragment{

    @BindView(R.id.search_goods_listview)
    PullToRefreshListView searchGoodsListview;
    @BindView(R.id.goodscategory_listview_allgood)
    ListView categoryListview;
    @BindView(R.id.goods_nogoods)
    LinearLayout goodsNogoods;
    @BindView(R.id.searchgoods_tv)
    TextView searchgoods_tv;
    @BindView(R.id.onshelf_goods_tv)
    TextView onshelf_goods_tv;

    /**
     * Negative sentinel category ids mark on-shelf mode and search mode. reSetRequest sends any
     * negative id as -1, so these values never go out as real category ids.
     */
    public static final  int OFFENGOODSCATID = -100;
    public static final int SEARCHGOODSCATID = -101;

    /**
     * The category call starts from showGoodTypeList. When it answers, it builds typeAdapter, so
     * typeAdapter stays null until then.
     */
    private Call<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> mCall;
    /**
     * The goods call currently in flight. reqGoods cancels the previous one before it stores a new
     * one here.
     */
    private Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> gCall;
    private GoodTypeListAdapter typeAdapter;
    private EditText search_bar_txt_name;
    private ImageView search_bar_right_img;
    private ReStorkGoodsAdapter reStorkGoodsAdapter;
    /**
     * Picks which request goNextPage repeats. It starts in on-shelf mode to match the first query
     * sent by initData.
     */
    private int currentCatId = OFFENGOODSCATID;
    private String filter;
    private QueryCategoryRequest categoryRequest = new QueryCategoryRequest();
    private GoodsRequest goodsRequest = new GoodsRequest();
    private QueryOnShelfGoodsRequest onShelfGoodRequest = new QueryOnShelfGoodsRequest();
    /**
     * One-based page number shared by both goods requests. Every mode switch resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Used both as the page size sent to the server and as the threshold that decides whether a
     * page was the last one.
     */
    private int pageSize = 5;
    /**
     * Set after each successful page; while true, goNextPage shows a toast instead of requesting
     * more.
     */
    private boolean isLastPageNo = false;
    /**
     * Becomes true after the first Enter search. Until then, tapping the search tab only shows the
     * empty placeholder instead of querying.
     */
    private boolean isFirstSearch = false;
    /**
     * Holds every page loaded so far for the current mode. It is cleared before each page-1 query,
     * so results from different modes never mix.
     */
    private ArrayList<LocalGoodDto> localDtos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_goods, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The search bar views must be found before initUI, which reads them. initReq must run before
     * initData so the first request already carries user, enterprise and store ids.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        search_bar_txt_name = (EditText) getView().findViewById(R.id.search_bar_txt_name);
        search_bar_right_img = (ImageView) getView().findViewById(R.id.search_bar_right_img);
        initReq();
        initUI();
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    private void initUI() {
        initSearchBar();
        initGoodsListView();
        showGoodTypeList();
    }

    private void initGoodsListView() {
        //搜索框内容
        filter = search_bar_txt_name.getText().toString();
        searchGoodsListview.displayGrid();
        // Only pulling up past the end triggers a refresh, and each refresh loads the next page.
        searchGoodsListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        searchGoodsListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                goNextPage();
            }
        });
    }

    private void showGoodTypeList() {
        searchCategory();
        // Choosing a category switches to category mode, highlights the row, drops the search text
        // from the filter and restarts at page 1 of the goods request.
        categoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                localDtos.clear();
                searchGoodsListview.displayGrid();
                resetRightBtnColor(R.id.goodscategory_listview_allgood);
                typeAdapter.setIndex(position);
                typeAdapter.notifyDataSetChanged();
                QueryGoodCategoryResponse.LoadCategoryListResDto cate = typeAdapter.getItem(position);
                currentCatId = cate.getCatId();
                filter = "";//商品分类搜索时filter为空
                pageNo = 1;
                doSearch(goodsRequest);
            }
        });
    }

    /**
     * Advances the page and resends the request for the current mode. For example, in on-shelf
     * mode with pageNo 2, a pull sends the on-shelf request for page 3. On the last page it only
     * stops the refresh spinner and shows a toast.
     */
    private void goNextPage() {
        if (!isLastPageNo) {
            pageNo++;
            if(currentCatId == OFFENGOODSCATID){
                doSearch(onShelfGoodRequest);
            }else if(currentCatId == SEARCHGOODSCATID){
                // Search paging re-reads the text box, so later pages use whatever text is there
                // now.
                filter = search_bar_txt_name.getText().toString();
                doSearch(goodsRequest);
            }else{
                doSearch(goodsRequest);
            }
        } else {
            ToastShow.showToast(getActivity(), "已经是最后一页了", 1000);
            searchGoodsListview.onRefreshComplete();
        }
    }

    private void initSearchBar() {

        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN runs the search once per Enter press rather than on
                // both down and up events. Returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // 回车键
                    resetRightBtnColor(R.id.searchgoods_tv);
                    localDtos.clear();
                    filter = search_bar_txt_name.getText().toString();
                    currentCatId = SEARCHGOODSCATID;
                    pageNo = 1;
                    doSearch(goodsRequest);
                    isFirstSearch = true;
                }
                return false;
            }
        });

        search_bar_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On systems where isMNC holds, the camera permission is checked at runtime. If it
                // is missing, it is requested with code 2, and onRequestPermissionsResult starts
                // the scan once it is granted.
                if(PermissionUtil.isMNC()){
                    if(PermissionUtil.checkPermissionStatus(getActivity(),Manifest.permission.CAMERA)){
                        onScan();
                    }else{
                        PermissionUtil.requestPermission(getActivity(),Manifest.permission.CAMERA,2);
                    }
                } else{
                    onScan();
                }
            }
        });

    }

    private void onScan() {
        // The scan intent is limited to this app's own package, so only a scanner activity inside
        // the app receives it. Its result returns to onActivityResult under request code 1018.
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        intentScan.setPackage(getActivity().getApplicationContext().getPackageName());
        startActivityForResult(intentScan, 1018);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1018) {         //扫描二维码
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("result");
                    // A blank result or one shorter than 3 characters is dropped without a
                    // message; for example "12" is ignored while "123" is searched.
                    if (StringUtil.isBlank(result) || result.length() < 3)
                        return;
                    // A scan behaves like a text search: the code fills the search box, the search
                    // tab is highlighted and page 1 is queried in search mode.
                    filter = result;
                    search_bar_txt_name.setText("" + filter);
                    if (TextUtils.isEmpty(filter)) {
                        ToastShow.showToast(getActivity(), "未扫描到商品！", 2000);
                    } else {
                        resetRightBtnColor(R.id.searchgoods_tv);
                        searchGoodsListview.displayGrid();
                        currentCatId = SEARCHGOODSCATID;
                        localDtos.clear();
                        pageNo = 1;
                        doSearch(goodsRequest);
                    }
                } else {
                    Toast.makeText(getActivity(), "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void initData() {
        doSearch(onShelfGoodRequest);
    }

    /**
     * reSetRequest must run first so the request object carries the current store, category,
     * filter and page before reqGoods reads it.
     */
    private void doSearch(BaseRequest request) {
        reSetRequest();
        reqGoods(request);
    }

    private void searchCategory() {
        // The category request is flattened into a parameter map for the call. The response
        // replaces the side list's adapter with the returned categories.
        Map<String, Object> objectMap = Engine.objectToMap(categoryRequest);
        mCall = Engine.getRetrofitInstance().create(LoadCategoryListService.class).loadCategoryListService(objectMap);
        Engine.CallEncapsulation(mCall, getActivity(), new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>> categoryResponse = (NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>)response.body();
                List<QueryGoodCategoryResponse.LoadCategoryListResDto> goods = categoryResponse.getResult();
                typeAdapter = new GoodTypeListAdapter(getActivity(), goods);
                categoryListview.setAdapter(typeAdapter);
            }
        });

    }

    private void reqGoods(BaseRequest request) {
        Gson gson = new Gson();
        try {
            gson.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gCall != null) {
            gCall.cancel();
        }
        // The request's type picks the endpoint. Goods requests send category and filter, while
        // the on-shelf request sends only store, query type, page size and page.
        if (request instanceof GoodsRequest) {
            PromoterRequestService.instance().getGoodsUrl();
            gCall = Engine.getRetrofitInstance().create(ReplenishmentService.class)
                    .queryInRestorkGoods(goodsRequest.getStoreId(), goodsRequest.getCatId(),
                            goodsRequest.getFilter(), goodsRequest.getQueryType(),
                            goodsRequest.getPageSize(), goodsRequest.getPageNo());
        } else if (request instanceof QueryOnShelfGoodsRequest) {
            PromoterRequestService.instance().getOnShelfGoodsUrl();
            gCall = Engine.getRetrofitInstance().create(ReplenishmentService.class)
                    .queryRestorkGoods(onShelfGoodRequest.getStoreId(), onShelfGoodRequest.getQueryType(),
                            onShelfGoodRequest.getPageSize(), onShelfGoodRequest.getPageNo());
        }
        Engine.CallEncapsulation(gCall, getActivity(), new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>
                        goodsResponse = (NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>)response.body();
                if (goodsResponse.isSuccess()) {
                    searchGoodsListview.setVisibility(View.VISIBLE);
                    goodsNogoods.setVisibility(View.GONE);
                    List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = goodsResponse.getResult();
                    // A page as full as pageSize may have more behind it; a shorter or null page
                    // marks the end. With pageSize 5, a page of 5 keeps paging open and a page of
                    // 3 closes it. If the final page holds exactly 5 items, one more pull returns
                    // an empty page and only then sets the flag.
                    if (goods != null && goods.size() >= pageSize) {
                        isLastPageNo = false;
                    } else {
                        isLastPageNo = true;
                    }
                    // Pages accumulate, so the host's goods list is replaced with all pages so far
                    // and then synchronized against the host's goods bean list.
                    localDtos.addAll(setLocalData(goods));
                    ReplenishActivity re = (ReplenishActivity) getActivity();
                    re.setGoodsList(localDtos);
                    re.synchronizationLoadData(re.getGoodsBeanList());
                    // The adapter is created once over the host's list. Later pages only reset its
                    // data and refresh it.
                    if (reStorkGoodsAdapter == null) {
                        reStorkGoodsAdapter = new ReStorkGoodsAdapter(re, re.getGoodsList());
                        searchGoodsListview.setAdapter(reStorkGoodsAdapter);
                    } else {
                        reStorkGoodsAdapter.resetData(re.getGoodsList());
                        reStorkGoodsAdapter.notifyDataSetChanged();
                        searchGoodsListview.onRefreshComplete();
                    }
                    searchGoodsListview.displayGrid();
                    // If the accumulated list is empty even after a successful response, the grid
                    // is hidden and the empty placeholder is shown.
                    if (re.getGoodsList() == null || re.getGoodsList().size() == 0) {
                        searchGoodsListview.setVisibility(View.GONE);
                        goodsNogoods.setVisibility(View.VISIBLE);
                    }
                    searchGoodsListview.onRefreshComplete();
                } else {
                    // On failure the list is left as it was and the page that failed is requested again next time.
                    ToastShow.showToast(getActivity(), goodsResponse.getRetMsg(), 2000);
                    // For example, if the pull for page 3 fails, pageNo goes back to 2 and the
                    // next pull asks for page 3 again. Page 1 is never lowered.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    searchGoodsListview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Click handler for the two tab views, wired up in the view binding.
     */
    @OnClick({R.id.searchgoods_tv, R.id.onshelf_goods_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchgoods_tv:
                resetRightBtnColor(R.id.searchgoods_tv);
                //标识当前页是搜索框搜索商品结果
                if (!isFirstSearch) {
                    goodsNogoods.setVisibility(View.VISIBLE);
                    searchGoodsListview.setVisibility(View.GONE);
                } else {
                    localDtos.clear();
                    searchGoodsListview.displayGrid();
                    currentCatId = SEARCHGOODSCATID;
                    filter = search_bar_txt_name.getText().toString().trim();
                    pageNo = 1;
                    doSearch(goodsRequest);
                }
                break;
            case R.id.onshelf_goods_tv:
                resetRightBtnColor(R.id.onshelf_goods_tv);
                localDtos.clear();
                searchGoodsListview.displayGrid();
                currentCatId = OFFENGOODSCATID;
                filter = "";
                pageNo = 1;
                doSearch(onShelfGoodRequest);
                break;
        }
    }


    /**
     * Highlights the selected tab with the blue background and white text and greys the other. For
     * a category choice both tabs go grey and the category adapter's white background is turned
     * off; that branch leaves the refresh to the caller, which notifies the adapter right after.
     */
    private void resetRightBtnColor(int resId) {
        switch (resId) {
            case R.id.searchgoods_tv:
                searchgoods_tv.setBackgroundResource(R.drawable.body_bg_028ce6);
                searchgoods_tv.setTextColor(getActivity().getResources().getColor(R.color.color_white_ffffff));
                onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
                onshelf_goods_tv.setTextColor(getActivity().getResources().getColor(R.color.color_black_595959));
                if (typeAdapter != null) {
                    typeAdapter.setWhiteBG(true);
                    typeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.onshelf_goods_tv:
                searchgoods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
                searchgoods_tv.setTextColor(getActivity().getResources().getColor(R.color.color_black_595959));
                onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_028ce6);
                onshelf_goods_tv.setTextColor(getActivity().getResources().getColor(R.color.color_white_ffffff));
                if (typeAdapter != null) {
                    typeAdapter.setWhiteBG(true);
                    typeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.goodscategory_listview_allgood:
                searchgoods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
                searchgoods_tv.setTextColor(getActivity().getResources().getColor(R.color.color_black_595959));
                onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
                onshelf_goods_tv.setTextColor(getActivity().getResources().getColor(R.color.color_black_595959));
                if (typeAdapter != null) {
                    typeAdapter.setWhiteBG(false);
                }
                break;
        }
    }

    /**
     * Refreshes the store id from the session on every query and sends negative sentinel ids as
     * category -1. The page number is written to both requests, so whichever one is sent carries
     * it. Without a default store it only shows a toast, and doSearch still sends the request with
     * the fields it held before.
     */
    private void reSetRequest() {
        UserLoginResponse user = Session.getInstance().getUser();
        if (user.getDefaultStore() != null) {
            goodsRequest.setStoreId(user.getDefaultStore().getStoreId());
            if (currentCatId < 0) {
                goodsRequest.setCatId(-1);
            } else {
                goodsRequest.setCatId(currentCatId);
            }

            goodsRequest.setFilter(filter);
            goodsRequest.setPageNo(pageNo);
            onShelfGoodRequest.setPageNo(pageNo);
        } else {
            Toast.makeText(getActivity(), "未获取到店铺ID！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the fields that stay fixed for the fragment's life: enterprise id, user id, store id,
     * page size and query type 1 for both goods requests.
     */
    private void initReq() {
        categoryRequest.setEid(Session.getInstance().getUser().getEid());
        categoryRequest.setUserId(Session.getInstance().getUser().getUserId());

        goodsRequest.setEid(Session.getInstance().getUser().getEid());
        goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
        goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        goodsRequest.setPageSize(pageSize);
        goodsRequest.setQueryType(1);

        onShelfGoodRequest.setEid(Session.getInstance().getUser().getEid());
        onShelfGoodRequest.setUserId(Session.getInstance().getUser().getUserId());
        onShelfGoodRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        onShelfGoodRequest.setPageSize(pageSize);
        onShelfGoodRequest.setQueryType(1);
    }

    /**
     * Lets the host ask for a return to the on-shelf list with message 99. The search box is
     * emptied before filter is read from it, so filter ends up empty.
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 99) {
                localDtos.clear();
                search_bar_txt_name.setText("");
                searchGoodsListview.displayGrid();
                resetRightBtnColor(R.id.onshelf_goods_tv);
                currentCatId = OFFENGOODSCATID;
                filter = search_bar_txt_name.getText().toString().trim();
                pageNo = 1;
                doSearch(onShelfGoodRequest);
            }
        }
    };

    /**
     * Wraps each server DTO in a LocalGoodDto. A null page gives an empty list, so the caller's
     * addAll still works; the local list shadows the field and is a new list.
     */
    private ArrayList<LocalGoodDto> setLocalData(List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods) {
        ArrayList<LocalGoodDto> localDtos = new ArrayList<>();
        if (goods == null) {
            return localDtos;
        }
        for (int i = 0; i < goods.size(); i++) {
            LocalGoodDto ldto = new LocalGoodDto();
            ldto.setGoodDto(goods.get(i));
            localDtos.add(ldto);
        }
        return localDtos;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Registers mhandler with the host so it can send the reset message; this assumes the host is
     * a ReplenishActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ReplenishActivity re = (ReplenishActivity) getActivity();
        re.setALLGoodsFrg(mhandler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the camera request from the scan button. A grant starts the scan, while a
        // denial or an empty result opens the settings dialog.
        if(requestCode == 2){
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                //请求CAMERA_PERMISSION成功，调用扫描二维码方法
                onScan();
            }else{
                PermissionUtil.showPermissionSetDialog(getActivity());
            }
        }
    }
}

/*
 * Runs the clerk daily report screen. It loads the goods categories, then shows a paged list of
 * goods in one of three modes: recently reported goods, search by text or barcode, or goods of one
 * category. Goods the clerk enters through ModifyDailyGoodActivity build up in recordGoodsList.
 * That list is counted on screen, can be saved as a draft through DraftStorage, and is handed to
 * DailyReportCollectionActivity as the next step. currentCatId, filter and pageNo hold the current
 * query state. doSearch copies them into the reusable request objects before each query, and
 * reqGoods appends each result page to goodsList. Leaving the screen asks whether to save only
 * when entered goods have unsaved changes.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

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

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.applyprom.GoodTypeListAdapter;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.DailyGoodDto;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalKeyBean;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryCategoryRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryDailyGoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.RecentDailyItemsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.LoadCategoryListService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.GridEmptyValue;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Desc:店员日报页面
 */
public class DailyReportActivity extends BaseActivity {

    /**
     * Filled by ViewUtils.inject(this) in onCreate, so these views stay null until injection and
     * no code may touch them before it.
     */
    @ViewInject(R.id.tv_gonext)
    private TextView tv_gonext;
    @ViewInject(R.id.goodscategory_listview)
    private ListView goodscategory_listview;
    @ViewInject(R.id.recent_daily_goods_tv)
    private TextView recent_daily_goods_tv;
    @ViewInject(R.id.searchgoods_tv)
    private TextView searchgoods_tv;
    @ViewInject(R.id.search_goods_pulllistview)
    private PullToRefreshListView search_goods_pulllistview;
    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;
    @ViewInject(R.id.search_bar_right_img)
    private ImageView search_bar_right_img;
    @ViewInject(R.id.daily_save_draft)
    private TextView daily_save_draft;
    @ViewInject(R.id.daily_good_types)
    private TextView daily_good_types;
    //store最近销售使用日期
    private String day;

    /**
     * Null for a new report. It is read from the intent when a draft is reopened, or created on
     * the first save, so later saves reuse the same Draft object.
     */
    private Draft CurrentDraft;

    /**
     * Negative sentinel values for currentCatId. Any negative value makes reSetRequest send catid
     * -1, and goNextPage uses them to pick which request to page.
     */
    public static final int OFFENGOODSCATID = -100;
    public static final int SEARCHGOODSCATID = -101;
    /**
     * Only used as the card id of a LocalKeyBean in receiveData.
     */
    public static final int DRAFTGOODS = -104;

    /**
     * Search text sent through dailyGoodsRequest. Choosing a category or pressing the search
     * button resets it to "", and a scan sets it to the scanned code.
     */
    private String filter;
    private GoodTypeListAdapter typeAdapter;
    private DailyReportAdapter dailyReportAdapter;
    /**
     * Current list mode: OFFENGOODSCATID for recent goods, SEARCHGOODSCATID for search, otherwise
     * the id of the chosen category.
     */
    private int currentCatId;
    /**
     * Goods the clerk has entered values for. The adapter receives it through setRecordGoods,
     * setTotalMsg counts it, and it is saved to drafts and passed to the collection step.
     */
    private ArrayList<DailyGoodBean> recordGoodsList;
    /**
     * All loaded pages of the current mode, appended page by page. Every mode switch clears it and
     * sets pageNo back to 1.
     */
    private List<DailyGoodBean> goodsList;
    /**
     * The pending goods query. It is cancelled before a new query starts and when the user leaves
     * with back.
     */
    private Call<NewBaseResponse<List<DailyGoodDto>>> gCall;
    private Call<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> mCall;

    /**
     * Paging state. pageNo counts from 1, pageSize is fixed at 5 in initData, and isLastPage is
     * set from the size of each returned page.
     */
    private int pageNo;
    private int pageSize;
    private boolean isLastPage;
    /**
     * Derived from the report day through DateUtil only when no draft is passed in. saveDraftData
     * reads it only when it creates a new Draft.
     */
    private long sheetId;

    /**
     * Starts true so that leaving without any edit does not prompt. An edit result or a failed
     * save sets it to false, and a successful save sets it to true.
     */
    private boolean hasSaveAsDraft=true;


    /**
     * Created once in initData. initRequest sets their fixed fields, and reSetRequest updates the
     * per-query fields before every query.
     */
    private QueryCategoryRequest categoryRequest;
    private QueryDailyGoodsRequest dailyGoodsRequest;
    private RecentDailyItemsRequest recentDailyItemsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, and injection must finish before init,
        // because init wires listeners onto the injected views.
        setContentView(R.layout.act_dailyreport);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // Data comes before views: initView starts the category query, and that query's callback
        // sends recentDailyItemsRequest, which needs the day set by initRequest.
        initData();
        initView();

    }

    /**
     * Resets all paging and mode state to the initial recent-goods mode at page 1.
     */
    private void initData() {
        recordGoodsList =null;
        localData = new HashMap<>();//本地暂存数据
        currentCatId = OFFENGOODSCATID;
        filter = "";
        pageNo = 1;
        pageSize = 5;
        isLastPage = false;
        catId = -1;
        firstSearch = true;
        categoryRequest=new QueryCategoryRequest();
        dailyGoodsRequest=new QueryDailyGoodsRequest();
        recentDailyItemsRequest = new RecentDailyItemsRequest();
        // receiveData has to run before initRequest, because initRequest copies day into
        // recentDailyItemsRequest.
        receiveData();
        initRequest();
    }

    /**
     * 接收从草稿箱等页面传过来的数据
     */
    private void receiveData(){
        // Reads the "dailygoods" extra as a Draft and the "dailyday" extra as the report day.
        Intent intent=getIntent();
        CurrentDraft=(Draft)intent.getSerializableExtra("dailygoods");
        day=intent.getStringExtra("dailyday");

        // For a new report, the sheet id comes from the day. For a draft, the entered goods are
        // reloaded from DraftStorage instead.
        if(CurrentDraft==null){
            sheetId= DateUtil.strDateTolong(day);
        }else{
            LocalKeyBean key=new LocalKeyBean();
            key.setCardId(DRAFTGOODS);
            recordGoodsList = (ArrayList<DailyGoodBean>) DraftStorage.getInstance().findDraftRelateGoods(CurrentDraft);
        }
        // Guarantees a non-null list. saveDraftData, goReStorkCollect and the edit result loop
        // call methods on it without a null check.
        if(recordGoodsList==null) recordGoodsList=new ArrayList<>();
    }

    /**
     * Zero-pads single-digit day numbers: "7" becomes "07" and "12" stays "12". Text that is not a
     * number throws NumberFormatException.
     */
    private String getDaystr(String day){
        return Integer.valueOf(day)<10?"0"+day:day;
    }

    private void initView() {
        initHeader();
        initSearchBar();
        initListeners();
        initGoodsListView();
        showGoodTypeList();

    }

    private void initHeader() {
        // The header is a fragment declared in the layout, looked up by id and given the screen
        // title.
        Header header = (Header) this.getSupportFragmentManager().findFragmentById(R.id.daily_report_header);
        header.initView("店员日报");
        /**返回*/
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops both pending queries before the screen leaves.
                if (mCall != null) {
                    mCall.cancel();
                }
                if (gCall != null) {
                    gCall.cancel();
                }
                // The save prompt appears only when there are entered goods and they were changed
                // since the last successful save. In every other case the screen finishes at once.
                if(recordGoodsList!=null&&!recordGoodsList.isEmpty()){//如果为空就不存草稿了
                    if(!hasSaveAsDraft){
                        IsSaveDraft();
                    }else {
                        DailyReportActivity.this.finish();
                    }
                }else {
                    DailyReportActivity.this.finish();
                }
            }
        });
        /**返回首页*/
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the entered goods and returns to HomeActivity. FLAG_ACTIVITY_CLEAR_TOP
                // closes the activities above an existing HomeActivity in the task.
                recordGoodsList.clear();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭以上的所有Activity
                intent.setClass(DailyReportActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索bar
     */
    private void initSearchBar() {
        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter. It hides the keyboard, switches to search
                // mode with the typed text and restarts at page 1. Returning false lets the key
                // event continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    resetRightBtnColor(R.id.searchgoods_tv);
                    filter = search_bar_txt_name.getText().toString();
                    currentCatId = SEARCHGOODSCATID;
                    pageNo = 1;
                    if (goodsList != null && !goodsList.isEmpty()) {
                        goodsList.clear();
                    }
                    doSearch(dailyGoodsRequest);
                }
                return false;
            }
        });
        search_bar_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6.0 and later the camera permission is requested at runtime with
                // request code 2, and onRequestPermissionsResult continues from there.
                if (PermissionUtil.isMNC()) {//如果是6.0以上，需要申请使用摄像头的权限
                    if (PermissionUtil.checkPermissionStatus(DailyReportActivity.this, "android.permission.CAMERA")) {
                        onScan();
                    } else {
                        PermissionUtil.requestPermission(DailyReportActivity.this, "android.permission.CAMERA", 2);
                    }
                } else {
                    onScan();
                }
            }
        });
    }

    /**
     * 搜索得出的商品列表
     */
    private void initGoodsListView() {
        filter = search_bar_txt_name.getText().toString();
        search_goods_pulllistview.displayGrid();
        // PULL_FROM_END means only pulling at the bottom of the list fires onRefresh, which loads
        // the next page.
        search_goods_pulllistview
                .setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        search_goods_pulllistview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        //search
                        goNextPage();
                    }

                });

        search_goods_pulllistview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        DailyGoodBean bean=dailyReportAdapter.getItem(position);

                        // If the tapped goods was already entered, the entered copy with its
                        // quantities is sent, so the editor opens with the earlier values rather
                        // than the fresh server item.
                        if(recordGoodsList!=null&&!recordGoodsList.isEmpty()){
                            for(DailyGoodBean goods:recordGoodsList){
                                if(bean.getGoodsId()==goods.getGoodsId()){
                                    bean=goods;
                                    break;
                                }
                            }
                        }

                        Intent intent = new Intent(DailyReportActivity.this, ModifyDailyGoodActivity.class);
                        intent.putExtra("dailymodgood", bean);
                        // Request code 1013 is matched in onActivityResult, which merges the
                        // edited goods into recordGoodsList.
                        startActivityForResult(intent,1013);
                    }
                });
    }

    /**
     * Moves forward one page and repeats the query of the current mode. Search and category both
     * use dailyGoodsRequest, and reSetRequest tells them apart through catid and filter. If the
     * query fails, reqGoods steps pageNo back. For example, a failed page 2 leaves pageNo at 1, so
     * the next pull asks for page 2 again.
     */
    private void goNextPage() {
        if (!isLastPage) {
            pageNo += 1;
            if (currentCatId == SEARCHGOODSCATID) {//搜索
                doSearch(dailyGoodsRequest);
            } else if (currentCatId == OFFENGOODSCATID){//最近上报商品
                doSearch(recentDailyItemsRequest);
            }else {//类别商品
                doSearch(dailyGoodsRequest);
            }
        } else {
            ToastShow.showToast(DailyReportActivity.this, "已经是最后一页", Toast.LENGTH_SHORT);
            // Ends the pull indicator here as well, since no query runs to end it.
            search_goods_pulllistview.onRefreshComplete();
        }
    }

    /**
     * 加载商品类别列表
     */
    private void showGoodTypeList() {
        goodscategory_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        // resetRightBtnColor for the category case does not refresh the adapter,
                        // so the notifyDataSetChanged two lines down must follow it.
                        resetRightBtnColor(R.id.goodscategory_listview);
                        typeAdapter.setIndex(position);
                        typeAdapter.notifyDataSetChanged();
                        QueryGoodCategoryResponse.LoadCategoryListResDto cate = typeAdapter
                                .getItem(position);
                        // Category ids from the server are used directly as currentCatId, so
                        // reSetRequest sends the id as catid. Query state restarts at page 1 with
                        // no filter.
                        currentCatId = cate.getCatId();
                        filter = "";
                        pageNo = 1;
                        if (goodsList != null && !goodsList.isEmpty()) {
                            goodsList.clear();
                        }
                        reSetRequest();
                        doSearch(dailyGoodsRequest);
                    }
                });
        // Row clicks are wired before the categories load. They only fire once the adapter exists,
        // after searchCategory's response.
        searchCategory();
    }

    /**
     * 搜索类别
     */
    private void searchCategory() {
        // The request is turned into a parameter map by Engine.objectToMap. mCall is kept so the
        // back handlers can cancel it.
        Map<String, Object> objectMap= Engine.objectToMap(categoryRequest);
        mCall= Engine.getRetrofitInstance().create(LoadCategoryListService.class).loadCategoryListService(objectMap);

        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>> categoryResponse=
                        (NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>)response.body();
                List<QueryGoodCategoryResponse.LoadCategoryListResDto> goods=categoryResponse.getResult();
                // typeAdapter stays null until this response arrives, which is why
                // resetRightBtnColor checks it before use.
                typeAdapter = new GoodTypeListAdapter(DailyReportActivity.this, goods);
                goodscategory_listview.setAdapter(typeAdapter);

                // The first goods query is sent only after the categories arrive, so both lists
                // fill in that order.
                doSearch(recentDailyItemsRequest);
            }
        });
    }

    private void onScan() {
        // Starts the scan action limited to this app's own package, with request code 1000.
        // onActivityResult reads the code from the "result" extra.
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        // 只由本应用处理扫码
        intentScan.setPackage(getApplicationContext().getPackageName());
        startActivityForResult(intentScan, 1000);
    }

    private void initListeners() {
        tv_gonext.setOnClickListener(new View.OnClickListener() {//下一步
            @Override
            public void onClick(View v) {
                // The next step opens the collection screen with the entered goods.
                goReStorkCollect();
            }
        });
        searchgoods_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSearchBtnClick();
            }
        });
        recent_daily_goods_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRecentBtnClick();
            }
        });
        //保存草稿
        daily_save_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftData();
            }
        });
    }

    /**
     * Search mode with an empty filter and catid -1. reqGoods also calls it as a one-time fallback
     * when the first recent query returns nothing.
     */
    private void handleSearchBtnClick() {
        resetRightBtnColor(R.id.searchgoods_tv);
        if (goodsList != null && !goodsList.isEmpty()) {
            goodsList.clear();
        }
        currentCatId = SEARCHGOODSCATID;
        pageNo = 1;
        filter = "";
        doSearch(dailyGoodsRequest);
    }

    /**
     * 最近点击事件
     */
    private void handleRecentBtnClick() {
        // The onshelf_goods_tv case of resetRightBtnColor is the one that highlights the recent
        // goods button.
        resetRightBtnColor(R.id.onshelf_goods_tv);
        if (goodsList != null && !goodsList.isEmpty()) {
            goodsList.clear();
        }
        currentCatId = OFFENGOODSCATID;//显示最近上报商品
        pageNo = 1;
        doSearch(recentDailyItemsRequest);
    }
    //保存草稿
    private void saveDraftData(){
        // With no entered goods, nothing is saved. Otherwise the Draft is created on the first
        // save only: session user and default store, sheetId, today's date as yyyy-MM-dd and
        // status -1. All entered goods are then saved with it under the Daily type.
        if(recordGoodsList.size()==0){
            ToastShow.showToast(this,"未有录入数据的商品！",Toast.LENGTH_SHORT);
        }else{
            if(CurrentDraft==null){
                CurrentDraft=new Draft();
                CurrentDraft.setEid(Session.getInstance().getUser().getEid());
                CurrentDraft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
                CurrentDraft.setUsertId(Session.getInstance().getUser().getUserId());
                CurrentDraft.setSheetId(sheetId);
                CurrentDraft.setEditDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                CurrentDraft.setStatus(-1);
            }

            boolean isSuccess = DraftStorage.getInstance().saveDraftAndRelateGoods(CurrentDraft,DraftStorage.Daily,recordGoodsList);
            // The result sets hasSaveAsDraft, which both back handlers check to decide whether to
            // prompt.
            if(isSuccess){
                hasSaveAsDraft=true;
                ToastShow.showMyToast(this,"保存成功！",1000);
            }else{
                hasSaveAsDraft=false;
                ToastShow.showMyToast(this,"保存失败！",1000);
            }

        }

    }

    /**
     * 下一步
     */
    private void goReStorkCollect() {
        // Passes the entered goods, the draft (which may be null) and the day on. The 1014 result
        // replaces recordGoodsList with the goods returned from that screen.
        if(recordGoodsList.size()==0){
            ToastShow.showToast(this,"未有录入数据的商品！",Toast.LENGTH_SHORT);
        }else {
            Intent intent=new Intent(this,DailyReportCollectionActivity.class);
            intent.putExtra("dailygoods",recordGoodsList);
            intent.putExtra("dailydraft",CurrentDraft);
            intent.putExtra("dailyday",day);
            startActivityForResult(intent,1014);
        }
    }

    /**
     * 更改按钮颜色
     *
     * @param index 被选中控件的id
     */
    private void resetRightBtnColor(int index) {
        // Sets one of three highlight states. In search mode the search button is highlighted, in
        // recent mode the recent button, and in category mode both buttons are plain. The category
        // adapter gets setWhiteBG(true) in the first two states and setWhiteBG(false) in the
        // third, so the chosen category row can be marked.
        switch (index) {
            case R.id.searchgoods_tv:
                searchgoods_tv
                        .setBackgroundResource(R.drawable.body_bg_028ce6);
                searchgoods_tv.setTextColor(getResources().getColor(
                        R.color.color_white_ffffff));

                recent_daily_goods_tv
                        .setBackgroundResource(R.drawable.body_bg_ffffff);
                recent_daily_goods_tv.setTextColor(getResources().getColor(
                        R.color.color_black_595959));
                if (typeAdapter != null) {
                    typeAdapter.setWhiteBG(true);
                    typeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.onshelf_goods_tv:
                searchgoods_tv
                        .setBackgroundResource(R.drawable.body_bg_ffffff);
                searchgoods_tv.setTextColor(getResources().getColor(
                        R.color.color_black_595959));

                recent_daily_goods_tv
                        .setBackgroundResource(R.drawable.body_bg_028ce6);
                recent_daily_goods_tv.setTextColor(getResources().getColor(
                        R.color.color_white_ffffff));
                if (typeAdapter != null) {
                    typeAdapter.setWhiteBG(true);
                    typeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.goodscategory_listview:
                searchgoods_tv
                        .setBackgroundResource(R.drawable.body_bg_ffffff);
                searchgoods_tv.setTextColor(getResources().getColor(
                        R.color.color_black_595959));
                recent_daily_goods_tv
                        .setBackgroundResource(R.drawable.body_bg_ffffff);

                recent_daily_goods_tv.setTextColor(getResources().getColor(
                        R.color.color_black_595959));
                if (typeAdapter != null) {
                    typeAdapter.setWhiteBG(false);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Makes the empty-recent fallback to search run at most once, on the first empty recent
     * result.
     */
    private boolean hasInit=false;//是否已经初始化数据
    private void initRequest() {
        // Copies the session user's ids, the default store id and the fixed page size into the
        // requests. The recent request also gets the report day.
        categoryRequest.setEid(Session.getInstance().getUser().getEid());
        categoryRequest.setUserId(Session.getInstance().getUser().getUserId());

        dailyGoodsRequest.setCustid(Session.getInstance().getUser().getDefaultStore().getStoreId());
        dailyGoodsRequest.setPageSize(pageSize);

        recentDailyItemsRequest.setCoEid(Session.getInstance().getUser().getDefaultStore().getStoreId());
        recentDailyItemsRequest.setPageSize(pageSize);
        recentDailyItemsRequest.setCurrentday(day);
    }

    private void reSetRequest() {
        // Both negative sentinels become catid -1. For example, category 12 on page 3 sends catid
        // 12 and pageNum 3, and in recent mode the recent request gets pageNo 3. Both requests are
        // updated whichever one is sent next.
        if (currentCatId < 0) {//搜索商品，最近销售
            dailyGoodsRequest.setCatid(-1);
        } else {
            dailyGoodsRequest.setCatid(currentCatId);
        }
        dailyGoodsRequest.setFilter(filter);
        dailyGoodsRequest.setPageNum(pageNo);

        recentDailyItemsRequest.setPageNo(pageNo);

    }
    private int catId;
    private boolean firstSearch = true;
    /**
     * Static, so the value is shared by all instances and outlives this activity. A scan sets it
     * to 1.
     */
    private static int SEARCHTYE = 0;//0,表示搜索。1，表示扫码

    /**
     * Callers only set currentCatId, filter and pageNo. This method copies them into the requests
     * before sending.
     */
    private void doSearch(BaseRequest request) {
        reSetRequest();
        reqGoods( request);
    }

    private void reqGoods(final BaseRequest request) {

        Map<String,Object> objectMap=Engine.objectToMap(request);
        // Cancelling the previous call before starting a new one stops an older query from being
        // left running next to the new one.
        if (gCall != null) {
            gCall.cancel();
        }
        // The endpoint is chosen by the runtime type of the request.
        if(request instanceof QueryDailyGoodsRequest)
            gCall= Engine.getRetrofitInstance().create(DailyReportService.class).queryDailyGoods(objectMap);
        else if(request instanceof RecentDailyItemsRequest)
            gCall= Engine.getRetrofitInstance().create(DailyReportService.class).queryRecentDailyGoods(objectMap);

        Engine.CallEncapsulation(gCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<DailyGoodDto>> goodsResponse=(NewBaseResponse<List<DailyGoodDto>>)response.body();
                if(goodsResponse.isSuccess()){
                    List<DailyGoodDto> goods=goodsResponse.getResult();
                    // When the first recent query returns nothing, the screen switches to search
                    // mode instead of showing an empty list. That search then runs through this
                    // same callback.
                    if(!hasInit&&goods.isEmpty()&&request instanceof RecentDailyItemsRequest){//显示搜索数据
                        handleSearchBtnClick();
                        hasInit=true;
                    }else {

                        if (goodsList == null) {
                            goodsList = new ArrayList<>();
                        }
                        // A short page marks the end. With pageSize 5, three items set isLastPage
                        // to true. Exactly five items leave it false, so one more pull may return
                        // zero items and only then mark the end.
                        if(goods.size()< pageSize){
                            isLastPage=true;
                        }else {
                            isLastPage=false;
                        }
                        // The new items carry catalogue fields only. Entered quantities reach the
                        // list through the adapter's record goods.
                        ArrayList<DailyGoodBean> localDtos=setLocalData(goods);
                        goodsList.addAll(localDtos);

                        search_goods_pulllistview.displayGrid();
                        if(!goodsList.isEmpty()){
                            // The adapter is created once. After that it receives the whole
                            // accumulated list and the current entered goods again before each
                            // refresh.
                            if(dailyReportAdapter==null){
                                dailyReportAdapter=new DailyReportAdapter(DailyReportActivity.this,goodsList,recordGoodsList);
                                search_goods_pulllistview.setAdapter(dailyReportAdapter);
                            } else {
                                dailyReportAdapter.firstData(goodsList);
                                dailyReportAdapter.setRecordGoods(recordGoodsList);
                                dailyReportAdapter.notifyDataSetChanged();
                                search_goods_pulllistview.onRefreshComplete();
                            }
                        }else {
                            // The empty placeholder shows only when no page of this mode has
                            // returned any goods.
                            setEmptyView();
                        }

                        search_goods_pulllistview.onRefreshComplete();
                        setTotalMsg();
                    }
                }else {
                    // Undoes the page step taken by goNextPage, so a later pull retries the same
                    // page. Page 1 is never decremented. The failure toast text is the same for
                    // every request type.
                    if (pageNo > 1) {
                        pageNo -= 1;
                    }
                    search_goods_pulllistview.onRefreshComplete();
                    ToastShow.showToast(DailyReportActivity.this,"查询最近上报商品失败",1000);
                }

            }
        });
    }

    /**
     * Any failure while building or setting the placeholder is printed and the list is left as it
     * was.
     */
    private void setEmptyView(){
        GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null, "没有找到符合条件的商品");
        try {
            search_goods_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化无数据时的缺省界面
     */
    private View getNoReceordView(GridEmptyValue gridEmptyValue)
            throws Exception {
        // Fills each missing part with a default: a layout or image id of 0 or less and a null
        // message. For example, setEmptyView passes layout -1, so plug_norecord1 is inflated with
        // its own image and message.
        gridEmptyValue = gridEmptyValue == null ? new GridEmptyValue(-1, -1,
                null) : gridEmptyValue;
        int layouRId = gridEmptyValue.getLayouRId() <= 0 ? R.layout.plug_norecord1
                : gridEmptyValue.getLayouRId();
        int imgRId = gridEmptyValue.getImgRId() <= 0 ? R.drawable.plug_norecrod1
                : gridEmptyValue.getImgRId();
        String promptMess = gridEmptyValue.getPromptMess() == null ? getResources()
                .getString(R.string.grid_norecord) : gridEmptyValue
                .getPromptMess();

        // 缺省页
        View view = getLayoutInflater().inflate(layouRId, null);
        ((ImageView) view.findViewById(R.id.iv_norecord))
                .setImageResource(imgRId);
        ((TextView) view.findViewById(R.id.tv_norecord)).setText(promptMess);

        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        return view;
    }

    /**
     * Copies only identity, unit, price, picture, spec and barcode fields. No sale or stock
     * quantities come from the server.
     */
    private ArrayList<DailyGoodBean> setLocalData(List<DailyGoodDto> goods ){
        ArrayList<DailyGoodBean> localDtos=new ArrayList<>();
        for(int i=0;i<goods.size();i++){
            DailyGoodBean ldto=new DailyGoodBean();

            ldto.setGoodsId(goods.get(i).getGoodsId());
            ldto.setGoodsName(goods.get(i).getGoodsName());
            ldto.setBulkUnit(goods.get(i).getBulkUnit());
            ldto.setPackUnit(goods.get(i).getPackUnit());
            ldto.setPackUnitQty(goods.get(i).getPackUnitQty());
            ldto.setPicUrl(goods.get(i).getPicUrl());
            ldto.setSalPrice(goods.get(i).getSalPrice());
            ldto.setSpec(goods.get(i).getSpec());
            ldto.setBarcode(goods.get(i).getBarcode());

            localDtos.add(ldto);
        }
        return localDtos;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the goods count each time the screen comes back to the front.
        setTotalMsg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result with extras is first read as a scan. When the "result" string is missing
        // or shorter than three characters, the method returns here, before the 1014 and 1013
        // branches and the super call. A valid code starts search mode at page 1 with the code as
        // filter.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                filter = bundle.getString("result");//扫码成功
                if (filter == null || filter.length() < 3)
                    return;
                currentCatId = SEARCHGOODSCATID;
                pageNo = 1;
                if (goodsList != null) goodsList.clear();
                firstSearch = true;
                SEARCHTYE = 1;
                search_bar_txt_name.setText(filter);
                search_bar_txt_name.setSelection(filter.toString().length());
                resetRightBtnColor(R.id.searchgoods_tv);
                doSearch(dailyGoodsRequest);
            } else {
                Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
            }
        }
        // The collection screen's goods replace the entered goods inside the same list object, so
        // the adapter and later screens keep the list they already hold.
        if(requestCode==1014&&data!=null){//汇总界面的结果
            ArrayList<DailyGoodBean> goodBeans= (ArrayList<DailyGoodBean>) data.getSerializableExtra("dailygoods");//更新后的商品
            if(recordGoodsList!=null&&!recordGoodsList.isEmpty())
                recordGoodsList.clear();
            recordGoodsList.addAll(goodBeans);
            if (dailyReportAdapter != null) {
                dailyReportAdapter.setRecordGoods(recordGoodsList);
                dailyReportAdapter.notifyDataSetChanged();
            }
        }
        // An edited goods item updates the existing entry with the same goods id (price, pack and
        // bulk sale and stock quantities, pack size) or is added if new. hasSaveAsDraft turns
        // false, so leaving now prompts to save.
        if(requestCode==1013){//编辑界面的结果
            if(data==null) return;
            DailyGoodBean goodBean = (DailyGoodBean) data.getSerializableExtra("dailymodgood");
            if(goodBean==null) return;

            hasSaveAsDraft=false;
            boolean flag = false;
            for(DailyGoodBean bean:recordGoodsList){
                if(goodBean.getGoodsId()==bean.getGoodsId()){//如果已经录入过了
                    flag=true;
                    bean.setSalPrice(goodBean.getSalPrice());
                    bean.setSalePackQty(goodBean.getSalePackQty());
                    bean.setSaleBulkQty(goodBean.getSaleBulkQty());
                    bean.setStorkPackQty(goodBean.getStorkPackQty());
                    bean.setStorkBulkQty(goodBean.getStorkBulkQty());
                    bean.setPackUnitQty(goodBean.getPackUnitQty());
                    break;
                }
            }
            if(!flag) recordGoodsList.add(goodBean);
            dailyReportAdapter.setRecordGoods(recordGoodsList);
            dailyReportAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entered goods grouped by LocalKeyBean. initData assigns a fresh empty map again.
     */
    private HashMap<LocalKeyBean, ArrayList<DailyGoodBean>> localData = new HashMap<LocalKeyBean, ArrayList<DailyGoodBean>>();

    //更新每个界面中的同一款商品
    private void syncgSingleGoods(DailyGoodBean goodBean) {
        // Replaces every item whose goods id matches, in all lists of localData, with the given
        // bean itself.
        Iterator<Map.Entry<LocalKeyBean, ArrayList<DailyGoodBean>>> iter = localData
                .entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry<LocalKeyBean, ArrayList<DailyGoodBean>> entry = iter
                    .next();
            LocalKeyBean key = entry.getKey();
            ArrayList<DailyGoodBean> val = entry.getValue();

            for (int i = 0; i < val.size(); i++) {
                if (val.get(i).getGoodsId() == goodBean.getGoodsId()) {
                    val.set(i, goodBean);
                }
            }
        }
    }

    /**
     * Shows the number of distinct entered goods, for example "种类数：3" for three entries.
     */
    private void setTotalMsg() {
        String countText = "";
        if (recordGoodsList == null) {
            countText = "0";
        } else {
            countText = recordGoodsList.size() + "";
        }

        daily_good_types.setText(
                "种类数：" + countText);
    }

    @Override
    protected void onDestroy() {
        // Empties the entered goods when the activity is destroyed.
        recordGoodsList.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Same cancellation as the header back button, so pending queries stop before the
                // key is handled.
                if (mCall != null) {
                    mCall.cancel();
                }
                if (gCall != null) {
                    gCall.cancel();
                }
                // The save prompt is shown only for unsaved entries. In that case the key is
                // consumed here; otherwise it is passed on to the superclass.
                if(recordGoodsList!=null&&!recordGoodsList.isEmpty()&&!hasSaveAsDraft){
                    IsSaveDraft();
                    return true;
                }
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 询问是否需要保存到草稿箱
     */
    private void IsSaveDraft() {
        // Saving always finishes the screen afterwards, whether the save succeeded or not.
        // Declining finishes without saving.
        ChooseDialog cd = new ChooseDialog(DailyReportActivity.this,
                "您是否需要保存数据到草稿？","保存",
                "不保存");
        cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
            @Override
            public void onClickOK() {
                saveDraftData();
                DailyReportActivity.this.finish();
            }

            @Override
            public void onClickCancel() {
                DailyReportActivity.this.finish();
            }
        });
        cd.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 matches the camera request in initSearchBar. Granting starts the scan,
        // and a refusal or an empty result shows the permission settings dialog.
        if(requestCode==2){
            if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                onScan();
            }else{
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }
}

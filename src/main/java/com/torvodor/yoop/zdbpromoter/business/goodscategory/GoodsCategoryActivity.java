/*
 * Lets a promoter pick goods for one report type, chosen by the "from" extra, from a category list
 * and a paged grid of store goods. Each goods opens in an edit screen for that type, and the
 * edited items are gathered in a local list that can be saved as a draft or passed to the next
 * step. Category rows and goods pages are fetched asynchronously through Retrofit calls built by
 * Engine, and each goods request is filled from shared paging and filter fields just before it is
 * sent. Edit screens report back through onActivityResult, keyed by the report type used as
 * request code, where the local list is updated and matching grid rows are marked as entered. init
 * must run before initView, which puts the header title from init on screen, and initRequestParam
 * must run before any goods query so both request objects exist.
 */
package com.torvodor.yoop.zdbpromoter.business.goodscategory;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyGoodBean;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyGoodModifyActivity;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryCategoryRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryOnShelfGoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.LoadCategoryListService;
import com.torvodor.yoop.zdbpromoter.business.interfaces.QueryPromoterStoreGoodsListService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.receivegoods.ModifyReceiveGoodsActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ModifyReturnGoodsMsgActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnReportGoodBean;
import com.torvodor.yoop.zdbpromoter.business.stocktaking.ModifyStockInfoActivity;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.Base;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.salereport.ModifyGoodMsgActivity;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the goods picker. mFromType doubles as the request code for the edit screens, so
 * onActivityResult cases 1, 2, 4, 5 and 6 match the report types handled in modifyData.
 */
public class GoodsCategoryActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.goods_category_header)
    private NewHeader mHeader;
    @ViewInject(R.id.goods_category_typelist)
    private ListView mTypeListView;
    @ViewInject(R.id.goods_category_goodslist)
    private PullToRefreshListView mGoodsListView;
    @ViewInject(R.id.goods_category_save)
    private TextView mTvSave;
    @ViewInject(R.id.goods_category_next)
    private TextView mTvNext;
    @ViewInject(R.id.search_bar_right_img)
    private ImageView mImageSearchRight;
    @ViewInject(R.id.search_bar_txt_name)
    private EditText mEditSearchName;
    @ViewInject(R.id.goods_category_nogoodsview)
    private LinearLayout mNoGoodsView;

    @ViewInject(R.id.goods_category_typecount)
    private TextView mTvTypeCount;
    @ViewInject(R.id.goods_category_typeammount)
    private TextView mTvGoodsAmmount;


    /**
     * Rows shown in the goods grid. modifyData reads it by click position, and each row carries an
     * input flag that setGoodsInputState sets once the goods has been entered locally.
     */
    private List<GoodsResponse.QueryPromoterStoreGoodsListResDto> mResDtos = new ArrayList<>();  //网络获取商品数据源
    /**
     * Raw list whose element type follows mFromType: SaleGoodsBean for 1,
     * CreateStockReportReqGoodsDto for 2, CreateRecDetails for 4, ReturnReportGoodBean for 5 and
     * ApplyGoodBean for 6. Every cast in getGoods, setTotalMoney, synchronizationLoadData and
     * operateData relies on this. The whole list may be replaced by lists returned from other
     * screens or from DraftStorage.
     */
    private List mGoodsBeanList = new ArrayList();  //本地添加的商品数据源

    /**
     * Categories from the server. The item click handler treats left-list rows 0 and 1 specially
     * and maps any row n of 2 or more to mGoodsType.get(n - 2), so row 3 gives the second
     * category.
     */
    private List<QueryGoodCategoryResponse.LoadCategoryListResDto> mGoodsType; //商品类别获取集合
    private Context mContext;
    private QueryCategoryRequest mCategoryRequest;
    private GoodsRequest mGoodsRequest;
    private QueryOnShelfGoodsRequest mShelfGoodsRequest;
    private GoodsTypeAdapter mGoodsTypeAdapter;
    private GoodsAdapter mGoodsAdapter;
    /**
     * Page number and size shared by both requests. setRequestParam copies mPageNo into them
     * before each query, and a returned page shorter than mPageSize marks the last page.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Keyword sent only with mGoodsRequest. initRequestParam resets it to an empty string, so
     * callers assign their own value after calling it.
     */
    private String mFilter = "";
    /**
     * Only ever 0 in this class; setRequestParam copies it into mGoodsRequest.
     */
    private int mQueryType = 0;
    /**
     * -1 for a keyword or barcode search, a category id when a category row is picked, and 0 after
     * picking the on-shelf row or in initData.
     */
    private int mCatId = 0;
    /**
     * Report type from the "from" extra (1, 2, 4, 5, 6 or 7). It stays 0 when the activity starts
     * without extras.
     */
    private int mFromType;
    private String mHeaderName;
    /**
     * Set in initData from the current time. A draft loaded through request code 7 replaces it
     * with its own sheet id, and the value is passed to the bean converters and to draft saving.
     */
    private long mSheetId = -1;  //草稿单据编号
    /**
     * Null until a draft is loaded through request code 7; saveDraftData passes it to
     * DataConvert.goodsBeanList2Draft.
     */
    private Draft mCurrentDraft; //当前草稿

    /**
     * Chooses which request search and searchNext resend. Every path that starts a new query sets
     * it together with mCatId.
     */
    private int mSearchType = SEARCH_SHELF;   //1:查询上架商品，2:根据条件搜索商品
    /**
     * Set once a short or empty page arrives. searchNext then stops paging until search or
     * initRequestParam resets it.
     */
    private boolean isLastPage = false;
    private boolean isChange = false;
    /**
     * Stays true until the first Enter-key or barcode search. While it is true, clicking row 0
     * only shows the empty view, and query results leave the default no-message text in place.
     */
    private boolean isFirstSearch = true;
    /**
     * Set by a successful save, by a loaded draft, or by the flag returned with request code 8.
     * While it is true, leaving the screen skips the save prompt.
     */
    private boolean isSave = false;//是否已经保存过草稿

    private static final int SEARCH_SHELF = 1;
    private static final int SEARCH_GOODS = 2;

    /**
     * Kept so onDestroy can cancel requests that are still in flight.
     */
    private Call<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> mCategoryResponseCall;
    private Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> mGoodsResponseCall;
    @BindView(R.id.message_notice_nomessage)
    TextView tv_Nomessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_category);
        // ButterKnife and ViewUtils each bind their own annotated fields, and both must run before
        // init, which reads the injected labels.
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        // init sets mHeaderName before initView puts it on the header. initData then creates the
        // requests and starts the category load, and the listeners are attached last.
        init();
        initView();
        initData();
        initListener();
    }

    /**
     * 跳转到该页面初始必要数据
     */
    private void init() {
        // Missing extras leave mFromType at 0 and the header title null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unknown "from" values also leave mFromType at 0. Types 6 and 7 share the same title.
            switch (bundle.getInt("from")) {
                case 1:
                    mFromType = 1;
                    mHeaderName = "销售上报";
                    // Only the sales type shows a money total. The count label is shrunk to size
                    // 12 and left-aligned with a 35-pixel margin to make room, and setTotalMoney
                    // on the still-empty list shows a zero amount.
                    mTvGoodsAmmount.setVisibility(View.VISIBLE);
                    mTvTypeCount.setTextSize(12.0F);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.LEFT;
                    params.leftMargin = 35;
                    mTvTypeCount.setLayoutParams(params);
                    setTotalMoney(mGoodsBeanList);
                    break;
                case 2:
                    mFromType = 2;
                    mHeaderName = "库存上报";
                    break;
                case 4:
                    mFromType = 4;
                    mHeaderName = "收货登记";
                    break;
                case 5:
                    mFromType = 5;
                    mHeaderName = "退货上报";
                    break;
                case 6:
                    mFromType = 6;
                    mHeaderName = "促销申请";
                    break;
                case 7:
                    mFromType = 7;
                    mHeaderName = "促销申请";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        // Replaces the list with a fresh empty one before any adapter has been built over it.
        mResDtos = new ArrayList<>();
        mCategoryRequest = new QueryCategoryRequest();
        // Builds both requests for the default store. It sets mCatId to -1, which the lines below
        // override with 0.
        initRequestParam();
        Date date = new Date();
        // The sheet id is the current time written as a 14-digit number (year, month, day, hour,
        // minute, second), which fits in a long, so sheets created in different seconds get
        // different ids.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(date);
        mSheetId = Long.valueOf(time); //草稿单据编号
        mCatId = 0;
        mTvTypeCount.setText("种类数 " + mGoodsBeanList.size());
        queryGoodsType(); //获取商品类型并加载，默认加载上架商品
    }

    /**
     * 初始化view
     */
    private void initView() {
        mNoGoodsView.setVisibility(View.VISIBLE);
        mGoodsListView.setVisibility(View.GONE);//初始化数据时，默认隐藏商品列表，待数据加载成功后显示
        mGoodsListView.displayGrid();
        mHeader.setTitle(mHeaderName);
        mHeader.setRightImageResource(R.drawable.icon_record);//历史记录
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        // Save, Next and the scan icon all go through onClick, which tells them apart by view id.
        mTvSave.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mImageSearchRight.setOnClickListener(this);
        mHeader.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                // The header back button uses the same save prompt as the hardware back key.
                saveDraftConfirm();
            }

            @Override
            public void onMiddleButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                if (!isSave && mGoodsBeanList.size() > 0) {//有未保存的商品时提示保存草稿
                    // Both answers open the history screen through DisposeGoto. Only "save" calls
                    // saveDraftData first.
                    ChooseDialog cd = new ChooseDialog(GoodsCategoryActivity.this, "您是否需要保存数据到草稿？", "保存", "不保存");
                    cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                        @Override
                        public void onClickOK() {
                            saveDraftData();
                            DisposeGoto gotoPage = new DisposeGoto();
                            gotoPage.toHistory(mFromType, GoodsCategoryActivity.this);
                        }

                        @Override
                        public void onClickCancel() {
                            DisposeGoto gotoPage = new DisposeGoto();
                            gotoPage.toHistory(mFromType, GoodsCategoryActivity.this);
                        }
                    });
                    cd.show();
                } else {
                    DisposeGoto gotoPage = new DisposeGoto();
                    gotoPage.toHistory(mFromType, GoodsCategoryActivity.this);
                }
            }
        });

        mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the clicked row, then empties the grid before the new query so the
                // previous selection's rows disappear at once.
                mGoodsTypeAdapter.setSelectedIndex(position);
                mGoodsTypeAdapter.notifyDataSetChanged();
                mResDtos.clear();
                if (mGoodsAdapter != null) {
                    mGoodsAdapter.notifyDataSetChanged();//切换种类时，重置商品网络数据源,并刷新
                }
                initRequestParam();//为切换的商品种类重设相应的请求参数
                // Row 0 is keyword search, row 1 is the on-shelf goods and every later row is a
                // category. Each branch sets mCatId, mFilter and mSearchType after
                // initRequestParam, because that call resets them.
                if (position == 0) {
                    if (isFirstSearch) {//第一次搜索重置请求数据源，显示默认视图，需要输入关键字才可进行查询
                        mNoGoodsView.setVisibility(View.VISIBLE);
                        mGoodsListView.setVisibility(View.GONE);
                    } else {
                        // Runs the keyword search again with whatever text is now in the search
                        // box.
                        mCatId = -1;
                        mFilter = mEditSearchName.getText().toString();
                        mSearchType = SEARCH_GOODS;
                        queryGoodsList(mGoodsRequest);
                    }
                } else if (position == 1) {
                    mCatId = 0;
                    mSearchType = SEARCH_SHELF;
                    queryGoodsList(mShelfGoodsRequest);
                } else {
                    // Category browsing clears the keyword, so only the category id narrows the
                    // result; row 2, for example, queries with mGoodsType.get(0).getCatId().
                    mFilter = "";
                    mSearchType = SEARCH_GOODS;
                    mCatId = mGoodsType.get(position - 2).getCatId();
                    queryGoodsList(mGoodsRequest);
                }
            }
        });//商品类型点击事件

        mGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // modifyData reads mResDtos at this click position.
                modifyData(position);//跳转到编辑页面
            }
        });//商品列表点击事件

        mGoodsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1 of the current search type; pull-up asks for the
                // next page.
                search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                searchNext();
            }
        });//下拉刷新事件

        mEditSearchName.setOnKeyListener(new View.OnKeyListener() {//键盘监听回车
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN event of Enter starts the search, so one key press sends
                // one request. Returning false leaves the key unconsumed, so the edit text still
                // receives it.
                if (keyCode == event.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Hides the soft keyboard before searching.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    initRequestParam();//重设相应的请求参数
                    mCatId = -1;
                    mSearchType = SEARCH_GOODS;
                    mFilter = mEditSearchName.getText().toString();
                    // From now on, row 0 of the left list runs the keyword search again instead of
                    // only showing the empty view.
                    isFirstSearch = false;
                    if (mGoodsTypeAdapter != null) {
                        mGoodsTypeAdapter.setSelectedIndex(0);
                        mGoodsTypeAdapter.notifyDataSetChanged();//切换搜索为关键字查询时，切换左侧的选中项到0
                    }
                    mResDtos.clear();
                    if (mGoodsAdapter != null) {
                        mGoodsAdapter.notifyDataSetChanged();
                    }
                    // Ends any pull-to-refresh indicator still showing before the new search
                    // starts.
                    mGoodsListView.onRefreshComplete();
                    search();
                }
                return false;
            }
        });
    }

    /**
     * 从第一页重新加载商品数据
     */
    private void search() {
        // Resetting the page and the last-page flag and clearing mResDtos makes queryGoodsList
        // treat the reply as a first page and build a new adapter.
        mPageNo = 1;
        isLastPage = false;
        mResDtos.clear();
        if (mSearchType == SEARCH_GOODS) {
            queryGoodsList(mGoodsRequest);
        } else {
            queryGoodsList(mShelfGoodsRequest);
        }
    }

    /**
     * 查询下一页数据
     */
    private void searchNext() {
        // Unless the last page was reached, the page number is advanced before the query. If that
        // query fails, queryGoodsList steps it back: for example, 3 goes back to 2, so the next
        // pull-up asks for page 3 again.
        boolean isNext = isLastPage;
        if (!isNext) {
            mPageNo = mPageNo + 1;
            if (mSearchType == SEARCH_GOODS) {
                queryGoodsList(mGoodsRequest);
            } else {
                queryGoodsList(mShelfGoodsRequest);
            }
        } else {
            // onRefreshComplete is needed here because no query runs that would end the pull-up
            // indicator.
            ToastShow.showToast(mContext, "已经是最后一页", 1000);
            mGoodsListView.onRefreshComplete();
        }
    }

    /**
     * 调用扫描界面
     */
    private void onScan() {//调用二维码扫描界面
        // Starts the scanner action inside this app's own package with request code 1000, which
        // onActivityResult reads as a barcode result.
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        intentScan.setPackage(getApplicationContext().getPackageName());
        startActivityForResult(intentScan, 1000);
    }

    /**
     * 点击返回时弹出提示框进行保存草稿
     */
    private void saveDraftConfirm() {
        // Prompts only while there are goods and no draft has been saved. Either answer finishes
        // the activity, and "save" calls saveDraftData first.
        if (!isSave && mGoodsBeanList.size() > 0) {//有未保存的商品时提示保存草稿
            ChooseDialog cd = new ChooseDialog(GoodsCategoryActivity.this, "您是否需要保存数据到草稿？", "保存", "不保存");
            cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                @Override
                public void onClickOK() {
                    saveDraftData();
                    finish();
                }

                @Override
                public void onClickCancel() {
                    finish();
                }
            });
            cd.show();
        } else {
            finish();
        }
    }

    /**
     * 跳转到对应类型的商品编辑页面
     */
    private void modifyData(int position) {
        // Builds the edit-screen intent for the clicked row. The row is converted into the report
        // type's bean, but if the same goods id is already in mGoodsBeanList, that stored bean is
        // sent instead so earlier input shows again.
        Intent intent = new Intent();
        switch (mFromType) {
            case 1:
                SaleGoodsBean saleGoodsBean = DataConvert.convert2SaleGoodsBean(mResDtos.get(position), mSheetId);
                Object sobject = getGoods(saleGoodsBean.getGoodsId());
                if (sobject != null) {
                    saleGoodsBean = (SaleGoodsBean) sobject;
                }
                intent.setClass(GoodsCategoryActivity.this, ModifyGoodMsgActivity.class);
                intent.putExtra("saleGoodsBean", saleGoodsBean);
                break;
            case 2:
                // Stock and receiving beans are converted without the sheet id, unlike the sales,
                // return and promotion beans.
                CreateStockReportReqGoodsDto goodsDto = DataConvert.convert2StockTakingBean(mResDtos.get(position));
                Object cobject = getGoods(goodsDto.getGoodsId());
                if (cobject != null) {
                    goodsDto = (CreateStockReportReqGoodsDto) cobject;
                }
                intent.setClass(GoodsCategoryActivity.this, ModifyStockInfoActivity.class);
                intent.putExtra("goodsDto", goodsDto);
                intent.putExtra("position", -1);//此处传-1,list从0开始，判断数据是从编辑界面回调回来
                break;
            case 4:
                CreateRecDetails recDetails = DataConvert.convert2ReceiveGoodsBean(mResDtos.get(position));
                Object robject = getGoods(recDetails.getGoodsId());
                if (robject != null) {
                    recDetails = (CreateRecDetails) robject;
                }
                intent.setClass(GoodsCategoryActivity.this, ModifyReceiveGoodsActivity.class);
                intent.putExtra("goodsDto", recDetails);
                intent.putExtra("position", -1);
                break;
            case 5:
                ReturnReportGoodBean returnGoodsBean = DataConvert.convert2ReturnReportGoodBean(mResDtos.get(position), mSheetId);
                Object returnobject = getGoods(returnGoodsBean.getGoodsId());
                if (returnobject != null) {
                    returnGoodsBean = (ReturnReportGoodBean) returnobject;
                }
                intent.setClass(GoodsCategoryActivity.this, ModifyReturnGoodsMsgActivity.class);
                intent.putExtra("returnGoodsBean", returnGoodsBean);
                break;
            case 6:
                ApplyGoodBean applyGoodBean = DataConvert.convert2ApplyGoodBean(mResDtos.get(position), mSheetId);
                Object applyobject = getGoods(applyGoodBean.getGoodsId());
                if (applyobject != null) {
                    applyGoodBean = (ApplyGoodBean) applyobject;
                }
                intent.setClass(GoodsCategoryActivity.this, ApplyGoodModifyActivity.class);
                intent.putExtra("applyGoodBean", applyGoodBean);
                break;
        }
        // mFromType is the request code, so the reply reaches the onActivityResult case with the
        // same number.
        startActivityForResult(intent, mFromType);
        overridePendingTransition(R.anim.dialog_right_in, R.anim.dialog_right_out);
    }

    /**
     * 根据商品编号获取已经添加的商品
     */
    private Object getGoods(int goodsId) {//判断该商品是否已存在本地集合中，存在返回该商品信息
        // Scans the local list in order, casting each entry to the bean of the current type, and
        // returns the first one with the given goods id. It returns null for an empty list or for
        // a type with no branch, such as 7. Entries that differ only by batch match on goods id
        // alone.
        Object object = null;
        if (mGoodsBeanList != null && mGoodsBeanList.size() > 0) {
            for (int i = 0; i < mGoodsBeanList.size(); i++) {
                if (mFromType == 1) {
                    SaleGoodsBean saleGoodsBean = (SaleGoodsBean) mGoodsBeanList.get(i);
                    if (saleGoodsBean.getGoodsId() == goodsId) {
                        object = saleGoodsBean;
                        break;
                    }
                } else if (mFromType == 2) {
                    CreateStockReportReqGoodsDto goodsDto = (CreateStockReportReqGoodsDto) mGoodsBeanList.get(i);
                    if (goodsDto.getGoodsId() == goodsId) {
                        object = goodsDto;
                        break;
                    }
                } else if (mFromType == 4) {
                    CreateRecDetails recDetails = (CreateRecDetails) mGoodsBeanList.get(i);
                    if (recDetails.getGoodsId() == goodsId) {
                        object = recDetails;
                        break;
                    }
                } else if (mFromType == 5) {//退货上报
                    ReturnReportGoodBean returnGoodsBean = (ReturnReportGoodBean) mGoodsBeanList.get(i);
                    if (returnGoodsBean.getGoodsId() == goodsId) {
                        object = returnGoodsBean;
                        break;
                    }
                } else if (mFromType == 6) {//促销申请
                    ApplyGoodBean applyGoodBean = (ApplyGoodBean) mGoodsBeanList.get(i);
                    if (applyGoodBean.getGoodsId() == goodsId) {
                        object = applyGoodBean;
                        break;
                    }
                }
            }
        }
        return object;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 to 6 come back from modifyData's edit screens, 7 and 8 bring a draft or
        // an edited list back to this screen, and 1000 is the scanner. Each case accepts its own
        // set of result codes.
        switch (requestCode) {
            case 1:
                // Sales edits are accepted only with result code 2001. The returned bean is
                // appended, the list is replaced by what DraftStorage.mergerTheSameGoods returns,
                // and the grid rows are marked again.
                if (resultCode == 2001) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        SaleGoodsBean goodsBean = (SaleGoodsBean) bundle.getSerializable("saleGoodsBean");
                        mGoodsBeanList.add(goodsBean);
                        mGoodsBeanList = DraftStorage.mergerTheSameGoods(mGoodsBeanList);
                        synchronizationLoadData(mGoodsBeanList);
                        isChange = true;
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CreateStockReportReqGoodsDto goodsDto = (CreateStockReportReqGoodsDto) bundle.getSerializable("goodsDto");
                        // operateData updates the entry with the same goods id and batch, or
                        // appends the dto. The dto is also passed to setGoodsInputState so the
                        // grid row shows the entered pack and bulk quantities.
                        operateData(goodsDto);
                        setGoodsInputState(goodsDto.getGoodsId(), goodsDto);
                        isChange = true;
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CreateRecDetails goodsDto = (CreateRecDetails) bundle.getSerializable("goodsDto");
                        // Receiving edits are stored the same way, but only the grid row's input
                        // flag is set.
                        operateData(goodsDto);
                        setGoodsInputState(goodsDto.getGoodsId());
                        isChange = true;
                    }
                }
                break;
            case 5://退货上报
                if (resultCode == 2004 || resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ReturnReportGoodBean returnGoodsBean = (ReturnReportGoodBean) bundle.getSerializable("returnGoodsBean");
                        // Return edits accept result code 2004 or RESULT_OK. After the merge,
                        // every local goods id is marked again in the grid.
                        operateData(returnGoodsBean);
                        synchronizationLoadData(mGoodsBeanList);
                        isChange = true;
                    }
                }
                break;
            case 6:
                if (resultCode == 2005 || resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ApplyGoodBean applyGoodBean = (ApplyGoodBean) bundle.getSerializable("applyGoodBean");
                        // Promotion keeps a single item: the local list is replaced by the
                        // returned bean, and because mFromType is 6, setGoodsInputState clears the
                        // flag on every other row.
                        if (mGoodsBeanList.size() > 0) {
                            mGoodsBeanList.clear();
                        }
                        mGoodsBeanList.add(applyGoodBean);
                        setGoodsInputState(applyGoodBean.getGoodsId());
                        isChange = true;
                    }
                }
                break;
            case 7://转入草稿回调
                if (resultCode == 7 || resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        List modifyList;
                        // Loading a draft counts as saved. The sheet id, local list and grid all
                        // switch to the draft's content, and the left list goes back to row 0.
                        isChange = false;
                        isSave = true;
                        mCurrentDraft = (Draft) bundle.getSerializable("draft");
                        mSheetId = mCurrentDraft.getSheetId();
                        mGoodsBeanList.clear();
                        modifyList = DraftStorage.getInstance().findDraftRelateGoods(mCurrentDraft);
                        mGoodsBeanList = modifyList;
                        // Converts the draft goods into grid rows so they can be shown without a
                        // server query.
                        List<GoodsResponse.QueryPromoterStoreGoodsListResDto> resDtos = DataConvert.goodsBeanList2ResDtosList(modifyList, mFromType);
                        mGoodsTypeAdapter.setSelectedIndex(0);
                        mGoodsTypeAdapter.notifyDataSetChanged();//切换左侧的选中项到0
                        mResDtos.clear();
                        mResDtos = resDtos;
                        // The grid switches to the goods converted from the draft, through an
                        // adapter over the new mResDtos list kept in mGoodsAdapter.
                        mGoodsAdapter = new GoodsAdapter(GoodsCategoryActivity.this, mResDtos, mFromType);
                        mGoodsListView.setAdapter(mGoodsAdapter);
                        synchronizationLoadData(mGoodsBeanList);
                        if (mFromType == 1) {
                            setTotalMoney(mGoodsBeanList);
                        }
                    }
                }
                break;
            case 8:
                if (resultCode == 8 || resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Request code 8 returns the edited list under "modify" together with its
                        // saved flag, and that list replaces the local one.
                        List modifyList = (List) bundle.getSerializable("modify");
                        isSave = bundle.getBoolean("isSave");
                        mGoodsBeanList.clear();
                        mGoodsBeanList = modifyList;
                        if (modifyList.size() > 0) {
                            // Flags are cleared first because synchronizationLoadData only sets
                            // them, so goods removed on the other screen lose their mark.
                            for (int i = 0; i < mResDtos.size(); i++) {
                                mResDtos.get(i).setIsInput(false);//先清空再刷新
                            }
                            synchronizationLoadData(mGoodsBeanList);
                        } else {//清空list并刷新
                            // With an empty list, only the cleared flags need redrawing.
                            for (int i = 0; i < mResDtos.size(); i++) {
                                mResDtos.get(i).setIsInput(false);//先清空再刷新
                            }
                            mGoodsAdapter.notifyDataSetChanged();
                        }
                        if (mFromType == 1) {
                            setTotalMoney(mGoodsBeanList);
                        }
                    }
                }
                break;
            case 1000: //扫描结果回调
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String barcodeId = bundle.getString("result");
                        // Results shorter than three characters are ignored. This return also
                        // skips the count update and the super call at the end of the method.
                        if (barcodeId == null || barcodeId.length() < 3) {
                            return;
                        }
                        // A barcode runs the same keyword search as pressing Enter, with the
                        // barcode placed in the search box.
                        initRequestParam();//重设相应的请求参数
                        mCatId = -1;
                        mSearchType = SEARCH_GOODS;
                        mFilter = barcodeId;
                        isFirstSearch = false;
                        mEditSearchName.setText(barcodeId);
                        if (mGoodsTypeAdapter != null) {
                            mGoodsTypeAdapter.setSelectedIndex(0);
                            mGoodsTypeAdapter.notifyDataSetChanged();//切换搜索为关键字查询时，切换左侧的选中项到0
                        }
                        mResDtos.clear();
                        if (mGoodsAdapter != null) {
                            mGoodsAdapter.notifyDataSetChanged();
                        }
                        mGoodsListView.onRefreshComplete();
                        search();
                    } else {
                        Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        // Only the sales reply recomputes the money total here; the type count is refreshed for
        // every request code that reaches this point.
        if (requestCode == 1) {
            setTotalMoney(mGoodsBeanList);
        }
        mTvTypeCount.setText("种类数 " + mGoodsBeanList.size());
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 计算商品总金额:销售上报
     */
    private void setTotalMoney(List list) {
        // Every entry is cast to SaleGoodsBean, so this is called only for the sales type. The
        // amount is the sum of getItemvalue over all entries, passed to FormatUtil.formatHalfUp
        // with two decimals and prefixed with "¥".
        double totalMoney = 0;
        for (int i = 0; i < list.size(); i++) {
            SaleGoodsBean goodsBean = (SaleGoodsBean) list.get(i);
            totalMoney += goodsBean.getItemvalue();
        }
        mTvGoodsAmmount.setText("¥" + FormatUtil.formatHalfUp(totalMoney, 2)); //四舍五入,保留2位小数
    }

    /**
     * 获取商品类型
     */
    private void queryGoodsType() {
        // Shows a progress dialog and posts the category request as a field map. On a non-null
        // result it builds the left list with row 1 preselected and loads the first page of
        // on-shelf goods; a null result leaves the empty view showing.
        Base.getInstance().showProgressDialog(this);
        Map<String, Object> objectMap = Engine.objectToMap(mCategoryRequest);
        mCategoryResponseCall = Engine.getRetrofitInstance().create(LoadCategoryListService.class).loadCategoryListService(objectMap);
        mCategoryResponseCall.enqueue(new Callback<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> call, Response<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> response) {
                if (response.isSuccessful()) {
                    NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>> categoryResponse = response.body();
                    mGoodsType = categoryResponse.getResult();
                    if (mGoodsType != null) {
                        mGoodsTypeAdapter = new GoodsTypeAdapter(mContext, mGoodsType);
                        mGoodsTypeAdapter.setSelectedIndex(1);//设置默认选中项为“上架商品”
                        mTypeListView.setAdapter(mGoodsTypeAdapter);
                        //默认加载上架商品
                        queryGoodsList(mShelfGoodsRequest);
                    }
                } else {
                    // An HTTP error shows the server's message. The dialog is closed both here and
                    // in onFailure.
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
                Base.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(Call<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> call, Throwable t) {
                Base.getInstance().closeProgressDialog();
                Toast.makeText(mContext, Engine.getHttpExceptionMessage(t), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 页面初始化构造请求参数.
     */
    private void initRequestParam() {
        // Rebuilds both request objects for the user's default store with mPageSize and resets the
        // paging and filter fields. Without a default store only a toast is shown:
        // mShelfGoodsRequest and the paging fields keep their previous values, while the new
        // mGoodsRequest has no store id.
        UserLoginResponse user = Session.getInstance().getUser();
        mGoodsRequest = new GoodsRequest();
        if (user.getDefaultStore() != null) {
            mGoodsRequest.setStoreId(user.getDefaultStore().getStoreId());
            mGoodsRequest.setPageSize(mPageSize);
            mShelfGoodsRequest = new QueryOnShelfGoodsRequest();
            mShelfGoodsRequest.setPageSize(mPageSize);
            mShelfGoodsRequest.setQueryType(0);//查询上架商品
            mShelfGoodsRequest.setStoreId(user.getDefaultStore().getStoreId());
            mQueryType = 0;
            mFilter = "";
            mCatId = -1;
            mPageNo = 1;
            isLastPage = false; //是否是最后一页的标识重置为false
        } else {
            Toast.makeText(this, "未获取到店铺ID！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置请求参数
     **/
    private void setRequestParam() {
        // Copies the shared fields into the requests right before sending. The on-shelf request
        // takes only the page number, so the keyword and category never affect it.
        mGoodsRequest.setQueryType(mQueryType);
        mGoodsRequest.setPageNo(mPageNo);
        mGoodsRequest.setFilter(mFilter);
        mGoodsRequest.setCatId(mCatId);
        mShelfGoodsRequest.setPageNo(mPageNo);
    }

    /**
     * 获取商品列表信息
     */
    private void queryGoodsList(BaseRequest request) {
        // The request's class picks the endpoint: a GoodsRequest goes to
        // queryPromoterStoreGoodsList and a QueryOnShelfGoodsRequest goes to queryStockGoodsList.
        Base.getInstance().showProgressDialog(this);
        setRequestParam();
        Map<String, Object> objectMap = Engine.objectToMap(request);
        if (request instanceof GoodsRequest) {
            mGoodsResponseCall = Engine.getRetrofitInstance().create(QueryPromoterStoreGoodsListService.class).queryPromoterStoreGoodsList(objectMap);
        } else if (request instanceof QueryOnShelfGoodsRequest) {
            mGoodsResponseCall = Engine.getRetrofitInstance().create(QueryPromoterStoreGoodsListService.class).queryStockGoodsList(objectMap);
        }
        mGoodsResponseCall.enqueue(new Callback<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> call, Response<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> response) {
                Base.getInstance().closeProgressDialog();
                // After the first keyword search, the empty view shows a not-found message.
                if (!isFirstSearch) {
                    tv_Nomessage.setText("抱歉,没有找到符合条件的商品");
                }
                if (response.isSuccessful()) {
                    NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>> goodsResponse = response.body();
                    List<GoodsResponse.QueryPromoterStoreGoodsListResDto> resDtos = goodsResponse.getResult();//获取到查询到的商品集合
                    LogUtil.dBug(TAG, "resJson=" + new Gson().toJson(goodsResponse));
                    if (resDtos != null && resDtos.size() > 0) {
                        mNoGoodsView.setVisibility(View.GONE);
                        mGoodsListView.setVisibility(View.VISIBLE);
                        // A page shorter than mPageSize ends paging. For example, 7 rows with a
                        // page size of 10 set isLastPage, while exactly 10 rows need one more,
                        // possibly empty, request.
                        if (resDtos.size() < mPageSize) {
                            isLastPage = true;
                        }
                        // For stock reports the stock quantity is split into whole packs and a
                        // remainder. Both are computed on the absolute value and the sign is then
                        // put back on each part, so a stock of -25 with 12 per pack gives packs -2
                        // and bulk -1.
                        if (mFromType == 2) {
                            for (GoodsResponse.QueryPromoterStoreGoodsListResDto dto : resDtos) {
                                double stockQty = dto.getStockqty(); //库存上报类型:设置件数和散数
                                double packUnitQty = dto.getPackUnitQty();
                                int packQty = (int) (Math.abs(stockQty) / packUnitQty);
                                double bulkQty = Math.abs(stockQty) % packUnitQty;
                                if (stockQty >= 0.0) {
                                    dto.setPackqty(packQty);
                                    dto.setBulkqty(bulkQty);
                                } else { //负数
                                    dto.setPackqty(-packQty);
                                    dto.setBulkqty(-bulkQty);
                                }
                            }
                        }
                        //构造网络数据源
                        if (mResDtos.size() == 0) {
                            // Reached only when mResDtos is empty, that is, on a first page after
                            // search, a category switch or a new keyword cleared it. Later pages
                            // reuse this adapter.
                            mGoodsAdapter = new GoodsAdapter(mContext, mResDtos, mFromType);
                            mGoodsListView.setAdapter(mGoodsAdapter);
                            mGoodsListView.displayGrid();
                        }
                        // After the page is handed to the adapter, rows for goods already in the
                        // local list are marked as entered again.
                        mGoodsAdapter.setData(resDtos);
                        mGoodsListView.onRefreshComplete();
                        //同步标记本地已添加的商品
                        synchronizationLoadData(mGoodsBeanList);
                    } else if (resDtos != null && resDtos.size() == 0 && mResDtos.size() > 0) {//最后一页情况,有数据，但是最后一页的数据resDtos size=0
                        // An empty page after earlier pages only ends paging; the rows already
                        // shown stay.
                        isLastPage = true;
                    } else if (mResDtos.size() == 0) {
                        // An empty first page shows the empty view.
                        mNoGoodsView.setVisibility(View.VISIBLE);
                        mGoodsListView.setVisibility(View.GONE);
                    }
                } else {
                    // After an error the page number is stepped back so the same page can be
                    // requested again; page 1 is never lowered.
                    if (mPageNo > 1) mPageNo--;
                    mGoodsListView.onRefreshComplete();
                    mNoGoodsView.setVisibility(View.VISIBLE);
                    mGoodsListView.setVisibility(View.GONE);
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> call, Throwable t) {
                Base.getInstance().closeProgressDialog();
                if (mPageNo > 1) mPageNo--;
                mGoodsListView.onRefreshComplete();
                Toast.makeText(mContext, Engine.getHttpExceptionMessage(t), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_category_save:  //保存草稿
                // Saves the current local list as a draft.
                saveDraftData();
                break;
            case R.id.goods_category_next:
                DisposeGoto gotoPage = new DisposeGoto();
                // Passes the local list, sheet id and saved flag to the next screen for the
                // current report type.
                gotoPage.toNext(mFromType, this, mGoodsBeanList, mSheetId, isSave);
                break;
            case R.id.search_bar_right_img: //调用扫一扫去扫描商品条码
                // When PermissionUtil.isMNC is true, the camera permission is checked first and
                // requested with code 2 if it is missing; otherwise the scanner opens directly.
                if (PermissionUtil.isMNC()) {
                    if (PermissionUtil.checkPermissionStatus(this, Manifest.permission.CAMERA)) {
                        onScan();
                    } else {
                        PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 2);
                    }
                } else {
                    onScan();
                }
                break;
        }
    }

    /**
     * 保存已添加的商品到草稿，未添加商品时提示无需保存
     */
    private void saveDraftData() {
        // A null or empty local list is not saved.
        if (mGoodsBeanList == null || mGoodsBeanList.size() < 1) {
            ToastShow.showToast(this, "未添加商品，无需保存！", 2000);
            return;
        }

        // mCurrentDraft is null unless a draft was loaded, and mSheetId identifies the sheet. The
        // converter's boolean result decides which toast appears.
        boolean isSuccess = DataConvert.goodsBeanList2Draft(mGoodsBeanList, mCurrentDraft, mSheetId, mFromType);
        if (isSuccess) {
            isChange = false; //保存成功后，标记为未发生改变
            isSave = true; //已经保存过草稿
            ToastShow.showMyToast(this, "保存成功！", 1000);
        } else {
            ToastShow.showMyToast(this, "保存失败！", 1000);
        }
    }

    /**
     * 数据同步加载,根据不同上报类型标记已录数据
     */
    private <T> void synchronizationLoadData(List<T> list) {
        if (list != null && list.size() >= 1) {
            // Marks the grid row for every goods id in the list, casting by report type. An empty
            // list or an unlisted type does nothing, and the method only sets flags, never clears
            // them.
            switch (mFromType) {
                case 1:
                    List<SaleGoodsBean> saleGoodsBeens = (List<SaleGoodsBean>) list;
                    for (int i = 0; i < saleGoodsBeens.size(); i++) {
                        setGoodsInputState(saleGoodsBeens.get(i).getGoodsId()); //销售上报
                    }
                    break;
                case 2:
                    List<CreateStockReportReqGoodsDto> reportReqGoodsDtos = (List<CreateStockReportReqGoodsDto>) list;
                    for (int i = 0; i < reportReqGoodsDtos.size(); i++) {
                        setGoodsInputState(reportReqGoodsDtos.get(i).getGoodsId()); //库存上报
                    }
                    break;
                case 4:
                    List<CreateRecDetails> createRecDetailses = (List<CreateRecDetails>) list;
                    for (int i = 0; i < createRecDetailses.size(); i++) {
                        setGoodsInputState(createRecDetailses.get(i).getGoodsId()); //收货登记
                    }
                    break;
                case 5:
                    List<ReturnReportGoodBean> reportGoodBeens = (List<ReturnReportGoodBean>) list;
                    for (int i = 0; i < reportGoodBeens.size(); i++) {
                        setGoodsInputState(reportGoodBeens.get(i).getGoodsId()); //退货上报
                    }
                    break;
                case 6:
                    List<ApplyGoodBean> applyGoodBeens = (List<ApplyGoodBean>) list;
                    for (int i = 0; i < applyGoodBeens.size(); i++) {
                        setGoodsInputState(applyGoodBeens.get(i).getGoodsId()); //促销申请
                    }
                    break;
            }
        }
    }

    /**
     * 添加商品到本地集合
     */
    private void operateData(Object o) {
        // Merges one edited bean into the local list for stock (2), receiving (4) and return (5)
        // reports. Other types and null are ignored.
        if (o != null) {
            switch (mFromType) {
                case 2:
                    CreateStockReportReqGoodsDto reqGoodsDto = (CreateStockReportReqGoodsDto) o;
                    if (mGoodsBeanList != null) {
                        boolean exist = false;
                        // An entry matches when both goods id and batch id agree; its pack and
                        // bulk quantities are then overwritten, otherwise the bean is appended.
                        // For example, with goods 10 batch A stored, goods 10 batch B is appended,
                        // while goods 10 batch A updates the existing entry.
                        for (int i = 0; i < mGoodsBeanList.size(); i++) {
                            CreateStockReportReqGoodsDto bean = (CreateStockReportReqGoodsDto) mGoodsBeanList.get(i);
                            //商品id一致，并且批次信息一致
                            if (reqGoodsDto.getGoodsId() == bean.getGoodsId() && reqGoodsDto.getBatchId().equals(bean.getBatchId())) {
                                ((CreateStockReportReqGoodsDto) mGoodsBeanList.get(i)).setBulkQty(reqGoodsDto.getBulkQty());
                                ((CreateStockReportReqGoodsDto) mGoodsBeanList.get(i)).setPackQty(reqGoodsDto.getPackQty());
                                exist = true;
                            }
                        }
                        if (!exist) {
                            mGoodsBeanList.add(reqGoodsDto);
                        }
                    }
                    break;
                case 4:
                    CreateRecDetails goodsDto = (CreateRecDetails) o;
                    if (mGoodsBeanList != null) {
                        boolean exist = false;
                        // Same goods-id-and-batch rule as for stock reports.
                        for (int i = 0; i < mGoodsBeanList.size(); i++) {
                            CreateRecDetails bean = (CreateRecDetails) mGoodsBeanList.get(i);
                            if (goodsDto.getGoodsId() == bean.getGoodsId() && goodsDto.getBatchId().equals(bean.getBatchId())) {//商品id一致，并且批次信息一致
                                ((CreateRecDetails) mGoodsBeanList.get(i)).setBulkQty(goodsDto.getBulkQty());
                                ((CreateRecDetails) mGoodsBeanList.get(i)).setPackQty(goodsDto.getPackQty());
                                exist = true;
                            }
                        }
                        if (!exist) {
                            mGoodsBeanList.add(goodsDto);
                        }
                    }
                    break;
                case 5:
                    ReturnReportGoodBean returnGoodsBean = (ReturnReportGoodBean) o;
                    if (mGoodsBeanList != null) {
                        boolean exist = false;
                        // Besides the quantities, return entries also take over the note, reason
                        // id, reason and notes.
                        for (int i = 0; i < mGoodsBeanList.size(); i++) {
                            ReturnReportGoodBean bean = (ReturnReportGoodBean) mGoodsBeanList.get(i);
                            if (returnGoodsBean.getGoodsId() == bean.getGoodsId() && returnGoodsBean.getBatchId().equals(bean.getBatchId())) {//商品id一致，并且批次信息一致
                                ((ReturnReportGoodBean) mGoodsBeanList.get(i)).setBulkQty(returnGoodsBean.getBulkQty());
                                ((ReturnReportGoodBean) mGoodsBeanList.get(i)).setPackQty(returnGoodsBean.getPackQty());
                                ((ReturnReportGoodBean) mGoodsBeanList.get(i)).setRetnote(returnGoodsBean.getRetnote());
                                ((ReturnReportGoodBean) mGoodsBeanList.get(i)).setReasonid(returnGoodsBean.getReasonid());
                                ((ReturnReportGoodBean) mGoodsBeanList.get(i)).setReason(returnGoodsBean.getReason());
                                ((ReturnReportGoodBean) mGoodsBeanList.get(i)).setNotes(returnGoodsBean.getNotes());
                                exist = true;
                            }
                        }
                        if (!exist) {
                            mGoodsBeanList.add(returnGoodsBean);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 标记编辑界面回调后已录商品状态,并刷新adapter
     */
    private void setGoodsInputState(int goodsId) {
        // Marks the row without copying any quantities into it.
        setGoodsInputState(goodsId, null);
    }

    private void setGoodsInputState(int goodsId, CreateStockReportReqGoodsDto goodsDto) {
        // Shows the grid whenever rows exist and sets the input flag on rows with this goods id. A
        // stock dto, when given, also writes its pack, bulk, note, reason id and notes into those
        // rows. For promotion requests every other row is unmarked, so only rows of this goods id
        // stay marked.
        if (mResDtos != null && mResDtos.size() > 0) {
            mNoGoodsView.setVisibility(View.GONE);
            mGoodsListView.setVisibility(View.VISIBLE);
            for (int i = 0; i < mResDtos.size(); i++) {
                if (mResDtos.get(i).getGoodsId() == goodsId) {
                    mResDtos.get(i).setInput(true);
                    if (goodsDto != null) {
                        mResDtos.get(i).setPackqty(goodsDto.getPackQty());
                        mResDtos.get(i).setBulkqty(goodsDto.getBulkQty());
                        mResDtos.get(i).setRetnote(goodsDto.getRetnote());
                        mResDtos.get(i).setReasonid(goodsDto.getReasonid());
                        mResDtos.get(i).setNotes(goodsDto.getNotes());
                    }
                } else if (mFromType == 6) { //促销申请,只标记本次回调的商品
                    mResDtos.get(i).setInput(false);
                }
            }
        }
        // Redraws through the existing adapter, or builds one over mResDtos when no goods page has
        // loaded yet.
        if (mGoodsAdapter != null) {
            mGoodsAdapter.notifyDataSetChanged();
        } else {
            mGoodsAdapter = new GoodsAdapter(mContext, mResDtos, mFromType);
            mGoodsListView.setAdapter(mGoodsAdapter);
            mGoodsListView.displayGrid();
            mGoodsListView.onRefreshComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //重写实体键监听
        // The back key is consumed and sent through the save prompt, so the screen finishes only
        // from that prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监听返回键
            saveDraftConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the camera permission asked for in onClick. If it is granted the
        // scanner opens; otherwise a settings dialog is shown.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onScan();
                } else {
                    PermissionUtil.showPermissionSetDialog(this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any category or goods request still pending when the screen is destroyed.
        if (mCategoryResponseCall != null) {
            mCategoryResponseCall.cancel();
        }
        if (mGoodsResponseCall != null) {
            mGoodsResponseCall.cancel();
        }
    }
}

/*
 * Runs a stocktaking screen where the user finds store goods and records counted quantities for a
 * sheet identified by _sheetId. Goods are found by typed text, barcode scan or the category
 * chooser, all feeding searGoodByFilter through shared paging state (_filter, _pageNo,
 * firstSearch, isEndPage). Picking a result opens ModifyStockInfoActivity, and the edited row
 * comes back through onActivityResult into saveGoodsDto, which updates _list_csrrdto shown by
 * OperationStockAdapter. Started with extras, the screen reloads a saved draft; otherwise it
 * creates a new sheet id from the clock. The list can be saved as a draft through DraftStorage, or
 * merged per goods and batch and passed to StockSubmitActivity.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.common.activity.ChooseCategoryActivity;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportListResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateStockReportRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.QueryPromoterStoreGoodsListService;
import com.torvodor.yoop.zdbpromoter.business.interfaces.StockUpdateDataInterface;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.salereport.SearchedGoodsAdapter;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 库存盘点
 *
 * @ClassName: OperationStockActivity
 */
public class OperationStockActivity extends BaseActivity {
    private final String TAG = "OperationStockActivity";
    /**
     * 商品搜索
     */
    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;
    @ViewInject(R.id.search_bar_right_img)
    private ImageView search_bar_right_img;
    @ViewInject(R.id.search_bar_right_category)
    private TextView search_bar_right_category;
    @ViewInject(R.id.tv_save)
    private TextView tv_save;
    @ViewInject(R.id.tv_gonext)
    private TextView tv_gonext;
    @ViewInject(R.id.search_goods_pulllistview)
    private PullToRefreshListView search_goods_pulllistview;
    private SearchedGoodsAdapter searchedGoodAdapter;

    /**
     * 搜索到后所得结果已ListView显示
     */
    @ViewInject(R.id.none_goods_rl)
    private RelativeLayout none_goods_rl;
    @ViewInject(R.id.searched_gooods_ll)
    private LinearLayout searched_gooods_ll;
    @ViewInject(R.id.stock_list)
    private ListView stock_list;
    @ViewInject(R.id.goodType_num)
    private TextView goodType_num;
    /**
     * Sent as the "BusinessType" extra when opening ChooseCategoryActivity. The launch itself uses
     * the literal request code 2, which onActivityResult also checks.
     */
    private final int REQUESTCODE = 1;
    private final int category_code = 2;
    /**
     * 操作类型 0:代表新增 1:代表修改
     */
    private int _operationType = -1;
    private long sheetId = -1;
    /**
     * Sent unchanged as the category filter in every goods query; nothing in this class assigns a
     * different value.
     */
    private int _catId = -1;
    private String _filter = "";
    /**
     * Also the threshold for detecting the last page: a reply with fewer than 10 rows sets
     * isEndPage.
     */
    private int _pageSize = 10;
    private int _pageNo = 1;
    /**
     * Static slot with a public setter and getter. This class never calls it itself; saveDraftData
     * notifies StocktakingActivity._stockUpdateDataInterface instead.
     */
    public static StockUpdateDataInterface updateDataInterface = null;
    private boolean _endPage = false;
    /**
     * Reused for every query; setSearchGoodsParam overwrites all of its fields before each call.
     */
    private GoodsRequest goodsRequest = new GoodsRequest();
    /**
     * Mirrors the rows held by searchedGoodAdapter in the same order, because the result list's
     * click handler indexes this list by position. Both must be cleared and appended together.
     */
    private List<GoodsResponse.QueryPromoterStoreGoodsListResDto> _list_goods = new ArrayList<GoodsResponse.QueryPromoterStoreGoodsListResDto>();
    /**
     * 接收从草稿传递过来的草稿实体类
     */
    private CreateStockReportRequest _createStockReportRequest = null;
    /**
     * Sheet id stamped on every returned goods row and used as the draft and report key; filled
     * either from the Intent extras or by getSheetId.
     */
    private long _sheetId;
    /**
     * Stays null for a new sheet until the first saveDraftData, which creates it once and reuses
     * it on later saves.
     */
    private Draft draft;
    /**
     * The counted rows shown in stock_list. It is created lazily, and the adapter holds this same
     * list reference, so rows are changed in place and then notifyDataSetChanged is called.
     */
    private List<CreateStockReportReqGoodsDto> _list_csrrdto;
    private OperationStockAdapter _oAdapter;

    /**
     * Kept so that the back key can cancel a search still in flight while the results panel is
     * open.
     */
    private Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> _goodsResponse_Call = null;

    /**
     * 用于判断数据列表是否已经做修改
     */
    private boolean _operation = false;
    /**
     * 判断是否是首次搜索
     */
    private boolean firstSearch = true;
    /**
     * Set from the size of the last page received; when true, pulling up only shows the last-page
     * toast and sends no request.
     */
    private boolean isEndPage = false;

    /**
     * The order matters: ViewUtils.inject must run before receiveData, which already changes
     * injected views. initSearchList runs last and creates searchedGoodAdapter, so the search
     * callback cannot be used earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_operationstock);
        ViewUtils.inject(this);
        receiveData();
        initUi();
        initData();
        initListener();
        initSearchList();

    }

    /**
     * 接收数据
     */
    private void receiveData() {
        // Any non-null extras bundle puts the screen in draft-edit mode. If "sheetId" is missing,
        // getLong returns 0 and the draft lookup uses 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            _operationType = 1;
            none_goods_rl.setVisibility(View.VISIBLE);
            _sheetId = bundle.getLong("sheetId");
            draft = DraftStorage.getInstance().findFirstBySheetId(_sheetId);
            // Loads the goods rows stored with that draft and wraps them, together with the draft
            // header, in a request object that loadDraft then reads.
            List<CreateStockReportReqGoodsDto> list = (List<CreateStockReportReqGoodsDto>) DraftStorage.getInstance().findDraftRelateGoods(draft);
            _createStockReportRequest = convertDraft(draft, list);
            loadDraft();
        } else {
            none_goods_rl.setVisibility(View.VISIBLE);
            _operationType = 0;
            goodType_num.setText("种类数:" + 0);
            // A new sheet gets its id from the current time and starts with a zero kind count.
            getSheetId();
        }
    }

    private void initUi() {
        // The right-hand text of the header opens StocktakingActivity, the record list; the
        // right-hand image is hidden in its place.
        Header header = (Header) this.getSupportFragmentManager().findFragmentById(R.id.operationstock_header);
        header.initView();
        header.setTitle("库存盘点");
        header.img_right.setVisibility(View.GONE);
        header.txt_right.setVisibility(View.VISIBLE);
        header.txt_right.setTextColor(getResources().getColor(R.color.white));
        header.txt_right.setText("盘点记录");
        header.txt_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OperationStockActivity.this, StocktakingActivity.class);
                startActivity(intent);
            }
        });
        search_bar_right_category.setVisibility(View.VISIBLE);
        search_bar_right_category.setText("分类");
    }

    private void initData() {
    }

    private void initListener() {
        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on ACTION_DOWN, so one Enter press starts one search. Returning
                // false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String filter = search_bar_txt_name.getText().toString();
                    _filter = filter;
                    // A new filter always starts over at page 1 and replaces the previous results,
                    // because firstSearch is true.
                    _pageNo = 1;
                    firstSearch = true;
                    searGoodByFilter();

                }
                return false;
            }

        });

        /***
         * 模糊搜索条码扫描
         */
        search_bar_right_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When PermissionUtil.isMNC() is true, the camera permission is checked at runtime
                // and requested with code 2; onRequestPermissionsResult resumes the scan once it
                // is granted.
                if (PermissionUtil.isMNC()) {
                    if (PermissionUtil.checkPermissionStatus(OperationStockActivity.this, Manifest.permission.CAMERA)) {
                        onScan();
                    } else {
                        PermissionUtil.requestPermission(OperationStockActivity.this, Manifest.permission.CAMERA, 2);
                    }
                } else {
                    onScan();
                }

            }
        });
        stock_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edits an existing row: the row and its index go to ModifyStockInfoActivity under
                // request code 1, and the returned position makes saveGoodsDto replace the row
                // instead of inserting one.
                CreateStockReportReqGoodsDto goodsDto = _list_csrrdto.get(position);
                Intent intent = new Intent();
                intent.setClass(OperationStockActivity.this, ModifyStockInfoActivity.class);
                intent.putExtra("goodsDto", goodsDto);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }
        });

        /***
         * 进入下一步
         */
        tv_gonext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submission needs at least one row. The request carries the merged rows, so
                // duplicates of the same goods and batch reach StockSubmitActivity as one summed
                // line.
                if (verificationData()) {
                    CreateStockReportRequest request = new CreateStockReportRequest();
                    request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
                    List<CreateStockReportReqGoodsDto> temp_list = mergeList(_list_csrrdto);
                    request.setItems(temp_list);
                    request.setSheetId(_sheetId);
                    Intent intent = new Intent(OperationStockActivity.this, StockSubmitActivity.class);
                    intent.putExtra("request", request);
                    startActivity(intent);
                }
            }
        });

        /**
         * 保存草稿
         */
        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveDraftData();
            }
        });

        /***
         * 分类
         */
        search_bar_right_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperationStockActivity.this, ChooseCategoryActivity.class);
                // The chooser's reply is handled in case 2 of onActivityResult as a list of goods
                // rows under "list_stock", not as a category id.
                intent.putExtra("BusinessType", category_code);
                startActivityForResult(intent, 2);
            }
        });
    }

    /***
     * 获取sheetId
     */
    private void getSheetId() {
        // Sheet ids come from the clock at one-second resolution: the pattern yields twelve digits
        // that Long.valueOf parses into the id.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        String time = format.format(new Date());
        _sheetId = Long.valueOf(time);
    }

    /**
     * 搜索结果列表
     */
    private void initSearchList() {
        // Starts the filter from whatever text the search box already holds.
        _filter = search_bar_txt_name.getText().toString();
        search_goods_pulllistview.displayGrid();
        search_goods_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down reloads page 1 and replaces the results; pull up asks for the next
                // page and appends to them.
                firstSearch = true;
                _pageNo = 1;
                searGoodByFilter();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                firstSearch = false;
                searchNestPageGoods();
            }
        });

        search_goods_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index goes straight into _list_goods, which is why that list is kept in step
                // with the adapter. The chosen result becomes a blank row to be filled in.
                int size = _list_goods.size();
                GoodsResponse.QueryPromoterStoreGoodsListResDto resDto = _list_goods.get(position);
                chooseGoods(resDto);
            }
        });
        searchedGoodAdapter = new SearchedGoodsAdapter(this);
        search_goods_pulllistview.setAdapter(searchedGoodAdapter);
    }

    /**
     * Copies the user and default store from Session, plus the current category, filter and paging
     * fields, into the shared request object. It must run right before each query, so that the
     * latest _pageNo and _filter are sent.
     */
    private void setSearchGoodsParam() {
        goodsRequest.setEid(Session.getInstance().getUser().getEid());
        goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
        goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        goodsRequest.setCatId(_catId);
        goodsRequest.setFilter(_filter);
        goodsRequest.setPageNo(_pageNo);
        goodsRequest.setPageSize(_pageSize);
    }

    /**
     * 商品搜索
     */
    private void searGoodByFilter() {
        setSearchGoodsParam();
        // The request object is flattened into a map of query parameters for the Retrofit service.
        // The Call is kept in _goodsResponse_Call so that the back key can cancel it.
        Map<String, Object> objectMap = Engine.objectToMap(goodsRequest);
        _goodsResponse_Call = Engine.getRetrofitInstance().create(QueryPromoterStoreGoodsListService.class)
                .queryPromoterStoreGoodsList(objectMap);
        Engine.CallEncapsulation(_goodsResponse_Call, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>> goodsResponse = (NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>) response
                        .body();
                // Only the body's success flag is checked here. A failed reply skips both list
                // branches and goes to the else path below.
                if (goodsResponse.isSuccess()) {
                    List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = goodsResponse.getResult();
                    // 首次搜索
                    if (firstSearch) {
                        // On a first search the old results are dropped from both the backing list
                        // and the adapter before the new page is added. An empty reply hides the
                        // results panel and shows a toast.
                        _list_goods.clear();
                        searchedGoodAdapter.ClearData();
                        if (goods != null && goods.size() > 0) {
                            _list_goods.addAll(goods);
                        }
                        if (goods == null || goods.size() == 0) {
                            searched_gooods_ll.setVisibility(View.GONE);
                            ToastShow.showToast(OperationStockActivity.this, "没有符合条件的商品！",
                                    0);
                        } else {
                            searched_gooods_ll.setVisibility(View.VISIBLE);
                            // A short page marks the end. For example, with _pageSize 10, a reply
                            // of 7 rows sets isEndPage, while a full 10 leaves paging open.
                            if (goods.size() < _pageSize) {
                                isEndPage = true;
                            } else {
                                isEndPage = false;
                            }
                            searchedGoodAdapter.addData(goods);
                            search_goods_pulllistview.displayGrid();
                            searchedGoodAdapter.notifyDataSetChanged();

                        }
                        // 再次搜索
                    } else {
                        // When paging, an empty reply marks the end without clearing what is
                        // already shown. A non-empty page is appended to both the backing list and
                        // the adapter.
                        if (goods == null || goods.size() == 0) {
                            isEndPage = true;
                            ToastShow.showToast(OperationStockActivity.this, "已经是最后一页！",
                                    0);
                        } else {
                            searched_gooods_ll.setVisibility(View.VISIBLE);
                            if (goods.size() < _pageSize) {
                                isEndPage = true;
                            } else {
                                isEndPage = false;
                            }
                            _list_goods.addAll(goods);
                            searchedGoodAdapter.addData(goods);
                            search_goods_pulllistview.displayGrid();
                            searchedGoodAdapter.notifyDataSetChanged();
                        }
                    }
                    // Ends the pull-to-refresh spinner on both the success path and the failure
                    // path.
                    search_goods_pulllistview.onRefreshComplete();
                } else {
                    search_goods_pulllistview.onRefreshComplete();
                    // searchNestPageGoods increments _pageNo before the request, so a failed page
                    // request steps it back. The next pull up then asks for the same page again,
                    // not the one after it.
                    if (!firstSearch) {
                        _pageNo--;
                    }
                    ToastShow.showToast(OperationStockActivity.this, goodsResponse.getRetMsg(),
                            0);
                }
            }
        });
    }

    private void searchNestPageGoods() {
        // Stops at the known last page without a request, but still ends the refresh spinner
        // started by the pull gesture.
        if (isEndPage) {
            search_goods_pulllistview.onRefreshComplete();
            ToastShow.showToast(OperationStockActivity.this, "已经是最后一页！",
                    0);
        } else {
            _pageNo++;
            searGoodByFilter();
        }
    }

    /***
     * 调用条码提供者进行扫描
     */
    private void onScan() {
        // Launches the scan action with setPackage set to this app's own package, so only a
        // scanner activity inside this app can handle it. The result comes back under request code
        // 1000.
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        intentScan.setPackage(getApplicationContext().getPackageName());
        startActivityForResult(intentScan, 1000);
    }

    /**
     * Builds a new row from the search result with zero whole-pack and loose quantities and an
     * empty batch id. The user fills in the counts in ModifyStockInfoActivity.
     */
    private void chooseGoods(GoodsResponse.QueryPromoterStoreGoodsListResDto resDto) {
        if (resDto != null) {
            CreateStockReportReqGoodsDto goodsDto = new CreateStockReportReqGoodsDto();
            goodsDto.setGoodsId(resDto.getGoodsId());
            goodsDto.setGoodsName(resDto.getGoodsName());
            goodsDto.setSpec(resDto.getSpec());
            goodsDto.setPackQty(0);
            goodsDto.setPackUnit(resDto.getPackUnit());
            goodsDto.setBulkQty(0);
            goodsDto.setBulkUnit(resDto.getBulkUnit());
            goodsDto.setPackUnitQty(resDto.getPackUnitQty());
            goodsDto.setBatchId("");
            Intent intent = new Intent();
            intent.setClass(this, ModifyStockInfoActivity.class);
            intent.putExtra("goodsDto", goodsDto);
            // 如果是-1代表新增数据到列表，其他值代表修改该位置的数据
            intent.putExtra("position", -1);
            // Shares request code 1 with the edit-row path; the position extra is what tells
            // saveGoodsDto which of the two cases it has.
            startActivityForResult(intent, 1);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // arg0 is the request code, arg1 the result code (-1 is Activity.RESULT_OK) and arg2 the
        // returned data. Every branch reads arg2's extras only on RESULT_OK.
        switch (arg0) {
            case 1:
                if (arg1 == -1) {
                    Bundle bundle = arg2.getExtras();
                    if (bundle != null) {
                        CreateStockReportReqGoodsDto goodsDto = (CreateStockReportReqGoodsDto) bundle
                                .getSerializable("goodsDto");
                        // Every returned row is stamped with the current sheet id before it is
                        // stored, so draft saves and the submission key the rows to this sheet.
                        goodsDto.setSheetId(_sheetId);
                        int position = bundle.getInt("position");
                        saveGoodsDto(goodsDto, position);

                    }
                }

                break;
            case 2:
                if (arg1 == -1) {
                    Bundle bundle = arg2.getExtras();
                    if (bundle != null) {
                        List<CreateStockReportReqGoodsDto> list_goodsDto = (List<CreateStockReportReqGoodsDto>) bundle
                                .getSerializable("list_stock");
                        // The chooser's reply has one position for the whole list. When it is -1,
                        // each row is inserted at the top one after another, so the last one in
                        // the list ends up first.
                        int position = bundle.getInt("position");
                        if (list_goodsDto != null && list_goodsDto.size() > 0) {
                            for (CreateStockReportReqGoodsDto goodsDto : list_goodsDto) {
                                goodsDto.setSheetId(_sheetId);
                                saveGoodsDto(goodsDto, position);
                            }
                        }
                    }
                }
                break;

            case 1000:
                if (arg1 == -1) {
                    Bundle bundle = arg2.getExtras();
                    if (bundle != null) {
                        String barcodeId = bundle.getString("result");
                        String filter = barcodeId;
                        // A scanned code runs the search only if it has at least three characters.
                        // The code also replaces the search box text so that later pages use the
                        // same filter. A shorter code returns before super.onActivityResult is
                        // called.
                        if (filter != null && filter.length() >= 3) {
                            _pageNo = 1;
                            firstSearch = true;
                            _filter =  filter;
                            search_bar_txt_name.setText(filter);

                            searGoodByFilter();
                        } else {
                            return;
                        }
                    } else {
                        // 显示
                        Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    /**
     * position -1 inserts the row at index 0, so the newest row shows first. Any other index
     * replaces that row, and an index at or past the end changes nothing. In every case the
     * adapter is refreshed, both panels are hidden and the row list is marked as modified.
     */
    private void saveGoodsDto(CreateStockReportReqGoodsDto goodsDto, int position) {
        if (goodsDto != null) {
            if (_list_csrrdto == null) {
                _list_csrrdto = new ArrayList<CreateStockReportReqGoodsDto>();
            }
            if (_list_csrrdto != null) {

                if (position == -1) {
                    int i = _list_csrrdto.size() + 1;
                    _list_csrrdto.add(0, goodsDto);
                } else {
                    if (_list_csrrdto != null && _list_csrrdto.size() > position) {
                        _list_csrrdto.set(position, goodsDto);
                    }
                }
                // The adapter is created on the first row and wraps _list_csrrdto itself. Later
                // changes only need notifyDataSetChanged, as long as the list reference is not
                // replaced.
                if (_oAdapter == null) {
                    _oAdapter = new OperationStockAdapter(this, _list_csrrdto, _operation, goodType_num);
                    stock_list.setAdapter(_oAdapter);
                } else {
                    _oAdapter.notifyDataSetChanged();
                }
                setGoodsTypeQty();
                searched_gooods_ll.setVisibility(View.GONE);
                none_goods_rl.setVisibility(View.GONE);
                _operation = true;

            }
        }
    }

    /**
     * Returns true if any row has the same goods id and a batch id equal to old_batchId, ignoring
     * case. The loop keeps going after a match, so the whole list is always scanned.
     */
    private boolean existData(CreateStockReportReqGoodsDto goodsDto, String old_batchId) {
        boolean result = false;
        for (int i = 0; i < _list_csrrdto.size(); i++) {
            if (old_batchId.equalsIgnoreCase(_list_csrrdto.get(i).getBatchId())
                    && goodsDto.getGoodsId() == _list_csrrdto.get(i).getGoodsId()) {
                result = true;
            }
        }
        return result;
    }

    /***
     * 录入种类数
     */
    public void setGoodsTypeQty() {
        if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
            List<CreateStockReportReqGoodsDto> different_list = new ArrayList<CreateStockReportReqGoodsDto>();
            if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
                for (int i = 0; i < _list_csrrdto.size(); i++) {
                    CreateStockReportReqGoodsDto goodsDto = _list_csrrdto.get(i);
                    boolean different = false;
                    if (different_list.size() == 0) {
                        different = true;
                    } else {
                        different = true;
                        for (int j = 0; j < different_list.size(); j++) {
                            CreateStockReportReqGoodsDto dgoodsDto = different_list.get(j);
                            if (goodsDto.getGoodsId() == dgoodsDto.getGoodsId()) {
                                different = false;
                            }
                        }
                    }
                    if (different) {
                        different_list.add(goodsDto);
                    }
                }
            }
            goodType_num.setText("种类数:" + different_list.size());
        } else {
            goodType_num.setText("种类数:" + 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /***
     * 捕捉返回按键：先关闭商品搜索结果，否则在有修改时询问是否保存草稿
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 需要做商品搜索隐藏
            if (searched_gooods_ll.getVisibility() == View.VISIBLE) {
                searched_gooods_ll.setVisibility(View.GONE);
                if (_goodsResponse_Call != null) {
                    _goodsResponse_Call.cancel();
                }
            }
            // 判断数据是否做修改
            else {
                // Edits made inside the adapter are kept in its own flag, so that flag is read
                // here when the activity's flag is still false.
                if (!_operation && _oAdapter != null) {
                    _operation = _oAdapter.getOperation();
                }
                if (_operation) {
                    // With unsaved changes the user chooses between saving to the draft and
                    // leaving, or leaving without saving. Either choice ends with finish().
                    ChooseDialog cd = new ChooseDialog(this, "您是否需要保存数据到草稿？", "保存", "不保存");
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
                // Back is never passed to super.onKeyDown, so the default back handling is
                // replaced by the branches above.
                return false;

            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 验证数据是否填写完整 true:代表合法，false:代表非法
     */
    private boolean verificationData() {
        boolean result = true;
        // A null or empty row list fails the check and shows a toast.
        if (_list_csrrdto == null || _list_csrrdto.size() <= 0) {
            ToastShow.showToast(this, "请添加库存上报的商品!", 2000);
            result = false;
            return result;
        }
        return result;
    }

    /**
     * 加载草稿数据
     */
    private void loadDraft() {
        // Does nothing when the draft produced no rows. Otherwise the draft's item list becomes
        // _list_csrrdto itself (or is appended to an existing one) and the panels are hidden.
        if (_createStockReportRequest != null) {
            List<CreateStockReportReqGoodsDto> list_goodsDto = _createStockReportRequest.getItems();
            if (list_goodsDto != null && list_goodsDto.size() > 0) {
                if (_list_csrrdto == null) {
                    _list_csrrdto = list_goodsDto;
                } else {
                    _list_csrrdto.addAll(list_goodsDto);
                }
                if (_oAdapter == null) {
                    // The adapter gets the current _operation value, which is still false on a
                    // fresh load, so a loaded draft starts as unmodified.
                    _oAdapter = new OperationStockAdapter(this, _list_csrrdto, _operation, goodType_num);
                    stock_list.setAdapter(_oAdapter);
                } else {
                    _oAdapter.notifyDataSetChanged();
                }
                setGoodsTypeQty();
                if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
                    searched_gooods_ll.setVisibility(View.GONE);
                    none_goods_rl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 保存草稿数据
     */
    private void saveDraftData() {
        // The first save creates the draft header with status -1, the type StockTaking, the
        // session's user, store and eid, and the current edit time. Later saves reuse that header
        // with the same sheet id.
        if (draft == null) {
            draft = new Draft();
            draft.setEid(Session.getInstance().getUser().getEid());
            draft.setSheetId(_sheetId);
            draft.setStatus(-1);
            draft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            draft.setUsertId(Session.getInstance().getUser().getUserId());
            draft.setEditDate(DateUtil.afterNDayYMDHM(0));
            draft.setType(DraftStorage.StockTaking);
        }
        // Saves the header together with the current row list under the StockTaking type; the
        // returned boolean decides which toast is shown.
        boolean b = DraftStorage.getInstance().saveDraftAndRelateGoods(draft, DraftStorage.StockTaking, _list_csrrdto);
        if (b) {
            ToastShow.showMyToast(OperationStockActivity.this, "草稿保存成功!", 1000);
            // 保存后重置修改标记
            _operation = false;
            if (_oAdapter != null) {
                _oAdapter.setOperation(_operation);
            }
            QueryStockReportListResDto resDto = new QueryStockReportListResDto();
            resDto.setEid(draft.getEid());
            resDto.setSheetId(draft.getSheetId());
            resDto.setStatus(draft.getStatus());
            resDto.setEditDate(draft.getEditDate());
            resDto.setStoreId(draft.getStoreId());
            resDto.setStype(0);
            // If StocktakingActivity has registered a listener, it gets a summary of the saved
            // draft with stype 0 and code 1.
            if (StocktakingActivity._stockUpdateDataInterface != null) {
                StocktakingActivity._stockUpdateDataInterface.updateOrderDataInterface(resDto, 1);
            }
        } else {
            ToastShow.showMyToast(OperationStockActivity.this, "草稿保存失败!", 1000);
        }
    }

    /**
     * @return the updateDataInterface
     */
    public StockUpdateDataInterface getUpdateDataInterface() {
        return updateDataInterface;
    }

    /**
     * @param updateDataInterface the updateDataInterface to set
     */
    public static void setUpdateDataInterface(StockUpdateDataInterface updateDataInterface) {
        OperationStockActivity.updateDataInterface = updateDataInterface;
    }

    /**
     * 合并相同商品和批次号的数量
     *
     * @param list
     * @return
     */
    private List<CreateStockReportReqGoodsDto> mergeList(List<CreateStockReportReqGoodsDto> list) {
        // Works only on copies made by getList(), so summing quantities here never changes the
        // rows shown in stock_list. An empty activity list yields an empty result.
        List<CreateStockReportReqGoodsDto> list_csrrdto = new ArrayList<CreateStockReportReqGoodsDto>();
        List<CreateStockReportReqGoodsDto> clist_csrrdto = getList();
        if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
            // Groups are taken from a separate set of copies, one per distinct goods id and batch
            // id (batch compared ignoring case), in order of first appearance.
            List<CreateStockReportReqGoodsDto> different_list = getDifferentList(list);
            for (CreateStockReportReqGoodsDto goodsDto : different_list) {
                int packqty = 0;
                double bulkqty = 0;
                // Adds up the whole-pack and loose quantities of every copy in the same group. For
                // example, rows (goods 7, batch "a", 1 pack, 5 loose) and (7, "A", 2 packs, 8
                // loose) become 3 packs and 13 loose before the conversion below.
                for (int i = 0; i < clist_csrrdto.size(); i++) {
                    CreateStockReportReqGoodsDto cgoodsDto = clist_csrrdto.get(i);
                    if (cgoodsDto.getBatchId().equalsIgnoreCase(goodsDto.getBatchId())
                            && cgoodsDto.getGoodsId() == goodsDto.getGoodsId()) {
                        packqty += cgoodsDto.getPackQty();
                        bulkqty += cgoodsDto.getBulkQty();
                    }
                }
                goodsDto.setPackQty(packqty);
                goodsDto.setBulkQty(bulkqty);
                // With a pack size of 12, the 13 loose units from the example above become 4 packs
                // and 1 loose unit.
                bulkqtyTopackqty(goodsDto);
                list_csrrdto.add(goodsDto);
            }
        }
        return list_csrrdto;
    }

    /**
     * 得到不同商品和批次号信息
     *
     * @param list
     * @return
     */
    private List<CreateStockReportReqGoodsDto> getDifferentList(List<CreateStockReportReqGoodsDto> list) {
        // Keeps the first copy of each goods id and batch id pair; later duplicates are skipped.
        // The argument is not read, because the copies come from getList().
        List<CreateStockReportReqGoodsDto> different_list = new ArrayList<CreateStockReportReqGoodsDto>();
        List<CreateStockReportReqGoodsDto> clist_csrrdto = getList();
        if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
            for (int i = 0; i < clist_csrrdto.size(); i++) {
                CreateStockReportReqGoodsDto goodsDto = clist_csrrdto.get(i);
                boolean different = false;
                if (different_list.size() == 0) {
                    different = true;
                } else {
                    different = true;
                    for (int j = 0; j < different_list.size(); j++) {
                        CreateStockReportReqGoodsDto dgoodsDto = different_list.get(j);
                        if (goodsDto.getBatchId().equalsIgnoreCase(dgoodsDto.getBatchId())
                                && goodsDto.getGoodsId() == dgoodsDto.getGoodsId()) {
                            different = false;
                        }
                    }
                }
                if (different) {
                    different_list.add(goodsDto);
                }
            }
        }
        return different_list;
    }

    /**
     * 复制当前商品列表
     *
     * @return
     */
    public List<CreateStockReportReqGoodsDto> getList() {
        // Each row is rebuilt field by field into a new object, including id, sheet id and batch,
        // so callers can change quantities without touching the activity's list.
        List<CreateStockReportReqGoodsDto> clist_csrrdto = new ArrayList<CreateStockReportReqGoodsDto>();
        if (_list_csrrdto != null && _list_csrrdto.size() > 0) {
            for (CreateStockReportReqGoodsDto reGoodsDto : _list_csrrdto) {
                CreateStockReportReqGoodsDto goodsDto = new CreateStockReportReqGoodsDto();
                goodsDto.setId(reGoodsDto.getId());
                goodsDto.setSheetId(reGoodsDto.getSheetId());
                goodsDto.setGoodsId(reGoodsDto.getGoodsId());
                goodsDto.setGoodsName(reGoodsDto.getGoodsName());
                goodsDto.setSpec(reGoodsDto.getSpec());
                goodsDto.setPackQty(reGoodsDto.getPackQty());
                goodsDto.setPackUnit(reGoodsDto.getPackUnit());
                goodsDto.setBulkQty(reGoodsDto.getBulkQty());
                goodsDto.setBulkUnit(reGoodsDto.getBulkUnit());
                goodsDto.setPackUnitQty(reGoodsDto.getPackUnitQty());
                goodsDto.setBatchId(reGoodsDto.getBatchId());
                clist_csrrdto.add(goodsDto);
            }
        }
        return clist_csrrdto;
    }

    /***
     * 自动将库存散装数量转为整件数量
     *
     * @param goodsDto
     */
    private void bulkqtyTopackqty(CreateStockReportReqGoodsDto goodsDto) {
        // Moves whole packs out of the loose quantity only when it reaches the pack size. For
        // example, 25 loose with a pack size of 10 and 2 existing packs becomes 4 packs and 5
        // loose. A pack size of 0 or less leaves both values as they are.
        double qty = goodsDto.getBulkQty();
        if (qty >= goodsDto.getPackUnitQty()) {
            int packqty = goodsDto.getPackQty();
            if (goodsDto.getPackUnitQty() > 0) {
                int turnedPackQty = (int) (qty / goodsDto.getPackUnitQty());
                turnedPackQty += packqty;
                qty = qty % goodsDto.getPackUnitQty();

                goodsDto.setPackQty(turnedPackQty);
                goodsDto.setBulkQty(qty);
            }
        }
    }

    /**
     * 把草稿箱的对象存转化为上报的对象
     *
     * @param draft
     * @param list
     * @return
     */
    private CreateStockReportRequest convertDraft(Draft draft, List<CreateStockReportReqGoodsDto> list) {
        // A null draft gives an empty request with no fields set, which loadDraft then treats as
        // having no rows.
        CreateStockReportRequest request = new CreateStockReportRequest();
        if (draft != null) {
            request.setEid(draft.getEid());
            request.setStoreId(draft.getStoreId());
            request.setSheetId(draft.getSheetId());
            request.setUserId(draft.getUsertId());
            request.setPdDate((draft.getEditDate()));
            request.setItems(list);
        }
        return request;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the camera request made from the scan button. A grant starts the scan;
        // anything else shows the permission settings dialog.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onScan();
            } else {
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }

}

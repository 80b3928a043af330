/*
 * Lets the user build a receiving sheet: find store goods by typed text, barcode scan or category
 * screen, edit each chosen item in ModifyReceiveGoodsActivity, and keep the returned rows in
 * _list_crd, which OperationReceiveGoodsAdapter shows. Any intent extras switch the screen to edit
 * mode, loading a stored draft by sheetId; without extras a new sheet id is built from the clock.
 * The search state (_filter, _pageNo, firstSearch, isEndPage) is shared by the Enter key,
 * pull-to-refresh and scan handlers, and all of them end in searGoodByFilter. Back first closes
 * the search panel, then offers to save a draft if anything changed. "Next" merges rows with equal
 * goods id and batch and hands the request to ReceiveGoodsSubmitActivity.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.common.activity.ChooseCategoryActivity;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryRecListResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateRecRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse.QueryPromoterStoreGoodsListResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.QueryPromoterStoreGoodsListService;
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
 * 收货登记界面
 */
public class OperationReceiveGoodsActivity extends BaseActivity {
    private final String TAG = "OperationReceiveGoodsActivity";

    /**
     * Request code for the item edit screen; its result carries one row plus a position and is
     * routed to saveGoodsDto.
     */
    private final int REQUESTCODE = 1;//更新列表

    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;
    @ViewInject(R.id.search_bar_right_category)
    private TextView search_bar_right_category;
    @ViewInject(R.id.search_bar_right_img)
    private ImageView search_bar_right_img;//扫描按钮

    @ViewInject(R.id.search_goods_pulllistview)
    private PullToRefreshListView search_goods_pulllistview;//查询商品列表

    @ViewInject(R.id.operationreceivegoods_list)
    private ListView operationreceivegoods_list;

    @ViewInject(R.id.tv_save)
    private TextView tv_save;//保存
    @ViewInject(R.id.tv_gonext)
    private TextView tv_gonext;//下一步

    @ViewInject(R.id.searched_gooods_ll)
    private LinearLayout searched_gooods_ll;//查询后显示商品的道具

    /**
     * Shows the search results; it is filled with the same pages as _list_goods, so both stay
     * index-aligned for item clicks.
     */
    private SearchedGoodsAdapter searchedGoodAdapter;
    /**
     * 操作模式
     * 0:新增
     * 1:编辑模式
     */
    private int _operationType = -1;
    /**
     * Request code for the category screen, whose result carries a whole list of rows. The camera
     * permission request also uses 2, but its answer comes through onRequestPermissionsResult, so
     * the two do not meet.
     */
    private final int category_code = 2;
    /**
     * 草稿id
     */
    private long sheetId = -1;
    /**
     * 已选定的商品
     */
    private List<CreateRecDetails> _list_crd;

    @ViewInject(R.id.goodType_num)
    private TextView goodType_num;

    /**
     * 控制显示未选定商品的规则
     */
    @ViewInject(R.id.none_goods_rl)
    private RelativeLayout none_goods_rl;
    /**
     * 商品类别
     */
    private int _catId = -1;
    /**
     * 查询过滤关键字
     */
    private String _filter = "";
    /**
     * 每页查询显示的条数
     */
    private int _pageSize = 10;
    /**
     * 页码
     */
    private int _pageNo = 1;
    /**
     * 是否为最后一页
     */
    private boolean _endPage = false;
    /**
     * 查询参数
     */
    private GoodsRequest goodsRequest = new GoodsRequest();

    /**
     * 查询返回的商品列表
     */
    private List<QueryPromoterStoreGoodsListResDto> _list_goods = new ArrayList<>();
    /**
     * 收货登记的适配器
     */
    private OperationReceiveGoodsAdapter _orgAdapter;
    /**
     * Built only in edit mode, from the stored draft and its goods; loadDraft copies its items
     * into the selected list.
     */
    private CreateRecRequest request;
    /**
     * Stays null for a new sheet until the first saveDraftData creates it; after that the same
     * object is passed on every later save.
     */
    private Draft draft;

    //所有数据有发生改变时置为true
    private boolean _operation = false;
    /**
     * 查询商品所返回的数据
     */
    private Call<NewBaseResponse<List<QueryPromoterStoreGoodsListResDto>>> _goodsResponse_Call = null;

    /**
     * True makes the next search response replace the result list; false makes it append one more
     * page.
     */
    private boolean firstSearch =true;//标识是否为第一次查询数据

    /**
     * 收货登记单号
     */
    private long _sheetId;
    /**
     * 标识是否为最后一页数据
     */
    private boolean isEndPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_operationreceivegoods);
        // Injection has to run before receiveData, which already writes to none_goods_rl and
        // goodType_num, and before initSearchList, which reads the search field.
        ViewUtils.inject(this);
        receiveData();
        initUi();
        initData();
        initListener();
        initSearchList();
    }

    //接收传入的参数
    private void receiveData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any extras at all select edit mode; getLong returns 0 when the "sheetId" key is
            // absent.
            _operationType = 1;
            none_goods_rl.setVisibility(View.VISIBLE);
            _sheetId =  bundle.getLong("sheetId");
            // If no draft matches, convertDraft returns a request with no items, and loadDraft
            // then adds nothing to the list.
            draft = DraftStorage.getInstance().findFirstBySheetId(_sheetId);
            List<CreateRecDetails> list = (List<CreateRecDetails>) DraftStorage.getInstance().findDraftRelateGoods(draft);
            request = convertDraft(draft,list);
            loadDraft();//加载草稿数据
        } else {
            none_goods_rl.setVisibility(View.VISIBLE);
            // New sheet: the count starts at zero and getSheetId fills _sheetId, which "Next" and
            // saveDraftData both use.
            _operationType = 0;
            goodType_num.setText("种类数:" + 0);//初始化显示种类数
            getSheetId();
        }
    }

    //初始化控件
    private void initUi() {
        // The header is a fragment in the layout; initView runs before its views (img_right,
        // txt_right, img_back) are touched.
        Header header = (Header) this.getSupportFragmentManager().findFragmentById(R.id.operationreceivegoods_header);
        header.initView();
        header.setTitle("收货登记");
        header.img_right.setVisibility(View.GONE);
        header.txt_right.setVisibility(View.VISIBLE);
        header.txt_right.setTextColor(this.getResources().getColor(R.color.white));
        header.txt_right.setText("收货记录");
        //点击收货记录
        header.txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OperationReceiveGoodsActivity.this, ReceiveGoodsActivity.class);
                startActivity(intent);
            }
        });
        // Same back logic as onKeyDown, so the arrow and the hardware key behave alike.
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回隐藏商品列表
                if (searched_gooods_ll.getVisibility() == View.VISIBLE) {
                    searched_gooods_ll.setVisibility(View.GONE);//隐藏道具
                    if(_goodsResponse_Call!=null){
                        _goodsResponse_Call.cancel();
                    }
                } else {
                    // The adapter was built with a copy of _operation and keeps its own flag; it
                    // is read here so a change recorded only there still triggers the save prompt.
                    if (!_operation && (_orgAdapter != null)) {//未记录改动时从适配器获取改动状态
                        _operation = _orgAdapter.getOperation();
                    }
                    if (_operation) {
                        // Saving then finishing, or finishing without saving; either choice closes
                        // the screen, and dismissing the dialog any other way leaves it open.
                        ChooseDialog cd = new ChooseDialog(OperationReceiveGoodsActivity.this, "您是否需要保存数据到草稿？", "保存", "不保存");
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
            }
        });
        search_bar_right_category.setVisibility(View.VISIBLE);
        search_bar_right_category.setText("分类");
    }

    //填充数据
    private void initData() {

    }

    //初始化监听事件
    private void initListener() {
        //根据输入内容查询商品
        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN runs the search, so one Enter press does not search twice on
                // down and up; returning false lets the key still reach the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String filter = search_bar_txt_name.getText().toString();
                    _filter = filter;
                    // A new text search always restarts at page 1 and replaces the old results.
                    _pageNo = 1;
                    firstSearch =true;//标识为第一次查询
                    searGoodByFilter();
                }
                return false;
            }
        });
        //扫描
        search_bar_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //要在使用摄像头之前判断是否有权限
                if (PermissionUtil.isMNC()) {
                    // When PermissionUtil.isMNC() is true the camera permission is checked first;
                    // otherwise the scanner starts at once. Request code 2 brings the user's
                    // answer to onRequestPermissionsResult.
                    if (PermissionUtil.checkPermissionStatus(OperationReceiveGoodsActivity.this, Manifest.permission.CAMERA)) {
                        onScan();
                    } else {
                        PermissionUtil.requestPermission(OperationReceiveGoodsActivity.this, Manifest.permission.CAMERA, 2);
                    }
                } else {
                    onScan();
                }
            }
        });
        //点击列表进行编辑操作
        operationreceivegoods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes to the edit screen and comes back with the result, so
                // saveGoodsDto replaces this same row.
                CreateRecDetails goodsDto = _list_crd.get(position);
                Intent intent = new Intent();
                intent.setClass(OperationReceiveGoodsActivity.this, ModifyReceiveGoodsActivity.class);
                intent.putExtra("goodsDto", goodsDto);
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        //点击下一步提交数据
        tv_gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verificationData()) {
                    // A fresh request, separate from the draft-derived field: only the store id,
                    // the merged items and the sheet id are set.
                    CreateRecRequest request = new CreateRecRequest();
                    request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
                    // mergeList works on copies made by getList, so the rows shown in the list
                    // keep their own quantities.
                    List<CreateRecDetails> temp_list = mergeList(_list_crd);
                    request.setItems(temp_list);
                    request.setSheetId(_sheetId);//更新sheet_id
                    Intent intent = new Intent(OperationReceiveGoodsActivity.this, ReceiveGoodsSubmitActivity.class);
                    intent.putExtra("request", request);
                    startActivity(intent);
                }
            }
        });
        //保存
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftData();
            }
        });
        //分类
        search_bar_right_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperationReceiveGoodsActivity.this, ChooseCategoryActivity.class);
                // The chosen goods come back in onActivityResult under category_code as the
                // "list_receive" list.
                intent.putExtra("BusinessType",4);
                startActivityForResult(intent, category_code);
            }
        });
    }

    /**
     * 根据当前时间生成单号
     */
    private void getSheetId() {
        // The id is the current time as twelve digits, yyMMdd then HHmmss, parsed as a long.
        // Twelve digits stay far below the long range, so Long.valueOf cannot overflow. Two sheets
        // made in the same second get the same id.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        String time = format.format(new Date());
        _sheetId = Long.valueOf(time);
    }

    //初始化查询商品的列表
    private void initSearchList() {
        // Picks up any text already in the field so the first pull-down uses it.
        _filter = search_bar_txt_name.getText().toString();
        search_goods_pulllistview.displayGrid();

        //允许上下拉刷新
        search_goods_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            /**
             * 下拉刷新数据
             *
             * @param refreshView
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and replaces the results.
                firstSearch = true;
                _pageNo = 1;
                searGoodByFilter();
            }

            /**
             * 上拉刷新数据
             *
             * @param refreshView
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the next page; searchNestPageGoods decides whether one is
                // requested.
                firstSearch = false;
                searchNestPageGoods();
            }
        });
        //点击选择商品
        search_goods_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int totalitem = _list_goods.size();
                // The position indexes _list_goods, which holds the same pages, in the same order,
                // as searchedGoodAdapter.
                QueryPromoterStoreGoodsListResDto resDto = _list_goods.get(position);
                chooseGoods(resDto);
            }
        });
        searchedGoodAdapter = new SearchedGoodsAdapter(this);
        search_goods_pulllistview.setAdapter(searchedGoodAdapter);
    }

    /**
     * 配置查询商品相关参数
     */
    private void setSearchGoodsParam() {
        // Session values are read on every search, so a change of user or default store is picked
        // up by the next query.
        goodsRequest.setEid(Session.getInstance().getUser().getEid());
        goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
        goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        goodsRequest.setCatId(_catId);
        goodsRequest.setFilter(_filter);
        goodsRequest.setPageNo(_pageNo);
        goodsRequest.setPageSize(_pageSize);
    }

    /**
     * 根据筛查条件查询货品
     */
    private void searGoodByFilter() {
        setSearchGoodsParam();
        Map<String, Object> objectMap = Engine.objectToMap(goodsRequest);
        // The call is kept in a field so either back path can cancel it while the result panel is
        // open.
        _goodsResponse_Call = Engine.getRetrofitInstance().create(QueryPromoterStoreGoodsListService.class).queryPromoterStoreGoodsList(objectMap);
        Engine.CallEncapsulation(_goodsResponse_Call, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<QueryPromoterStoreGoodsListResDto>> goodsResponse = (NewBaseResponse<List<QueryPromoterStoreGoodsListResDto>>) response.body();
                if (goodsResponse.isSuccess()) {
                    List<QueryPromoterStoreGoodsListResDto> goods = goodsResponse.getResult();
                    // First page: both the backing list and the adapter are cleared before the new
                    // goods are added, keeping click positions aligned.
                    if(firstSearch){//为第一次查询
                        _list_goods.clear();
                        searchedGoodAdapter.ClearData();
                        if (goods != null && goods.size() > 0) {
                            _list_goods.addAll(goods);
                        }
                        // An empty first page hides the panel and shows a "no matching goods"
                        // toast.
                        if (goods == null || goods.size() == 0) {
                            searched_gooods_ll.setVisibility(View.GONE);
                            ToastShow.showToast(OperationReceiveGoodsActivity.this, "没有符合条件的商品！", Toast.LENGTH_SHORT);
                        } else {
                            searched_gooods_ll.setVisibility(View.VISIBLE);
                            // A short page marks the end: with _pageSize 10, seven results set
                            // isEndPage; exactly ten leave it false, and the next pull-up then
                            // gets an empty page and sets it at the branch below.
                            if (goods.size() < _pageSize) {
                                isEndPage = true;
                            } else {
                                isEndPage = false;
                            }
                            searchedGoodAdapter.addData(goods);
                            search_goods_pulllistview.displayGrid();
                            searchedGoodAdapter.notifyDataSetChanged();
                        }

                    }else{
                        // An empty extra page sets isEndPage; _pageNo keeps its increased value,
                        // but later pull-ups stop at searchNestPageGoods.
                        if (goods == null || goods.size() == 0) {
                            isEndPage = true;
                            ToastShow.showToast(OperationReceiveGoodsActivity.this, "已经是最后一页！", Toast.LENGTH_SHORT);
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
                    // The refresh spinner must be stopped on both paths, or the list stays in its
                    // refreshing state.
                    search_goods_pulllistview.onRefreshComplete();
                } else {
                    // On a failed page load the increment from searchNestPageGoods is undone, so
                    // the next pull-up asks for the same page again.
                    if (!firstSearch) _pageNo--;
                    search_goods_pulllistview.onRefreshComplete();
                    ToastShow.showToast(OperationReceiveGoodsActivity.this, goodsResponse.getRetMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 加载下一页商品数据
     */
    private void searchNestPageGoods() {
            // Once the last page is known, no request is sent; the refresh is still completed so
            // the spinner stops.
            if (isEndPage) {
                search_goods_pulllistview.onRefreshComplete();
                ToastShow.showToast(this, "已经是最后一页！", Toast.LENGTH_SHORT);
            } else {
                _pageNo = _pageNo + 1;
                searGoodByFilter();
            }
    }

    /**
     * 开始扫码
     */
    private void onScan() {
        // The scan intent is limited to this app's own package, so only a scanner inside the app
        // can answer; its result returns under code 1000.
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        intentScan.setPackage(getApplicationContext().getPackageName());
        startActivityForResult(intentScan, 1000);
    }

    /**
     * 选择商品
     *
     * @param resDto
     */
    private void chooseGoods(QueryPromoterStoreGoodsListResDto resDto) {
        // The new row starts with zero pack and bulk quantities and an empty batch id; position -1
        // tells saveGoodsDto to add it rather than replace.
        if (resDto != null) {
            CreateRecDetails goodsDto = new CreateRecDetails();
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
            intent.setClass(this, ModifyReceiveGoodsActivity.class);
            intent.putExtra("goodsDto", goodsDto);
            intent.putExtra("position", -1);
            startActivityForResult(intent, REQUESTCODE);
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Each branch checks RESULT_OK before reading extras, so a cancelled screen changes
        // nothing.
        switch (arg0) {
            case REQUESTCODE:
                if (arg1 == Activity.RESULT_OK) {
                    Bundle bundle = arg2.getExtras();
                    if (bundle != null) {
                        CreateRecDetails goodsDto = (CreateRecDetails) bundle.getSerializable("goodsDto");
                        int position = bundle.getInt("position");//-1表示新增，其他数值表示修改具体某项的值
                        saveGoodsDto(goodsDto, position);
                    }
                }
                break;
            case category_code://选择分类对应的商品
                if (arg1 == Activity.RESULT_OK) {
                    Bundle bundle = arg2.getExtras();
                    if (bundle != null) {
                        // All rows from the category screen are saved with the one position in the
                        // bundle; with -1 each is put at the top, so A, B, C arrive shown as C, B,
                        // A.
                        int position = -1;
                        List<CreateRecDetails> list_goodsDto = (List<CreateRecDetails>) bundle.getSerializable("list_receive");
                        position = bundle.getInt("position");//-1表示新增，其他数值表示修改具体某项的值
                        if (list_goodsDto != null && list_goodsDto.size() > 0) {
                            for (CreateRecDetails goodsDto : list_goodsDto) {
                                saveGoodsDto(goodsDto, position);
                            }
                        }
                    }
                }
                break;
            case 1000://扫码回调返回的数据
                if (arg1 == Activity.RESULT_OK) {
                    Bundle bundle = arg2.getExtras();
                    String filter;
                    if (bundle != null) {
                        filter = bundle.getString("result");
                        // Scan results shorter than three characters are ignored; the early return
                        // also skips super.onActivityResult.
                        if (filter != null && filter.length() >= 3) {
                            _pageNo = 1;
                            firstSearch = true;
                            _filter = filter;
                            // The scanned code is written into the search field so a later Enter
                            // or pull-down repeats the same search.
                            search_bar_txt_name.setText(_filter);
                            searGoodByFilter();
                        } else {
                            return;
                        }
                    } else {
                        // A toast is shown only when the scan result has no extras.
                        Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    /**
     * 保存操作的商品到列表中供适配器使用
     *
     * @param goodsDto
     * @param position
     */
    private void saveGoodsDto(CreateRecDetails goodsDto, int position) {
        // A null row is ignored, so a cancelled or empty result leaves the list and the change
        // flag untouched.
        if (goodsDto != null) {
            if (_list_crd == null) {
                _list_crd = new ArrayList<>();
            }
            if (_list_crd != null) {
                // New rows go to index 0, so the newest item is shown first and earlier positions
                // shift down by one.
                if (position == -1) {//新增
                    int totalpack = _list_crd.size() + 1;
                    _list_crd.add(0, goodsDto);
                } else {//修改
                    // The row is replaced only when the list has a row at position.
                    if (_list_crd != null && _list_crd.size() > position) {
                        _list_crd.set(position, goodsDto);
                    }
                }
                if (_orgAdapter == null) {
                    // The adapter is built once with the list object itself, so later changes to
                    // _list_crd show after notifyDataSetChanged.
                    _orgAdapter = new OperationReceiveGoodsAdapter(this, _list_crd, _operation, goodType_num);
                    operationreceivegoods_list.setAdapter(_orgAdapter);
                } else {
                    _orgAdapter.notifyDataSetChanged();
                }
                // The count is recomputed after every add or replace; both panels are hidden
                // because the list now has rows.
                setGoodsTypeQty();
                searched_gooods_ll.setVisibility(View.GONE);
                none_goods_rl.setVisibility(View.GONE);
                // Any add or edit marks the sheet as changed, so leaving the screen will offer to
                // save.
                _operation = true;
            }
        }
    }

    /**
     * 判断当前批次是否存在该商品
     *
     * @param goodsDto
     * @return
     */
    private boolean existData(CreateStockReportReqGoodsDto goodsDto, String old_batchId) {
        // Returns true when any row has the same goods id and, ignoring case, the same batch id;
        // the loop runs through every row without stopping early.
        boolean result = false;
        for (int i = 0; i < _list_crd.size(); i++) {
            if (old_batchId.equalsIgnoreCase(_list_crd.get(i).getBatchId()) && goodsDto.getGoodsId() == _list_crd.get(i).getGoodsId()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 通过对比商品分别统计出商品类别的数量
     */
    public void setGoodsTypeQty() {
        // Counts distinct goods ids, ignoring batch: rows (goods 5, batch A), (5, B), (7, A) give
        // "种类数:2". An empty or null list shows 0.
        if (_list_crd != null && _list_crd.size() > 0) {
            List<CreateRecDetails> different_list = new ArrayList<>();
            if (_list_crd != null && _list_crd.size() > 0) {
                for (int i = 0; i < _list_crd.size(); i++) {
                    CreateRecDetails goodsDto = _list_crd.get(i);
                    boolean different = false;
                    if (different_list.size() == 0) {
                        different = true;
                    } else {
                        different = true;
                        for (int j = 0; j < different_list.size(); j++) {
                            CreateRecDetails dgoodsDto = different_list.get(j);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown; this method alone closes the panel, asks about
        // saving, or finishes. Other keys go to the default handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searched_gooods_ll.getVisibility() == View.VISIBLE) {
                searched_gooods_ll.setVisibility(View.GONE);//隐藏道具
                if(_goodsResponse_Call!=null){
                    _goodsResponse_Call.cancel();
                }
            } else {
                if (!_operation && (_orgAdapter != null)) {//未记录改动时从适配器获取改动状态
                    _operation = _orgAdapter.getOperation();
                }
                if (_operation) {
                    ChooseDialog cd = new ChooseDialog(OperationReceiveGoodsActivity.this, "您是否需要保存数据到草稿？", "保存", "不保存");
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
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 校验数据
     *
     * @return
     */
    private boolean verificationData() {
        // Fails with a toast when the list is null or empty; any non-empty list passes, even if
        // its quantities are zero.
        boolean result = true;
        if (_list_crd != null && _list_crd.size() > 0) {
        } else {
            ToastShow.showToast(this, "请添加收货登记的商品!", 2000);
            result = false;
        }
        return result;
    }

    /**
     * 加载获得草稿数据 到已选商品中
     */
    private void loadDraft() {
        // In onCreate _list_crd is still null here, so it takes the request's item list object
        // itself rather than a copy.
        if (request != null) {
            List<CreateRecDetails> list_goodsDto = request.getItems();
            if (list_goodsDto != null && list_goodsDto.size() > 0) {
                if (_list_crd == null) {
                    _list_crd = list_goodsDto;
                } else {
                    _list_crd.addAll(list_goodsDto);
                }
                if (_orgAdapter == null) {
                    _orgAdapter = new OperationReceiveGoodsAdapter(this, _list_crd, _operation, goodType_num);
                    operationreceivegoods_list.setAdapter(_orgAdapter);
                } else {
                    _orgAdapter.notifyDataSetChanged();
                }
                setGoodsTypeQty();
                if (_list_crd != null && _list_crd.size() > 0) {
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
        // A draft record is built only on the first save; later saves pass the same object with
        // the current rows.
        if (draft == null) {
            draft = new Draft();
            draft.setEid(Session.getInstance().getUser().getEid());
            draft.setSheetId(_sheetId);
            draft.setStatus(-1);
            draft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            draft.setUsertId(Session.getInstance().getUser().getUserId());
            draft.setEditDate(DateUtil.afterNDayYMDHM(0));
            draft.setType(4);
        }
        boolean b = DraftStorage.getInstance().saveDraftAndRelateGoods(draft, DraftStorage.Receiving, _list_crd);
        if (b) {
            ToastShow.showMyToast(this, "草稿保存成功!", 1000);
            // Both change flags are cleared, so back will not prompt again until the next edit.
            _operation = false;
            if (_orgAdapter != null) {
                _orgAdapter.setOperation(_operation);
            }
            QueryRecListResDto resDto = new QueryRecListResDto();
            resDto.setEid(draft.getEid());
            resDto.setSheetId(draft.getSheetId());
            resDto.setStatus(draft.getStatus());
            resDto.setEditDate(draft.getEditDate());
            resDto.setStoreId(draft.getStoreId());
            resDto.setStype(0);
            // The static listener on ReceiveGoodsActivity is notified only when one is set, with a
            // summary row built from the saved draft.
            if (ReceiveGoodsActivity._receiveGoodsUpdateDataInterface != null) {
                ReceiveGoodsActivity._receiveGoodsUpdateDataInterface.updateOrderDataInterface(resDto, 1);
            }
        } else {
            ToastShow.showMyToast(this, "草稿保存失败!", 1000);
        }
    }

    /**
     * 统计汇总商品件数
     */
    private List<CreateRecDetails> mergeList(List<CreateRecDetails> list) {
        // The keys and the sums both come from getList copies of _list_crd. Example with
        // packUnitQty 6: rows (goods 5, batch "A", pack 1, bulk 4) and (5, "a", pack 2, bulk 3)
        // merge into pack 3, bulk 7, which bulkqtyTopackqty turns into pack 4, bulk 1.
        List<CreateRecDetails> list_csrrdto = new ArrayList<>();//合并后的数据
        List<CreateRecDetails> clist_csrrdto = getList();//合并特定的数据
        if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
            List<CreateRecDetails> different_list = getDifferentList(list);
            for (CreateRecDetails goodsDto : different_list) {
                int packqty = 0;
                double bulkqty = 0;
                for (int i = 0; i < clist_csrrdto.size(); i++) {
                    CreateRecDetails cgoodsDto = clist_csrrdto.get(i);
                    // Batch ids match ignoring case, and goods ids must be equal; the totals are
                    // summed across all matching rows.
                    if (cgoodsDto.getBatchId().equalsIgnoreCase(goodsDto.getBatchId())&&cgoodsDto.getGoodsId()==goodsDto.getGoodsId()) {
                        packqty = packqty + cgoodsDto.getPackQty();
                        bulkqty = bulkqty + cgoodsDto.getBulkQty();
                    }
                }
                // The merged row is the first copy for its key, so its name, units and batch id
                // spelling come from that first row.
                goodsDto.setPackQty(packqty);
                goodsDto.setBulkQty(bulkqty);
                bulkqtyTopackqty(goodsDto);
                list_csrrdto.add(goodsDto);
            }
        }
        return list_csrrdto;
    }

    /**
     * 获得不相同的商品集合
     *
     * @param list
     * @return
     */
    private List<CreateRecDetails> getDifferentList(List<CreateRecDetails> list) {
        // Keeps the first row for each pair of goods id and case-insensitive batch id, in list
        // order; later rows with the same pair are skipped.
        List<CreateRecDetails> different_list = new ArrayList<>();
        List<CreateRecDetails> clist_csrrdto = getList();
        if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
            for (int i = 0; i < clist_csrrdto.size(); i++) {
                CreateRecDetails goodsDto = clist_csrrdto.get(i);
                boolean different = false;
                if (different_list.size() == 0) {
                    different = true;
                } else {
                    different = true;
                    for (int j = 0; j < different_list.size(); j++) {
                        CreateRecDetails dgoodsDto = different_list.get(j);
                        if (goodsDto.getBatchId().equalsIgnoreCase(dgoodsDto.getBatchId())&&goodsDto.getGoodsId()==dgoodsDto.getGoodsId()) {
                            different = false;
                        }
                    }
                }
                if (different)
                    different_list.add(goodsDto);
            }
        }
        return different_list;
    }

    /**
     * 获得列表数据
     *
     * @return
     */
    public List<CreateRecDetails> getList() {
        // The field-by-field copy lets mergeList overwrite quantities without changing the rows on
        // screen; only these nine fields carry over.
        List<CreateRecDetails> clist_csrrdto = new ArrayList<>();
        if (_list_crd != null && _list_crd.size() > 0) {
            for (CreateRecDetails reGoodsDto : _list_crd) {
                CreateRecDetails goodsDto = new CreateRecDetails();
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

    /**
     * 零头数转整装数
     *
     * @param goodsDto
     */
    private void bulkqtyTopackqty(CreateRecDetails goodsDto) {
        // Whole packs are moved out of the bulk count: packUnitQty 12, bulk 30, pack 2 gives 30 /
        // 12 = 2 more packs, so pack 4 and bulk 30 % 12 = 6.
        double qty = goodsDto.getBulkQty();
        if (qty >= goodsDto.getPackUnitQty()) {
            int packqty = goodsDto.getPackQty();
            // With packUnitQty 0 the outer test can still pass, and this guard prevents a division
            // by zero.
            if (goodsDto.getPackUnitQty() > 0) {
                int turnedPackQty = (int) (qty / goodsDto.getPackUnitQty());
                turnedPackQty = turnedPackQty + packqty;
                qty = qty % goodsDto.getPackUnitQty();
                goodsDto.setPackQty(turnedPackQty);
                goodsDto.setBulkQty(qty);
            }
        }
    }

    /**
     * 草稿数据转换为请求参数供本地使用
     *
     * @param draft
     * @return
     */
    private CreateRecRequest convertDraft(Draft draft, List<CreateRecDetails> list) {
        // A null draft yields an empty request with no items; the draft's edit date is used as the
        // sale date.
        CreateRecRequest request = new CreateRecRequest();
        if (draft != null) {
            request.setEid(draft.getEid());
            request.setStoreId(draft.getStoreId());
            request.setSheetId(draft.getSheetId());
            request.setUserId(draft.getUsertId());
            request.setSaleDate(draft.getEditDate());
            request.setItems(list);
        }
        return request;
    }
    /**
     * 判断是否请求摄像头权限的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the camera request from the scan button; once it is granted the scan
        // starts straight away, and a denial shows the permission settings dialog.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onScan();
            } else {
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }
}

/*
 * Builds a replenishment suggestion: a list of goods lines with pack and bulk quantities, shown in
 * replenishment_list and backed by _list_agd. With any intent extras it reopens the saved draft
 * whose id is the "sheetId" extra; without extras it starts a new sheet whose id is taken from the
 * clock. Goods are found by text or barcode through paged HTTP searches, then each line is edited
 * in ModifyReplenishmentActivity, which reports back through onActivityResult into saveGoodsDto.
 * The _operation flag tracks unsaved edits and decides whether leaving asks to save a draft;
 * saving writes through DraftStorage, while going next merges duplicate goods and hands a
 * CreateAskRequest to ReplenishmentSubmitActivity.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateAskRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpEngine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.salereport.SearchedGoodsAdapter;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 补货建议明细
 */
public class OperationReplenishmentActivity extends BaseActivity {
    private final String TAG = "OperationReplenishmentActivity";
    /**
     * Request code for ModifyReplenishmentActivity. It must stay different from 1000, the scanner
     * code, because onActivityResult tells the two results apart only by this value.
     */
    private final int REQUESTCODE = 1;

    /**
     * Null for a new sheet until the first save. saveDraftData builds it once and reuses it, so
     * later saves go to the same draft, which keeps its first edit date.
     */
    private Draft draft;
    /**
     * Built from the draft in receiveData and read only by loadDraft.
     */
    private CreateAskRequest request;

    @ViewInject(R.id.replenishment_list)
    private ListView replenishment_list;
    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;
    @ViewInject(R.id.search_bar_right_img)
    private ImageView search_bar_right_img;
    @ViewInject(R.id.searched_gooods_ll)
    private LinearLayout searched_gooods_ll;
    @ViewInject(R.id.search_goods_pulllistview)
    private PullToRefreshListView search_goods_pulllistview;
    @ViewInject(R.id.goodType_num)
    private TextView goodType_num;
    @ViewInject(R.id.none_goods_rl)
    private RelativeLayout none_goods_rl;

    @ViewInject(R.id.tv_gonext)
    private TextView tv_gonext;
    @ViewInject(R.id.tv_save)
    private TextView tv_save;
    /**
     * 1 when the activity opens with extras (draft mode) and 0 for a new sheet; the code shown
     * here only assigns it.
     */
    private int _operationType = -1;
    private long sheetId = -1;

    private OperationReplenishmentAdapter _orAdapter;
    /**
     * The lines the user is editing. The same list instance is handed to
     * OperationReplenishmentAdapter, so changes are made in place and followed by
     * notifyDataSetChanged. It stays null until a goods line is added or a draft with items is
     * loaded.
     */
    private List<AskGoodsDetails> _list_agd;
    private SearchedGoodsAdapter searchedGoodAdapter;
    /**
     * Taken from the "sheetId" extra or from getSheetId(). It is written into a new draft and into
     * the submit request.
     */
    private long _sheetId;//补货单ID

    /**
     * Always -1 here and sent as the category id of every goods search.
     */
    private int _catId = -1;
    private String _filter = "";
    /**
     * Page length of a goods search. A page with fewer rows than this marks the last page in
     * searGoodByFilter.
     */
    private int _pageSize = 10;
    private int _pageNo = 1;
    private boolean _endPage = false;
    private GoodsRequest goodsRequest = new GoodsRequest();
    /**
     * Mirrors the rows given to searchedGoodAdapter, in the same order, so a click position in the
     * search grid maps straight to its DTO.
     */
    private List<GoodsResponse.QueryPromoterStoreGoodsListResDto> _list_goods = new ArrayList<GoodsResponse.QueryPromoterStoreGoodsListResDto>();
    /**
     * 是否操作
     */
    private boolean _operation = false;
    /**
     * 判断是否刷新或者下拉刷新
     */
    private boolean firstSearch = true;
    /**
     * 是否已到最后一页
     */
    private boolean isEndPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_operationreplenishment); //设置Activity显示的布局
        // 初始化Xutils
        ViewUtils.inject(this);
        receiveData();
        initUi();
        initData();
        initListener();
        initSearchList();
    }

    private void receiveData() {
        // Any extras bundle selects draft mode. Bundle.getLong gives 0 when "sheetId" is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            _operationType = 1;
            // The empty-list placeholder is shown in both modes; loadDraft hides it again only
            // when the draft has items.
            none_goods_rl.setVisibility(View.VISIBLE);
            _sheetId = bundle.getLong("sheetId");
            draft = DraftStorage.getInstance().findFirstBySheetId(_sheetId);
            List<AskGoodsDetails> list = (List<AskGoodsDetails>) DraftStorage.getInstance().findDraftRelateGoods(draft);
            // convertDraft copes with a null draft by returning a request with no items, and then
            // loadDraft adds nothing.
            request = convertDraft(draft, list);
            loadDraft();
        } else {
            none_goods_rl.setVisibility(View.VISIBLE);
            _operationType = 0;
            goodType_num.setText("种类数:0");
            getSheetId();
        }
    }

    private void initUi() {
        // The header fragment must already be attached by setContentView, because it is
        // dereferenced without a null check.
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.operationreplenishment_header);
        header.initView();
        header.setTitle("补货建议");
        header.img_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // _operation is pulled from the adapter only while it is still false. Once it is
                // true it stays true until saveDraftData succeeds, so edits recorded by the
                // adapter rows also trigger the save prompt.
                if (!_operation && _orAdapter != null) {
                    _operation = _orAdapter.getOperation();
                }
                if (_operation) {
                    ChooseDialog cd = new ChooseDialog(OperationReplenishmentActivity.this, "您是否需要保存数据到草稿？", "保存", "不保存");
                    cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {

                        @Override
                        public void onClickOK() {
                            saveDraftData();
                            Intent intent = new Intent();
                            // CLEAR_TOP finishes the activities above an existing HomeActivity in
                            // the task, this one included, so the home button leaves the whole
                            // replenishment flow.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(OperationReplenishmentActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onClickCancel() {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(OperationReplenishmentActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }
                    });
                    cd.show();
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(OperationReplenishmentActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        });
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes the search-results overlay, the same as the hardware back
                // handling in onKeyDown, and only then leaves the screen.
                if (searched_gooods_ll.getVisibility() == View.VISIBLE) {
                    searched_gooods_ll.setVisibility(View.GONE);
                } else {
                    if (!_operation && _orAdapter != null) {
                        _operation = _orAdapter.getOperation();
                    }
                    if (_operation) {
                        ChooseDialog cd = new ChooseDialog(OperationReplenishmentActivity.this, "您是否需要保存数据到草稿？", "保存", "不保存");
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
    }

    private void initData() {

    }

    private void initListener() {
        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The search runs only on ACTION_DOWN of Enter, so one key press gives one
                // request. Returning false still lets the EditText handle the key itself.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String filter = search_bar_txt_name.getText().toString();
                    _filter = filter;
                    // Resetting to page 1 with firstSearch set makes the response replace the
                    // current results instead of being appended to them.
                    _pageNo = 1;
                    firstSearch = true;
                    searGoodByFilter();
                }
                return false;
            }
        });
        search_bar_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScan();
            }
        });
        replenishment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes _list_agd directly, which works because the adapter shows
                // that same list. ModifyReplenishmentActivity sends the position back so that
                // saveGoodsDto replaces this line rather than adding a new one.
                AskGoodsDetails agd = _list_agd.get(position);
                Intent intent = new Intent();
                intent.setClass(OperationReplenishmentActivity.this, ModifyReplenishmentActivity.class);
                intent.putExtra("AskGoodsDetails", agd);
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        tv_gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local request shadows the field of the same name. Its items are the merged
                // copies from mergeList, so _list_agd itself is left unchanged.
                if (verificationData()) {
                    CreateAskRequest request = new CreateAskRequest();
                    request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
                    List<AskGoodsDetails> temp_list = mergeList(_list_agd);
                    request.setItems(temp_list);
                    request.setSheetId(_sheetId);
                    Intent intent = new Intent(OperationReplenishmentActivity.this, ReplenishmentSubmitActivity.class);
                    intent.putExtra("request", request);
                    startActivity(intent);
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftData();
            }
        });

    }

    /**
     * Derives a sheet id from the clock as 12 digits: two each for year, month, day, hour (HH is
     * the 0-23 clock), minute and second. It stays below 10^12 and fits a long, and two ids made
     * in the same second are equal.
     */
    private void getSheetId() {
        // The formatter uses the device's default time zone, so the id follows the local clock.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        String time = format.format(new Date());
        _sheetId = Long.valueOf(time);
    }

    private void initSearchList() {
        // Takes whatever text the search box holds at startup as the first filter.
        _filter = search_bar_txt_name.getText().toString();
        search_goods_pulllistview.displayGrid();
        search_goods_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts the search again from page 1 and replaces the results. Pull-up
                // appends the next page through searchNestPageGoods.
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
                int _size = _list_goods.size();
                // Works only because _list_goods is cleared and extended in step with
                // searchedGoodAdapter in searGoodByFilter.
                GoodsResponse.QueryPromoterStoreGoodsListResDto resDto = _list_goods.get(position);
                chooseGoods(resDto);
            }
        });

        searchedGoodAdapter = new SearchedGoodsAdapter(this);
        search_goods_pulllistview.setAdapter(searchedGoodAdapter);
    }

    private void setSearchGoodsParam() {
        // The shared goodsRequest is rewritten from the session user, the default store and the
        // current filter and page on every call, so every field reflects the state at the time of
        // sending.
        goodsRequest.setEid(Session.getInstance().getUser().getEid());
        goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
        goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        goodsRequest.setCatId(_catId);
        goodsRequest.setFilter(_filter);
        goodsRequest.setPageNo(_pageNo);
        goodsRequest.setPageSize(_pageSize);
    }

    private void searGoodByFilter() {
        setSearchGoodsParam();
        // The response arrives later through the listener, and firstSearch is read at that time to
        // choose between replacing and appending. For example, with _pageSize 10, a first page of
        // 7 rows sets isEndPage, while 10 rows leave it false, so a pull-up asks for page 2; if
        // page 2 returns no rows, the end is flagged and a toast is shown.
        HttpEngine.getInstance().sendRequest(this, goodsRequest, new HttpEngine.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<GoodsResponse>() {
                }.getType();

                Gson gson = new Gson();
                GoodsResponse goodsResponse = gson.fromJson(response, type);
                List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = goodsResponse.getRows();

                if (goodsResponse.isSuccess()) {
                    if (firstSearch) {
                        _list_goods.clear();
                        searchedGoodAdapter.ClearData();
                        if (goods != null && goods.size() > 0) {
                            _list_goods.addAll(goods);
                        }
                        // An empty first result hides the overlay and toasts instead of showing an
                        // empty grid.
                        if (goods == null || goods.size() == 0) {
                            searched_gooods_ll.setVisibility(View.GONE);
                            ToastShow.showToast(OperationReplenishmentActivity.this, "没有符合条件的商品！", Toast.LENGTH_SHORT);
                        } else {
                            searched_gooods_ll.setVisibility(View.VISIBLE);
                            if (goods.size() < _pageSize) {
                                isEndPage = true;
                            } else {
                                isEndPage = false;
                            }
                            searchedGoodAdapter.addData(goods);
                            search_goods_pulllistview.displayGrid();
                            searchedGoodAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (goods == null || goods.size() == 0) {
                            isEndPage = true;
                            ToastShow.showToast(OperationReplenishmentActivity.this, "已经是最后一页！", Toast.LENGTH_SHORT);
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
                    // onRefreshComplete is called on both the success and the failure path so that
                    // the pull indicator always stops.
                    search_goods_pulllistview.onRefreshComplete();
                } else {
                    search_goods_pulllistview.onRefreshComplete();
                    if (!firstSearch) {
                        // Only a load-more request has advanced _pageNo, so only that case steps
                        // it back, and a retry asks for the same page again.
                        _pageNo--;
                    }
                    ToastShow.showToast(OperationReplenishmentActivity.this, goodsResponse.getRetMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void searchNestPageGoods() {
        // Once a short page has been seen, no further request is sent until a new search resets
        // the paging.
        if (isEndPage) {
            search_goods_pulllistview.onRefreshComplete();
            ToastShow.showToast(OperationReplenishmentActivity.this, "已经是最后一页！", Toast.LENGTH_SHORT);
        } else {
            // The page number goes up before the request; searGoodByFilter steps it back if the
            // request fails.
            _pageNo++;
            searGoodByFilter();
        }
    }

    private void onScan() {
        // An implicit scan intent limited to this app's own package. The result comes back under
        // request code 1000 with the code in the "MULTI_BARCODEID" extra.
        Intent intentScan = new Intent("com.phonegap.plugins.barcodescanner.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        intentScan.setPackage(this.getApplicationContext().getPackageName());
        startActivityForResult(intentScan, 1000);
    }

    private void chooseGoods(GoodsResponse.QueryPromoterStoreGoodsListResDto resDto) {
        if (resDto != null) {
            // A new line starts with zero pack and bulk quantities. The -1 position tells
            // saveGoodsDto, on return, to insert it instead of replacing an existing line.
            AskGoodsDetails agd = new AskGoodsDetails();
            agd.setGoodsId(resDto.getGoodsId());
            agd.setGoodsName(resDto.getGoodsName());
            agd.setSpec(resDto.getSpec());
            agd.setPackQty(0);
            agd.setPackUnit(resDto.getPackUnit());
            agd.setBulkQty(0);
            agd.setBulkUnit(resDto.getBulkUnit());
            agd.setPackUnitQty(resDto.getPackUnitQty());
            agd.setItems(resDto.getItems());
            Intent intent = new Intent();
            intent.setClass(OperationReplenishmentActivity.this, ModifyReplenishmentActivity.class);
            intent.putExtra("AskGoodsDetails", agd);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        AskGoodsDetails agd = (AskGoodsDetails) bundle.getSerializable("AskGoodsDetails");
                        // getInt gives 0 if "position" is missing, which would replace the first
                        // line instead of adding one.
                        int position = bundle.getInt("position");
                        saveGoodsDto(agd, position);
                    }
                }
                break;
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    String barcodeId = data.getStringExtra("MULTI_BARCODEID");
                    String filter = barcodeId;
                    // Codes shorter than 3 characters are ignored. The early return also skips the
                    // super call for that case.
                    if (filter != null && filter.length() >= 3) {
                        _pageNo = 1;
                        firstSearch = true;
                        _filter = filter;
                        // The scanned code is written into the search box so that a later Enter or
                        // pull-down searches for the same text.
                        search_bar_txt_name.setText(filter);
                        searGoodByFilter();
                    } else {
                        return;
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the header back button: it closes the search overlay first, and otherwise
        // asks to save when there are unsaved edits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searched_gooods_ll.getVisibility() == View.VISIBLE) {
                searched_gooods_ll.setVisibility(View.GONE);
            } else {
                if (!_operation && _orAdapter != null) {
                    _operation = _orAdapter.getOperation();
                }
                if (_operation) {
                    ChooseDialog cd = new ChooseDialog(OperationReplenishmentActivity.this, "您是否需要保存数据到草稿？", "保存", "不保存");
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
            // Returns false without calling super for back, so the default handling in
            // super.onKeyDown is bypassed and the screen closes only through the finish() calls
            // above.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存补货商品数据
     * position==-1 第一次点击商品明细，添加
     * position!=-1 第二次点击商品明细，修改
     *
     * @param agd
     * @param position
     */
    private void saveGoodsDto(AskGoodsDetails agd, int position) {
        if (agd != null) {
            if (_list_agd == null) {
                _list_agd = new ArrayList<AskGoodsDetails>();
            }
            if (_list_agd != null) {
                // New lines go to index 0, so the most recently added goods appear at the top of
                // the list.
                if (position == -1) {
                    int size = _list_agd.size();
                    size++;
                    _list_agd.add(0, agd);
                } else {
                    if (_list_agd != null && _list_agd.size() >= position) {
                        _list_agd.set(position, agd);
                    }
                }
                if (_orAdapter == null) {
                    // The adapter is created lazily on the first line and wraps _list_agd itself,
                    // which is why the later branch only needs notifyDataSetChanged.
                    _orAdapter = new OperationReplenishmentAdapter(this, _list_agd, _operation, goodType_num);
                    replenishment_list.setAdapter(_orAdapter);
                } else {
                    _orAdapter.notifyDataSetChanged();
                }
                this.setGoodsTypeQty();
                searched_gooods_ll.setVisibility(View.GONE);
                none_goods_rl.setVisibility(View.GONE);
                // Any add or edit marks the sheet as having unsaved changes, so leaving will
                // prompt to save a draft.
                _operation = true;
            }
        }
    }

    /**
     * 给商品种类数赋值！
     */
    public void setGoodsTypeQty() {
        // Counts distinct goods ids by keeping the first line seen for each id. Lines for goods 5,
        // 7 and 5 give "种类数:2". An empty or null list shows 0.
        if (_list_agd != null && _list_agd.size() > 0) {
            List<AskGoodsDetails> different_list = new ArrayList<AskGoodsDetails>();
            if (_list_agd != null && _list_agd.size() > 0) {
                for (int i = 0; i < _list_agd.size(); i++) {
                    AskGoodsDetails agd = _list_agd.get(i);
                    boolean different = false;
                    if (different_list.size() == 0) {
                        different = true;
                    } else {
                        different = true;
                        for (int j = 0; j < different_list.size(); j++) {
                            AskGoodsDetails dagd = different_list.get(j);
                            if (agd.getGoodsId() == dagd.getGoodsId()) {
                                different = false;
                            }
                        }
                    }
                    if (different) {
                        different_list.add(agd);
                    }
                }
            }
            goodType_num.setText("种类数:" + different_list.size());
        } else {
            goodType_num.setText("种类数:0");
        }
    }

    /**
     * 数据验证
     */
    private boolean verificationData() {
        // Valid only when at least one line exists; otherwise a toast asks the user to add goods
        // and submit is blocked.
        boolean result = true;

        if (_list_agd != null && _list_agd.size() > 0) {
            result = true;
        } else {
            result = false;
            ToastShow.showToast(this, "请添加补货建议的商品!", 2000);
        }
        return result;
    }

    //加载草稿，将草稿装载到界面
    private void loadDraft() {

        // When _list_agd is still null it adopts the draft's item list instance itself, so later
        // edits change that list directly.
        if (request != null) {
            List<AskGoodsDetails> list_goodsDto = request.getItems();
            if (list_goodsDto != null && list_goodsDto.size() > 0) {
                if (_list_agd == null) {
                    _list_agd = list_goodsDto;
                } else {
                    _list_agd.addAll(list_goodsDto);

                }
                if (_orAdapter == null) {
                    _orAdapter = new OperationReplenishmentAdapter(this, _list_agd, _operation, goodType_num);
                    replenishment_list.setAdapter(_orAdapter);
                } else {
                    _orAdapter.notifyDataSetChanged();
                }
                this.setGoodsTypeQty();
                // The placeholders are hidden only when the draft actually brought lines; an empty
                // draft keeps the empty-list placeholder.
                if (_list_agd != null && _list_agd.size() > 0) {
                    searched_gooods_ll.setVisibility(View.GONE);
                    none_goods_rl.setVisibility(View.GONE);
                }
            }
        }
    }


    private void saveDraftData() {
        // The first save of a new sheet builds the draft with status -1, type 4, the session user
        // and store, and an edit date from DateUtil with a 0-day offset. Later saves reuse it.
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
        // The current _list_agd is stored as the draft's goods, and it may still be null if
        // nothing was added.
        boolean b = DraftStorage.getInstance().saveDraftAndRelateGoods(draft, DraftStorage.Replenishment, _list_agd);
        if (b) {
            ToastShow.showMyToast(this, "草稿保存成功!", 1000);
            // A successful save clears the unsaved flag both here and in the adapter, because the
            // exit paths read the adapter's flag while _operation is false.
            _operation = false;
            if (_orAdapter != null) {
                _orAdapter.setOperation(_operation);
            }
            // A CreateAsk summary of the draft is pushed to the listener stored in
            // ReplenishmentActivity, when one is set, with argument 1.
            CreateAsk cAsk = new CreateAsk();
            cAsk.setEid(draft.getEid());
            cAsk.setSheetId(draft.getSheetId());
            cAsk.setStatus(draft.getStatus());
            cAsk.setEditDate(draft.getEditDate());
            cAsk.setStoreId(draft.getStoreId());
            cAsk.setStype(0);
            if (ReplenishmentActivity._replenishmentUpdateDataInterface != null) {
                ReplenishmentActivity._replenishmentUpdateDataInterface.updateOrderDataInterface(cAsk, 1);
            }
        } else {
            ToastShow.showMyToast(this, "草稿保存失败!", 1000);
        }
    }

    //合并list中的重复项，产生新的list
    private List<AskGoodsDetails> mergeList(List<AskGoodsDetails> list) {
        // Works on copies from getList, so the lines on screen keep their own quantities. It takes
        // one line per goods id, sums the pack and bulk quantities of every line with that id,
        // then turns whole packs of bulk into packs. For example, lines for goods 5 with pack 1
        // and bulk 8, and pack 2 and bulk 6, with packUnitQty 12, give pack 3 and bulk 14, which
        // becomes pack 4 and bulk 2.
        List<AskGoodsDetails> list_csrrdto = new ArrayList<AskGoodsDetails>();
        List<AskGoodsDetails> clist_csrrdto = getList();
        if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
            List<AskGoodsDetails> different_list = getDifferentList(list);
            for (AskGoodsDetails goodsDto : different_list) {
                int packqty = 0;
                int bulkqty = 0;
                for (int i = 0; i < clist_csrrdto.size(); i++) {
                    AskGoodsDetails cgoodsDto = clist_csrrdto.get(i);
                    if (cgoodsDto.getGoodsId() == goodsDto.getGoodsId()) {
                        packqty += cgoodsDto.getPackQty();
                        bulkqty += cgoodsDto.getBulkQty();
                    }
                }
                goodsDto.setPackQty(packqty);
                goodsDto.setBulkQty(bulkqty);
                bulkqtyTopackqty(goodsDto);
                list_csrrdto.add(goodsDto);
            }
            return list_csrrdto;
        } else {
            return list_csrrdto;
        }
    }

    private List<AskGoodsDetails> getDifferentList(List<AskGoodsDetails> list) {
        // Reads its lines from a fresh getList() copy and keeps the first line for each goods id,
        // in list order, so the merged result follows the order of the screen list.
        List<AskGoodsDetails> different_list = new ArrayList<AskGoodsDetails>();
        List<AskGoodsDetails> clist_csrrdto = getList();
        if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
            for (int i = 0; i < clist_csrrdto.size(); i++) {
                AskGoodsDetails goodsDto = clist_csrrdto.get(i);
                boolean different = false;
                if (different_list.size() == 0) {
                    different = true;
                } else {
                    different = true;
                    for (int j = 0; j < different_list.size(); j++) {
                        AskGoodsDetails dgoodsDto = different_list.get(j);
                        if (goodsDto.getGoodsId() == dgoodsDto.getGoodsId()) {
                            different = false;
                        }
                    }
                }
                if (different) {
                    different_list.add(goodsDto);
                }
            }
            return different_list;
        } else {
            return different_list;
        }
    }

    public List<AskGoodsDetails> getList() {
        // Field-by-field copies of the screen lines, so the merge can change quantities without
        // touching _list_agd. The copies carry the id, name, spec, quantities, units and
        // packUnitQty. An empty or null list gives an empty list.
        List<AskGoodsDetails> clist_csrrdto = new ArrayList<AskGoodsDetails>();
        if (_list_agd != null && _list_agd.size() > 0) {
            for (AskGoodsDetails reGoodsDto : _list_agd) {
                AskGoodsDetails goodsDto = new AskGoodsDetails();
                goodsDto.setGoodsId(reGoodsDto.getGoodsId());
                goodsDto.setGoodsName(reGoodsDto.getGoodsName());
                goodsDto.setSpec(reGoodsDto.getSpec());
                goodsDto.setPackQty(reGoodsDto.getPackQty());
                goodsDto.setPackUnit(reGoodsDto.getPackUnit());
                goodsDto.setBulkQty(reGoodsDto.getBulkQty());
                goodsDto.setBulkUnit(reGoodsDto.getBulkUnit());
                goodsDto.setPackUnitQty(reGoodsDto.getPackUnitQty());
                clist_csrrdto.add(goodsDto);
            }
            return clist_csrrdto;
        } else {
            return clist_csrrdto;
        }
    }

    /**
     * 换算bulkQty to packQty
     *
     * @param goodsDto
     */
    private void bulkqtyTopackqty(AskGoodsDetails goodsDto) {
        int qty = (int) goodsDto.getBulkQty();
        // Converts only when the bulk count reaches a whole pack, and the guard below skips the
        // conversion when packUnitQty is not positive. With 14 bulk and packUnitQty 12, one pack
        // is added and 14 % 12 = 2 bulk is left.
        if (qty >= goodsDto.getPackUnitQty()) {
            int packqty = goodsDto.getPackQty();
            int bulkqty = 0;
            if (goodsDto.getPackUnitQty() > 0) {
                bulkqty = (int) (qty / goodsDto.getPackUnitQty());
                packqty += bulkqty;
                bulkqty = (int) (qty % goodsDto.getPackUnitQty());
                goodsDto.setPackQty(packqty);
                goodsDto.setBulkQty(bulkqty);
            }
        }
    }

    private CreateAskRequest convertDraft(Draft draft, List<AskGoodsDetails> list) {
        // A null draft gives an empty request whose items are null. Otherwise the draft's edit
        // date becomes the sale date and the given goods list becomes the items.
        CreateAskRequest request = new CreateAskRequest();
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
}

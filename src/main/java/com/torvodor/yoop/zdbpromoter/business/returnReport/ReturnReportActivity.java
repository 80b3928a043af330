/*
 * Screen for building a return report: the user finds store goods by typed text, barcode scan or
 * category, edits each chosen item in a separate screen, and collects the items in returnGoods,
 * which is shown in a second list. onCreate injects the views, then init sets up the header, loads
 * any draft passed in the intent, wires the listeners and both lists, and fills the shared
 * GoodsRequest with the session's user and store. Search state (filter, pageNo, firstSearch,
 * isEndPage) is shared by the search bar, pull-to-refresh and scan results, and all of them feed
 * searGoodByFilter. Child screens report back through onActivityResult, keyed by request code, and
 * each path updates returnGoods and the kind-count label. The list can be saved as a draft through
 * DraftStorage or handed to the submit screen; leaving asks whether to save when either change
 * flag is set, and finishing returns result 2004.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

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
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.QueryPromoterStoreGoodsListService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.salereport.SearchedGoodsAdapter;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.io.Serializable;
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
 * returnGoods is the same list object that ReturnGoodsAdapter was built with, until the submit
 * screen's result replaces the field; after that the adapter is handed the new list.
 */
public class ReturnReportActivity extends BaseActivity {
    /**
     * Search-result list, shown inside searched_gooods_ll and filled by searchedGoodAdapter.
     */
    @ViewInject(R.id.search_goods_pulllistview)
    private PullToRefreshListView search_goods_pulllistview;

    /**
     * List of goods chosen for return, backed by returnGoodsAdapter over returnGoods.
     */
    @ViewInject(R.id.good_list)
    private ListView good_list;

    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;

    @ViewInject(R.id.search_bar_right_img)
    private ImageView search_bar_right_img;

    @ViewInject(R.id.search_bar_right_category)
    private TextView search_bar_right_category;

    @ViewInject(R.id.tv_gonext)
    private TextView tv_gonext;

    /**
     * Panel holding the search results; whether it is visible decides what the back key does in
     * onKeyDown.
     */
    @ViewInject(R.id.searched_gooods_ll)
    private LinearLayout searched_gooods_ll;

    @ViewInject(R.id.tv_save)
    private TextView tv_save;

    @ViewInject(R.id.goodType_num)
    private TextView goodType_num;

    /**
     * Placeholder for an empty return list; it is hidden as soon as any child screen returns
     * goods.
     */
    @ViewInject(R.id.none_goods_rl)
    private RelativeLayout none_goods_rl;

    private SearchedGoodsAdapter searchedGoodAdapter;
    /**
     * Null for a new sheet until saveDraft creates it; doFinish passes it back only if the last
     * save succeeded.
     */
    private Draft CurrentDraft;
    private ReturnGoodsAdapter returnGoodsAdapter;
    /**
     * Set only for a new sheet and used as the draft's edit date when saveDraft first creates it.
     */
    private String createTime;
    /**
     * For a new sheet this is the current time formatted as yyyyMMddHHmmss, a 14-digit number
     * parsed into a long; for a draft it is taken from the draft.
     */
    private long sheetId = -1;
    /**
     * Sent as the category id in every search request; nothing in this class changes it from -1.
     */
    private int catId = -1;
    private int pageSize = 10;
    /**
     * 1-based page of search results: reset to 1 for each new search, raised by pull-up and
     * lowered again when a next-page request fails.
     */
    private int pageNo = 1;
    /**
     * True means the next response replaces the search results; false means it is appended to
     * them.
     */
    private boolean firstSearch = true;
    private String filter;
    /**
     * Set when a page returns fewer than 10 items; while it is set, pull-up shows a last-page
     * toast and sends no request.
     */
    private boolean isEndPage = false;
    private boolean isSaveSuccess = false;
    /**
     * One request object reused for every search: the identity fields are set once in init, and
     * page, filter and category are set before each call by resetParam.
     */
    private GoodsRequest goodsRequest = new GoodsRequest();
    private List<ReturnReportGoodBean> returnGoods = new ArrayList<>();
    /**
     * Position of the return-list item opened for editing; request 1004's result replaces the item
     * at this index.
     */
    private int selectedIndex = -1;
    private int draftId;
    /**
     * Starts at the loaded draft's size and grows with each added item; the label shows
     * countGoodTypeNum instead.
     */
    private int goodsType;
    /**
     * Static, so it is shared by every instance of this activity in the process; it is set by each
     * list change from a child screen and cleared on loading a draft, after a successful save and
     * in onDestroy.
     */
    private static boolean isChange = false; // 是否数据有改变标志

    /**
     * Latest search call, kept so it can be cancelled when the screen finishes or when back closes
     * the results.
     */
    private Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> _goodsResponseCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_return_report);
        // Injection must come before init, because every init step touches the injected views.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        initHeader();
        // receiveData runs before initSaleOrderGoodsList, so a draft's goods are already in
        // returnGoods when the adapter is built over that list.
        receiveData();
        initListener();
        initSearchBar();
        initSearchList();
        initSaleOrderGoodsList();
        goodsRequest.setEid(Session.getInstance().getUser().getEid());
        goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
        goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        goodsRequest.setPageSize(pageSize);
    }

    private void initHeader() {
        // The header is a fragment declared in the layout and looked up by id, so it exists once
        // setContentView has run.
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.return_report_header);
        header.initView();
        header.setTitle("退货上报 ");
        header.img_right.setVisibility(View.GONE);
        header.txt_right.setVisibility(View.VISIBLE);
        header.txt_right.setTextColor(getResources().getColor(R.color.white));
        header.txt_right.setText("退货记录");
        // Opens the return records screen without expecting a result.
        header.txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReturnReportActivity.this, ReturnRecordActivity.class);
                startActivity(intent);
            }
        });
        // The header's back arrow follows the same save-prompt path as the hardware back key.
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToRecords();
            }
        });
        search_bar_right_category.setVisibility(View.VISIBLE);
        search_bar_right_category.setText("分类");
    }

    /**
     * Refreshed from the adapter each time goBackToRecords runs; edits made inside the adapter are
     * tracked there, and list changes from child screens are tracked in isChange.
     */
    boolean hasModify = false;

    /**
     * If either flag shows unsaved changes, a dialog asks whether to save to draft: choosing save
     * calls saveDraft and then finishes, even when the save fails, and the other button just
     * finishes. With no changes it finishes at once.
     */
    private void goBackToRecords() {
        if (returnGoodsAdapter != null) {
            hasModify = returnGoodsAdapter.isHasModify();
        }
        if (hasModify || isChange) {
            ChooseDialog cd = new ChooseDialog(ReturnReportActivity.this, "您是否需要保存数据到草稿？", "保存", "不保存");
            cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                @Override
                public void onClickOK() {
                    saveDraft();
                    doFinish();
                }

                @Override
                public void onClickCancel() {
                    doFinish();
                }
            });
            cd.show();
        } else {
            doFinish();
        }

    }

    private void doFinish() {
        // Cancelling the pending search keeps its callback from updating a finishing screen.
        if (_goodsResponseCall != null) {
            _goodsResponseCall.cancel();
        }
        Intent intent = new Intent();
        if (isSaveSuccess) {
            intent.putExtra("draft", CurrentDraft);
        }
        // The caller gets result code 2004 every time; the draft extra is present only when a save
        // succeeded.
        setResult(2004, intent);
        finish();
    }

    // 使用缓存的数据
    private void receiveData() {
        Intent intent = getIntent();
        // Either starts a new sheet with a time-based id, or reloads a draft's sheet id and its
        // saved goods from DraftStorage.
        if (intent != null) {
            CurrentDraft = (Draft) intent.getSerializableExtra("draft");
            if (CurrentDraft == null) { // 新建单
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String time = format.format(date);
                sheetId = Long.valueOf(time);
                SimpleDateFormat time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                createTime = time_format.format(date);
                none_goods_rl.setVisibility(View.VISIBLE);
            } else { // 编辑单据
                sheetId = CurrentDraft.getSheetId();
                draftId = CurrentDraft.getId();
                isChange = false;
                // DraftStorage returns the goods saved with this draft; an empty or null result
                // shows the empty placeholder instead.
                List<ReturnReportGoodBean> beans = (List<ReturnReportGoodBean>) DraftStorage.getInstance().findDraftRelateGoods(CurrentDraft);
                if (beans != null && beans.size() != 0) {
                    none_goods_rl.setVisibility(View.GONE);
                    returnGoods.addAll(beans);
                    goodsType = beans.size();
                    goodType_num.setText("种类数：" + countGoodTypeNum());
                } else {
                    none_goods_rl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initListener() {
        tv_gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving on requires at least one return item. The sheet id, the goods as a
                // Serializable list and the draft are passed on, and request 1015's result sends
                // the list back.
                if (returnGoods != null && returnGoods.size() != 0) {
                    Intent intent = new Intent();
                    intent.setClass(ReturnReportActivity.this, ReturnOrderSubmitActivity.class);
                    intent.putExtra("sheetId", sheetId);
                    intent.putExtra("goods", (Serializable) returnGoods);
                    intent.putExtra("dailydraft", CurrentDraft);
                    startActivityForResult(intent, 1015);
                } else {
                    ToastShow.showToast(ReturnReportActivity.this,"没有退货商品，不能进入下一步！",1000);
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });
    }

    /**
     * On the first save a draft is built from the session's enterprise, store and user, the sheet
     * id and createTime, with status -1; then the draft and all of returnGoods are stored under
     * the RefundGood type.
     */
    private void saveDraft() {
        if (CurrentDraft == null) {
            CurrentDraft = new Draft();
            CurrentDraft.setEid(Session.getInstance().getUser().getEid());
            CurrentDraft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            CurrentDraft.setUsertId(Session.getInstance().getUser().getUserId());
            CurrentDraft.setSheetId(sheetId);
            CurrentDraft.setEditDate(createTime);
            CurrentDraft.setStatus(-1);
        }
        boolean isSuccess = DraftStorage.getInstance().saveDraftAndRelateGoods(CurrentDraft, DraftStorage.RefundGood, returnGoods);
        if (isSuccess) {
            // After a successful save both change flags are cleared, so leaving no longer prompts
            // until something changes again.
            isChange = false;
            isSaveSuccess = true;
            returnGoodsAdapter.setHasModify(false);
            ToastShow.showMyToast(ReturnReportActivity.this, "保存成功！", 1000);
        } else {
            isSaveSuccess = false;
            ToastShow.showMyToast(ReturnReportActivity.this, "保存失败！", 1000);
        }
    }

    private void initSearchBar() {
        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts a new search: the keyboard is hidden, the field's text becomes the
                // filter, and paging restarts at page 1. Returning false lets the key event carry
                // on.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    filter = search_bar_txt_name.getText().toString();
                    pageNo = 1;
                    firstSearch = true;
                    searGoodByFilter(filter);
                }
                return false;
            }
        });
        search_bar_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Where PermissionUtil reports runtime permissions apply, scanning waits for the
                // camera permission; request code 2 is answered in onRequestPermissionsResult.
                if (PermissionUtil.isMNC()) {
                    //判断是否已有相机权限
                    if (PermissionUtil.checkPermissionStatus(ReturnReportActivity.this, Manifest.permission.CAMERA)) {
                        onScan();
                    } else {
                        PermissionUtil.requestPermission(ReturnReportActivity.this, Manifest.permission.CAMERA, 2);
                    }
                } else {
                    onScan();
                }

            }
        });
        search_bar_right_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCategory();
            }
        });
    }

    private void chooseCategory() {
        // Opens category picking with business type 5; request 5's result carries the picked goods
        // under list_return.
        Intent intent = new Intent(this, ChooseCategoryActivity.class);
        intent.putExtra("BusinessType", 5);
        startActivityForResult(intent, 5);
    }

    private void initSearchList() {
        // The filter starts from whatever text the search field holds, so a pull-down before any
        // search uses that text.
        filter = search_bar_txt_name.getText().toString();
        search_goods_pulllistview.displayGrid();
        search_goods_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and replaces the results.
                firstSearch = true;
                pageNo = 1;
                searGoodByFilter(filter);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the next page through searchNestPageGoods, which checks
                // isEndPage first.
                firstSearch = false;
                searchNestPageGoods(filter);
            }
        });
        search_goods_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 当前点击的需要退货上报的商品
                ReturnReportGoodBean bean = transOneQueryPromoterStoreGoodsListResDto(searchedGoodAdapter.getItem(position));
                modifyGoodMsg(bean, 1);
            }
        });
        searchedGoodAdapter = new SearchedGoodsAdapter(this);
        search_goods_pulllistview.setAdapter(searchedGoodAdapter);
    }

    private void initSaleOrderGoodsList() {
        returnGoodsAdapter = new ReturnGoodsAdapter(this, returnGoods);
        good_list.setAdapter(returnGoodsAdapter);
        good_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReturnReportGoodBean bean = (ReturnReportGoodBean) returnGoodsAdapter.getItem(position);
                // Remembers the position so that the editor's result for request 1004 replaces
                // this item.
                selectedIndex = position;
                modifyGoodMsg(bean, 0);
            }
        });
    }

    /*
       type 为0 表示listVieew_item 点击
             为1 表示搜索列表 item 点击
    */
    private void modifyGoodMsg(ReturnReportGoodBean bean, int type) {
        Intent intent = new Intent();
        intent.setClass(ReturnReportActivity.this, ModifyReturnGoodsMsgActivity.class);
        intent.putExtra("returnGoodsBean", bean);
        if (type == 0) {
            startActivityForResult(intent, 1004);
        } else if (type == 1) {
            startActivityForResult(intent, 1005);
        }
    }

    private void onScan() {
        // The scan intent is limited to this app's own package and uses request 1000; its text
        // comes back in the result extra, which onActivityResult reads in its RESULT_OK branch.
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        intentScan.setPackage(getApplicationContext().getPackageName());
        // 开始识读
        startActivityForResult(intentScan, 1000);
    }

    private void resetParam() {
        // Copies the current page, filter and category into the shared request; it must run before
        // the request is turned into a map.
        goodsRequest.setPageNo(pageNo);
        goodsRequest.setFilter(filter);
        goodsRequest.setCatId(catId);
    }

    private ReturnReportGoodBean transOneQueryPromoterStoreGoodsListResDto(GoodsResponse.QueryPromoterStoreGoodsListResDto dto) {
        // Copies only the identity, unit, spec and picture fields from the search result; no
        // quantity is set here.
        ReturnReportGoodBean bean = new ReturnReportGoodBean();
        bean.setPackUnit(dto.getPackUnit());
        bean.setBulkUnit(dto.getBulkUnit());
        bean.setSheetId(sheetId);
        bean.setGoodsId(dto.getGoodsId());
        bean.setGoodsName(dto.getGoodsName());
        bean.setSpec(dto.getSpec());
        bean.setPicUrl(dto.getPicUrl());
        bean.setPackUnitQty(dto.getPackUnitQty());
        return bean;
    }

    private void searGoodByFilter(String filter) {
        resetParam();
        searched_gooods_ll.setVisibility(View.VISIBLE);

        // The request object is flattened into a map of query fields. The call is stored so that
        // finishing or the back key can cancel it.
        Map<String,Object> objectMap= Engine.objectToMap(goodsRequest);
        _goodsResponseCall = Engine.getRetrofitInstance().create(QueryPromoterStoreGoodsListService.class).queryPromoterStoreGoodsList(objectMap);
        Engine.CallEncapsulation(_goodsResponseCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>> goodsResponse =(NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>)response.body();
                if (goodsResponse.isSuccess()) {
                    List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = goodsResponse.getResult();
                    // A first-page response clears old results; an empty first page hides the
                    // panel and shows a no-matching-goods toast.
                    if (firstSearch) {
                        searchedGoodAdapter.ClearData();
                        if (goods.size() == 0) {
                            searched_gooods_ll.setVisibility(View.GONE);
                            ToastShow.showToast(ReturnReportActivity.this,"没有符合条件的商品！",0);
                        } else {
                            // A page shorter than 10 items marks the end: a page of 7 sets
                            // isEndPage, so the next pull-up shows the last-page toast without a
                            // request, while a full page of 10 leaves paging open.
                            if (goods.size() < 10) {
                                isEndPage = true;
                            } else {
                                isEndPage = false;
                            }
                            searchedGoodAdapter.addData(goods);
                            search_goods_pulllistview.displayGrid();
                            searchedGoodAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (goods.size() == 0) {
                            ToastShow.showToast(ReturnReportActivity.this,"已经是最后一页！",0);
                        } else {
                            if (goods.size() < 10) {
                                isEndPage = true;
                            } else {
                                isEndPage = false;
                            }
                            searchedGoodAdapter.addData(goods);
                            search_goods_pulllistview.displayGrid();
                            searchedGoodAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A failed next-page request undoes the increment from searchNestPageGoods: if
                    // page 3 fails, pageNo goes back to 2 and the next pull-up asks for page 3
                    // again.
                    if (!firstSearch) pageNo--;
                    ToastShow.showToast(ReturnReportActivity.this,goodsResponse.getRetMsg(),0);
                }
                // The pull-to-refresh indicator is stopped whether or not the response reports
                // success.
                search_goods_pulllistview.onRefreshComplete();
            }
        });
    }

    private void searchNestPageGoods(String filter) {
        // At the end of the results the indicator has to be stopped here, because no request runs
        // to stop it.
        if (isEndPage) {
            ToastShow.showToast(ReturnReportActivity.this,"已经是最后一页！",0);
            search_goods_pulllistview.onRefreshComplete();
        } else {
            pageNo = pageNo + 1;
            searGoodByFilter(filter);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        //扫描二维码/条码回传
        if (responseCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String barcodeId = bundle.getString("result");
                filter = barcodeId;
                // A scanned code shorter than 3 characters starts no search, but filter already
                // holds it, so a later pull-down searches with it.
                if (barcodeId == null || barcodeId.length() < 3) {
                    return;
                }
                pageNo = 1;
                firstSearch = true;
                searGoodByFilter(filter);
            } else {
                Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1004 && responseCode == 2004) { // 修改退货商品信息
            none_goods_rl.setVisibility(View.GONE);
            searched_gooods_ll.setVisibility(View.GONE);
            ReturnReportGoodBean bean = (ReturnReportGoodBean) data.getSerializableExtra("returnGoodsBean");
            // The edited bean replaces the original at the index recorded when the item was
            // tapped.
            returnGoods.set(selectedIndex, bean);
            returnGoodsAdapter.notifyDataSetChanged();
            isChange = true;
        } else if (requestCode == 1005 && responseCode == 2004) { // 搜索新增商品，添加到返回商品列表
            none_goods_rl.setVisibility(View.GONE);
            searched_gooods_ll.setVisibility(View.GONE);
            ReturnReportGoodBean bean = (ReturnReportGoodBean) data.getSerializableExtra("returnGoodsBean");
            // New items go to the front of the list, so the newest addition appears first.
            returnGoods.add(0, bean);
            goodsType = goodsType + 1;
            goodType_num.setText("种类数：" + countGoodTypeNum());
            returnGoodsAdapter.setGoodBeans(returnGoods);
            isChange = true;
        } else if (requestCode == 5 && responseCode == 2004) { // 分类选择
            none_goods_rl.setVisibility(View.GONE);
            searched_gooods_ll.setVisibility(View.GONE);
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List<ReturnReportGoodBean> beans = (List<ReturnReportGoodBean>) bundle.getSerializable("list_return");
                if (beans != null && beans.size() > 0) {
                    Iterator<ReturnReportGoodBean> it = beans.iterator();
                    while (it.hasNext()) {
                        ReturnReportGoodBean bean = it.next();
                        // Each picked item is inserted at the front, so their order is reversed:
                        // picking [A, B] gives B, A, followed by the existing items.
                        returnGoods.add(0, bean);
                        goodsType = goodsType + 1;
                        returnGoodsAdapter.notifyDataSetChanged();
                        isChange = true;
                    }
                }
            }
            // The label is refreshed even when the category screen returned no items.
            goodType_num.setText("种类数：" + countGoodTypeNum());
        } else if (requestCode == 1015) { // 从提交页返回
            if (data == null) return;
            // The submit screen returns its possibly edited list; since the field now points to a
            // new list, the adapter must be given it.
            returnGoods = (List<ReturnReportGoodBean>) data.getSerializableExtra("goods");
            returnGoodsAdapter.setGoodBeans(returnGoods);
            isChange = true;
            goodType_num.setText("种类数：" + countGoodTypeNum());
        }
        // The superclass is called after every branch except the early returns for a short barcode
        // and for missing submit data.
        super.onActivityResult(requestCode, responseCode, data);
    }


    // 计算商品种类数
    private int countGoodTypeNum() {
        Map<Integer, String> goodsMap = new HashMap<>();
        for (ReturnReportGoodBean bean : returnGoods) {
            if (!goodsMap.containsKey(bean.getGoodsId())) {
                goodsMap.put(bean.getGoodsId(), "");
            }
        }
        return goodsMap.size();
    }

    /**
     * Public, so the adapter or other callers can refresh the kind-count label after changing the
     * list.
     */
    public void showNoneView() {
        goodType_num.setText("种类数：" + countGoodTypeNum());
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
    protected void onDestroy() {
        // Clears the shared static flag so that the next instance of this screen starts without
        // pending changes.
        isChange = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While search results are showing, back only closes them and cancels the pending
            // search, returning false; otherwise it runs the save prompt and consumes the key.
            if (searched_gooods_ll.getVisibility() == View.VISIBLE) {
                searched_gooods_ll.setVisibility(View.GONE);
                if (_goodsResponseCall != null) {
                    _goodsResponseCall.cancel();
                }
                return false;
            } else {
                goBackToRecords();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 comes from the scan button: a granted camera permission starts the scan,
        // and a refusal shows the permission settings dialog.
        if (requestCode == 2) {
            //获取到相机权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onScan();
            } else {
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }
}

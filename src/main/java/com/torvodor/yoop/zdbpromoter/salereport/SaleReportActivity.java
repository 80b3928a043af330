/*
 * Drives the sale-report screen, where a promoter builds the list of goods for one sheet, either
 * new or restored from a saved draft. Goods are found through a paged store-goods query, started
 * by a typed filter, a scanned barcode or a category pick. Choosing a search hit or an existing
 * row opens ModifyGoodMsgActivity, and the results come back through onActivityResult under
 * request codes 1, 1001 and 1003 to be merged into saleGoods. The list can be stored as a draft
 * through DraftStorage or passed to SaleOrderSubmitActivity, and leaving asks whether to save when
 * isChange or the adapter reports edits. The search bar, pull-to-refresh and scan result share the
 * paging state (pageNo, firstSearch, isEndPage, filter), and each sets it before calling
 * searGoodByFilter.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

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
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse.QueryPromoterStoreGoodsListResDto;
import com.torvodor.yoop.zdbpromoter.business.interfaces.SaleReportService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 销售上报界面
 */
public class SaleReportActivity extends BaseActivity {

    /**
     * Static, so every instance of this screen shares it. It is set when goods are picked or
     * edited, and cleared after a successful draft save, when a draft is loaded, and in onDestroy.
     * Together with the adapter's modify flag it decides whether leaving asks to save.
     */
    private static boolean isChange = false;
    /**
     * Sheet number: for a new sheet it is the current time from receiveData, otherwise the draft's
     * own. It is copied into every bean built from search results.
     */
    private long sheetId = -1;
    /**
     * Only set for a new sheet; saveDraftData uses it as the new draft's edit date.
     */
    private String createTime;
    private int draftId;
    /**
     * Category sent with each query by resetParam; -1 is its initial value and nothing in this
     * class changes it.
     */
    private int catId = -1;
    /**
     * Current search text, set from the search box on Enter or from a scanned barcode, and reused
     * for every following page.
     */
    private String filter;
    private int pageSize = 10;
    /**
     * One-based page number of the search list. It is reset to 1 on a fresh search, raised by
     * searchNestPageGoods and lowered again if that later page fails.
     */
    private int pageNo = 1;
    /**
     * Last issued goods query, kept so the back key can cancel it.
     */
    private Call<GoodsResponse> mCall;
    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;
    @ViewInject(R.id.tv_gonext)
    private TextView tv_gonext;
    @ViewInject(R.id.search_bar_right_img)
    private ImageView search_bar_right_img;
    @ViewInject(R.id.search_bar_right_category)
    private TextView search_bar_right_category;
    @ViewInject(R.id.search_goods_pulllistview)
    private PullToRefreshListView search_goods_pulllistview;
    private SearchedGoodsAdapter searchedGoodAdapter;
    @ViewInject(R.id.searched_gooods_ll)
    private LinearLayout searched_gooods_ll;
    @ViewInject(R.id.tv_save)
    private TextView tv_save;
    @ViewInject(R.id.goodType_num)
    private TextView goodType_num;
    @ViewInject(R.id.good_list)
    private ListView good_list;
    @ViewInject(R.id.none_goods_rl)
    private RelativeLayout none_goods_rl;
    private SaleOrderGoodsAdappter saleGoodAdapter;
    /**
     * Running count of rows added, kept apart from countGoodTypeNum, which counts distinct goods
     * ids instead.
     */
    private int goodsType;
    private final int category_code = 2;
    /**
     * Decides in doFinish whether the draft is handed back to the caller; it stays true only while
     * the last save succeeded.
     */
    private boolean isSaveSuccess = false;
    /**
     * Reused request object: identity and page size are filled once in init, while page, filter
     * and category are refreshed by resetParam before each query.
     */
    private GoodsRequest goodsRequest = new GoodsRequest();
    /**
     * Rows of the sheet, shared with saleGoodAdapter, so changes here show after
     * notifyDataSetChanged. The same list is saved as the draft's goods and sent to the submit
     * screen.
     */
    private List<SaleGoodsBean> saleGoods = new ArrayList<SaleGoodsBean>();
    /**
     * Draft being edited; it is null for a new sheet until the first save creates it.
     */
    private Draft CurrentDraft;
    /**
     * Position of the row opened from the sheet list, used to replace that row when request 1001
     * returns.
     */
    private int selectedIndex = -1;
    private Map<String, Object> map = new HashMap<String, Object>();
    boolean hasModify = false;
    /**
     * True when the next response starts a new result list, so the adapter is cleared first; false
     * when it is a further page to append.
     */
    private boolean firstSearch = true;
    /**
     * Set when a page returns fewer than 10 rows, so pull-up stops sending requests.
     */
    private boolean isEndPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_salereport);
        // Injection must run after setContentView, so the annotated views exist, and before init,
        // which uses them.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // Order matters: receiveData toggles injected views, and the session ids go into
        // goodsRequest here before any search can be fired by the listeners.
        initHeader();
        receiveData();
        intiListeners();
        initSearchBar();
        initSearchList();
        initSaleOrderGoodsList();
        goodsRequest.setEid(Session.getInstance().getUser().getEid());
        goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
        goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        goodsRequest.setPageSize(pageSize);
    }

    private void initSaleOrderGoodsList() {
        // Binds the sheet list to saleGoods. Tapping a row records its position and opens the edit
        // screen with request 1001, whose result replaces that row.
        saleGoodAdapter = new SaleOrderGoodsAdappter(this, saleGoods);
        good_list.setAdapter(saleGoodAdapter);
        good_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SaleGoodsBean bean = saleGoodAdapter.getItem((int) position);
                selectedIndex = position;
                modifyGoodMsg(bean, 0);
            }
        });
    }

    /**
     * Opens the edit screen for one bean. Type 0 uses request 1001 (edit an existing row) and type
     * 1 uses 1003 (add a new row from search); any other type starts nothing.
     */
    private void modifyGoodMsg(SaleGoodsBean bean, int type) {
        Intent intent = new Intent();
        intent.setClass(this, ModifyGoodMsgActivity.class);
        intent.putExtra("saleGoodsBean", bean);
        if (type == 0) {
            startActivityForResult(intent, 1001);
        } else if (type == 1) {
            startActivityForResult(intent, 1003);
        }
    }

    private void initSearchList() {
        // Captures the search box text once at setup; later searches replace it from the Enter key
        // or a scan.
        filter = search_bar_txt_name.getText().toString();
        search_goods_pulllistview.displayGrid();
        search_goods_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 with the current filter, and the list is cleared
                // when the reply arrives.
                firstSearch = true;
                pageNo = 1;
                searGoodByFilter(filter);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the next page unless the last page was already seen.
                firstSearch = false;
                searchNestPageGoods(filter);
            }
        });

        search_goods_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search hit becomes a fresh SaleGoodsBean on the current sheet and goes to the
                // edit screen as a new row. isChange is set here already, even if the edit screen
                // is left without a result.
                SaleGoodsBean bean = transOneQueryPromoterStoreGoodsListResDto(searchedGoodAdapter.getItem(position));
                isChange = true;
                modifyGoodMsg(bean, 1);
            }
        });
        searchedGoodAdapter = new SearchedGoodsAdapter(this);
        search_goods_pulllistview.setAdapter(searchedGoodAdapter);

    }


    /**
     * 设置Header的标题和右侧按钮,以及回退
     */
    private void initHeader() {
        // Header is a fragment in the layout, so it must be found and initialised before its views
        // are touched.
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.sale_report_header);
        header.initView();
        header.setTitle("销售上报 ");
        header.img_right.setVisibility(View.GONE);
        header.txt_right.setVisibility(View.VISIBLE);
        header.txt_right.setTextColor(getResources().getColor(R.color.white));
        header.txt_right.setText("上报记录");

        header.txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SaleReportActivity.this, SaleRecordActivity.class);
                startActivity(intent);
            }
        });
        header.img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goBackToRecords();
            }
        });
        // The category button belongs to the search bar but is shown here; tapping it opens
        // ChooseCategoryActivity with request code 1.
        search_bar_right_category.setVisibility(View.VISIBLE);
        search_bar_right_category.setText("分类");
    }


    private void goBackToRecords() {
        // Reads the adapter's modify flag first so edits made inside the list count too. If
        // anything changed, the user picks save-and-leave or leave; otherwise the screen closes at
        // once.
        if (saleGoodAdapter != null) {
            hasModify = saleGoodAdapter.isModify();
        }
        if (isChange || hasModify) {
            ChooseDialog cd = new ChooseDialog(this, "您是否需要保存数据到草稿？", "保存", "不保存");
            cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                @Override
                public void onClickOK() {
                    saveDraftData();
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
        Intent intent = new Intent();
        if (isSaveSuccess) {
            intent.putExtra("draft", CurrentDraft);
        }
        // Always returns result code 2003. The draft is attached only after a successful save, so
        // the caller gets a draft only when one was stored.
        setResult(2003, intent);
        finish();
    }

    private void receiveData() {
        Intent intent = getIntent();
        if (intent != null) {
            CurrentDraft = (Draft) intent.getSerializableExtra("draft");
            // For a new sheet the id is the current time formatted as yyyyMMddHHmmss and read as a
            // long: a 14-digit number whose digits run from year to second.
            if (CurrentDraft == null) { //新建立单据
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String time = format.format(date);
                sheetId = Long.valueOf(time);

                SimpleDateFormat time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                createTime = time_format.format(date);
                none_goods_rl.setVisibility(View.VISIBLE);
            } else { //获得前台传递过来的数据
                isChange = false;
                sheetId = CurrentDraft.getSheetId();
                draftId = CurrentDraft.getId();
                // goodsType starts at the number of loaded rows, while the label shows distinct
                // goods ids. Two rows with one id therefore give goodsType 2 but a label of 1.
                List<SaleGoodsBean> beans = (List<SaleGoodsBean>) DraftStorage.getInstance().findDraftRelateGoods(CurrentDraft);
                if (beans == null || beans.size() == 0) {
                    none_goods_rl.setVisibility(View.VISIBLE);
                } else {
                    none_goods_rl.setVisibility(View.GONE);
                    saleGoods.addAll(beans);
                    goodsType = beans.size();
                    goodType_num.setText("种类数：" + countGoodTypeNum());
                }
            }
        }
    }

    private void initSearchBar() {

        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so the key-up of the same press does
                // not send a second query. Returning false also lets the text field handle the
                // key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
            public void onClick(View arg0) {
                // On Android 6.0 and later the camera permission is checked at run time. If it is
                // missing, it is requested with code 2, and onRequestPermissionsResult starts the
                // scan when granted.
                if (PermissionUtil.isMNC()) { // 判断版本是否6.0以上
                    if (PermissionUtil.checkPermissionStatus(SaleReportActivity.this, Manifest.permission.CAMERA)) {
                        onScan();
                    } else {
                        PermissionUtil.requestPermission(SaleReportActivity.this, Manifest.permission.CAMERA, 2);
                    }
                } else {
                    onScan();
                }
            }
        });

        search_bar_right_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                chooseCategory();
            }
        });

    }

    private void chooseCategory() {
        // Its result arrives with request code 1 and result 2001, carrying a bean list under
        // "list_sale".
        Intent intent = new Intent(this, ChooseCategoryActivity.class);
        intent.putExtra("BusinessType", 1);
        startActivityForResult(intent, 1);

    }

    // 扫描二维码
    private void onScan() {
        // The scan intent is limited to this app's own package, so a scanning screen inside the
        // app handles it; its result returns with RESULT_OK.
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        intentScan.setPackage(getApplicationContext().getPackageName());
        startActivityForResult(intentScan, 1000);
    }

    private void resetParam() {
        // Copies the paging state into the shared request just before a query, so callers must set
        // pageNo and filter first.
        goodsRequest.setPageNo(pageNo);
        goodsRequest.setFilter(filter);
        goodsRequest.setCatId(catId);
    }

    private String getStringPath(String path) {
        StringBuffer buffer = new StringBuffer();

        return null;
    }

    /**
     * 按过滤条件分页查询门店商品
     */
    private void searGoodByFilter(String filter) {

        // The filter argument is not read here; the query takes the filter field through
        // resetParam.
        resetParam();

        // The results panel is shown before the reply arrives.
        searched_gooods_ll.setVisibility(View.VISIBLE);

        String requestParam = StringUtil.baseRequestToJson(goodsRequest);
        mCall = Engine.getRetrofitInstance().create(SaleReportService.class).queryPromoterStoreGoodsList(
                PromoterRequestService.instance().getGoodsUrl(),
                PromoterRequestService.instance().getAccessToken(),
                requestParam);
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {

                GoodsResponse result = (GoodsResponse) response.body();
                List<QueryPromoterStoreGoodsListResDto> goods = result.getRows();
                // On success, a first search clears the adapter and hides the panel with a message
                // if nothing matched; a later page with no rows only shows the last-page toast. A
                // page counts as the last when it has fewer than 10 rows, equal to the default
                // pageSize. With 23 matches, pages 1 and 2 give 10 rows each and page 3 gives 3,
                // which sets isEndPage.
                if (result.isSuccess()) {
                    if (firstSearch) {
                        searchedGoodAdapter.ClearData();
                        if (goods.size() == 0) {
                            searched_gooods_ll.setVisibility(View.GONE);
                            ToastShow.showToast(SaleReportActivity.this, "没有符合条件的商品！",
                                    Toast.LENGTH_SHORT);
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
                    } else {
                        if (goods.size() == 0) {
                            ToastShow.showToast(SaleReportActivity.this, "已经是最后一页！",
                                    Toast.LENGTH_SHORT);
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
                    // Ends the pull spinner once the reply is handled; the failure branch does the
                    // same.
                    search_goods_pulllistview.onRefreshComplete();
                } else {
                    ToastShow.showToast(SaleReportActivity.this, result.getRetMsg(), Toast.LENGTH_SHORT);
                    // A failed further page undoes the increment from searchNestPageGoods. If page
                    // 3 fails, pageNo goes back to 2, so the next pull-up asks for page 3 again.
                    if (!firstSearch && pageNo > 1) {
                        pageNo--;
                    }
                    search_goods_pulllistview.onRefreshComplete();
                }
            }
        });

    }

    private void searchNestPageGoods(String filter) {
        // Once the last page is known no request is sent, so the spinner is closed here because no
        // response will close it.
        if (isEndPage) {
            ToastShow.showToast(SaleReportActivity.this, "已经是最后一页！",
                    Toast.LENGTH_SHORT);
            search_goods_pulllistview.onRefreshComplete();
            return;
        } else {
            pageNo++;
            searGoodByFilter(filter);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Any RESULT_OK is treated as a scan result, whatever the request code. The edit and
        // category screens return 2001 instead and reach the branches below. A missing barcode or
        // one shorter than 3 characters starts no search but still replaces filter.
        if (responseCode == Activity.RESULT_OK) { // 扫描返回的结果码
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String barcodeId = bundle.getString("result");
                filter = barcodeId;
                if (filter == null || filter.length() < 3) {
                    return;
                }
                pageNo = 1;
                firstSearch = true;
                searGoodByFilter(filter);
            } else {
                Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1001 && responseCode == 2001) {  //修改了商品瓶数或者件数
            none_goods_rl.setVisibility(View.GONE);
            searched_gooods_ll.setVisibility(View.GONE);
            SaleGoodsBean bean = (SaleGoodsBean) data.getSerializableExtra("saleGoodsBean");
            // Replaces the row opened from the sheet list at selectedIndex; the distinct-goods
            // label is not recomputed here.
            saleGoods.set(selectedIndex, bean);
            saleGoodAdapter.notifyDataSetChanged();
            isChange = true;

        } else if (requestCode == 1003 && responseCode == 2001) {  //在详细页上报
            none_goods_rl.setVisibility(View.GONE);
            searched_gooods_ll.setVisibility(View.GONE);
            SaleGoodsBean bean = (SaleGoodsBean) data.getSerializableExtra("saleGoodsBean");
            // New rows go to the top of the list, and goodsType and the label are updated.
            saleGoods.add(0, bean);
            goodsType++;
            goodType_num.setText("种类数：" + countGoodTypeNum());
            saleGoodAdapter.notifyDataSetChanged();
            isChange = true;
        } else if (requestCode == 1 && responseCode == 2001) {    //选择分类进行上报
            none_goods_rl.setVisibility(View.GONE);
            searched_gooods_ll.setVisibility(View.GONE);
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List<SaleGoodsBean> beans = (List<SaleGoodsBean>) bundle.getSerializable("list_sale");
                if (beans != null && beans.size() > 0) {
                    // Each chosen bean is inserted at index 0 in turn, so the list arrives
                    // reversed at the top: beans A, B, C give C, B, A.
                    for (SaleGoodsBean bean : beans) {
                        saleGoods.add(0, bean);
                        goodsType++;
                        saleGoodAdapter.notifyDataSetChanged();
                        isChange = true;
                    }
                }
            }
            // The label is refreshed on every category result, even one without a bundle.
            goodType_num.setText("种类数：" + countGoodTypeNum());
        }
        super.onActivityResult(requestCode, responseCode, data);
    }


    /**
     * Copies only the catalogue fields of a search row and stamps the current sheetId; no quantity
     * fields are set here.
     */
    private SaleGoodsBean transOneQueryPromoterStoreGoodsListResDto(QueryPromoterStoreGoodsListResDto dto) {

        SaleGoodsBean bean = new SaleGoodsBean();
        bean.setBulkUnit(dto.getBulkUnit());
        bean.setPackUnit(dto.getPackUnit());
        bean.setSheetId(sheetId);
        bean.setGoodsId(dto.getGoodsId());
        bean.setGoodsName(dto.getGoodsName());
        bean.setSpec(dto.getSpec());
        bean.setPicUrl(dto.getPicUrl());
        bean.setPackUnitQty(dto.getPackUnitQty());
        return bean;
    }

    private List<SaleGoodsBean> transOneQueryPromoterStoreGoodsListResDtos(List<QueryPromoterStoreGoodsListResDto> goods) {

        // Converts a whole page, in order, with the single-row mapper.
        List<SaleGoodsBean> beans = new ArrayList<SaleGoodsBean>();
        for (int i = 0; i < goods.size(); i++) {
            SaleGoodsBean bean = transOneQueryPromoterStoreGoodsListResDto(goods.get(i));
            beans.add(bean);
        }
        return beans;
    }


    private void intiListeners() {
        tv_gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftData();
            }
        });
    }

    private void saveDraftData() {
        // A draft is created only on the first save, from the session user's enterprise, default
        // store and user ids, with status -1. Later saves pass the same draft object with the
        // current saleGoods under DraftStorage.SaleReport.
        if (CurrentDraft == null) {
            CurrentDraft = new Draft();
            CurrentDraft.setEid(Session.getInstance().getUser().getEid());
            CurrentDraft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            CurrentDraft.setUsertId(Session.getInstance().getUser().getUserId());
            CurrentDraft.setSheetId(sheetId);
            CurrentDraft.setEditDate(createTime);
            CurrentDraft.setStatus(-1);
        }
        boolean isSuccess = DraftStorage.getInstance().saveDraftAndRelateGoods(CurrentDraft, DraftStorage.SaleReport, saleGoods);
        if (isSuccess) {
            isSaveSuccess = true;
            // A successful save clears isChange, so leaving afterwards skips the prompt unless the
            // adapter still reports edits.
            isChange = false;
            ToastShow.showMyToast(this, "保存成功！", 1000);
        } else {
            isSaveSuccess = false;
            ToastShow.showMyToast(this, "保存失败！", 1000);
        }
    }

    private void goNext() {
        // At least one row is needed. The submit screen gets the sheet id and the live saleGoods
        // list as a Serializable extra.
        if (saleGoods.size() == 0) {
            ToastShow.showToast(this, "没有商品，不能进入下一步", Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SaleOrderSubmitActivity.class);
            intent.putExtra("sheetId", sheetId);
            intent.putExtra("goods", (Serializable) saleGoods);
            startActivity(intent);
        }
    }

    /**
     * Public so other code can refresh the label after the list changes; it only rewrites the
     * distinct-goods count.
     */
    public void showNoneView() {
        goodType_num.setText("种类数：" + countGoodTypeNum());
    }

    private int countGoodTypeNum() {
        // Counts distinct goods ids in saleGoods through map keys: an empty list gives 0, and rows
        // with ids 5, 5, 8 give 2.
        Map<Integer, String> goodsMap = new HashMap<Integer, String>();
        for (SaleGoodsBean bean : saleGoods) {
            if (!goodsMap.containsKey(bean.getGoodsId())) {
                goodsMap.put(bean.getGoodsId(), "");
            }
        }
        return goodsMap.size();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static flag so a later instance of this screen does not start out
        // marked as changed.
        isChange = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first cancels a pending goods query. It then closes the search panel if open, or
        // otherwise runs the save prompt, and the event is consumed either way.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCall != null) {
                mCall.cancel();
            }
            if (searched_gooods_ll.getVisibility() == View.VISIBLE) {
                searched_gooods_ll.setVisibility(View.GONE);
            } else {
                goBackToRecords();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the camera request from the scan button; a denial leads to the permission
        // settings dialog.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onScan();
            } else {
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }
}

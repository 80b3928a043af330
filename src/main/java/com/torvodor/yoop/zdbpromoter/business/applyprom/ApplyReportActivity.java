/*
 * Runs the screen for creating or resuming a promotion application that holds exactly one goods
 * item. receiveData either loads a Draft passed in the intent or builds a new sheet number. Goods
 * are found by typed text, a barcode scan or a category pick. Search results page into a
 * pull-to-refresh list. Tapping a row opens ApplyGoodModifyActivity, and the bean it returns
 * becomes applyGoodBean, which refreshGoodMsg shows. saveDraft writes the draft and its goods
 * through DraftStorage, and the next button passes them to ApplySubmitActivity. The flags isChange
 * and hasDelPromGood record unsaved edits, so that back can offer to save first.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.common.activity.ChooseCategoryActivity;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;
import com.torvodor.yoop.zdbpromoter.salereport.SearchedGoodsAdapter;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 新增促销申请
 * 新增申请->从草稿进入
 */
public class ApplyReportActivity extends BaseActivity {
    /**
     * Opens the submit screen with the current goods; it is blocked while applyGoodBean is null.
     */
    @ViewInject(R.id.tv_gonext)
    private TextView tv_gonext;
    @ViewInject(R.id.tv_save)
    private TextView tv_save;
    @ViewInject(R.id.apply_good_rl)
    private RelativeLayout apply_good_rl;
    @ViewInject(R.id.none_goods_rl)
    private RelativeLayout none_goods_rl;
    @ViewInject(R.id.search_goods_pulllistview)
    private PullToRefreshListView search_goods_pulllistview;
    @ViewInject(R.id.img_return_report_del)
    private ImageView img_return_report_del;
    @ViewInject(R.id.apply_promgoodname)
    private TextView apply_promgoodname;//赠品名
    @ViewInject(R.id.goodname)
    private TextView goodname;
    @ViewInject(R.id.good_spec)
    private TextView good_spec;
    @ViewInject(R.id.prom_pack_num)
    private TextView prom_pack_num;
    @ViewInject(R.id.good_pack_unit)
    private TextView good_pack_unit;
    @ViewInject(R.id.good_bulk_unit)
    private TextView good_bulk_unit;
    @ViewInject(R.id.prom_bulk_num)
    private TextView prom_bulk_num;
    @ViewInject(R.id.gift_bulk_num)
    private TextView gift_bulk_num;
    @ViewInject(R.id.gift_bulk_unit)
    private TextView gift_bulk_unit;
    @ViewInject(R.id.prom_batchid)
    private TextView prom_batchid;

    /**
     * Holds the search result rows; the first page replaces its data, and later pages are appended
     * to it.
     */
    private SearchedGoodsAdapter searchedGoodAdapter;
    @ViewInject(R.id.searched_gooods_ll)
    private LinearLayout searched_gooods_ll;
    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;
    @ViewInject(R.id.search_bar_right_img)
    private ImageView search_bar_right_img;
    @ViewInject(R.id.search_bar_right_category)
    private TextView search_bar_right_category;

    /**
     * Most recent goods search call, kept so that cancelCall can cancel it when the user leaves
     * the screen.
     */
    private Call<GoodsResponse> mCall;
    /**
     * Draft taken from the intent, or created by saveDraft on the first save; it is passed to the
     * submit screen and returned by doFinish after a successful save.
     */
    private Draft CurrentDraft;
    /**
     * The single goods item of this application; null means none has been chosen yet or it was
     * deleted.
     */
    private ApplyGoodBean applyGoodBean;

    private int draftId;

    /**
     * True when the next response is a first page that must replace the list rather than be
     * appended to it.
     */
    private boolean firstSearch = true;
    /**
     * Set when a page returns fewer rows than pageSize; while true, a pull-up shows a last-page
     * toast and sends no request.
     */
    private boolean isEndPage = false;

    /**
     * Read together with isChange: if either is set, back shows the save dialog. A successful save
     * clears it.
     */
    private boolean hasDelPromGood = false;//是否删除了促销商品
    private boolean isSaveSuccess = false;

    private String filter;
    /**
     * Static, so the value is shared by every instance of this activity; receiveData clears it
     * when a draft is opened, and onDestroy clears it too.
     */
    private static boolean isChange = false;

    /**
     * Stays -1 until receiveData sets it, either from the draft or from the current time.
     */
    private long sheetId = -1;
    private String createTime;
    private int catId = -1;
    private int pageSize = 10;
    /**
     * One-based page index: reset to 1 for a new search, raised by searchNestPageGoods, and
     * lowered again when a later page fails.
     */
    private int pageNo = 1;
    private int goodsType;

    /**
     * Reused by every search. init fills in the user and store ids and the page size once;
     * resetParam updates the page, filter and category before each call.
     */
    private GoodsRequest goodsRequest = new GoodsRequest();
    private int selectedIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_report);
        // Must follow setContentView so that the @ViewInject fields bind to views of this layout;
        // init uses them right away.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        initHeader();
        // Returning true consumes every touch on the empty placeholder, so touches are not passed
        // on from it.
        none_goods_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Runs before any search can start, so sheetId is already set when
        // transOneQueryPromoterStoreGoodsListResDto copies it into new beans.
        receiveData();
        initListener();
        initSearchBar();
        initSearchList();
        // Searches start only from user actions that follow init, so these session values are in
        // the request before it is first serialized.
        goodsRequest.setEid(Session.getInstance().getUser().getEid());
        goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
        goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        goodsRequest.setPageSize(pageSize);

    }

    private void initHeader() {
        // The header is a fragment in the layout; initView must run before its views are changed.
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.apply_report_header);
        header.initView();
        header.setTitle("促销申请 ");
        header.img_right.setVisibility(View.GONE);
        header.txt_right.setVisibility(View.VISIBLE);
        header.txt_right.setTextColor(getResources().getColor(R.color.white));
        header.txt_right.setText("申请记录");
        // The right text opens the application records and finishes this screen without the save
        // prompt.
        header.txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ApplyReportActivity.this, ApplyRecordActivity.class);
                startActivity(intent);
                finish();
            }
        });
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any running search before HomeActivity is started.
                cancelCall();
                startActivity(new Intent(ApplyReportActivity.this, HomeActivity.class));

            }
        });
        search_bar_right_category.setVisibility(View.VISIBLE);
        search_bar_right_category.setText("分类");
    }

    //数据回显
    private void receiveData() {
        Intent intent = getIntent();
        // Without a "draft" extra, a new sheet number and create time are built and the empty
        // placeholder is shown. With a draft, its ids are copied and its first related goods
        // record is shown.
        if (intent != null) {
            CurrentDraft = (Draft) intent.getSerializableExtra("draft");
            if (CurrentDraft == null) {
                buildDraftMsg();
                none_goods_rl.setVisibility(View.VISIBLE);
            } else {
                // An opened draft starts out unmodified.
                isChange = false;
                sheetId = CurrentDraft.getSheetId();
                draftId = CurrentDraft.getId();
                // Takes element 0 of the draft's related goods, because an application keeps only
                // one goods item.
                applyGoodBean = (ApplyGoodBean) DraftStorage.getInstance().findDraftRelateGoods(CurrentDraft).get(0);
                if (applyGoodBean != null) {
                    none_goods_rl.setVisibility(View.GONE);
                    apply_good_rl.setVisibility(View.VISIBLE);
                    refreshGoodMsg();
                } else {
                    none_goods_rl.setVisibility(View.VISIBLE);
                    apply_good_rl.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void buildDraftMsg() {
        // Both formats use the same Date, so the sheet number and createTime describe the same
        // moment. The sheet number is the 14 digits of yyyyMMddHHmmss, which fit easily in a long;
        // two sheets built within the same second get equal numbers.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(date);
        sheetId = Long.valueOf(time);
        SimpleDateFormat time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Minute-precision text that saveDraft stores as the edit date of a newly created draft.
        createTime = time_format.format(date);
    }

    private void initListener() {
        tv_gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyGoodBean == null) {
                    ToastShow.showToast(ApplyReportActivity.this, "没有促销商品，不能进入下一步！", 1000);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ApplyReportActivity.this, ApplySubmitActivity.class);
                    intent.putExtra("sheetId", sheetId);
                    // The submit screen receives a list of goods; here it always holds just the
                    // current bean.
                    intent.putExtra("goods", new ArrayList<ApplyGoodBean>(Collections.singletonList(applyGoodBean)));
                    intent.putExtra("dailydraft", CurrentDraft);
                    // onActivityResult handles request 1016 and reads the "goods" extra back from
                    // the submit screen.
                    startActivityForResult(intent, 1016);
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });

        apply_good_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 edits the bean already shown (request 1006).
                modifyGoodMsg(ApplyReportActivity.this.applyGoodBean, 0);
            }
        });

        img_return_report_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the bean and sets hasDelPromGood, so that back offers to save the
                // deletion.
                ApplyReportActivity.this.applyGoodBean = null;
                hasDelPromGood = true;
                apply_good_rl.setVisibility(View.INVISIBLE);
            }
        });

    }

    private void initSearchBar() {
        search_bar_txt_name.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN makes one Enter press run one search rather than
                // one for the down event and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    filter = ApplyReportActivity.this.search_bar_txt_name.getText().toString();
                    // A typed search always restarts from page 1 and replaces the list.
                    pageNo = 1;
                    firstSearch = true;
                    searGoodByFilter(filter);
                }
                // Returning false leaves the key to the EditText's normal handling.
                return false;
            }
        });

        search_bar_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is matched in onRequestPermissionsResult, which starts the scan
                // once the permission is granted.
                if (PermissionUtil.isMNC()) {//需要动态申请权限的系统版本
                    if (PermissionUtil.checkPermissionStatus(ApplyReportActivity.this, Manifest.permission.CAMERA)) {
                        onScan();
                    } else {
                        PermissionUtil.requestPermission(ApplyReportActivity.this, Manifest.permission.CAMERA, 2);
                    }
                } else {//无需动态申请权限则直接访问设备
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

    //检索条件---分类
    private void chooseCategory() {
        Intent intent = new Intent(this, ChooseCategoryActivity.class);
        // BusinessType 6 and request code 6 are paired; the result arrives with response code 2005
        // and a "list_apply" extra.
        intent.putExtra("BusinessType", 6);
        startActivityForResult(intent, 6);
    }

    private void initSearchList() {
        filter = search_bar_txt_name.getText().toString();
        search_goods_pulllistview.displayGrid();
        // Pull-down reloads page 1 with the current filter; pull-up loads the next page through
        // searchNestPageGoods.
        search_goods_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                firstSearch = true;
                pageNo = 1;
                searGoodByFilter(filter);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                firstSearch = false;
                searchNestPageGoods(filter);
            }
        });
        search_goods_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the tapped row into a new bean and opens it for editing as type 1
                // (request 1007).
                ApplyGoodBean bean = transOneQueryPromoterStoreGoodsListResDto(searchedGoodAdapter.getItem(position));
                modifyGoodMsg(bean, 1);
            }
        });
        searchedGoodAdapter = new SearchedGoodsAdapter(this);
        search_goods_pulllistview.setAdapter(searchedGoodAdapter);
    }

    //type = 0 显示函数; type = 1 搜索函数
    private void modifyGoodMsg(ApplyGoodBean bean, int type) {
        Intent intent = new Intent();
        intent.setClass(ApplyReportActivity.this, ApplyGoodModifyActivity.class);
        intent.putExtra("applyGoodBean", bean);
        if (type == 0) {//点击显示Bean
            startActivityForResult(intent, 1006);
        } else if (type == 1) {//点击搜索列表
            startActivityForResult(intent, 1007);
        }
    }

    private void goBackToRecords() {
        // With no edit and no deletion since the last save or load, the screen finishes at once;
        // otherwise the user chooses whether to save first.
        if (!hasDelPromGood && !isChange) {//未修改数据
            doFinish();
        } else {
            ChooseDialog cd = new ChooseDialog(this, "您是否需要保存数据到草稿？", "保存", "不保存");
            cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                @Override
                public void onClickOK() {
                    // saveDraft runs before doFinish, so isSaveSuccess already tells whether the
                    // draft may be returned.
                    saveDraft();
                    doFinish();
                }

                @Override
                public void onClickCancel() {
                    doFinish();
                }
            });
            cd.show();
        }
    }

    private void doFinish() {
        // Result code 2005 is returned in every case, but the "draft" extra is attached only after
        // a successful save in this instance.
        Intent intent = new Intent();
        if (isSaveSuccess) {
            intent.putExtra("draft", CurrentDraft);
        }
        setResult(2005, intent);
        finish();
    }

    private void saveDraft() {
        // A draft is created only on the first save of a new application; the session ids,
        // sheetId, createTime and status -1 are set then. A resumed draft keeps its own fields.
        if (CurrentDraft == null) {
            CurrentDraft = new Draft();
            CurrentDraft.setEid(Session.getInstance().getUser().getEid());
            CurrentDraft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            CurrentDraft.setUsertId(Session.getInstance().getUser().getUserId());
            CurrentDraft.setSheetId(sheetId);
            CurrentDraft.setEditDate(createTime);
            CurrentDraft.setStatus(-1);
        }
        List<ApplyGoodBean> applyGoods = new ArrayList<>();
        applyGoods.add(applyGoodBean);
        // Stores the draft as the Promoter kind together with its list of goods.
        boolean isSuccess = DraftStorage.getInstance().saveDraftAndRelateGoods(CurrentDraft, DraftStorage.Promoter, applyGoods);
        if (isSuccess) {
            // A successful save clears both change flags, so a later back press finishes without
            // the dialog.
            isSaveSuccess = true;
            isChange = false;
            hasDelPromGood = false;
            ToastShow.showMyToast(ApplyReportActivity.this, "保存成功！", 1000);
        } else {
            isSaveSuccess = false;
            ToastShow.showMyToast(ApplyReportActivity.this, "保存失败！", 1000);
        }
    }

    private void onScan() {
        // Setting this app's own package means only a scanner activity inside the app receives the
        // scan intent. The result is handled by the RESULT_OK branch of onActivityResult.
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        intentScan.setPackage(ApplyReportActivity.this.getApplicationContext().getPackageName());
        startActivityForResult(intentScan, 1000);
    }

    private void resetParam() {
        // Must run before the request is serialized, so that the page, filter and category match
        // the current state.
        goodsRequest.setPageNo(pageNo);
        goodsRequest.setFilter(this.filter);
        goodsRequest.setCatId(catId);
    }

    /**
     * Maps a search row to a new bean. The gift goods and gift unit default to the same goods and
     * its bulk unit, so showPromGoodName hides the gift name until the modify screen changes the
     * gift.
     */
    private ApplyGoodBean transOneQueryPromoterStoreGoodsListResDto(GoodsResponse.QueryPromoterStoreGoodsListResDto dto) {
        ApplyGoodBean bean = new ApplyGoodBean();
        bean.setSheetId(sheetId);
        bean.setGoodsId(dto.getGoodsId());
        bean.setGiftGoodsId(dto.getGoodsId());
        bean.setGiftGoodsName(dto.getGoodsName());
        bean.setGoodsName(dto.getGoodsName());
        bean.setSpec(dto.getSpec());
        bean.setPicUrl(dto.getPicUrl());
        bean.setPackUnitQty(dto.getPackUnitQty());
        bean.setBulkUnit(dto.getBulkUnit());
        bean.setGiftUnit(dto.getBulkUnit());
        return bean;
    }

    private void searGoodByFilter(String filter) {
        // resetParam copies the filter field, which every caller sets before this call.
        resetParam();
        searched_gooods_ll.setVisibility(View.VISIBLE);
        Gson gson = new Gson();
        String requestParam = "";
        // If serialization throws, the empty string is sent as the request body.
        try {
            requestParam = gson.toJson(goodsRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCall = Engine.getRetrofitInstance().create(ApplypromService.class).reqApplyGoods(
                PromoterRequestService.instance().getGoodsUrl(),
                PromoterRequestService.instance().getAccessToken(), requestParam);
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(retrofit2.Response response) {
                GoodsResponse goodsResponse = (GoodsResponse) response.body();
                // The rows are read before the success flag is checked.
                List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = goodsResponse.getRows();
                if (goodsResponse.isSuccess()) {
                    if (firstSearch) {//第一页
                        searchedGoodAdapter.ClearData();
                        // An empty first page hides the result panel and toasts that no goods
                        // match.
                        if (goods.size() == 0) {
                            searched_gooods_ll.setVisibility(View.GONE);
                            ToastShow.showToast(ApplyReportActivity.this, "没有符合条件的商品！", 0);
                        } else {
                            // The search text is cleared only once results have arrived.
                            search_bar_txt_name.setText("");
                            // With pageSize 10, a page of 7 rows sets isEndPage, so the next
                            // pull-up stops locally; a page of exactly 10 rows leaves more pages
                            // possible.
                            if (goods.size() < pageSize) {
                                isEndPage = true;
                            } else {
                                isEndPage = false;
                            }
                            searchedGoodAdapter.addData(goods);
                            search_goods_pulllistview.displayGrid();
                            searchedGoodAdapter.notifyDataSetChanged();
                        }
                    } else {//下一页
                        if (goods.size() == 0) {
                            ToastShow.showToast(ApplyReportActivity.this, "已经是最后一页！", 0);
                        } else {
                            if (goods.size() < pageSize) {
                                isEndPage = true;
                            } else {
                                isEndPage = false;
                            }
                            searchedGoodAdapter.addData(goods);
                            search_goods_pulllistview.displayGrid();
                            searchedGoodAdapter.notifyDataSetChanged();
                        }
                    }
                    // Both branches end the refresh, so the pull indicator stops whether rows
                    // arrived or not.
                    search_goods_pulllistview.onRefreshComplete();
                } else {
                    ToastShow.showToast(ApplyReportActivity.this, goodsResponse.getRetMsg(), 0);
                    // Rolls back the increment done by searchNestPageGoods. For example, if page 3
                    // fails, pageNo returns to 2 and the next pull-up asks for page 3 again.
                    if (!firstSearch) {
                        pageNo--;
                    }
                    search_goods_pulllistview.onRefreshComplete();
                }
            }
        });
    }

    private void searchNestPageGoods(String filter) {
        // Skips the request when the previous page was short, but still ends the refresh
        // animation.
        if (isEndPage) {
            ToastShow.showToast(ApplyReportActivity.this, "已经是最后一页！", 0);
            search_goods_pulllistview.onRefreshComplete();
        } else {
            pageNo++;
            searGoodByFilter(filter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // This branch is checked first for every request code and treats a "result" extra as a
        // scanned barcode. The code is stored in filter before the length check, and codes shorter
        // than 3 characters start no search.
        if (responseCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String barcodeId = bundle.getString("result");
                filter = barcodeId;
                if (barcodeId == null || barcodeId.length() < 3) {
                    return;
                }
                pageNo = 1;
                firstSearch = true;
                search_bar_txt_name.setText(filter);
                // Puts the scanned code into the search box with the cursor at its end, then
                // searches from page 1.
                search_bar_txt_name.setSelection(filter.toString().length());
                searGoodByFilter(filter);
            } else {
                Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1006 && responseCode == 2005) {
            searched_gooods_ll.setVisibility(View.GONE);
            none_goods_rl.setVisibility(View.GONE);
            apply_good_rl.setVisibility(View.VISIBLE);
            applyGoodBean = (ApplyGoodBean) data.getSerializableExtra("applyGoodBean");
            refreshGoodMsg();
            isChange = true;
        } else if (requestCode == 1007 && responseCode == 2005) {
            searched_gooods_ll.setVisibility(View.GONE);
            none_goods_rl.setVisibility(View.GONE);
            apply_good_rl.setVisibility(View.VISIBLE);
            applyGoodBean = (ApplyGoodBean) data.getSerializableExtra("applyGoodBean");
            refreshGoodMsg();
            isChange = true;
        } //商品分类
        else if (requestCode == 6 && responseCode == 2005) {
            none_goods_rl.setVisibility(View.GONE);
            searched_gooods_ll.setVisibility(View.GONE);
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List<ApplyGoodBean> beans = (List<ApplyGoodBean>) bundle.getSerializable("list_apply");
                if (beans != null && beans.size() > 0) {
                    apply_good_rl.setVisibility(View.VISIBLE);
                    for (ApplyGoodBean bean : beans) {
                        applyGoodBean = bean;
                        refreshGoodMsg();
                        isChange = true;
                    }
                } else {
                    none_goods_rl.setVisibility(View.VISIBLE);
                }

            }
        }
        else if (requestCode == 1016) {
            applyGoodBean = (ApplyGoodBean) data.getSerializableExtra("goods");
            refreshGoodMsg();
            isChange = true;
        }
        super.onActivityResult(requestCode, responseCode, data);
    }

    private void refreshGoodMsg() {
        // applyGoodBean must be non-null here, because every field is read from it.
        goodname.setText(applyGoodBean.getGoodsName());
        good_spec.setText("规格：" + applyGoodBean.getSpec());

        // prom_pack_num shows the bulk quantity, and prom_bulk_num below shows the promotion
        // quantity.
        prom_pack_num.setText(FormatUtil.formatNum(applyGoodBean.getBulkQty(), "####.####"));
        good_pack_unit.setText(applyGoodBean.getBulkUnit());
        good_bulk_unit.setText(applyGoodBean.getGiftUnit());

        prom_bulk_num.setText(FormatUtil.formatNum(applyGoodBean.getPromQty(), "####.####"));
        // A gift quantity of -1 or 0 is shown as unlimited (不限量), with the gift unit hidden.
        if (applyGoodBean.getGiftbulkQty() == -1 || applyGoodBean.getGiftbulkQty() == 0) {
            gift_bulk_num.setText("不限量");
            gift_bulk_unit.setVisibility(View.INVISIBLE);
        } else {
            gift_bulk_num.setText(FormatUtil.formatNum(applyGoodBean.getGiftbulkQty(), "####.####"));
            gift_bulk_unit.setVisibility(View.VISIBLE);
            gift_bulk_unit.setText(applyGoodBean.getGiftUnit());
        }
        prom_batchid.setText(applyGoodBean.getBatchId());
        showPromGoodName();
    }

    private void showPromGoodName() {
        // The gift name line appears only when the gift goods differs from the promoted goods.
        if (applyGoodBean.getGoodsId() != applyGoodBean.getGiftGoodsId()) {
            apply_promgoodname.setVisibility(View.VISIBLE);
            apply_promgoodname.setText("赠品名称:" + applyGoodBean.getGiftGoodsName());
        } else {
            apply_promgoodname.setVisibility(View.GONE);
        }
    }

    private void cancelCall() {
        // Does nothing if no search has been sent yet.
        if (mCall != null) {
            mCall.cancel();
        }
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
        // Resets the shared static flag, so the next instance does not inherit an unsaved-change
        // state.
        isChange = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always cancels a running search first. If the result list is showing, back only
            // hides it; otherwise goBackToRecords chooses between finishing and the save dialog,
            // and the event is consumed.
            cancelCall();
            if (searched_gooods_ll.getVisibility() == View.VISIBLE) {
                searched_gooods_ll.setVisibility(View.GONE);
            } else {
                goBackToRecords();
                ret = true;
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 comes from the camera request in initSearchBar. If the permission is
        // granted, scanning starts; if it is denied or the result is empty, a dialog pointing to
        // the settings is shown.
        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                onScan();
            } else {
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }
}

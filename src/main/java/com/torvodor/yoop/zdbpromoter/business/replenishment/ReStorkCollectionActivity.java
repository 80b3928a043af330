/*
 * Shows the restock summary screen: the goods list passed in by the previous screen, their total
 * price and category count, the store and user details from the session, and a delivery date the
 * user can change. receiveData reads the intent extras and sorts the goods. initData and initView
 * then fill the list and the labels, and initListener wires the date picker. Submitting builds a
 * CreateAskRequest in getParam, validates it, and sends it through Engine. The server's save
 * status decides whether to open the completion screen, show a stock warning, or ask to resubmit
 * with saveflag 1. Saving a draft or going back hands the same list and a changed flag back to the
 * caller.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateAskRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.CreateRestorkOrderResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.DataConvert;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.dialog.DateChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.ClearEditText;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.CodeUtil;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;
import framework.utils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReStorkCollectionActivity extends BaseActivity {

    @ViewInject(R.id.restork_collect_details_vender_name)
    private TextView restork_collect_details_vender_name;
    @ViewInject(R.id.vender_contacter)
    private TextView vender_contacter;
    @ViewInject(R.id.vender_address)
    private TextView vender_address;
    @ViewInject(R.id.vender_contacter_phone)
    private TextView vender_contacter_phone;
    @ViewInject(R.id.order_message)
    private ClearEditText order_message;
    @ViewInject(R.id.good_list)
    private ListView good_list;
    @ViewInject(R.id.restork_collect_total_category)
    private TextView restork_collect_total_category;
    @ViewInject(R.id.restork_collect_amount)
    private TextView restork_collect_amount;
    @ViewInject(R.id.restork_collect_diliver_date)
    private TextView restork_collect_diliver_date;
    @ViewInject(R.id.restork_collect_details_date_rl)
    private RelativeLayout restork_collect_details_date_rl;
    @ViewInject(R.id.tv_create_orders)
    private TextView tv_create_orders;
    /**
     * Holds the most recent create-order call. Each submission, including a confirmed resubmit,
     * replaces it.
     */
    private Call<NewBaseResponse<CreateRestorkOrderResponse>> mCall;

    private ReStorkCollectionGoodsAdapter goodsAdapter;
    /**
     * Starts as an empty list so the screen has something to show when no extras arrive.
     * receiveData replaces it with the list from the intent, which can be null if that extra is
     * absent.
     */
    List<LocalGoodDto> useFullGoods = new ArrayList<>();
    private Draft mCurrentDraft;
    private Long mSheetId;
    /**
     * Written only by getParam. It turns false when a good's total quantity is positive but below
     * its minimum order quantity. badGoodName then holds that good's name.
     */
    private boolean goNext = true;
    private String badGoodName = "";

    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Passed back to the caller as "isChanged" in backLastView. It starts from the intent's
     * "isChange" extra and becomes true after a successful draft save.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_stork_collection);
        // Stamps the shared Constant.CURRENT_TIME when the screen opens. The same stamp is
        // refreshed after every submit response and before a confirmed resubmit.
        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
        // Both binders must run before init(). ButterKnife handles tvSave and the save click, and
        // ViewUtils handles the @ViewInject fields and createOrders. showDetils, inside
        // receiveData, already writes to injected views.
        ButterKnife.bind(this);
        ViewUtils.inject(this);

        init();
    }

    private void init() {
        // The order matters: the adapter built in initData wraps the list that receiveData has
        // just read and sorted.
        receiveData(); //接收传递过来的订单数据
        initData();//初始化商品数据1
        initView();//控件-----初始化2
        initListener();//点击监听 3

    }


    private void receiveData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            useFullGoods = (ArrayList<LocalGoodDto>) bundle.getSerializable("mGoodsBeanList");
            // Bundle.getLong returns 0 when "SheetId" is missing. That value is then used for
            // draft deletion and draft saving.
            mSheetId = bundle.getLong("SheetId");
            mCurrentDraft = (Draft) bundle.getSerializable("Draft");
            isChange = bundle.getBoolean("isChange");
            // The totals are filled only when extras exist; with no bundle the amount and category
            // labels keep their layout text.
            showDetils();
        }

        sortGoodsList();
    }

    /**
     * Sorts in place by line number, ascending, with any good whose line number is 0 placed after
     * all numbered goods. For example, line numbers [3, 0, 1] become [1, 3, 0]. Two zeros compare
     * equal, so their relative order is left to the sort.
     */
    private void sortGoodsList() {
        if (useFullGoods != null) {
            Collections.sort(useFullGoods, new Comparator<LocalGoodDto>() {
                @Override
                public int compare(LocalGoodDto o1, LocalGoodDto o2) {
                    int num1 = o1.getLineNum();
                    int num2 = o2.getLineNum();
                    if (0 == num1 || 0 == num2) {
                        // Exactly one side is 0 here unless both are. If o1 is 0 and o2 is 5, the
                        // result is 1 - 0 = 1, so o1 sorts after o2.
                        return (0 == num1 ? 1 : 0) - (0 == num2 ? 1 : 0);
                    } else {
                        return num1 - num2;//升序
                    }
                }
            });
        }
    }


    private void showDetils() {
        // The total price is first rounded half-up to 2 decimals, turned back into a Double, and
        // then passed to formatSum with a ¥ prefix.
        restork_collect_amount.setText("¥" + FormatUtil.formatSum(Double.valueOf(FormatUtil.formatHalfUp(ResetGoodBeanList.getInstance().getAllTotalprice(useFullGoods), 2))));//总价格
        restork_collect_total_category.setText("种类数：" + ResetGoodBeanList.getInstance().getAllcategory(useFullGoods));//总种类
    }


    /**
     * * 初始化数据
     */
    private void initData() {
        //初始化adpter
        if (goodsAdapter == null) {
            goodsAdapter = new ReStorkCollectionGoodsAdapter(this, useFullGoods);
            good_list.setAdapter(goodsAdapter);
        } else {
            // Later calls reuse the existing adapter and only swap its data, so the ListView keeps
            // the same adapter instance.
            goodsAdapter.resetData(useFullGoods);
            goodsAdapter.notifyDataSetChanged();
        }

        setListViewHeight(); // 动态增加listview的高度
    }


    /**
     * 重新测量listview的高度
     */
    public void setListViewHeight() {
        // Uses the adapter's current row count, so it must run after the adapter is attached or
        // reset.
        CodeUtil.setListViewHeightBasedOnChildren(good_list, goodsAdapter.getCount());
    }

    private void initView() {
        initHeader();
        // Every label here comes from the logged-in session's user and default store, not from the
        // goods list.
        restork_collect_details_vender_name.setText(Session.getInstance().getUser().getDefaultStore().getEname());//供货商名字
        vender_contacter.setText(Session.getInstance().getUser().getRealName());//供货商
        vender_contacter_phone.setText(Session.getInstance().getUser().getMobilePhone());//电话
        vender_address.setText(Session.getInstance().getUser().getDefaultStore().getAddress());//地址
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Sets the initial delivery date in yyyy-MM-dd form. sumbitRecord reads this text back
        // unless the user picks another date.
        String date = sDateFormat.format(DateUtil.afterNDayDate(1));
        restork_collect_diliver_date.setText(date);//显示默认的快递日期

    }


    private void initHeader() {
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.restork_collect_header);


        header.initView("补货汇总");
        // The right icon is hidden at this point. Its listener below only takes effect if the icon
        // becomes visible; it then opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
        // the activities above an existing HomeActivity.
        header.img_right.setVisibility(View.GONE);

        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLastView();
            }
        });
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(ReStorkCollectionActivity.this, HomeActivity.class);
                startActivity(intent);

            }

        });

    }

    private void initListener() {
        restork_collect_details_date_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();

            }
        });

    }

    /**
     * Returns the possibly edited goods list and the change flag to the calling screen under
     * result code 2006, then closes this screen. Both the header back icon and the hardware back
     * key go through here.
     */
    private void backLastView() {
        Intent intent = new Intent();
        //把返回数据存入Intent
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChanged", isChange);
        bundle.putSerializable("GoodsBeanList", (Serializable) useFullGoods);
        intent.putExtras(bundle);
        setResult(2006, intent);
        finish();
    }


    /**
     * 选择送货日期
     */
    private void chooseDate() {
        // The three wheels are styled the same way: 15dp text converted to pixels and an item
        // offset of 0.
        DateChooseDialog dcd = new DateChooseDialog(this, 0);

        WheelView year = dcd.getYear();
        year.setTEXT_SIZE(FormatUtil.dip2px(this, 15f));
        year.setITEM_OFFSET(0);

        WheelView month = dcd.getMonth();
        month.setTEXT_SIZE(FormatUtil.dip2px(this, 15f));
        month.setITEM_OFFSET(0);
        WheelView day = dcd.getDay();
        day.setTEXT_SIZE(FormatUtil.dip2px(this, 15f));
        day.setITEM_OFFSET(0);

        dcd.setOnItemOKDateLister(new DateChooseDialog.OnItemOKDate() {

            @Override
            public void onItemOKDate(String date) {
                // The picked date replaces the label text. That text is the value sumbitRecord
                // sends as the delivery date.
                restork_collect_diliver_date.setText("" + date);
            }

        });
        dcd.show();
    }


    /**
     * 生成补货单，向服务器发送请求
     */
    @OnClick(R.id.tv_create_orders)
    private void createOrders(final View view) {
        // The button stays disabled for 3000 ms so repeated taps don't send duplicate orders. It
        // is re-enabled on a timer whether or not the request has finished.
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, 3000);
        // saveflag 0 is the first attempt. Only the confirm dialog for save status 2 submits
        // again, with saveflag 1.
        sumbitRecord((short) 0);
    }


    /**
     * Checks run in this order: minimum order quantity, then an empty item list, then items whose
     * pack and bulk counts sum to zero. Only when all three pass is the request completed and
     * sent.
     */
    private void sumbitRecord(final short saveflag) {
        CreateAskRequest cvRequest = new CreateAskRequest();

        //构造封装好的cvRequest对象
        getParam(cvRequest);
        // getParam stops at the first good below its minimum quantity, so the toast names that
        // first offender only.
        if (!goNext) {
            ToastShow.showToast(this, "您选择的商品:" + badGoodName + ",数量小于最小起批量！", 1000);

        } else {
            if (cvRequest.getItems().size() == 0) {
                ToastShow.showToast(this, "没有可以提交的商品", 1000);
            } else if (checkRequestData(cvRequest.getItems())) {
                ToastShow.showToast(this, "存在订货数量为零的商品，不能提交！", 1000);

            } else {
                String date = restork_collect_diliver_date.getText().toString();
                if (date == null || date.equals("")) {
                    // An empty date label falls back to DateUtil.getNextDay(null, "1"). The result
                    // of the first call is discarded; only the second call's value is set on the
                    // request.
                    DateUtil.getNextDay(null, "1");
                    cvRequest.setDeliveryDate(DateUtil.getNextDay(null, "1"));//配送时间
                } else {
                    cvRequest.setDeliveryDate(date);
                }

                cvRequest.setEid(Session.getInstance().getUser().getEid());//企业id
                cvRequest.setUserId(Session.getInstance().getUser().getUserId());//用户id
                cvRequest.setNotes(order_message.getText().toString());//留言
                cvRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());//storeid
                cvRequest.setSaveflag(saveflag);

                mCall = Engine.getRetrofitInstance().create(ReplenishmentService.class)
                        .createRestorkOrder(Constant.getRepeatReqToken(), cvRequest);
                Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        NewBaseResponse<CreateRestorkOrderResponse> responseNewBaseResponse = (NewBaseResponse<CreateRestorkOrderResponse>) response.body();
                        if (responseNewBaseResponse != null) {
                            if (responseNewBaseResponse.isSuccess()) {
                                final CreateRestorkOrderResponse restorkOrderResponse = responseNewBaseResponse.getResult();
                                if (restorkOrderResponse != null) {
                                    // Save status 0 means the order was created. The draft stored
                                    // under mSheetId is deleted and the ResetGoodBeanList cache is
                                    // cleared before the completion screen opens with come_from 1.
                                    if (restorkOrderResponse.getSavestatus() == 0) {
                                        DraftStorage.getInstance().deleteBySheetId(mSheetId);
                                        ResetGoodBeanList.getInstance().clearMapCache();//清掉所有缓存数据
                                        //跳转下一界面
                                        Intent intent = new Intent(ReStorkCollectionActivity.this, ReStorkCompletActivity.class);
                                        Bundle bundle = new Bundle();
                                        intent.putExtra("come_from", 1);
                                        bundle.putSerializable("successDetail", restorkOrderResponse);
                                        intent.putExtras(bundle);
                                        startActivity(intent);

                                    } else if (restorkOrderResponse.getSavestatus() == 1) {
                                        ToastShow.showToast(ReStorkCollectionActivity.this, "抱歉,补货单中有部分商品库存不足\r\n无法进行提交操作!", 1000);

                                    } else if (restorkOrderResponse.getSavestatus() == 2) {
                                        // Save status 2 asks the user whether to continue. OK
                                        // resubmits the whole request with saveflag 1; Cancel just
                                        // dismisses the dialog. Status 1 only shows a toast, and
                                        // any other status does nothing visible.
                                        final ChooseDialog cd = new ChooseDialog(ReStorkCollectionActivity.this, " 部分商品库存不足,是否继续进行提交?");
                                        cd.show();
                                        cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                                            @Override
                                            public void onClickOK() {
                                                Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
                                                sumbitRecord((short) 1);
                                            }

                                            @Override
                                            public void onClickCancel() {
                                                Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
                                                cd.dismiss();
                                            }

                                        });
                                    }
                                }
                            } else {
                                ToastShow.showToast(ReStorkCollectionActivity.this, responseNewBaseResponse.getRetMsg(), 1000);
                            }
                        } else {
                            ToastShow.showToast(ReStorkCollectionActivity.this, "访问失败，请稍后重试！", 1000);
                        }
                        // Runs after every response that reaches this listener: success, server
                        // failure, or a null body.
                        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
                    }

                });
            }
        }

    }


    /**
     * Builds the request's items from useFullGoods and resets goNext on each call. A good's total
     * is packQty × packUnitQty + bulkQty. For example, 2 packs of 12 plus 3 loose gives 27; with a
     * minimum of 30 that good fails the check and the loop stops. Goods totalling 0 are skipped,
     * and totals at or above the minimum (or negative) become items.
     */
    private CreateAskRequest getParam(CreateAskRequest cvRequest) {
        goNext = true;
        List<AskGoodsDetails> orderGoodsDtos = new ArrayList<>();
        for (int i = 0; i < useFullGoods.size(); i++) {
            LocalGoodDto dto = useFullGoods.get(i);
            double qty = dto.getPackQty() * dto.getGoodDto().getPackUnitQty() + dto.getBulkQty();
            if (qty != 0) {
                if (qty < dto.getGoodDto().getMinOrderQty() && qty > 0) {
                    goNext = false;
                    badGoodName = dto.getGoodDto().getGoodsName();
                    break;
                } else {
                    AskGoodsDetails orderGood = new AskGoodsDetails();
                    orderGood.setBulkPrice(dto.getGoodDto().getBulkPrice());
                    orderGood.setBulkQty(dto.getBulkQty());
                    orderGood.setGoodsId(dto.getGoodDto().getGoodsId());
                    orderGood.setPackPrice(dto.getGoodDto().getPackPrice());
                    orderGood.setPackQty(dto.getPackQty());
                    orderGoodsDtos.add(orderGood);
                }
            }
        }
        cvRequest.setItems(orderGoodsDtos);
        return cvRequest;
    }

    /**
     * Returns true if any item's raw pack count plus bulk count is 0, without multiplying by the
     * pack size. The first such item ends the scan.
     */
    private boolean checkRequestData(List<AskGoodsDetails> orderGoodsDtos) {
        boolean hasZeroGood = false;

        for (AskGoodsDetails dto : orderGoodsDtos) {
            if (dto.getPackQty() + dto.getBulkQty() == 0) {
                hasZeroGood = true;
                break;
            }
        }

        return hasZeroGood;
    }

    /**
     * Exposes the amount and category labels that showDetils writes, so code outside the activity
     * can reach them.
     */
    public TextView getRestork_collect_amount() {
        return restork_collect_amount;
    }

    public TextView getRestork_collect_total_category() {
        return restork_collect_total_category;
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backLastView();
        }
        // The back key has already finished the activity through backLastView. The event is still
        // handed to the superclass.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 保存草稿
     */
    @butterknife.OnClick(R.id.tv_save)
    public void onClick() {
        saveDraftData();

    }

    private void saveDraftData() {
        // A null or empty list is never converted. The user is only told there is nothing to save.
        if (useFullGoods == null || useFullGoods.size() < 1) {
            ToastShow.showToast(this, "未添加商品，无需保存！", 2000);
        } else {
            // Writes the current goods into mCurrentDraft under mSheetId, with type argument 3,
            // and reports success as a boolean. Success marks the screen as changed for
            // backLastView.
            boolean isSuccess = DataConvert.goodsBeanList2Draft(useFullGoods, mCurrentDraft, mSheetId, 3);
            if (isSuccess) {
                isChange = true;
                ToastShow.showMyToast(this, "保存成功！", 1000);
            } else {
                ToastShow.showMyToast(this, "保存失败！", 1000);
            }
        }
    }
}

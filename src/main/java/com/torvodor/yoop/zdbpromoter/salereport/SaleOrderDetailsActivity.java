/*
 * Shows the details of one sale order. onCreate inflates the layout, injects the annotated views,
 * wires the header buttons and reads the sheet id from the launching intent, then sends the
 * details request. The response callback fills the summary text fields and gives the order's item
 * list to SaleOrderDetailsGoodsListAdapter. The in-flight request is kept in mCall so that
 * onDestroy and the back key can cancel it. receiveData has to run before reqSaleOrderDetails
 * because the request copies sheetId at the moment it is built.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.request.SaleOrderDetailsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleOrderParam;
import com.torvodor.yoop.zdbpromoter.business.interfaces.SaleReportService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 销售详情
 *
 */
public class SaleOrderDetailsActivity extends BaseActivity {

    /**
     * These views are bound by ViewUtils.inject from the layout ids, so they stay null until
     * inject runs in onCreate and must not be touched earlier.
     */
    @ViewInject(R.id.sale_sheetid)
    private TextView sale_sheetid;//单据号
    @ViewInject(R.id.sale_sheet_create_time)
    private TextView sale_sheet_create_time;//提交时间
    @ViewInject(R.id.sale_store_name)
    private TextView sale_store_name;//门店
    @ViewInject(R.id.sale_sheet_time)
    private TextView sale_sheet_time;//销售时间

    @ViewInject(R.id.sale_note)
    private TextView sale_note;//备注
    @ViewInject(R.id.discvalue_amount_tv)
    private TextView mDiscAmount;
    @ViewInject(R.id.sale_good_types)
    private TextView sale_good_types;//种类数
    @ViewInject(R.id.sale_goodlist)
    private ListView sale_goodlist;//产品列表
    @ViewInject(R.id.sale_amount_tv)
    private TextView sale_amount_tv;//金额

    /**
     * Order id from the intent extra "sheetId": -1 when the extra is absent, and left at 0 when
     * there is no intent at all.
     */
    private long sheetId;

    private Map<String, Object> map = new HashMap<>();
    /**
     * Set only in reqSaleOrderDetails; kept so that onDestroy and onKeyDown can cancel the pending
     * request.
     */
    private Call<NewBaseResponse<SaleOrderParam>> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_saledetails);
        // Injection must come after setContentView, because the annotated ids are looked up in the
        // layout inflated there.
        ViewUtils.inject(this);
        init();
        // Must precede reqSaleOrderDetails, which reads sheetId when it builds the request.
        receiveData();
        reqSaleOrderDetails();
    }

    private void init() {
        intiHeader();
    }

    private void intiHeader() {
        // The header is a fragment declared in the layout; initView is called before its img_right
        // and img_back buttons are used.
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.sale_recorddetails_header);
        header.initView();
        header.setTitle("销售详情 ");
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SaleOrderDetailsActivity.this, HomeActivity.class);
                // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
                // activities above it, including this one, are finished instead of stacking
                // another home screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SaleOrderDetailsActivity.this.startActivity(intent);
            }
        });
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleOrderDetailsActivity.this.finish();
            }
        });
    }

    /**
     * 请求销售详情
     */
    private void reqSaleOrderDetails() {
        SaleOrderDetailsRequest sodRequest = new SaleOrderDetailsRequest();
        // The session user must be logged in and have a default store, since enterprise id, user
        // id and store id are all read from it.
        sodRequest.setEid(Session.getInstance().getUser().getEid());
        sodRequest.setUserId(Session.getInstance().getUser().getUserId());
        sodRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        sodRequest.setSheetId(sheetId);
        // The request bean is flattened into a key/value map, and that map is the only argument
        // passed to querySalesReportDetails.
        Map<String, Object> objectMap = Engine.objectToMap(sodRequest);
        mCall = Engine.getRetrofitInstance().create(SaleReportService.class).querySalesReportDetails(objectMap);
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                // The cast matches the generic type declared on mCall, so the body is the
                // NewBaseResponse that the service call returns.
                NewBaseResponse<SaleOrderParam> detailsResponse = (NewBaseResponse<SaleOrderParam>) response.body();
                setViews(detailsResponse);
            }
        });
    }

    /**
     * 展示界面
     */
    private void setViews(NewBaseResponse<SaleOrderParam> sodResponse) {
        // Each value is concatenated after its label, so a null string field shows up as the text
        // "null".
        sale_sheetid.setText("单号："+sodResponse.getResult().getSheetId());
        sale_sheet_create_time.setText("提交时间："+sodResponse.getResult().getEditDate());
        sale_store_name.setText(""+sodResponse.getResult().getStoreName());
        sale_sheet_time.setText("销售时间："+sodResponse.getResult().getSaleDate());
        // Amounts are prefixed with ¥ and passed through FormatUtil.formatNum, the same as the
        // discount amount below.
        sale_amount_tv.setText("¥" + FormatUtil.formatNum(sodResponse.getResult().getSaleValue()));
        sale_good_types.setText("种类数：" + sodResponse.getResult().getGoodTypes());
        sale_note.setText("备注：" + sodResponse.getResult().getNotes());
        mDiscAmount.setText("¥" + FormatUtil.formatNum(sodResponse.getResult().getDiscvalue()));
        List<SaleOrderParam.SaleOrderDetailsResponseDto> items = sodResponse.getResult().getItems();
        showGoodsList(items);
    }

    /**
     * 展示产品列表
     */
    private void showGoodsList(List<SaleOrderParam.SaleOrderDetailsResponseDto> items) {
        // A new adapter is built for each response, and it holds a reference to the list returned
        // by getItems.
        SaleOrderDetailsGoodsListAdapter adapter = new SaleOrderDetailsGoodsListAdapter(items,this);
        sale_goodlist.setAdapter(adapter);
    }

    /**
     * 获取数据
     */
    private void receiveData() {
        Intent intent = getIntent();
        if (intent != null) {
            sheetId = intent.getLongExtra("sheetId", -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mCall != null) {
            // Cancelling stops the network call tied to this screen once the activity is being
            // destroyed.
            mCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, a pending call is cancelled and the activity finished; the event still goes on
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCall != null) {
            mCall.cancel();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

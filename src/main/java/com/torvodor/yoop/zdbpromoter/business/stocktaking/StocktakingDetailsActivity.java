/*
 * Shows one stocktaking sheet and its goods. The sheet id comes in as an intent extra and is
 * combined with the session user's enterprise, user and default store into a request. The store id
 * and sheet id from that request are sent through the stocktaking service. A successful reply
 * fills the header fields and hands the goods list to StocktakingDetailsAdapter, while a failed
 * reply shows the server message as a toast. The pending call is kept in a field so the back icon,
 * home icon, back key and onDestroy can each cancel it. onCreate must inject the views, read the
 * extra, set up the header and then query, in that order.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryStockReportDetailsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.StockTakingService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ListViewForScrollView;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StocktakingDetailsActivity extends BaseActivity {
    @ViewInject(R.id.stocktakingsetails_text_sheetId)
    private TextView text_sheetId;
    @ViewInject(R.id.stocktakingsetails_text_createtime)
    private TextView text_createtime;
    @ViewInject(R.id.stocktakingsetails_text_store)
    private TextView text_store;
    @ViewInject(R.id.stocktakingsetails_text_editdate)
    private TextView text_editdate;
    @ViewInject(R.id.stocktakingsetails_text_goodsnum)
    private TextView text_goodsnum;
    @ViewInject(R.id.stocktakingsetails_text_note)
    private TextView text_note;
    @ViewInject(R.id.stocktakingsetails_goodlist)
    private ListViewForScrollView listview;

    /**
     * Created only when a reply carries a non-empty item list; otherwise it stays null and no
     * adapter is set on the list.
     */
    private StocktakingDetailsAdapter _sdAdapter;
    /**
     * Built lazily and reused by setRequest; only its store id and sheet id are sent by
     * queryStockReportDetails.
     */
    private QueryStockReportDetailsRequest request;

    private final String TAG = "StocktakingDetails";
    /**
     * Stays -1 when the intent has no extras; the query still runs with that value after the
     * toast.
     */
    private long _sheetId = -1;

    /**
     * Null until queryStockReportDetails runs at the end of onCreate, which is why every cancel
     * site checks for null first.
     */
    private Call<NewBaseResponse<QueryStockReportDetailsResDto>> _queryStockReportDetails_Call = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stocktakingdetails);
        ViewUtils.inject(this);
        receiveData();
        initUi();
        initData();
    }

    private void receiveData() {
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null) {
            // getLong returns 0, not -1, when the bundle exists but lacks the "sheetId" key.
            _sheetId=bundle.getLong("sheetId");
        }else {
            ToastShow.showToast(this, "未获取到库存盘点单号!",Toast.LENGTH_SHORT);
        }
    }

    private void initUi() {
        // The header is a fragment declared in the layout, so it can be found right after
        // setContentView; initView must run before img_back and img_right are used.
        Header header = (Header) getSupportFragmentManager().findFragmentById(
                R.id.stocktakingsetails_header);
        header.initView();
        header.setTitle("库存盘点");
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before finish keeps a late reply from writing into the views of a
                // closing screen.
                if(_queryStockReportDetails_Call!=null){
                    _queryStockReportDetails_Call.cancel();
                }
                finish();
            }
        });

        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_queryStockReportDetails_Call!=null){
                    _queryStockReportDetails_Call.cancel();
                }
                Intent intent = new Intent();
                // CLEAR_TOP returns to an existing HomeActivity in the task and closes the
                // activities above it, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(StocktakingDetailsActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        setRequest();
        queryStockReportDetails();
    }

    private void setRequest(){
        if(request==null){
            request=new QueryStockReportDetailsRequest();
        }
        // Assumes Session already holds a user with a default store.
        request.setEid(Session.getInstance().getUser().getEid());
        request.setUserId(Session.getInstance().getUser().getUserId());
        request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        request.setSheetId(_sheetId);
    }

    private void queryStockReportDetails(){
        _queryStockReportDetails_Call = Engine.getRetrofitInstance().create(StockTakingService.class).queryStockReportDetails(request.getStoreId(),
                request.getSheetId());
        // The listener receives a raw Response, so its body is cast back to the type this call
        // declares.
        Engine.CallEncapsulation(_queryStockReportDetails_Call, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<QueryStockReportDetailsResDto> qsrdresponse = (NewBaseResponse<QueryStockReportDetailsResDto>) response.body();
                if (qsrdresponse.isSuccess()) {
                    QueryStockReportDetailsResDto qsdto = qsrdresponse.getResult();
                    setView(qsdto);
                }else {
                    ToastShow.showToast(StocktakingDetailsActivity.this, qsrdresponse.getRetMsg(), 2000);
                }
            }
        });
    }

    private void setView(QueryStockReportDetailsResDto qsdto){
        if(qsdto!=null){
            text_sheetId.setText(String.valueOf(qsdto.getSheetId()));
            text_createtime.setText(qsdto.getEditDate());
            text_store.setText(qsdto.getStoreName());
            text_editdate.setText(qsdto.getPdDate());
            text_goodsnum.setText(qsdto.getGoodTypes());
            text_note.setText(qsdto.getNotes());
            List<QueryStockReportDetailsResGoodsDto> list_qsrd  = qsdto.getItems();
            // With a null or empty item list no adapter is set, so the goods list shows no rows.
            if(list_qsrd !=null && list_qsrd.size()>0){
                _sdAdapter=new StocktakingDetailsAdapter(this,list_qsrd);
                listview.setAdapter(_sdAdapter);
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops a reply that arrives after destruction from touching this activity's views.
        if (_queryStockReportDetails_Call != null) {
            _queryStockReportDetails_Call.cancel();
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key cancels the call; every key, back included, then goes to the
            // default handling.
            if(_queryStockReportDetails_Call!=null){
                _queryStockReportDetails_Call.cancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Result screen shown after a replenishment order is created. It takes the creation response from
 * the intent extra SUCCESS_DETAIL and uses its sheet id to fetch the order details for the
 * session's default store over Retrofit. When they arrive, it fills in the order number, store
 * name, net amount, contact, address and a row of 60dp product thumbnails. Tapping the order block
 * opens ReStorkDetailsActivity for the same sheet, while the header's right icon and the back key
 * both return to HomeActivity with CLEAR_TOP.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.CreateRestorkOrderResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskDetailsResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;

import framework.utils.ViewUtils;
import framework.utils.bitmapcache.CustomView;
import framework.utils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 补货生成后的结果页
 */

public class ReStorkCompletActivity extends BaseActivity {
    /**
     * Extra key under which the caller must put the serializable CreateRestorkOrderResponse.
     */
    public final static String SUCCESS_DETAIL="successDetail";
    @ViewInject(R.id.tv_sheed_id)
    private TextView tv_sheed_id;//当前补货订单单号
    @ViewInject(R.id.order_details_vender_name)
    private TextView order_details_vender_name;//店铺名称
    @ViewInject(R.id.order_account)
    private TextView order_account;//补货订单金额
    @ViewInject(R.id.vender_contacter_phone)
    private TextView vender_contacter_phone;//店铺电话
    @ViewInject(R.id.vender_contacter)
    private TextView vender_contacter;//联系人
    @ViewInject(R.id.vender_address)
    private TextView vender_address;//配送地址
    @ViewInject(R.id.item_frm_odr_lyt_hsc_img)
    private LinearLayout item_frm_odr_lyt_hsc_img;//缩略图容器
    @ViewInject(R.id.order_rl)
    private RelativeLayout order_rl;
    /**
     * Kept so the order-block click can reuse the same sheet id.
     */
    private CreateRestorkOrderResponse restorkOrderResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_stork_complet);
        // Fills the @ViewInject fields, so it has to run after setContentView and before any of
        // them are used.
        ViewUtils.inject(this);
        // Starts the details request before the header and listeners are set up; its result
        // arrives later on the callback.
        receiveData();
        initHeader();
        setListeners();
    }
    private void receiveData(){
        Intent intent=getIntent();
        if(intent!=null){
            // The extra must be present, because its sheet id is read at once to start the
            // request.
            restorkOrderResponse=(CreateRestorkOrderResponse) intent.getSerializableExtra(SUCCESS_DETAIL);
            reqDetailsData(restorkOrderResponse.getSheetId());
        }
    }
    private void reqDetailsData(long sheetId){
        // Asynchronous request keyed by the session user's default store id and the new sheet id.
        Call<NewBaseResponse<QueryAskDetailsResponse>> querryDataCall= Engine.getRetrofitInstance().create(ReplenishmentService.class).queryRestorkDetails(
                Session.getInstance().getUser().getDefaultStore().getStoreId(),sheetId);
        querryDataCall.enqueue(new Callback<NewBaseResponse<QueryAskDetailsResponse>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<QueryAskDetailsResponse>> call, Response<NewBaseResponse<QueryAskDetailsResponse>> response) {
                // On a successful HTTP status, a null result shows nothing and leaves the screen
                // empty.
                if(response.isSuccessful()){
                    QueryAskDetailsResponse detailResponse=response.body().getResult();
                    if(detailResponse!=null){
                        setSuccessDetail(detailResponse);
                    }
                }else{
                    // An HTTP error shows the error body's text in a toast.
                    try{
                        Toast.makeText(ReStorkCompletActivity.this,response.errorBody().string(),Toast.LENGTH_SHORT).show();
                    }catch (IOException e){
                        // If the error body can't be read, the HTTP status message is shown
                        // instead.
                        Toast.makeText(ReStorkCompletActivity.this,response.message(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<NewBaseResponse<QueryAskDetailsResponse>> call, Throwable t) {

                // Network or conversion failures show the message that Engine builds from the
                // throwable.
                Toast.makeText(ReStorkCompletActivity.this, Engine.getHttpExceptionMessage(t),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 设置头部
     */

    private void initHeader() {
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.restork_complete_header);
        // The back icon is hidden below, so the home icon and the back key are the ways out of
        // this screen.
        header.initView( "完成订单" );
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // CLEAR_TOP means that, if HomeActivity is already in the task, the activities
                // above it, including this one, are finished.
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(ReStorkCompletActivity.this,HomeActivity.class);
                startActivity( intent);
            }
        });
        header.img_back.setVisibility( View.INVISIBLE);
    }
    public final static String COME_FROM="come_from";
    public final static int FROM_ORDER_GOODS=1;
    public final static int FROM_REBATE_GOODS=2;
    private void setListeners(){
        order_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ReStorkCompletActivity.this,ReStorkDetailsActivity.class);
                // Passes the sheet id as a long under the key "sheetId".
                intent.putExtra("sheetId",restorkOrderResponse.getSheetId());
                startActivity(intent);
            }
        });
    }
    private void setSuccessDetail(QueryAskDetailsResponse detailResponse){
        LogUtil.dBug("补货完成返回结果--->",new Gson().toJson(detailResponse));
        tv_sheed_id.setText("订单号："+detailResponse.getSheetId());
        order_details_vender_name.setText(detailResponse.getStoreName());
        // Shows the net amount, payValue minus discValue, rounded half-up to 2 decimals, e.g.
        // 120.5 minus 20.456 gives 100.044, shown as 100.04.
        double payValue=detailResponse.getPayValue()-detailResponse.getDiscValue();
        order_account.setText("¥"+ FormatUtil.formatSum(FormatUtil.formatHalfUp(payValue,2)));
        vender_contacter.setText(detailResponse.getManager());
        vender_address.setText(detailResponse.getAddress());
        showOrderPics(detailResponse.getItems());
    }
    /**
     * 设置缩略图
     */
    private void showOrderPics(List<QueryAskDetailsResponse.RestorkOrderDetailsGoodDto> detailorderdto){
        // One thumbnail per order item, each taken from its own inflated layout; a null item list
        // adds none.
        if(detailorderdto!=null){
            CustomView[] iv=new CustomView[detailorderdto.size()];
            for (int i=0;i<iv.length;i++){
                //引入自定义view
                LayoutInflater inflater1=LayoutInflater.from(this);
                View view=inflater1.inflate(R.layout.bitmapcache_customview_item,null);
                iv[i]=(CustomView)view.findViewById(R.id.item_customview);
                iv[i].setBackgroundResource(R.drawable.skyline_order_image_bg);
                // Padding and margins are raw pixels, while the 60 by 60 size is converted from
                // dp.
                iv[i].setPadding(6,6,6,6);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT );
                String picUrl = FileServiceUtil.getImgUrl(detailorderdto.get(i).getPicUrl(),null,0);

                GlideUtils.display(picUrl,iv[i],-1);
                lp1.setMargins(6, 0, 6, 0);
                lp1.height= FormatUtil.dip2px(this, 60);
                lp1.width=FormatUtil.dip2px(this,60);
                // Thumbnails are appended in item order to the container.
                item_frm_odr_lyt_hsc_img.addView( iv[i],lp1);
            }
        }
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
        // The back key opens HomeActivity with CLEAR_TOP, then still returns super's result, so
        // the default back handling also runs.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(ReStorkCompletActivity.this,HomeActivity.class);
            startActivity( intent);
        }
        return super.onKeyDown(keyCode,event);
    }
}

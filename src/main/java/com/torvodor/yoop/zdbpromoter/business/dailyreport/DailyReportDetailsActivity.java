/*
 * Shows the details of one day's report. The day arrives in the "dailyday" intent extra at
 * creation, and each onResume posts a details request for that day and the user's default store.
 * When a successful response arrives, setView fills the store, date, goods count and notes, and
 * binds the returned rows to a new list adapter. The pending call is kept in mCall so the header
 * back button, the back key and destruction can all cancel it. The header's right button returns
 * to HomeActivity.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.request.DailyItemsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.DailyItemsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 日报详情
 */

public class DailyReportDetailsActivity extends BaseActivity{

    @ViewInject(R.id.store_name)
    private TextView store_name;
    @ViewInject(R.id.daily_date)
    private TextView daily_date;
    @ViewInject(R.id.daily_good_types)
    private TextView daily_good_types;
    @ViewInject(R.id.daily_note)
    private TextView daily_note;
    @ViewInject(R.id.daily_good_list)
    private ListView daily_good_list;
    private DailyReportDetailAdapter adapter;
    private String day; // 日报某一天日期
    /**
     * Holds the most recent request; each onResume replaces it with a new call.
     */
    private Call<NewBaseResponse<DailyItemsResponse>> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dailyreport_details);
        // Injection runs after setContentView because the annotated ids belong to that layout.
        ViewUtils.inject(this);
        // init stores the day before onResume sends the request that uses it.
        init();
    }

    private void init() {
        initHeader();
        receiveData();
    }

    private void initHeader() {
        // The header is a fragment declared in the layout and found by its id.
        Header header =(Header) (getSupportFragmentManager().findFragmentById(R.id.daily_details_header));
        header.initView("日报详情");
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is cancelled before finishing, so its callback does not update an
                // activity that is closing.
                if(mCall != null){
                    mCall.cancel();
                }
                finish();
            }
        });
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyReportDetailsActivity.this, HomeActivity.class);
                // With CLEAR_TOP, an existing HomeActivity in the task is brought forward, and the
                // activities above it, including this one, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void receiveData() {
        // If the extra is absent, day stays null and the request carries no start date value.
        day = getIntent().getStringExtra("dailyday");
    }

    private void initListView(List<DailyItemsResponse.DailyDetailsDto> goods) {
        // A new adapter is built on each successful response, replacing the previous one along
        // with its rows.
        adapter = new DailyReportDetailAdapter(this, goods);
        daily_good_list.setAdapter(adapter);
    }

    private void reqDailyDetails() {
        DailyItemsRequest request = new DailyItemsRequest();
        request.setCoEid(Session.getInstance().getUser().getDefaultStore().getStoreId()); // 终端门店id
        request.setStartDate(day);

        // The request's fields are flattened into a map, which getDailyitems sends as form fields.
        Map<String, Object> objectMap = Engine.objectToMap(request);
        mCall = Engine.getRetrofitInstance().create(DailyReportService.class).getDailyitems(objectMap);
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<DailyItemsResponse> d_response = (NewBaseResponse<DailyItemsResponse>) response.body();
                // Only a successful response updates the screen; otherwise the views keep what
                // they showed before.
                if (d_response.isSuccess()) {
                    setView(d_response.getResult());
                }
            }
        });
    }

    private void setView(DailyItemsResponse d_response) {
        store_name.setText(d_response.geteName());
        daily_date.setText(d_response.getSdate());
        // The goods-type count is the number of returned rows; for example, 3 rows show "3".
        daily_good_types.setText(String.valueOf(d_response.getRows().size()));
        daily_note.setText(d_response.getNotes());
        initListView(d_response.getRows());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made here rather than in onCreate, so returning to the screen reloads the
        // details.
        reqDailyDetails();
    }

    // 定义系统返回键
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event){
        // The back key cancels any pending call, then default handling proceeds as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK && mCall !=null){
            mCall.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The call is cancelled before super.onDestroy, so no callback reaches the destroyed
        // activity.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}

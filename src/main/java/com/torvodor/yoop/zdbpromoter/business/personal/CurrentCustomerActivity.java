/*
 * Lists the logged-in user's stores, lets the user filter them by name, and makes the tapped store
 * the session's default before closing. initData takes the session's store list as _templist and
 * works on a shallow clone, _orgItems, which feeds CurrentCustomerAdapter. Each time the list is
 * rebuilt, the entry whose store id equals the default store's id is marked selected and every
 * other entry is unmarked. queryData either narrows _orgItems to name matches or restores it from
 * _templist, and the item-click handler reads _orgItems by position.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.StoreInfoBean;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前客户查询列表
 */

public class CurrentCustomerActivity extends BaseActivity {

    @ViewInject(R.id.currentcustomer_listview)
    private ListView currentcustomer_listview;

    /**
     * The list that is shown and clicked, rebuilt from _templist by queryData.
     */
    private List<StoreInfoBean> _orgItems;

    @ViewInject(R.id.search_bar_img_icon)
    private ImageView search_bar_img_icon;
    @ViewInject(R.id.search_bar_txt_name)
    private EditText search_bar_txt_name;

    private final String TAG = "CurrentCustomerActivity";

    /**
     * The full list from the session. Each reset and each search starts from a clone of it.
     */
    private ArrayList<StoreInfoBean> _templist;

    private CurrentCustomerAdapter _ccAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_currentcustomer);
        ViewUtils.inject(this);
        initUi();
        initData();
        initListener();
    }
    private void initUi(){
        Header header = (Header) getSupportFragmentManager().findFragmentById(
                R.id.currentcustomer_header);
        header.initView();
        header.setTitle("当前客户");
        header.img_right.setVisibility(View.GONE);
    }
    private  void initData(){
        // The cast assumes the session returns an ArrayList, because clone() is called on it next.
        _templist = (ArrayList<StoreInfoBean>) Session.getInstance().getUser().getOrgItems();

        // ArrayList.clone() is shallow, so the StoreInfoBean objects are shared with the session,
        // and setSelect below changes them there too.
        _orgItems = (List<StoreInfoBean>) _templist.clone();
        if (_orgItems != null && _orgItems.size() > 0) {
            // 根据默认门店设置选中状态
            long StoreId = Session.getInstance().getUser().getDefaultStore().getStoreId();
            if (_orgItems != null && _orgItems.size() > 0) {
                for (int i = 0; i < _orgItems.size(); i++) {
                    StoreInfoBean sib = _orgItems.get(i);
                    if (sib.getStoreId() == StoreId) {
                        _orgItems.get(i).setSelect(true);
                    } else {
                        _orgItems.get(i).setSelect(false);
                    }
                }
            }

            _ccAdapter = new CurrentCustomerAdapter(this, _orgItems);
            currentcustomer_listview.setAdapter(_ccAdapter);
        } else {
            ToastShow.showToast(CurrentCustomerActivity.this, "客户信息不存在!", 2000);
        }
    }

    private void initListener(){
        // 点击查询
        search_bar_img_icon.setOnClickListener(new View.OnClickListener() {
            // The search icon and the keyboard search action both trim the text and run the same
            // query. An empty term resets the list.
            @Override
            public void onClick(View v) {
                String  name = search_bar_txt_name.getText().toString().trim();
                queryData(name);
            }
        });
        search_bar_txt_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is consumed. Returning false leaves other editor actions
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String  name = search_bar_txt_name.getText().toString().trim();
                    queryData(name);
                    return true;
                }
                return false;
            }
        });

        // 点击客户列表
        currentcustomer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes _orgItems, the list last built by initData or queryData.
                StoreInfoBean sib = _orgItems.get(position);
                if(sib!=null){
                    // Becomes the default store that initData and queryData use next time to mark
                    // the selected item.
                    Session.getInstance().getUser().setDefaultStore(sib);
                }

                finish();
            }
        });
    }

    private void queryData(String name){
        // A non-empty term filters the list, and an empty one restores the full list.
        if(name!=null&&!name.equals("")){
            // _orgItems is emptied in place before it is refilled, and the adapter's data is
            // cleared as well.
            _orgItems.clear();
            if (_ccAdapter != null) {
                _ccAdapter.clearData();
            }
            List<StoreInfoBean> orgItems = (List<StoreInfoBean>) _templist.clone();
            if(orgItems!=null&&orgItems.size()>0){

                for (int i=0;i<orgItems.size();i++){
                    StoreInfoBean sib = orgItems.get(i);
                    // A case-sensitive substring test on getEname(): searching "Shop" keeps "Main
                    // Shop" but not "main shop".
                    if(sib.getEname().contains(name)){
                        _orgItems.add(sib);
                    }
                }

                // No match leaves the list empty and shows a toast.
                if(_orgItems.size()==0){
                    ToastShow.showToast(CurrentCustomerActivity.this, "未查询到客户信息!", 2000);
                }else {
                    long StoreId = Session.getInstance().getUser().getDefaultStore().getStoreId();
                    if (_orgItems != null && _orgItems.size() > 0) {
                        for (int i = 0; i < _orgItems.size(); i++) {
                            StoreInfoBean sib = _orgItems.get(i);
                            if (sib.getStoreId() == StoreId) {
                                _orgItems.get(i).setSelect(true);
                            } else {
                                _orgItems.get(i).setSelect(false);
                            }
                        }
                    }

                    // The adapter is created here only if initData made none, which happens when
                    // the first load found no stores.
                    if (_ccAdapter==null) {
                        _ccAdapter = new CurrentCustomerAdapter(this, _orgItems);
                        currentcustomer_listview.setAdapter(_ccAdapter);
                    }else{
                        _ccAdapter.setData(_orgItems);
                    }
                }
            }


        }else{
            // The reset takes a fresh clone, so _orgItems becomes a new list object, and setData
            // hands it to the adapter.
            _orgItems = (List<StoreInfoBean>) _templist.clone();
            if(_orgItems!=null&&_orgItems.size()>0){

                long StoreId = Session.getInstance().getUser().getDefaultStore().getStoreId();
                if (_orgItems != null && _orgItems.size() > 0) {
                    for (int i = 0; i < _orgItems.size(); i++) {
                        StoreInfoBean sib = _orgItems.get(i);
                        if (sib.getStoreId() == StoreId) {
                            _orgItems.get(i).setSelect(true);
                        } else {
                            _orgItems.get(i).setSelect(false);
                        }
                    }
                }

                if (_ccAdapter==null) {
                    _ccAdapter = new CurrentCustomerAdapter(this, _orgItems);
                    currentcustomer_listview.setAdapter(_ccAdapter);
                }else{
                    _ccAdapter.setData(_orgItems);
                }
            }else{
                ToastShow.showToast(CurrentCustomerActivity.this, "客户信息不存在!", 2000);
            }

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
}

/*
 * Shows the photo records of the signed-in user's default store, one row per day. onCreate binds
 * the views with ButterKnife, creates the presenter and calls iniT, which runs initUI,
 * initListener and initData; any exception from these hides the list and shows the empty-record
 * view. initData reads photos through the presenter and cuts each photo date to its first 10
 * characters. It then groups the photos by that date, in first-seen order, into mlist, which backs
 * PhotoRecoordAdapter. Tapping a row opens NewPictureBrowseActivity with that day's photos under
 * request code 5004.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.exestore.adapter.PhotoRecoordAdapter;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.ChangeVisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.presenter.ExeStorePicturePresenterCompl;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新门店照片管理入口
 *
 */
public class StorePictureAct  extends BaseActivity{

    private List<VisitPhotoBean> photoList = new ArrayList<>();//原始从数据获取数据
    private List<ChangeVisitPhotoBean> mlist = new ArrayList<>();//改变形式后的list
    private PhotoRecoordAdapter m_adapter;
    private ExeStorePicturePresenterCompl presenter;

    @BindView(R.id.header)
    NewHeader header;
    @BindView(R.id.lv_storepic)
    ListView lv_picture; //看图列表
    @BindView(R.id.goods_nogoods)
    LinearLayout ll_NoRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_picture);
        ButterKnife.bind(this);
        // The presenter must exist before iniT runs, since initData reads through it.
        presenter=new ExeStorePicturePresenterCompl(this);
        iniT();

    }
    private void iniT() {
        // Any exception during setup is logged and the empty-record view is shown instead.
        try {
            initUI();
            initListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception", e.toString());
            ll_NoRecord.setVisibility(View.VISIBLE);
            lv_picture.setVisibility(View.GONE);
        }
    }

    private void initUI() {
//        设置header顶条
        header.setTitle("执行记录");
    }

    private void initData() {
//        获取到本地数据库里面的photo列表
       searchNativePicture();
//        修改以日期为唯一的字段
        changeform();
//        展示list
        showList();
    }

    private void showList() {
        // Both branches set both views, so exactly one of the list and the empty label is visible.
        if(mlist!=null&&mlist.size()>0){
            ll_NoRecord.setVisibility(View.GONE);//隐藏没有记录的标签
            lv_picture.setVisibility(View.VISIBLE);

            m_adapter=new PhotoRecoordAdapter(StorePictureAct.this,mlist);
            lv_picture.setAdapter(m_adapter);
        }else{
            ll_NoRecord.setVisibility(View.VISIBLE);//显示没有记录的标签
            lv_picture.setVisibility(View.GONE);
        }
    }
    /*************************************************************************
     * 更改照片存储形式
     * *********************************************************************/
    private void changeform() {
        // Each distinct date gets one bean holding every photo with that date, with the count set
        // to their number; dates A, B, A give a bean for A with 2 and one for B with 1. mlist is
        // appended to and never cleared here.
        List<String> dateList=getDateList(photoList);//先取出所有不重复的日期
        for(int j=0;j<dateList.size();j++){
            List<VisitPhotoBean> beanList=new ArrayList<>();
            ChangeVisitPhotoBean bean=new ChangeVisitPhotoBean();
            for(int i=0;i<photoList.size();i++){
               if(dateList.get(j).equals(photoList.get(i).getPhotoDate())){
                   beanList.add(photoList.get(i));
               }
            }
            bean.setDate(dateList.get(j));
            bean.setBeen(beanList);
            bean.setCount(beanList.size());
            mlist.add(bean);
        }
    }

    private List<String> getDateList(List<VisitPhotoBean> photoList) {
        List<String> list_count=new ArrayList<>();
        // contains keeps only the first occurrence of each date, so rows follow the order the
        // presenter returned.
        for(int i=0;i<photoList.size();i++){
            String count=photoList.get(i).getPhotoDate();
            if(!list_count.contains(count))
                list_count.add(count);
        }
        return list_count;
    }

    private void searchNativePicture() {
        // Eid, user id and default store id all come from the session user, so a user with a
        // default store must be set before this screen opens.
        photoList=presenter.getPhotoDatabyStore(Session.getInstance().getUser().getEid(),Session.getInstance().getUser().getUserId(), Session.getInstance().getUser().getDefaultStore().getStoreId());
        if (photoList!=null&&photoList.size()>=1){
            for (int i=0;i<photoList.size();i++){
                // Cutting each date to 10 characters gives photos from one day a shared key; a
                // shorter date throws StringIndexOutOfBoundsException, which iniT catches and
                // answers with the empty view.
                String newdate=photoList.get(i).getPhotoDate().substring(0,10);
                photoList.get(i).setPhotoDate(newdate);
            }
        }
    }

    private void initListener() {
//监听header
        header.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                StorePictureAct.this.finish();
            }

            @Override
            public void onMiddleButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                // The right button opens HomeActivity and also finishes this screen.
                Intent intent = new Intent(StorePictureAct.this,
                        HomeActivity.class);
                startActivity(intent);
                StorePictureAct.this.finish();
            }
        });
//        监听照片列表点击
        lv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                Intent intent = new Intent(StorePictureAct.this,
                        NewPictureBrowseActivity.class);
                Bundle bundle = new Bundle();
                // The row position indexes mlist directly because the adapter was built over
                // mlist. The day's photo list is passed as a Serializable, together with this
                // class name under from and a starting position of 0.
                bundle.putSerializable("key_photobrowse",
                        (Serializable) mlist.get(position).getBeen());
                bundle.putString("from", "StorePictureAct");
                bundle.putInt("pos", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5004);
            }
        });
    }


}

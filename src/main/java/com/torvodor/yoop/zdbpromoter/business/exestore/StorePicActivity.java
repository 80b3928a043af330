/*
 * Lists locally stored store pictures in an expandable list, one group per owner, store reference
 * and day. onCreate posts a job to the main-thread handler that builds _list_spb through getPic;
 * the empty message it then sends makes handleMessage run initUi, initData and initListener in
 * that order. When nothing was found, it also disables the select-all and submit controls and
 * shows a toast. initData and selectDate each replace storePicAdapter with a new StorePicAdapter
 * over _list_spb and expand every group, and the back button and back key refresh that adapter
 * before leaving. onActivityResult removes pictures deleted in a child screen from the adapter's
 * grid and from InspectStorePictureStorage.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.PictureAttr;
import com.torvodor.yoop.zdbpromoter.common.dialog.ConfirmDialog;
import com.torvodor.yoop.zdbpromoter.common.dialog.DateChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.MyToast;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.ImageUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PictureUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.storage.InspectStorePictureStorage;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.storage.entity.PictureInfo;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片管理
 *
 */
public class StorePicActivity extends BaseActivity {

	@ViewInject(R.id.image_list)
	private ExpandableListView image_list;
	@ViewInject(R.id.store_pic_submit)
    private TextView txt_submit;    // 提交
    @ViewInject(R.id.rl_select_all)
    private RelativeLayout select_all;  // 全选
    @ViewInject(R.id.txt_selected_pic)
	public TextView tv_pic_amount;             // 已选照片数量
    @ViewInject(R.id.date_filter_ll)
    private LinearLayout date_filter_ll; 
    @ViewInject(R.id.tv_filter_date)
    private TextView tv_filter_date;
    
    private List<String> enameList;
    /**
     * Date picked in the date dialog; chooseDate clears it before adding, so it holds at most one
     * entry.
     */
    private List<String> selectEnameList = new ArrayList<String>();
    /**
     * Pictures keyed by formatted date, in the shape getPicMap builds; AllSelected reads it and
     * needs it to be non-null.
     */
    private Map<String, List<PictureAttr>> picMap;
    /**
     * Flat list of checked pictures; getPicMap and AllSelected add and remove entries so that it
     * follows the check state.
     */
    public List<PictureAttr> picList;
    private ArrayList<PictureInfo> pictrueInfos = null;
    private StorePicAdapter storePicAdapter;
    /**
     * Tracks which arrow the date label shows; the date dialog opens only on the switch from down
     * to up.
     */
    boolean isUp = false;
    /**
     * Holds the last answer given in the confirm dialog, as set by OnClickConfirm.
     */
    private boolean flag = false;
    private ConfirmDialog cd = null;
    /**
     * Groups built by getPic; it stays null until the posted job runs, which is why the UI setup
     * waits for the handler message.
     */
    private List<StorePicBean> _list_spb;

    /**
     * The no-argument Handler uses the looper of the thread that creates it, the main thread for
     * an activity field, so both the posted job and handleMessage run there.
     */
    private Handler dataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            initUi();
            initData();
            initListener();

            // A null or empty result leaves both action buttons disabled, since there is nothing
            // to select or submit.
            if (_list_spb != null && _list_spb.size() > 0) {
            } else {

                select_all.setEnabled(false);
                txt_submit.setEnabled(false);

                MyToast.makeText(StorePicActivity.this, "无门店照片记录！",
                        1000).show();
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.store_picture);
        // ViewUtils.inject fills the @ViewInject fields, so it must run after setContentView and
        // before any of those fields is used.
        ViewUtils.inject(this);

        /**
         * 加载数据后通知刷新界面
         */
        dataHandler.post(new Runnable() {

            @Override
            public void run() {
                // Posting defers the database read until onCreate has returned, but it still runs
                // on the main thread; the second message then starts the UI setup with the loaded
                // groups.
                _list_spb = getPic();
                dataHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initUi() {

        // The header fragment must already be attached from the layout, because its views are used
        // at once.
        Header header = (Header) getSupportFragmentManager()
                .findFragmentById(R.id.store_pic_header);
        header.initView();
        header.setTitle("执行记录");
        // The right header icon opens HomeActivity without finishing this screen.
        header.img_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(StorePicActivity.this,
                        HomeActivity.class);
                startActivity(intent);
            }
        });

        // 返回按钮点击执行
        header.img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // storePicAdapter is assigned in initData, which handleMessage calls right after
                // initUi, so it is set by the time this button can be clicked.
                storePicAdapter.notifyDataSetChanged();// 修改图片显示
                finish();
            }
        });

        date_filter_ll.setVisibility(View.GONE);    // 隐藏日期查询条件

        // The date label is hidden as well, so the toggle below only fires if the label is made
        // visible again.
        tv_filter_date.setVisibility(View.GONE);

        tv_filter_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click flips isUp and its arrow. Only the down-to-up switch opens the
                // dialog, so the next click after choosing a date just turns the arrow back down.
                if (isUp) {
                    isUp = false;
                    tv_filter_date
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.arrow_down_white,
                                    0);
                } else {
                    isUp = true;
                    tv_filter_date.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.arrow_up_white,
                            0);
                    chooseDate();
                }
            }
        });
    }

    /**
     * 选择日期按钮点击事件，日期选择...
     */
    private void chooseDate() {

        DateChooseDialog dcd = new DateChooseDialog(this,
                1);
        WheelView year = dcd.getYear();
        // Each wheel gets a 15 dp text size converted to pixels and an item offset of zero.
        year.setTEXT_SIZE(FormatUtil.dip2px(this, 15.0F));
        year.setITEM_OFFSET(0);
        WheelView month = dcd.getMonth();
        month.setTEXT_SIZE(FormatUtil.dip2px(this, 15.0F));
        month.setITEM_OFFSET(0);
        WheelView day = dcd.getDay();
        day.setTEXT_SIZE(FormatUtil.dip2px(this, 15.0F));
        day.setITEM_OFFSET(0);
        dcd.setOnItemOKDateLister(new DateChooseDialog.OnItemOKDate() {

            @Override
            public void onItemOKDate(String date) {
                // The picked date replaces any earlier one, and selectDate then rebuilds the list.
                selectEnameList.clear();
                selectEnameList.add(date);
                selectDate();
            }
        });
        dcd.show();
    }

    /**
     * 事件监听类
     */
    private void initListener() {

        // 全选
        select_all.setOnClickListener(new OnClickSelectAll());
        // 提交
        txt_submit.setOnClickListener(new OnClickSubmit());
    }

    /**
     * 按条件取图片日期
     *
     * @return
     */
    private List<String> getStoreDate() {

        // Collects the distinct formatted dates of pictures whose reference id parses as an
        // integer, in database order. It returns null when there are no pictures or when the first
        // picture's id is not an integer.
        List<String> nameList = new ArrayList<String>();
        List<PictureInfo> list = PictureUtil.getDBpictureInfos(this);
        if (list != null && list.size() > 0) {

            // The first picture's id seeds idList, and later ids are added once each.
            String sstroeId = list.get(0).getRefId();
            if (!StringUtil.isInteger(sstroeId)) {
                nameList = null;
            } else {

                int num = Integer.valueOf(sstroeId);
                // idList is the field declared further down; it is appended to and keeps its
                // entries between calls.
                idList.add(num);

                // 选择门店id
                for (PictureInfo pictrueInfo : list) {
                    String fsstroeId = pictrueInfo.getRefId();
                    if (StringUtil.isInteger(fsstroeId)) {
                        int tmpStroeId = Integer.valueOf(fsstroeId);
                        if (num != tmpStroeId && !idList.contains(tmpStroeId)) {
                            idList.add(tmpStroeId);
                        }
                    }
                }

                // 取门店日期
                for (PictureInfo pictrueInfo : list) {
                    // Each picture is matched against every collected id, and contains keeps each
                    // date once; for example, ids 7 and 9 with pictures spread over two days yield
                    // two dates.
                    for (Integer id : idList) {
                        String fsstroeId = pictrueInfo.getRefId();
                        if (StringUtil.isInteger(fsstroeId)) {
                            int tmpStroeId = Integer.valueOf(fsstroeId);
                            if (id == tmpStroeId) {
                                String name = longToStrDate(pictrueInfo
                                        .getPicTime());
                                if (!nameList.contains(name)) {
                                    nameList.add(name);
                                }
                            }
                        }
                    }
                }

            }
        } else {
            nameList = null;
        }
        return nameList;
    }

    /**
     * 转换日期格式
     *
     * @param time
     * @return
     */
    private String longToStrDate(long time) {

        // Works on the decimal digits of time. When there are more than 8, the first 8 are kept
        // and dashes go after the fourth and sixth: 12345678901 gives 12345678, then 1234-56-78,
        // since the pattern matches once and the last two digits stay as they are. Eight digits or
        // fewer, such as 0, come back unchanged.
        String name = time + "";
        if (!StringUtil.isBlank(name) && name.length() > 8) {
            name = name.substring(0, 8).replaceAll("(\\d{4})(\\d{2})",
                    "$1-$2-"); // 日期格式由 yyyyMMdd转换为yyyy-MM-dd
        }

        return name;
    }

    /**
     * 按日期分组取出图片
     *
     * @return
     */
    private Map<String, List<PictureAttr>> getPicMap(List<PictureInfo> list) {

        // Builds one entry per date from getStoreDate, each holding a checked PictureAttr with a
        // 78 dp bitmap for every picture of that day; each entry is also appended to picList and
        // counted in num.
        int num = 0;

        Map<String, List<PictureAttr>> picMap = new HashMap<String, List<PictureAttr>>();
        List<String> nameList = getStoreDate();
        if (nameList != null) {
            for (String name : nameList) {
                List<PictureAttr> bmpList = new ArrayList<PictureAttr>();
                for (PictureInfo pictrueInfo : list) {
                    String time = longToStrDate(pictrueInfo.getPicTime());
                    if (name.equals(time)) {

                        // A scaled bitmap is loaded from the picture path for each match, so the
                        // work grows with dates times pictures.
                        Bitmap bmp = ImageUtil.getBitmap_78dp(this, pictrueInfo
                                .getPicUrl());
                        if (!bmpList.contains(bmp)) {

                            PictureAttr pa = new PictureAttr();
                            // Integer.valueOf throws NumberFormatException if a matching picture's
                            // reference id is not numeric.
                            int eid = Integer.valueOf(pictrueInfo.getRefId());
                            pa.setEid(eid);
                            pa.setEname(name);
                            pa.setPicUrl(pictrueInfo.getPicUrl());
                            pa.setBmp(bmp);
                            pa.setCheck(true);
                            pa.setRemark(pictrueInfo.getPicMemo());

                            bmpList.add(pa);
                            picList.add(pa);
                            num++;
                        }
                    }
                }
                picMap.put(name, bmpList);
            }

            // The first figure is the number of date keys and the second the total number of
            // pictures; two dates holding 3 and 2 pictures show 2 and 5.
            tv_pic_amount.setText(picMap.size() + "家门店/" + num + "张图片");

        } else {

            tv_pic_amount.setText("");
            // With no dates the label is cleared and null is returned instead of an empty map.
            picMap = null;
        }

        return picMap;
    }

    /**
     * 取门店信息列表
     *
     * @return
     */
    private List<StorePicBean> getPic() {

        // Groups pictures by owner, formatted date and reference id, keeping database order. The
        // first picture of a group creates a StorePicBean and later ones are appended to it, with
        // bitmaps left null. For example, three pictures of one owner and store, two on one day
        // and one on the next, give two beans holding two pictures and one.
        List<StorePicBean> list_spb = new ArrayList<StorePicBean>();
        List<PictureInfo> list = PictureUtil.getDBpictureInfos(this);
        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {

                    PictureInfo pif = list.get(i);
                    // isExist tests the same three fields as the else branch, which appends to the
                    // first bean that matches them and then stops.
                    boolean result = isExist(pif, list_spb);
                    if (!result) {
                        StorePicBean spb = new StorePicBean();
                        spb.setPicOwner(pif.getPicOwner());
                        spb.setStoreName(pif.getRefName());
                        spb.setRefId(pif.getRefId());
                        spb.setRefName(pif.getRefName());
                        String date = longToStrDate(pif.getPicTime());
                        spb.setPicDate(date);

                        List<PictureAttr> list_pa = new ArrayList<PictureAttr>();

                        PictureAttr pa = new PictureAttr();
                        pa.setPicUrl(pif.getPicUrl());
                        pa.setBmp(null);
                        pa.setRemark(pif.getPicMemo());
                        pa.setRefId(pif.getRefId());
                        pa.setRefName(pif.getRefName());
                        list_pa.add(pa);
                        spb.setList_pa(list_pa);

                        list_spb.add(spb);

                    } else {

                        for (int j = 0; j < list_spb.size(); j++) {
                            // The stored date is trimmed before comparing; both sides come from
                            // longToStrDate.
                            String date1 = list_spb.get(j).getPicDate().toString()
                                    .trim();
                            String date2 = longToStrDate(pif.getPicTime());
                            if (list_spb.get(j).getPicOwner().equals(pif.getPicOwner()) && date1.equals(date2) && list_spb.get(j).getRefId().equals(pif.getRefId())) {
                                PictureAttr pa = new PictureAttr();
                                pa.setPicUrl(pif.getPicUrl());
                                pa.setBmp(null);
                                pa.setRemark(pif.getPicMemo());
                                pa.setRefId(pif.getRefId());
                                pa.setRefName(pif.getRefName());
                                list_spb.get(j).getList_pa().add(pa);
                                break;
                            }

                        }

                    }

            }
        }

        return list_spb;
    }

    /**
     * 判断_list_spb集合里是否含用PictureInfo pif里的信息
     *
     * @param pif
     * @param list_spb
     * @return
     */
    private boolean isExist(PictureInfo pif, List<StorePicBean> list_spb) {
        // Returns false for a null picture or a null or empty list, so the first picture always
        // starts a new bean.
        boolean result = false;
        if (list_spb != null && list_spb.size() > 0 && pif != null) {
            for (StorePicBean spb : list_spb) {
                String date = longToStrDate(pif.getPicTime());
                if (pif.getPicOwner().equals(spb.getPicOwner())
                        && date.equals(spb.getPicDate()) && spb.getRefId().equals(pif.getRefId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 全选/取消全选
     */
    public void AllSelected() {
        // The break leaves only the inner loop, and flag is set again for each group, so the group
        // visited last decides which branch runs below.
        boolean flag = false;
        int count = 0;
        for (String key : picMap.keySet()) {
            List<PictureAttr> list = picMap.get(key);
            for (PictureAttr pic : list) {
                if (pic.isCheck()) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
        }

        // One branch unchecks every picture, drops it from picList and clears the label; the other
        // checks every picture, adds it to picList once and counts it for the label.
        if (flag) {
            // 全部取消选择
            for (String key : picMap.keySet()) {
                List<PictureAttr> list = picMap.get(key);
                for (PictureAttr pic : list) {
                    pic.setCheck(false);
                    if (picList.contains(pic)) {
                        picList.remove(pic);
                    }
                }
            }
            // initData rebuilds the adapter from _list_spb, not from picMap.
            initData();
            tv_pic_amount.setText("");
        } else {
            // 全选
            for (String key : picMap.keySet()) {
                List<PictureAttr> list = picMap.get(key);
                for (PictureAttr pic : list) {
                    pic.setCheck(true);
                    if (!picList.contains(pic)) {
                        picList.add(pic);
                    }
                    count++;
                }
            }
            initData();
            tv_pic_amount.setText(picMap.size() + "家门店/" + count + "张图片");
        }
    }

    /**
     * 全部选中/全部删除
     */
    class OnClickSelectAll implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * 保存按钮
     */
    class OnClickSubmit implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (picList != null && picList.size() <= 0) {
                // 不用处理
            }
        }
    }

    /**
     * 确认删除
     */
    class OnClickConfirm implements ConfirmDialog.OnClickChoose {
        @Override
        public void onClickOK(boolean b) {
            // On OK only flag is set and the dialog stays open; on cancel cd is dismissed, so cd
            // must be assigned before this listener can fire.
            if(b) {
                // 如果是确定
                flag = true;
            }
            else {
                // 如果是取消
                flag = false;
                cd.dismiss();
            }
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each call replaces storePicAdapter with a new adapter. Every group index from zero up to
        // the size of _list_spb is then expanded, so all groups start open.
        storePicAdapter = new StorePicAdapter(StorePicActivity.this,
                _list_spb);
        image_list.setAdapter(storePicAdapter);

        if (_list_spb != null && _list_spb.size() > 0) {
            for (int i = 0; i < _list_spb.size(); i++) {
                image_list.expandGroup(i);
            }
        }
    }

    
	/*
     * 选择日期后刷新列表
	 */

    private void selectDate() {

        // Repeats the rebuild that initData does, over the same _list_spb, after a date has been
        // chosen.
        storePicAdapter = new StorePicAdapter(StorePicActivity.this,
                _list_spb);
        image_list.setAdapter(storePicAdapter);

        if (_list_spb != null && _list_spb.size() > 0) {
            for (int i = 0; i < _list_spb.size(); i++) {
                image_list.expandGroup(i);
            }
        }
    }

    /**
     * Store ids collected by getStoreDate, appended to across calls.
     */
    List<Integer> idList;

    /**
     * Counts distinct eid values, seeded with the first entry, so the list must not be empty; eids
     * 4, 4, 6 give 2.
     */
    public int getStoreCount(List<PictureAttr> list) {
        List<Integer> eidList = new ArrayList<Integer>();
        Integer eid = list.get(0).getEid();
        eidList.add(eid);
        for (PictureAttr pa : list) {
            if (eid != pa.getEid()) {
                if (!eidList.contains(pa.getEid())) {
                    eidList.add(pa.getEid());
                }
            }
        }
        return eidList.size();
    }

    protected void onResume() {
        super.onResume();
    }


    protected void onPause() {
        super.onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; request code 1 carries the paths of pictures
        // deleted in the child screen under deletedPictureUrls.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1:
                    // 返回删除的图片信息
                    List<String> deletedPictureUrls = data.getExtras()
                            .getStringArrayList("deletedPictureUrls");
                    GridAdapter gridAdapter;
                    // Each path is removed from the current adapter's grid adapter when both
                    // exist, then deleted from storage; a HobbyException is printed and the loop
                    // continues with the next path.
                    for (String pictureUrl : deletedPictureUrls) {
                        if (storePicAdapter != null) {
                            gridAdapter = storePicAdapter.getGridAdapter();
                            if (gridAdapter != null) {
                                gridAdapter.removeImage(pictureUrl);
                                if (gridAdapter.getCount() <= 0) {
                                }
                            }
                        }
                        try {
                            InspectStorePictureStorage.instance().deletePicture(pictureUrl);
                        } catch (HobbyException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    protected void onDestroy() {

        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The adapter is refreshed before the default handling finishes the activity;
            // storePicAdapter is set once handleMessage has run.
            storePicAdapter.notifyDataSetChanged();// 修改图片显示
        }

        return super.onKeyDown(keyCode, event);
    }
}

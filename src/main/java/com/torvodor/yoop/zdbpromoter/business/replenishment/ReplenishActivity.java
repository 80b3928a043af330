/*
 * Lets the user build a replenishment order for the logged-in user's default store and keep it as
 * a draft. On create it binds the views, builds a non-swipeable two-page pager (all goods, history
 * goods) and loads any stored draft of type 3 for the store into mGoodsBeanList before showing its
 * total and category count. The page fragments get at the selection through the public getters and
 * setters, and the activity tells them to refresh by sending empty messages to the Handlers stored
 * through setALLGoodsFrg and setHistoryFrg. "Next" hands the list, draft, sheet id and isChange to
 * ReStorkCollectionActivity. A matching result replaces the list, copies its quantities into
 * goodsList and refreshes the totals and both pages. Leaving by the header's left button or the
 * back key either finishes at once or goes through saveDraftDialog, which saves the draft, or
 * deletes it and resets the ResetGoodBeanList cache.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.BaseFragment;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.fragments.AllGoodsFragment;
import com.torvodor.yoop.zdbpromoter.business.fragments.HistoryGoodsFragment;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.DataConvert;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.NoScrollViewPager;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the selected-goods list for the whole replenishment flow; the fragments and the collection
 * screen work on it rather than on copies made here.
 */
public class ReplenishActivity extends BaseActivity {
    @BindView(R.id.replenish_header)
    NewHeader header;
    @BindView(R.id.restork_total_category)
    TextView restorkTotalCategory;
    @BindView(R.id.restork_amount)
    TextView restorkAmount;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_gonext)
    TextView tvGonext;
    @BindView(R.id.replenish_vp)
    NoScrollViewPager mNoScrollvp;
    @BindView(R.id.bt_left_replenish)
    Button btLeft;
    @BindView(R.id.bt_right_replenish)
    Button btRight;

    /**
     * Index 0 is the all-goods page and index 1 the history page, matching the setCurrentItem
     * calls in onClick.
     */
    private RepleFragmentAdapter mAdapter;
    List<BaseFragment> fragmentList = new ArrayList<>();

    /**
     * Rows whose quantities synchronizationLoadData overwrites in place by goodsId; setGoodsList
     * replaces the whole reference.
     */
    public List<LocalGoodDto> goodsList = new ArrayList<>();
    //上一次全部商品修改录入的数据
    public List<LocalGoodDto> mGoodsBeanList = new ArrayList<>();

    /**
     * Becomes true only after a successful saveDraftData; from then on leaving neither prompts nor
     * deletes the draft.
     */
    private boolean isSave = false;//保存的时候添加到草稿
    /**
     * Set only from the "isChanged" extra of the collection result; when true, both back paths
     * finish without touching the draft.
     */
    private boolean isChange = false;
    //当前补货的草稿
    private Draft mCurrentDraft;
    //补货数据对应的sheetId，取默认门店的storeId
    private long mSheetId = Session.getInstance().getUser().getDefaultStore().getStoreId();

    /**
     * Both Handlers must be set before a tab button is pressed or a collection result arrives,
     * because those paths send messages to them directly.
     */
    public Handler ALLGoodsFrg;
    public Handler historyFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenish);
        // Must follow setContentView so the @BindView fields resolve before initUI uses header and
        // the pager.
        ButterKnife.bind(this);

        // The pager is built before the draft is loaded; the activity's list already exists either
        // way, since the fields are initialised at construction.
        initUI();
        initData();
        initListener();
    }
	/**初始化控件*/
    private void initUI(){
        header.setRightImageResource(R.drawable.icon_record);

        initViewpagerData();
    }

    /**初始化数据*/
    private void initData() {
        //根据草稿类型和storeId查询补货草稿
        mCurrentDraft = DraftStorage.getInstance().findDraftGoodsByType(mSheetId, 3);
        // Null when the store has no draft of type 3; the list then stays empty and the total and
        // category texts are not set here.
        if (mCurrentDraft != null) {
            mGoodsBeanList.clear();
            //查询补货草稿相关联的商品
            List<LocalGoodDto> dtos = (List<LocalGoodDto>)DraftStorage.getInstance().findDraftRelateGoods(mCurrentDraft);
            // A null result leaves the list cleared, so the totals shown below become 0 and 0.
            if (dtos != null) {
                mGoodsBeanList.addAll(dtos);
            }
            //设置列表展示的具体数据
            showDetils();
        }
    }
	/**设置商品总额和商品种类数*/
    private void showDetils() {
        // getAllTotalprice sums each row's totalVal; the sum goes through formatHalfUp with 2
        // decimals, back to a Double and then formatSum. Example: rows of 12.5 and 3 give 15.5
        // before formatting.
        restorkAmount.setText("¥" +
                FormatUtil.formatSum(Double.valueOf(FormatUtil.formatHalfUp(ResetGoodBeanList.getInstance().getAllTotalprice(mGoodsBeanList),2))));
        // The count is the list size, so it counts rows and not distinct goods ids.
        restorkTotalCategory.setText("种类数：" + ResetGoodBeanList.getInstance().getAllcategory(mGoodsBeanList));
    }
	/**设置监听器*/
    private void initListener() {
        header.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                // Same branch as onKeyDown: the draft prompt is reached only while isChange is
                // false.
                if (!isChange) {
                    saveDraftDialog();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightButtonClick() {
                Intent intent = new Intent();
                // With CLEAR_TOP, if a records screen is already in the task, the activities above
                // it are closed and that instance is reused instead of a new one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(ReplenishActivity.this, ReStorkRecordsActivity.class);
                startActivity(intent);
            }

            @Override
            public void onMiddleButtonClick() {
            }
        });
    }
	/**初始化ViewPager数据*/
    private void initViewpagerData() {
        AllGoodsFragment agFragment=new AllGoodsFragment();
        HistoryGoodsFragment hgFragment=new HistoryGoodsFragment();
        // The order of these two adds fixes the page indexes used by the tab buttons.
        fragmentList.add(agFragment);//全部商品为0
        fragmentList.add(hgFragment);//历史商品为1
        mAdapter=new RepleFragmentAdapter(getSupportFragmentManager(), fragmentList);
        mNoScrollvp.setAdapter(mAdapter);
        mNoScrollvp.setCurrentItem(0);
    }

    public List<LocalGoodDto> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<LocalGoodDto> goodsList) {
        this.goodsList = goodsList;
    }

    public TextView getRestork_total_category() {
        return restorkTotalCategory;
    }

    public TextView getRestork_amount() {
        return restorkAmount;
    }

    /**
     * Returns the live list, so changes made by callers show up in the totals, in the saved draft
     * and in what "Next" passes on.
     */
    public List<LocalGoodDto> getGoodsBeanList() {
        return mGoodsBeanList;
    }

    /**
     * A null argument becomes an empty list, so the size checks in saveDraftDialog and onClick
     * never see null. Once a list is set, the clear and addAll in onActivityResult modify the
     * caller's list in place.
     */
    public void setGoodsBeanList(List<LocalGoodDto> mGoodsBeanList) {
        if (mGoodsBeanList == null) {
            this.mGoodsBeanList = new ArrayList<>();
        } else {
            this.mGoodsBeanList = mGoodsBeanList;
        }
    }

    public void setALLGoodsFrg(Handler ALLGoodsFrg) {
        this.ALLGoodsFrg = ALLGoodsFrg;
    }


    public void setHistoryFrg(Handler historyFrg){
        this.historyFrg = historyFrg;
    }
    public Draft getmCurrentDraft() {
        return mCurrentDraft;
    }

    public boolean isChange() {
        return isChange;
    }

    public long getmSheetId() {
        return mSheetId;
    }

    /**
     * 同步加载数据
     */
    public void synchronizationLoadData(List<LocalGoodDto> list) {
        // A null or empty list changes nothing.
        if (list != null && list.size() >= 1) {
            List<LocalGoodDto> saleGoodsBeens = list;
            for (int i = 0; i < saleGoodsBeens.size(); i++) {
                // Each entry's pack and bulk quantities are pushed into goodsList by goods id.
                // Example: an entry for goods 7 with pack 2 and bulk 0.5 sets every goodsList row
                // for goods 7 to 2 and 0.5.
                setGoodsInputState(saleGoodsBeens.get(i).getGoodDto().getGoodsId(), saleGoodsBeens.get(i).getPackQty(), saleGoodsBeens.get(i).getBulkQty());
            }
        }
    }

    // 同步商品列表中对应商品的件装和散装数量
    private void setGoodsInputState(int goodsId, int packQty, double bulkQty) {
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                // Every row with the id is updated, not just the first; ids that are not in
                // goodsList are skipped.
                if (goodsList.get(i).getGoodDto().getGoodsId() == goodsId) {
                    goodsList.get(i).setPackQty(packQty);
                    goodsList.get(i).setBulkQty(bulkQty);
                }
            }
        }
    }
    private void saveDraftDialog(){
        // Asks only when nothing has been saved yet and the list has rows. Otherwise an unsaved
        // session deletes the draft and resets the merge cache, and a saved one just finishes.
        if(!isSave && mGoodsBeanList.size()>0){
            ChooseDialog cd = new ChooseDialog(this, "您是否需要保存数据到草稿？", "保存", "不保存");
            cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                @Override
                public void onClickOK() {
                    // finish runs whether or not the save succeeded.
                    saveDraftData();
                    finish();
                }

                @Override
                public void onClickCancel() {
                    // Choosing not to save discards the stored draft and resets the
                    // ResetGoodBeanList map and line counter.
                    DraftStorage.getInstance().deleteDraftAndRelateGoods(mCurrentDraft);
                    ResetGoodBeanList.getInstance().clearMapCache();
                    finish();
                }
            });
            cd.show();
        }else{
            if(!isSave){
                DraftStorage.getInstance().deleteDraftAndRelateGoods(mCurrentDraft);
                ResetGoodBeanList.getInstance().clearMapCache();
            }
            finish();
        }
    }
    /**
     * 保存当前数据到草稿
     */
    private void saveDraftData() {
        // An empty list only shows a toast; isSave stays false, so a later exit still takes the
        // delete path.
        if(mGoodsBeanList==null||mGoodsBeanList.size()<1){
            ToastShow.showToast(this, "未添加商品，无需保存！", 2000);
            return;
        }
        // Writes the list into the current draft under this sheet id with type 3. Success sets
        // isSave, so exiting afterwards keeps the draft.
        boolean isSuccess = DataConvert.goodsBeanList2Draft(mGoodsBeanList, mCurrentDraft, mSheetId, 3);
        if (isSuccess) {
            isSave = true;
            ToastShow.showMyToast(this,"保存成功！", 1000);
        } else {
            ToastShow.showMyToast(this,"保存失败！", 1000);
        }
    }

    @OnClick({R.id.tv_save, R.id.tv_gonext, R.id.bt_left_replenish, R.id.bt_right_replenish})
    public void onClick(View view) {
        switch (view.getId()) {
            // 保存
            case R.id.tv_save:
                // Saves without leaving the screen.
                saveDraftData();

                break;
            // 下一步操作
            case R.id.tv_gonext:
                if (mGoodsBeanList != null && mGoodsBeanList.size() != 0) {
                    Intent intent = new Intent(this, ReStorkCollectionActivity.class);
                    Bundle bundle = new Bundle();//这里可以直接传递集合
                    bundle.putLong("SheetId", mSheetId);
                    bundle.putSerializable("Draft", mCurrentDraft);
                    bundle.putBoolean("isChange", isChange);
                    // The cast needs the list instance to be Serializable, as the ArrayList
                    // created by this class is.
                    bundle.putSerializable("mGoodsBeanList", (Serializable) mGoodsBeanList);
                    intent.putExtras(bundle);
                    // The request code 1017 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1017);
                } else {
                    ToastShow.showToast(this, "选择商品数量为零！", 2000);
                }

                break;
            case R.id.bt_left_replenish:
                // Shows page 0, swaps the two button styles and tells the all-goods Handler to
                // refresh with message 99.
                mNoScrollvp.setCurrentItem(0);
                btLeft.setBackgroundResource(R.drawable.switch_button_left_checked);
                btLeft.setTextColor(getResources().getColor(R.color.color_18AAF2));
                btRight.setBackgroundResource(R.drawable.switch_button_right);
                btRight.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                ALLGoodsFrg.sendEmptyMessage(99);
                break;
            case R.id.bt_right_replenish:
                // Mirror of the left button: shows page 1 and sends 101 to the history Handler.
                mNoScrollvp.setCurrentItem(1);
                btLeft.setBackgroundResource(R.drawable.switch_button_left);
                btLeft.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                btRight.setBackgroundResource(R.drawable.switch_button_right_checked);
                btRight.setTextColor(getResources().getColor(R.color.color_18AAF2));
                historyFrg.sendEmptyMessage(101);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1017 returning result 2006 is handled; any other result leaves all state as
        // it was.
        if (requestCode == 1017 && resultCode == 2006) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The result uses the key "GoodsBeanList", not the "mGoodsBeanList" key sent out.
                // When it is missing, the list ends up empty.
                List<LocalGoodDto> mGoods = (ArrayList<LocalGoodDto>) bundle.getSerializable("GoodsBeanList");
                // Cleared and refilled in place rather than reassigned, so holders of this list
                // reference see the new rows.
                mGoodsBeanList.clear();
                if (mGoods != null) {
                    mGoodsBeanList.addAll(mGoods);
                }

                // A missing "isChanged" extra reads as false.
                isChange = bundle.getBoolean("isChanged");
                // Quantities are copied into goodsList before the pages are messaged, so they
                // redraw with the returned values.
                synchronizationLoadData(mGoodsBeanList);
                showDetils();
                ALLGoodsFrg.sendEmptyMessage(99);
                historyFrg.sendEmptyMessage(101);
            }
        }
    }

    /**
     * 全部商品页向本界面申请相机权限（PermissionUtil.requestPermission），结果交给各标签页处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each fragment gets every result and is left to match the requestCode itself.
        for (BaseFragment fragment : fragmentList) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run; exiting goes
        // through the same branch as the header's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isChange){
                saveDraftDialog();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

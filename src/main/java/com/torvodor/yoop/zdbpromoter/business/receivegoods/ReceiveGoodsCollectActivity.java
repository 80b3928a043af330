/*
 * Shows the received-goods rows passed in through the intent extras, and lets the user edit a row
 * in ModifyReceiveGoodsActivity, delete rows through the adapter, save the list as a draft, or
 * submit it. onCreate reads the extras, fills the header texts and the list, then wires the
 * listeners. On submit, rows with the same goods id and batch id are merged into summed quantities
 * on copies and sent through Retrofit; on success the stored draft is deleted and the home screen
 * opens. The activity and the adapter hold the same list instance. The back key and the header's
 * left button return that list, with a saved flag built from both objects' _operation flags, under
 * result code 8.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateRecRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReceiveGoodsService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 收货汇总
 */
public class ReceiveGoodsCollectActivity extends BaseActivity {
    @ViewInject(R.id.receivegoodscollect_header)
    private NewHeader mHeader;
    @ViewInject(R.id.receivegoodscollect_goodslist)
    private ListView receivegoodscollect_goodslist;
    @ViewInject(R.id.receivegoodscollect_text_save)
    private TextView text_save;
    @ViewInject(R.id.receivegoodscollect_text_submit)
    private TextView text_submit;
    @ViewInject(R.id.receivegoodscollect_text_storename)
    private TextView store_name;
    @ViewInject(R.id.receivegoodscollect_text_date)
    private TextView text_date;
    @ViewInject(R.id.receivegoodscollect_edit_note)
    private EditText edit_note;
    @ViewInject(R.id.receivegoodscollect_text_typecount)
    private TextView text_typecount;
    /**
     * Created on the first save and reused by later saves, so every later save passes the same
     * Draft with its first edit date.
     */
    private Draft draft;
    private ReceiveGoodsCollectAdapter _receiveGoodsCollectAdapter;
    private List<CreateRecDetails> _list_crd;
    /**
     * Kept as a field because the response callback in submit reads the submitted user, store,
     * sheet and date from it to build the draft to delete.
     */
    private CreateRecRequest request;
    /**
     * Request code for the modify screen; onActivityResult only handles results that carry this
     * code.
     */
    private final int REQUESTCODE = 1;
    /**
     * Stays -1 only when there are no extras; Bundle.getLong returns 0 when "sheetId" is absent
     * from a present bundle.
     */
    private long _sheetId = -1;
    private Call<NewBaseResponse<Long>> _baseResponseCall = null;
    /**
     * Returned to the caller, with the adapter's flag for deleted rows, as "isSave" (isSaved).
     * It is set true after a successful draft save and false
     * after a row is edited here.
     */
    private boolean _operation = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receivegoodscollect);
        ViewUtils.inject(this);
        // This value is refreshed here and again only after a rejected submit.
        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
        // receiveData must run before initData, which builds the adapter from _list_crd and
        // _operation.
        receiveData();
        initData();
        initListener();
    }
    /** 接收跳转而来的数据 */
    private void receiveData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A present bundle without "isSave" counts as unsaved.
            _operation = bundle.getBoolean("isSave", false);
            _sheetId = bundle.getLong("sheetId");
            // Unchecked cast; the list is the deserialized one from the extras, and every later
            // edit, delete, save and submit works on it.
            _list_crd = (List<CreateRecDetails>) bundle.getSerializable("goods");
            // The count text is set here, before any adapter exists, because the view fields were
            // injected earlier in onCreate.
            setGoodsTypeQty();
        } else {
            // With no extras, _list_crd stays null: initData sets no adapter, and submit is
            // refused by verificationData.
            ToastShow.showToast(this, "获取汇总数据失败!", 2000);
        }
    }
    /** 赋值 */
    private void initData() {
        store_name.setText(Session.getInstance().getUser().getDefaultStore().getEname());
        // Submit later reads this displayed text back as the sale date.
        text_date.setText(DateUtil.afterNDayYMD(0));
        // No adapter is created for an empty list, so code that reaches the adapter checks it for
        // null.
        if (_list_crd != null && _list_crd.size() > 0) {
            // Passing the same list instance means that rows the adapter deletes are gone from the
            // list this activity saves and submits.
            _receiveGoodsCollectAdapter = new ReceiveGoodsCollectAdapter(this, _list_crd, text_typecount, _operation);
            receivegoodscollect_goodslist.setAdapter(_receiveGoodsCollectAdapter);
        }
    }
    /** 监听事件 */
    private void initListener() {
        mHeader.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onRightButtonClick() {
            }

            @Override
            public void onMiddleButtonClick() {
            }

            @Override
            public void onLeftButtonClick() {
                // Same result as the back key: the current list plus the saved flag, under result
                // code 8.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("modify", (Serializable) _list_crd);
                bundle.putBoolean("isSave", isSaved());
                intent.putExtras(bundle);
                setResult(8, intent);
                finish();
            }
        });
        /** listview 条目点击进入修改界面 */
        receivegoodscollect_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes _list_crd directly, which is valid because the adapter displays that
                // same list.
                CreateRecDetails goodsDto = _list_crd.get(position);
                if (goodsDto != null) {
                    Intent intent = new Intent();
                    intent.setClass(ReceiveGoodsCollectActivity.this, ModifyReceiveGoodsActivity.class);
                    intent.putExtra("goodsDto", goodsDto);
                    intent.putExtra("position", position);
                    // The edited row comes back in onActivityResult together with the position
                    // sent here.
                    startActivityForResult(intent, REQUESTCODE);
                }
            }
        });
        /** 保存按钮 */
        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftData();
            }
        });
        /** 提交按钮 */
        text_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收货汇总的数据
                if (verificationData()) {
                    submit();
                }

            }
        });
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CreateRecDetails goodsDto = (CreateRecDetails) bundle.getSerializable("goodsDto");
                        // The edited row gets this screen's sheet id before it replaces the old
                        // row.
                        goodsDto.setSheetId(_sheetId);
                        // 替换集合中对应的商品
                        saveGoodsDto(goodsDto, bundle.getInt("position"));
                    }
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 商品修改保存 */
    private void saveGoodsDto(CreateRecDetails goodsDto, int position) {
        // Replaces only the element at position; a position outside the list changes no row but
        // still marks the list as unsaved. The type count is not recalculated here.
        if (_list_crd != null && _list_crd.size() > 0) {
            for (int i = 0; i < _list_crd.size(); i++) {
                if (i == position) {
                    _list_crd.set(i, goodsDto);
                    break;
                }
            }
            if (_receiveGoodsCollectAdapter != null) {
                _receiveGoodsCollectAdapter.notifyDataSetChanged();
            }
            _operation = false;

        }
    }

    /** 保存草稿数据 */
    private void saveDraftData() {
        // Status -1 and type 4 are fixed on the first save; the draft is stored under the
        // DraftStorage.Receiving category together with the current rows.
        if (draft == null) {
            draft = new Draft();
            draft.setEid(Session.getInstance().getUser().getEid());
            draft.setSheetId(_sheetId);
            draft.setStatus(-1);
            draft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            draft.setUsertId(Session.getInstance().getUser().getUserId());
            draft.setEditDate(DateUtil.afterNDayYMDHM(0));
            draft.setType(4);
        }
        boolean b = DraftStorage.getInstance().saveDraftAndRelateGoods(draft, DraftStorage.Receiving, _list_crd);
        if (b) {
            ToastShow.showMyToast(this, "草稿保存成功!", 1000);
            // Both flags become true, so isSaved reports true until the next edit or delete.
            _operation = true;
            if (_receiveGoodsCollectAdapter != null) {
                _receiveGoodsCollectAdapter.setOperation(true);
            }
        } else {
            ToastShow.showMyToast(this, "草稿保存失败!", 1000);
        }
    }

    /** 重新赋值 种类数 */
    public void setGoodsTypeQty() {
        // Counts distinct goods ids and ignores the batch, e.g. rows (goods 5, batch A), (5, B),
        // (7, A) give 2. Each row is compared with every kept row, so the cost is quadratic in the
        // row count.
        if (_list_crd != null && _list_crd.size() > 0) {
            List<CreateRecDetails> different_list = new ArrayList<CreateRecDetails>();
            if (_list_crd != null && _list_crd.size() > 0) {
                for (int i = 0; i < _list_crd.size(); i++) {
                    CreateRecDetails goodsDto = _list_crd.get(i);
                    boolean different;
                    if (different_list.size() == 0) {
                        different = true;
                    } else {
                        different = true;
                        for (int j = 0; j < different_list.size(); j++) {
                            CreateRecDetails dgoodsDto = different_list.get(j);
                            if (goodsDto.getGoodsId() == dgoodsDto.getGoodsId()) {
                                different = false;
                            }
                        }
                    }
                    if (different) {
                        different_list.add(goodsDto);
                    }
                }
            }
            text_typecount.setText("种类数:" + different_list.size());
        } else {
            text_typecount.setText("种类数:0");
        }
    }

    /** 合并同商品同批次集合 */
    private List<CreateRecDetails> mergeList(List<CreateRecDetails> list) {
        // Works on copies from getList, so the rows in _list_crd keep their own quantities. The
        // argument is only handed to getDifferentList, which reads getList itself, so the result
        // always reflects _list_crd. Example with pack unit qty 12: (goods 5, batch "a", pack 1,
        // bulk 8) and (5, "A", pack 2, bulk 6) become one row with pack 3 and bulk 14, and then
        // pack 4 and bulk 2.
        List<CreateRecDetails> list_csrrdto = new ArrayList<>();
        // This copy is separate from the one getDifferentList builds, so overwriting a
        // representative's quantities below does not change the rows being summed.
        List<CreateRecDetails> clist_csrrdto = getList();
        if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
            List<CreateRecDetails> different_list = getDifferentList(list);
            // 根据唯一性，进行0K商品汇总
            for (CreateRecDetails goodsDto : different_list) {
                int packqty = 0;
                double bulkqty = 0;
                for (int i = 0; i < clist_csrrdto.size(); i++) {
                    CreateRecDetails cgoodsDto = clist_csrrdto.get(i);
                    if (cgoodsDto.getBatchId().equalsIgnoreCase(goodsDto.getBatchId()) &&
                            cgoodsDto.getGoodsId() == goodsDto.getGoodsId()) {
                        packqty += cgoodsDto.getPackQty();
                        bulkqty += cgoodsDto.getBulkQty();
                    }
                }
                // The representative is the first copy of its group, so that row's pack unit qty
                // drives the conversion below.
                goodsDto.setPackQty(packqty);
                goodsDto.setBulkQty(bulkqty);
                bulkqtyTopackqty(goodsDto);
                list_csrrdto.add(goodsDto);
            }
        }
        return list_csrrdto;
    }

    /** 获取不同商品的集合 */
    private List<CreateRecDetails> getDifferentList(List<CreateRecDetails> list) {
        // Keeps the first row for each pair of goods id and case-insensitive batch id, in list
        // order.
        List<CreateRecDetails> different_list = new ArrayList<CreateRecDetails>();
        List<CreateRecDetails> clist_csrrdto = getList();
        if (clist_csrrdto != null && clist_csrrdto.size() > 0) {
            for (int i = 0; i < clist_csrrdto.size(); i++) {
                CreateRecDetails goodsDto = clist_csrrdto.get(i);
                boolean different;
                if (different_list.size() == 0) {
                    different = true;
                } else {
                    different = true;
                    for (int j = 0; j < different_list.size(); j++) {
                        CreateRecDetails dgoodsDto = different_list.get(j);
                        if (goodsDto.getBatchId().equalsIgnoreCase(dgoodsDto.getBatchId()) &&
                                goodsDto.getGoodsId() == dgoodsDto.getGoodsId()) {
                            different = false;
                        }
                    }
                }
                if (different) {
                    different_list.add(goodsDto);
                }
            }
        }
        return different_list;
    }

    /** 获取一份集合 */
    public List<CreateRecDetails> getList() {
        // Copies only the fields set below; other fields of the original rows, such as sheet id
        // and picture URL, are not carried into the copies that submit sends.
        List<CreateRecDetails> clist_csrrdto = new ArrayList<CreateRecDetails>();
        if (_list_crd != null && _list_crd.size() > 0) {
            for (CreateRecDetails reGoodsDto : _list_crd) {
                CreateRecDetails goodsDto = new CreateRecDetails();
                goodsDto.setGoodsId(reGoodsDto.getGoodsId());
                goodsDto.setGoodsName(reGoodsDto.getGoodsName());
                goodsDto.setSpec(reGoodsDto.getSpec());
                goodsDto.setPackQty(reGoodsDto.getPackQty());
                goodsDto.setPackUnit(reGoodsDto.getPackUnit());
                goodsDto.setBulkQty(reGoodsDto.getBulkQty());
                goodsDto.setBulkUnit(reGoodsDto.getBulkUnit());
                goodsDto.setPackUnitQty(reGoodsDto.getPackUnitQty());
                goodsDto.setBatchId(reGoodsDto.getBatchId());
                clist_csrrdto.add(goodsDto);
            }
        }
        return clist_csrrdto;
    }

    /** 将散量转换为件量 */
    private void bulkqtyTopackqty(CreateRecDetails goodsDto) {
        // Moves whole packs out of the bulk quantity: bulk 14 with pack unit qty 12 adds 1 pack
        // and leaves 2. Because % is applied to a double, the fraction survives: 14.5 leaves 2.5.
        double qty = goodsDto.getBulkQty();
        if (qty >= goodsDto.getPackUnitQty()) {
            int packqty = goodsDto.getPackQty();
            // Without this guard a zero pack unit qty would pass the outer test for any
            // non-negative bulk and then be divided by; such rows stay unchanged.
            if (goodsDto.getPackUnitQty() > 0) {
                int _turnedPackQty = (int) (qty / goodsDto.getPackUnitQty());
                packqty += _turnedPackQty;
                qty = qty % goodsDto.getPackUnitQty();
                goodsDto.setPackQty(packqty);
                goodsDto.setBulkQty(qty);
            }
        }
    }

    /** 草稿转请求体 */
    private CreateRecRequest convertDraft(Draft draft, List<CreateRecDetails> list) {
        // Returns an empty request when draft is null; notes are never set from a draft.
        CreateRecRequest request = new CreateRecRequest();
        if (draft != null) {
            request.setEid(draft.getEid());
            request.setStoreId(draft.getStoreId());
            request.setSheetId(draft.getSheetId());
            request.setUserId(draft.getUsertId());
            request.setSaleDate(draft.getEditDate());
            request.setItems(list);
        }
        return request;
    }

    /** 校验数据 */
    private boolean verificationData() {
        boolean result = false;
        if (_list_crd != null && _list_crd.size() > 0) {
            result = true;
        } else {
            ToastShow.showToast(this, "没有收货数据,不能进行提交!", 2000);
        }
        return result;
    }

    /** 收货提交 */
    private void submit() {
        // Store, enterprise and user come from the current Session at submit time, not from the
        // draft.
        request = new CreateRecRequest();
        request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        List<CreateRecDetails> temp_list = mergeList(_list_crd);
        request.setItems(temp_list);
        request.setSheetId(_sheetId);
        // The date text set in initData becomes the sale date.
        final String date = text_date.getText().toString().trim();
        String note = edit_note.getText().toString().trim();
        request.setEid(Session.getInstance().getUser().getEid());
        request.setUserId(Session.getInstance().getUser().getUserId());
        request.setSaleDate(date);
        request.setNotes(note);
        StringUtil.baseRequestToJson(request);
        _baseResponseCall = Engine.getRetrofitInstance().create(ReceiveGoodsService.class)
                .createRec(Constant.getRepeatReqToken(), request);
        // Engine.CallEncapsulation runs the stored call and delivers the response to onResponse.
        Engine.CallEncapsulation(_baseResponseCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                // The body is cast and used without a null check.
                NewBaseResponse<Long> baseResponse = (NewBaseResponse<Long>) response.body();
                if (baseResponse.isSuccess()) {
                    // 清除缓存
                    Draft draft = new Draft();
                    draft.setEid(request.getEid());
                    draft.setSheetId(request.getSheetId());
                    draft.setStatus(-1);
                    draft.setStoreId(request.getStoreId());
                    draft.setUsertId(request.getUserId());
                    draft.setType(DraftStorage.Receiving);
                    draft.setEditDate(request.getSaleDate());
                    DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
                    ToastShow.showMyToast(ReceiveGoodsCollectActivity.this, "收货登记成功!", 2000);
                    Intent intent = new Intent();
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is
                    // brought forward and the activities above it are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(ReceiveGoodsCollectActivity.this, HomeActivity.class);
                    ReceiveGoodsCollectActivity.this.startActivity(intent);
                } else {
                    // On rejection the time value is refreshed and the user stays on this screen
                    // to try again.
                    Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
                    ToastShow.showToast(ReceiveGoodsCollectActivity.this, baseResponse.getRetMsg(), 2000);
                }
            }
        });


    }

    /** 未在此修改、也未在列表中删除过商品（自上次保存草稿以来）时为已保存 */
    private boolean isSaved() {
        // Both flags must be true: saving and then deleting a row in the adapter gives false. With
        // no adapter, only this activity's flag counts.
        return _operation && (_receiveGoodsCollectAdapter == null || _receiveGoodsCollectAdapter.getOperation());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the header's left button and finishes here
        // instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("modify", (Serializable) _list_crd);
            bundle.putBoolean("isSave", isSaved());
            intent.putExtras(bundle);
            setResult(8, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows sales records and drafts for SaleRecordActivity on top of DraftAdapter, holding the
 * activity's own list. delItem asks for confirmation, then deletes the draft and its related goods
 * from storage, removes the row and has the activity show its empty view when no rows remain.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import android.app.Activity;

import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.util.DraftAdapter;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;

import java.util.List;

/**
 * 销售记录的adapter
 */
public class SaleRecortAdapter extends DraftAdapter {

    public SaleRecortAdapter(Activity context,List<Draft> orderTotalBeans) {
        this.context = context;
        this.orderTotalBeans = orderTotalBeans;
    }

    @Override
    public void delItem(final int position) {
        ChooseDialog dlg = new ChooseDialog(context, "您确定是否删除草稿？");
        dlg.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {

            @Override
            public void onClickOK() {
                // The draft is read at position before the row is removed, so storage and list
                // drop the same entry.
                DraftStorage.getInstance().deleteDraftAndRelateGoods(orderTotalBeans.get(position));

                // The list is shared by reference, so the activity's orderTotalBeans loses the row
                // as well.
                orderTotalBeans.remove(position);
                notifyDataSetChanged();
                //全部删除后，显示无订单
                if (orderTotalBeans.size() == 0) {
                    ((SaleRecordActivity)context).showNoRecordView();
                }
            }

            @Override
            public void onClickCancel() {

            }

        });
        dlg.show();
    }
}

/*
 * Adapter for the return record list: it shares the activity's row list and, after the user
 * confirms, deletes a draft row from storage and from that list.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.app.Activity;

import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.util.DraftAdapter;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;

import java.util.List;

public class ReturnRecordAdapter extends DraftAdapter{

    /**
     * Keeps the list by reference, so rows the activity adds or clears show here after
     * notifyDataSetChanged.
     */
    public ReturnRecordAdapter(Activity context, List<Draft> orderTotalBeans) {
        this.context = context;
        this.orderTotalBeans = orderTotalBeans;
    }

    /**
     * On OK, deletes the stored draft and its related goods, then removes the row and refreshes.
     * If the list becomes empty, it asks the context for the empty view, so the context must be a
     * ReturnRecordActivity.
     */
    @Override
    public void delItem(final int position) {
        ChooseDialog dlg = new ChooseDialog(context, "您确定是否删除草稿？");
        dlg.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
            @Override
            public void onClickOK() {
                DraftStorage
                        .getInstance().deleteDraftAndRelateGoods(orderTotalBeans.get(position));
                orderTotalBeans.remove(position);
                notifyDataSetChanged();
                if (orderTotalBeans.size() == 0) {
                    ((ReturnRecordActivity) context).showNoRecordView();
                }
            }

            @Override
            public void onClickCancel() {
            }
        });
        dlg.show();
    }
}

/*
 * Adds a confirmed delete to DraftAdapter over the activity's shared draft list: on OK it removes
 * the draft and its related goods from DraftStorage, drops the row and refreshes the list.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.app.Activity;

import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.util.DraftAdapter;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;

import java.util.List;

public class ApplyRecordAdapter extends DraftAdapter {

	/* 申请记录 */
	public ApplyRecordAdapter(Activity context, List<Draft> orderTotalBeans) {
		this.context = context;
		this.orderTotalBeans = orderTotalBeans;
	}

	@Override
	public void delItem(final int position) {
		ChooseDialog dlg = new ChooseDialog(context, "您确定是否删除草稿？");
		dlg.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {

			@Override
			public void onClickOK() {
				DraftStorage.getInstance().deleteDraftAndRelateGoods(
						orderTotalBeans.get(position));
				orderTotalBeans.remove(position);
				notifyDataSetChanged();
				// The cast assumes the adapter was built with an ApplyRecordActivity; an emptied
				// list switches it to the no-record view.
				if (orderTotalBeans.size() == 0) {
					((ApplyRecordActivity) context).showNoRecordView();
				}
			}

			@Override
			public void onClickCancel() {
			}
		});
		dlg.show();

	}

}

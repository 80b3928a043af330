/*
 * Shows replenishment sheets as list rows and lets the user delete local drafts from a row.
 * getView binds each CreateAsk to a recycled row holder, choosing the icon, label and
 * delete-button visibility from its stype. Tapping delete opens a confirmation dialog; on
 * confirmation the draft and its related goods are removed through DraftStorage, and then the row
 * is dropped from the list by sheet id. The adapter keeps the caller's list rather than a copy, so
 * clearData, setData and removeData change that same list in place and then refresh the view.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

import java.util.List;

/**
 * 补货清单 Adapter
 */
public class ReplenishmentAdapter extends BaseAdapter {
	private Context _context;
	private List<CreateAsk> _list_cAsk;

	public ReplenishmentAdapter(Context context, List<CreateAsk> list_cAsk) {
		_context = context;
		_list_cAsk = list_cAsk;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return (_list_cAsk == null) ? 0 : _list_cAsk.size();
	}

	@Override
	public Object getItem(int position) {
		return _list_cAsk.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and their child views cached in a ViewHolder tag; later calls
		// reuse the recycled view and only rebind the data.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.item_replenishment, null);
			viewHolder.image_type = (ImageView) convertView
					.findViewById(R.id.item_replenishment_image);
			viewHolder.image_delete = (ImageView) convertView
					.findViewById(R.id.item_replenishment_delete);
			viewHolder.text_editDate = (TextView) convertView
					.findViewById(R.id.item_replenishment_time);
			viewHolder.text_sheetId = (TextView) convertView
					.findViewById(R.id.item_replenishment_sheetid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CreateAsk cAsk = _list_cAsk.get(position);
		if (cAsk != null) {
			// stype 0: draft, 1: submitted
			if (cAsk.getStype() == 0) {
				viewHolder.image_delete.setVisibility(View.VISIBLE);
				viewHolder.image_type.setBackgroundDrawable(_context
						.getResources().getDrawable(R.drawable.img_draft));
				viewHolder.text_sheetId.setText("草稿 ");
			} else if (cAsk.getStype() == 1) {
				viewHolder.image_delete.setVisibility(View.GONE);
				viewHolder.image_type.setBackgroundDrawable(_context
						.getResources().getDrawable(
								R.drawable.img_has_submit));
				viewHolder.text_sheetId.setText(cAsk.getSheetId() + "");
			}
			viewHolder.text_editDate.setText(cAsk.getEditDate());

			// The listener is set on every bind, even when the button is hidden, so a recycled row
			// deletes the item it currently shows rather than the one it showed before.
			viewHolder.image_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDraft(cAsk);
				}
			});
		}
		return convertView;
	}

		/**
		 * 清除数据
		 */
		public void clearData() {
			// Nothing happens when the adapter was built with a null list; otherwise the shared
			// list is emptied in place.
			if (_list_cAsk != null) {
				_list_cAsk.clear();
				this.notifyDataSetChanged();
			}
		}
		
		/**
		 * 设置数据
		 */
		public void setData(List<CreateAsk> list_cAsk) {
			// Appends to the existing rows rather than replacing them, so call clearData first to
			// show a fresh set.
			if (_list_cAsk != null) {
				_list_cAsk.addAll(list_cAsk);
				this.notifyDataSetChanged();
			}
		}
		
		class ViewHolder {
		private ImageView image_type,image_delete;
		private TextView text_sheetId,text_editDate;
		}

	/**
	 * 删除草稿
	 * */

	private void deleteDraft(final CreateAsk cAsk){
		// Deletion happens only after the user confirms; cancel leaves the draft and the row
		// untouched.
		final ChooseDialog cd=new ChooseDialog(_context,"您是否确定删除草稿？");
		cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
			@Override
			public void onClickOK() {

				// The Draft key is rebuilt from the row's fields plus the current session user, so
				// that the stored draft and its goods can be matched and deleted together.
				Draft draft=new Draft();
				draft.setEid(cAsk.getEid());
				draft.setSheetId(cAsk.getSheetId());
				draft.setStatus(cAsk.getStatus());
				draft.setStoreId(cAsk.getStoreId());
				draft.setUsertId(Session.getInstance().getUser().getUserId());
				draft.setType(3);
				draft.setEditDate(cAsk.getEditDate());
				boolean b=DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
				// The row is removed only when storage reports success, which keeps the list in
				// step with what is stored.
				if(b){
					removeData(cAsk);
				}else{
					ToastShow.showToast(_context,"删除草稿失败!",2000);
				}
			}

			@Override
			public void onClickCancel() {
			}
		});

		cd.show();
	}

	/**
	 * 删除本地数据
	 * */

	private void removeData(CreateAsk cAsk){
		if(_list_cAsk!=null&&_list_cAsk.size()>0){

			// Only the first row with a matching sheet id is removed; the loop breaks right after
			// the removal, so no index is skipped or reread.
			for(int i=0;i<_list_cAsk.size();i++){
				if(_list_cAsk.get(i).getSheetId()==cAsk.getSheetId()){
					_list_cAsk.remove(i);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	}

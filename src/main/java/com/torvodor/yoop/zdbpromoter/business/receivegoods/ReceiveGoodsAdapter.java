/*
 * Lists receiving records. Drafts (stype 0) show a draft icon, the label 草稿 and a delete icon;
 * submitted records (stype 1) show a submitted icon and their sheet id, with the delete icon
 * hidden. Tapping delete opens a confirmation dialog. On OK, a Draft is built from the record and
 * the current session user and passed to DraftStorage, and the record is removed from the list
 * only when that call reports success. The adapter works on the list passed to its constructor, so
 * clearData and setData change the caller's list.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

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
import com.torvodor.yoop.zdbpromoter.business.entity.QueryRecListResDto;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

import java.util.List;

/**
 * 收货登记列表Adapter
 * */
public class ReceiveGoodsAdapter extends BaseAdapter {

	private Context _context;
	private List<QueryRecListResDto> _list_resDto;

	public ReceiveGoodsAdapter(Context context,
			List<QueryRecListResDto> list_resDto) {
		this._context = context;
		this._list_resDto = list_resDto;
	}

	@Override
	public int getCount() {
		return _list_resDto == null ? 0 : _list_resDto.size();
	}

	@Override
	public Object getItem(int position) {
		return _list_resDto.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.item_receivegoods, null);
			viewHolder.image_type = (ImageView) convertView
					.findViewById(R.id.item_receivegoods_image);
			viewHolder.image_delete = (ImageView) convertView
					.findViewById(R.id.item_receivegoods_delete);
			viewHolder.text_editDate = (TextView) convertView
					.findViewById(R.id.item_receivegoods_time);
			viewHolder.text_sheetId = (TextView) convertView
					.findViewById(R.id.item_receivegoods_sheetid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final QueryRecListResDto resDto = _list_resDto.get(position);
		if (resDto != null) {
			if (resDto.getStype() == 0) {
				viewHolder.image_delete.setVisibility(View.VISIBLE);
				viewHolder.image_type.setBackgroundDrawable(_context
						.getResources().getDrawable(R.drawable.img_draft));
				viewHolder.text_sheetId.setText("草稿 ");
			} else if (resDto.getStype() == 1) {
				viewHolder.image_delete.setVisibility(View.GONE);
				viewHolder.image_type.setBackgroundDrawable(_context
						.getResources().getDrawable(R.drawable.img_has_submit));
				viewHolder
						.text_sheetId.setText(String.valueOf(resDto.getSheetId()));
			}
			viewHolder.text_editDate.setText(resDto.getEditDate());
			// The listener is set on every bound row, but it can only be reached where stype 0
			// made the delete icon visible.
			viewHolder.image_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDraft(resDto);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView image_type;
		private ImageView image_delete;
		private TextView text_editDate;
		private TextView text_sheetId;
	}

	public void clearData() {
		if (_list_resDto != null) {
			_list_resDto.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends rather than replaces; call clearData first to reload the list.
	 */
	public void setData(List<QueryRecListResDto> list_resDto) {
		if (_list_resDto != null) {
			_list_resDto.addAll(list_resDto);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除草稿
	 * */
	private void deleteDraft(final QueryRecListResDto resDto){
		ChooseDialog cd = new ChooseDialog(_context, "您是否确定删除草稿？");
		cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
			@Override
			public void onClickOK() {
				if(resDto != null){
					// The Draft carries the record's eid, sheet id, status, store id and edit
					// date, plus the logged-in user's id and the Receiving type, as the values
					// handed to DraftStorage.
					Draft draft = new Draft();
					draft.setEid(resDto.getEid());
					draft.setSheetId(resDto.getSheetId());
					draft.setStatus(resDto.getStatus());
					draft.setStoreId(resDto.getStoreId());
					draft.setUsertId(Session.getInstance().getUser().getUserId());
					draft.setType(DraftStorage.Receiving);
					draft.setEditDate(resDto.getEditDate());
					// On failure the record stays in the list and a toast is shown.
					boolean b = DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
					if(b){
						removeData(resDto);
					}else{
						ToastShow.showToast(_context, "删除草稿失败!", 2000);
					}
				}
			}
			@Override
			public void onClickCancel() {
			}
		});
		cd.show();
	}
	
	/**
	 * 删除数据
	 * */
	private void removeData(QueryRecListResDto resDto){
		if(_list_resDto != null && _list_resDto.size() > 0){
			for(int i=0; i<_list_resDto.size(); i++){
				// Matches by sheet id and removes only the first match; the list is refreshed even
				// when nothing matched.
				if(_list_resDto.get(i).getSheetId() == resDto.getSheetId()){
					_list_resDto.remove(i);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
}

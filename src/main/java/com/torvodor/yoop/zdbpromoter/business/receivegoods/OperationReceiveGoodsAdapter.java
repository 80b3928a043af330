/*
 * List adapter for the goods lines of a receiving operation; it renders the caller's list and
 * edits that same list in place, so getRequest hands back exactly what is shown, deletions
 * included. Each row's delete icon removes its line, refreshes the list, marks _operation as
 * changed and recounts the distinct goods into the TextView given to the constructor. setData and
 * setGoodsDto append and refresh, but neither touches _operation or the count.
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
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作收货商品Adapter
 * */
public class OperationReceiveGoodsAdapter extends BaseAdapter {

	private Context _context;
	private List<CreateRecDetails> _list_crd;
	/**
	 * Set to true once a row is deleted here; the caller reads it with getOperation and can reset
	 * it with setOperation.
	 */
	private boolean _operation = false; // 表示数据是否发生变化
	/**
	 * Receives the distinct-goods count text written by setGoodsTypeQty.
	 */
	private TextView _text;

	public OperationReceiveGoodsAdapter(Context context,
			List<CreateRecDetails> list_crd, boolean operation, TextView text) {
		this._context = context;
		this._list_crd = list_crd;
		this._operation = operation;
		this._text = text;
	}

	@Override
	public int getCount() {
		return _list_crd == null ? 0 : _list_crd.size();
	}

	@Override
	public Object getItem(int position) {
		return _list_crd.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a new row is inflated and its views are cached in a ViewHolder tag
		// once, and later bindings reuse that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.item_operationreceivegoods, null);
			viewHolder.text_goodsname = (TextView) convertView
					.findViewById(R.id.item_operationreceivegoods_goodname);
			viewHolder.image_delete = (ImageView) convertView
					.findViewById(R.id.item_operationreceivegoods_image_delete);
			viewHolder.text_spec = (TextView) convertView
					.findViewById(R.id.item_operationreceivegoods_spec);
			viewHolder.text_packqty = (TextView) convertView
					.findViewById(R.id.item_operationreceivegoods_packqty);
			viewHolder.text_packunit = (TextView) convertView
					.findViewById(R.id.item_operationreceivegoods_packunit);
			viewHolder.text_bulkqty = (TextView) convertView
					.findViewById(R.id.item_operationreceivegoods_bulkqty);
			viewHolder.text_bulkunit = (TextView) convertView
					.findViewById(R.id.item_operationreceivegoods_bulkunit);
			viewHolder.text_batchid = (TextView) convertView
					.findViewById(R.id.item_operationreceivegoods_batchId);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CreateRecDetails crd = _list_crd.get(position);
		if (crd != null) {
			viewHolder.text_goodsname.setText(crd.getGoodsName());
			viewHolder.text_spec.setText("规格:" + crd.getSpec());
			viewHolder.text_packqty.setText(String.valueOf(crd.getPackQty()));
			viewHolder.text_packunit.setText(crd.getPackUnit());
			viewHolder.text_bulkqty.setText(FormatUtil.formatNum(
					Double.valueOf(crd.getBulkQty()), "####.####"));
			viewHolder.text_bulkunit.setText(crd.getBulkUnit());
			viewHolder.text_batchid.setText(crd.getBatchId());
			// The position is captured at bind time; after a delete, notifyDataSetChanged rebinds
			// the visible rows, so each listener gets its new index.
			final int _position = position;
			viewHolder.image_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete(_position);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		private TextView text_goodsname;
		private ImageView image_delete;
		private TextView text_spec;
		private TextView text_packqty;
		private TextView text_packunit;
		private TextView text_bulkqty;
		private TextView text_bulkunit;
		private TextView text_batchid;
	}

	private void delete(int position) {
		if (_list_crd != null && _list_crd.size() > 0) {
			// Removes by index, shifting later lines up; the count is then recomputed from the
			// shortened list.
			_list_crd.remove(position);
			notifyDataSetChanged();
			_operation = true;
			setGoodsTypeQty();
		}
	}

	/**
	 * 获取填充好的请求信息
	 * */
	public List<CreateRecDetails> getRequest() {
		return _list_crd;
	}

	/**
	 * 清理数据
	 * */
	public void clearData() {
		// Empties the list object itself, so the caller's reference and getRequest see an empty
		// list too.
		_list_crd.clear();
		notifyDataSetChanged();
	}

	/**
	 * 填充数据
	 * */
	public void setData(List<CreateRecDetails> list_crd) {
		if (_list_crd != null) {
			_list_crd.addAll(list_crd);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加数据
	 * */
	public void setGoodsDto(CreateRecDetails goodsDto) {
		if (_list_crd != null) {
			_list_crd.add(goodsDto);
			notifyDataSetChanged();
		}
	}

	/**
	 * 数据是否发生变化
	 * */
	public boolean getOperation() {
		return _operation;
	}

	public void setOperation(boolean operation) {
		this._operation = operation;
	}

	/**
	 * 显示被操作的商品种类数量
	 * */
	public void setGoodsTypeQty() {
		// Counts distinct goodsId values by checking each line against those kept so far. For ids
		// 5, 7, 5 the kept list is 5, 7 and the text reads 种类数:2. A null or empty list shows
		// 种类数:0.
		if (_list_crd != null && _list_crd.size() > 0) {
			List<CreateRecDetails> different_list = new ArrayList<CreateRecDetails>();
			if (_list_crd != null && _list_crd.size() > 0) {
				for (int i = 0; i < _list_crd.size(); i++) {
					CreateRecDetails goodsDto = _list_crd.get(i);
					boolean different = false;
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
			_text.setText("种类数:" + different_list.size());
		} else {
			_text.setText("种类数:0");
		}
	}
}

/*
 * Binds a caller-supplied list of goods count entries to rows showing name, spec, pack and bulk
 * quantities with their units, and batch id. The adapter keeps the caller's list reference, so
 * adding, removing and clearing through it change that same list. Tapping a row's delete icon
 * removes the entry, refreshes the rows, sets the operation flag and rewrites the supplied
 * TextView with the number of distinct goods ids. The caller can read and reset the operation
 * flag; only delete sets it to true here.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class OperationStockAdapter extends BaseAdapter {
	private Context _context;
	private List<CreateStockReportReqGoodsDto> _list_request;
	/**
	 * True once a row has been deleted, or whatever the constructor or setOperation last set.
	 */
	private boolean _operation = false;
	/**
	 * Receives the distinct-goods count text written by setGoodsTypeQty.
	 */
	private TextView _text;

	public OperationStockAdapter(Context context, List<CreateStockReportReqGoodsDto> list_request, boolean operation,
			TextView text) {
		this._context = context;
		this._list_request = list_request;
		this._operation = operation;
		this._text = text;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return _list_request == null ? 0 : _list_request.size();
	}

	@Override
	public Object getItem(int position) {
		return _list_request.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row's views are inflated and looked up once, then cached in a ViewHolder on the
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.item_operationstock, null);
			viewHolder.text_goodsname = (TextView) convertView.findViewById(R.id.item_operationstock_goodname);
			viewHolder.image_delete = (ImageView) convertView.findViewById(R.id.item_operationstock_image_delete);
			viewHolder.text_spec = (TextView) convertView.findViewById(R.id.item_operationstock_spec);
			viewHolder.text_packqty = (TextView) convertView.findViewById(R.id.item_operationstock_packqty);
			viewHolder.text_packunit = (TextView) convertView.findViewById(R.id.item_operationstock_packunit);
			viewHolder.text_bulkqty = (TextView) convertView.findViewById(R.id.item_operationstock_bulkqty);
			viewHolder.text_bulkunit = (TextView) convertView.findViewById(R.id.item_operationstock_bulkunit);
			viewHolder.text_batchid = (TextView) convertView.findViewById(R.id.item_operationstock_batchId);	
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CreateStockReportReqGoodsDto crr = _list_request.get(position);

		if (crr != null) {
			viewHolder.text_goodsname.setText(crr.getGoodsName());
			viewHolder.text_spec.setText("规格:"+crr.getSpec());
			viewHolder.text_packqty.setText(String.valueOf(crr.getPackQty()));
			viewHolder.text_packunit.setText(crr.getPackUnit());
			viewHolder.text_bulkqty.setText(FormatUtil.formatNum(Double.valueOf(crr.getBulkQty()),"####.####"));
			viewHolder.text_bulkunit.setText(crr.getBulkUnit());
			viewHolder.text_batchid.setText(crr.getBatchId());
			
			// Position is copied into a final local for the listener. A recycled row gets a fresh
			// listener on every bind, so it deletes the row it currently shows.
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

	/**
	 * Removes by index, then refreshes the rows, marks the list as changed and recounts distinct
	 * goods. A null or empty list is left untouched.
	 */
	private void delete(int position) {
		if (_list_request != null && _list_request.size() > 0) {
			_list_request.remove(position);
			notifyDataSetChanged();
			_operation = true;
			setGoodsTypeQty();
		}
	}

	public List<CreateStockReportReqGoodsDto> getRequest() {
		return _list_request;
	}

	public void clearData() {
		_list_request.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces. Neither this method nor setGoodsDto updates the distinct count
	 * or the operation flag.
	 */
	public void setData(List<CreateStockReportReqGoodsDto> list_request) {
		if (_list_request != null) {
			_list_request.addAll(list_request);
			notifyDataSetChanged();
		}
	}

	public void setGoodsDto(CreateStockReportReqGoodsDto goodsDto) {
		if (_list_request != null) {
			_list_request.add(goodsDto);
			notifyDataSetChanged();
		}
	}

	public boolean getOperation() {
		return _operation;
	}

	public void setOperation(boolean operation) {
		this._operation = operation;
	}

	/**
	 * Keeps each entry whose getGoodsId is not equal by == to that of any entry already kept, and
	 * shows the kept count as 种类数:n; ids 5, 7, 5 give 2. A null or empty list shows 0. The nested
	 * loop makes the work grow with the square of the list size.
	 */
	public void setGoodsTypeQty() {
		if (_list_request != null && _list_request.size() > 0) {
			List<CreateStockReportReqGoodsDto> different_list = new ArrayList<CreateStockReportReqGoodsDto>();
			if (_list_request != null && _list_request.size() > 0) {
				for (int i = 0; i < _list_request.size(); i++) {
					boolean different = false;
					CreateStockReportReqGoodsDto goodsDto = _list_request.get(i);
					if (different_list.size() == 0) {
						different = true;
					} else {
						different = true;
						for (int j = 0; j < different_list.size(); j++) {
							CreateStockReportReqGoodsDto dgoodsDto = different_list.get(j);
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

/*
 * Turns a sheet's goods into list rows, each showing a picture, name, spec and a stack of batch
 * lines. getView reuses rows through a ViewHolder kept in the view tag. addBatchView then clears
 * and rebuilds the batch lines on every bind, inflating one sub-layout per non-null batch. Each
 * line joins the pack and bulk quantities with the goods' units and shows the batch id only when
 * one exists.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResGoodsBatchDto;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

public class ReceiveGoodsDetailsAdapter extends BaseAdapter {
	private Context _context;
	private List<QueryStockReportDetailsResGoodsDto> _list_rgdb;

	public ReceiveGoodsDetailsAdapter(Context context, List<QueryStockReportDetailsResGoodsDto> list_rgdb) {
		this._context = context;
		this._list_rgdb = list_rgdb;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return _list_rgdb == null ? 0 : _list_rgdb.size();
	}

	@Override
	public Object getItem(int position) {
		return _list_rgdb.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this._context).inflate(R.layout.item_receivegoodsdetails, null);
			viewHolder.image_goods = (CustomView) convertView.findViewById(R.id.item_receivegoodsdetails_image);
			viewHolder.text_goodsname = (TextView) convertView.findViewById(R.id.item_receivegoodsdetails_text_goodsname);
			viewHolder.text_spec = (TextView) convertView.findViewById(R.id.item_receivegoodsdetails_text_spec);
			viewHolder.linlayout_batch = (LinearLayout) convertView.findViewById(R.id.item_receivegoodsdetails_linlayout);
			// The holder travels with the row view, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		QueryStockReportDetailsResGoodsDto rgid = _list_rgdb.get(position);
		if (rgid != null) {
			String picUrl = FileServiceUtil.getImgUrl(rgid.getPicUrl(), null, 0);
			GlideUtils.display(picUrl, viewHolder.image_goods, -1);
			viewHolder.text_goodsname.setText(rgid.getGoodsName());
			viewHolder.text_spec.setText("规格:" + rgid.getSpec());
			addBatchView(rgid, viewHolder.linlayout_batch);
		}
		return convertView;
	}


	private void addBatchView(QueryStockReportDetailsResGoodsDto rdto, LinearLayout linlayout_batch) {
		// A recycled row still holds the batch lines of whichever goods it showed before, so they
		// are removed before new ones are added.
		linlayout_batch.removeAllViews();
		List<QueryStockReportDetailsResGoodsBatchDto> list_batch = rdto.getItems();
		if (list_batch != null && list_batch.size() > 0) {
			for (int i = 0; i < list_batch.size(); i++) {
				QueryStockReportDetailsResGoodsBatchDto batchdto = list_batch.get(i);
				// Null batches are skipped, but numbering still uses the loop index; a null at
				// index 1 gives lines "1)" and "3)".
				if (batchdto != null) {
					RelativeLayout batch_lin = (RelativeLayout) LayoutInflater.from(_context).inflate(
							R.layout.item_linear_batch, null);
					TextView text_stock_titel = (TextView) batch_lin.findViewById(R.id.linlay_titel_stock);
					TextView text_no = (TextView) batch_lin.findViewById(R.id.linlay_text_no);
					TextView text_stock = (TextView) batch_lin.findViewById(R.id.linlay_text_stock);
					TextView text_batch = (TextView) batch_lin.findViewById(R.id.linlay_text_batch);
					TextView titel_batch = (TextView) batch_lin.findViewById(R.id.linlay_titel_batch);
					text_stock_titel.setText("收货:");
					// Lines are numbered from one: index 0 becomes "1)".
					text_no.setText(String.valueOf(i + 1) + ")");
					String str_pack = "";
					String str_bulk = "";
					// A zero quantity contributes nothing, so only the non-zero parts are joined.
					// For example, packQty 3 with unit "box" and bulkQty 0 gives "3box", and if
					// both are zero the text is empty.
					if (list_batch.get(i).getPackQty() == 0) {
						str_pack = "";
					} else {
						str_pack = list_batch.get(i).getPackQty() + rdto.getPackUnit();
					}
					if (list_batch.get(i).getBulkQty() == 0) {
						str_bulk = "";
					} else {
						// The bulk quantity goes through pattern "###.####", keeping at most four
						// decimals, so 2.5 becomes "2.5" before the bulk unit is appended.
						str_bulk = FormatUtil.formatNum(list_batch.get(i).getBulkQty(),
								"###.####")
								+ rdto.getBulkUnit();
					}
					text_stock.setText(str_pack + str_bulk);
					// Both the batch value and its title are shown only for a non-null, non-empty
					// id; otherwise they are set to GONE and take no space.
					if (list_batch.get(i).getBatchId() != null && !list_batch.get(i).getBatchId().equalsIgnoreCase("")) {
						text_batch.setText(list_batch.get(i).getBatchId());
						text_batch.setVisibility(View.VISIBLE);
						titel_batch.setVisibility(View.VISIBLE);
					} else {
						text_batch.setVisibility(View.GONE);
						titel_batch.setVisibility(View.GONE);
					}
					linlayout_batch.addView(batch_lin);
				}
			}
		}
	}

	/**
	 * Caches the four child views of a row between binds.
	 */
	class ViewHolder {
		private CustomView image_goods;
		private TextView text_goodsname;
		private TextView text_spec;
		private LinearLayout linlayout_batch;
	}
}

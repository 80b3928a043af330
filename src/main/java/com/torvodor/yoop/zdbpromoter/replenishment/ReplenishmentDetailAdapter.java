/*
 * Binds the goods lines of a replenishment detail to list rows, each showing an image, name, spec
 * and quantity. getView inflates a row once, caches its views in a ViewHolder tag, and on each
 * call rebinds an AskGoodsDetails from the list it was given.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.Constant;

import framework.utils.ImageHelperUtils;
import framework.utils.bitmapcache.CustomView;

import java.util.List;

/**
 * 补货建议详情
 */
public class ReplenishmentDetailAdapter extends BaseAdapter {
	private Context _context;
	private List<AskGoodsDetails> _list_agd;

	public ReplenishmentDetailAdapter(Context context,List<AskGoodsDetails> list_agd) {
		_context = context;
		_list_agd = list_agd;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
		return (_list_agd == null) ? 0 : _list_agd.size();
	}

	@Override
	public Object getItem(int position) {
		return _list_agd.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows skip inflation and lookups; only the data binding below runs for them.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.item_replenishmentdetail, null);
			viewHolder.image_goods = (CustomView) convertView
					.findViewById(R.id.item_replenishmentdetail_image);
			viewHolder.text_goodsname = (TextView) convertView
					.findViewById(R.id.item_replenishmentdetail_text_goodsname);
			viewHolder.text_spec = (TextView) convertView
					.findViewById(R.id.item_replenishmentdetail_text_spec);
			viewHolder.text_qty = (TextView) convertView
					.findViewById(R.id.item_replenishmentdetail_text_qty);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AskGoodsDetails agd = _list_agd.get(position);
		if(agd!=null){
			// When Constant.downImg is set, the picture URL is built by FileServiceUtil and loaded
			// through ImageHelperUtils; otherwise the default background drawable is shown and
			// nothing is fetched.
			if(Constant.downImg) {
				String picUrl= FileServiceUtil.getImgUrl(agd.getPicUrl(), null, 0);
				ImageHelperUtils.getImageLoaderView(_context.getResources(), viewHolder.image_goods, picUrl, -1, -1, -1, -1);
			}else{
				viewHolder.image_goods.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.img_default_bg_225x225));
			}
			viewHolder.text_goodsname.setText(agd.getGoodsName());
			viewHolder.text_spec.setText("规格:"+agd.getSpec());
			// The pack and bulk parts are joined with no separator: pack 2 with unit 箱 and bulk 3
			// with unit 瓶 give "补货:2箱3瓶".
			viewHolder.text_qty.setText("补货:"+agd.getPackQty()+agd.getPackUnit()+agd.getBulkQty()+agd.getBulkUnit());
		}	
		return convertView;
	}

	class ViewHolder {
		private CustomView image_goods;
		private TextView text_goodsname,text_spec,text_qty;
	}

}

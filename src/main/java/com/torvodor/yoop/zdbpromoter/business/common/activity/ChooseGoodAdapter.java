/*
 * Shows goods as recycled rows, each with a name, a spec line, a picture loaded through GlideUtils
 * and a marker for goods already entered. The backing list starts empty and callers fill it
 * through ClearData and addData. Neither method calls notifyDataSetChanged, so the caller must do
 * so after changing the data.
 */
package com.torvodor.yoop.zdbpromoter.business.common.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse.QueryPromoterStoreGoodsListResDto;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodAdapter extends BaseAdapter {
	private int type;
	/**
	 * Owned by the adapter: addData copies the entries in, so later additions or removals in the
	 * caller's list are not seen here.
	 */
	private List<QueryPromoterStoreGoodsListResDto> goods = new ArrayList<QueryPromoterStoreGoodsListResDto>();
	private Activity activity;

	public ChooseGoodAdapter(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public QueryPromoterStoreGoodsListResDto getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_choose_goods, null);
			viewHolder.text_goodname = (TextView) convertView.findViewById(R.id.text_goodname);
			viewHolder.img_goods_left = (CustomView) convertView.findViewById(R.id.img_goods_left);
			viewHolder.text_spec = (TextView) convertView.findViewById(R.id.text_spec);
			viewHolder.image_input = (ImageView) convertView.findViewById(R.id.image_input);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		QueryPromoterStoreGoodsListResDto resDto = goods.get(position);
		if (resDto != null) {
			viewHolder.text_goodname.setText(resDto.getGoodsName());
			viewHolder.text_spec.setText("规格：" +  resDto.getSpec());
			// FileServiceUtil.getImgUrl turns the stored picture path into the URL that GlideUtils
			// loads into the image view.
			String picUrl = FileServiceUtil.getImgUrl(resDto.getPicUrl(), null, 0);
			GlideUtils.display(picUrl, viewHolder.img_goods_left, -1);

			// Visibility is set in both cases, because the row may be a recycled one that showed
			// the marker for another item.
			if (resDto.isInput()) {
				viewHolder.image_input.setVisibility(View.VISIBLE);
			} else {
				viewHolder.image_input.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void ClearData() {
		goods.clear();
	}

	/**
	 * Appends rather than replaces, so call ClearData first to reload; a null list makes
	 * ArrayList.addAll throw NullPointerException.
	 */
	public void addData(List<QueryPromoterStoreGoodsListResDto> dtos) {
		goods.addAll(dtos);
	}

	class ViewHolder {
		TextView text_goodname;
		CustomView img_goods_left;
		TextView text_spec;
		ImageView image_input; // 输入状态指示
	}

}

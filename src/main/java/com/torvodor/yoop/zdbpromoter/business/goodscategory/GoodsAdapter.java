/*
 * Feeds a list view with goods rows taken from a list the caller owns. item_goods is inflated only
 * for new views, and its children are cached in a ViewHolder stored as the view's tag. Each row
 * shows name, barcode, spec, an image resolved by FileServiceUtil and loaded by GlideUtils, and a
 * marker when the goods is flagged as input. The stock line is filled only when fromType is 2.
 * setData appends to the same list, so repeated calls grow it.
 */
package com.torvodor.yoop.zdbpromoter.business.goodscategory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import java.util.List;

/**
 * 商品列表的适配器
 */
public class GoodsAdapter extends BaseAdapter {
	private Context mContext;
	private List<GoodsResponse.QueryPromoterStoreGoodsListResDto> mResDtos;
	/**
	 * Only the value 2 changes behaviour: it turns on the stock line in each row.
	 */
	private int fromType=0;

	public GoodsAdapter(Context context, List<GoodsResponse.QueryPromoterStoreGoodsListResDto> mResDtos, int fromType) {
		mContext = context;
		// The list is kept by reference, so the caller and setData both change what the adapter
		// shows.
		this.mResDtos = mResDtos;
		this.fromType=fromType;
	}

	@Override
	public int getCount() {
		// Both branches return the list size, so the row count is simply mResDtos.size(); a null
		// list would throw here.
		return mResDtos.size() == 0 ? 0 : mResDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return (mResDtos.get(position) == null ? null : mResDtos.get(position));
	}

	@Override
	public long getItemId(int position) {
		return (mResDtos.size() == 0 ? 0 : position);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView already carries its ViewHolder, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods, null);
			holder.goods_name = (TextView) convertView.findViewById(R.id.text_goods_name);
			holder.goods_spec = (TextView) convertView.findViewById(R.id.text_goods_spec);
			holder.goods_pic = (ImageView) convertView.findViewById(R.id.image_goods_pic);
			holder.is_input = (ImageView) convertView.findViewById(R.id.image_is_input);
			holder.text_goods_barcode = (TextView) convertView.findViewById(R.id.text_goods_barcode);
			holder.stockText = (TextView) convertView.findViewById(R.id.tv_stock_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodsResponse.QueryPromoterStoreGoodsListResDto resDto = mResDtos.get(position);
		if (resDto != null) {
			holder.goods_name.setText(resDto.getGoodsName());
			holder.text_goods_barcode.setText("条码：" + resDto.getBarCode());
			holder.goods_spec.setText("规格：" + resDto.getSpec());
			int pack = resDto.getPackqty();
			double bulk = resDto.getBulkqty();
			// The stock line joins pack count, pack unit, the formatted bulk count and bulk unit.
			// For example, pack 3 and bulk 2 give "库存：3", then the pack unit,
			// FormatUtil.formatSum(2) and the bulk unit. Other types leave the view untouched.
			if (fromType == 2) { // 库存
				holder.stockText.setText("库存：" + pack + resDto.getPackUnit() + FormatUtil.formatSum(bulk)
						+ resDto.getBulkUnit());
			}

			String imgUrl = resDto.getPicUrl();
			// 查询商品图片
			imgUrl = FileServiceUtil.getImgUrl(imgUrl, null, 0);
			GlideUtils.display(imgUrl, holder.goods_pic, -1);

			// Both branches set visibility because a recycled row keeps the marker state of the
			// goods it showed before.
			if (resDto.isInput()) {
				holder.is_input.setVisibility(View.VISIBLE);
			} else {
				holder.is_input.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void setData(List<GoodsResponse.QueryPromoterStoreGoodsListResDto> data) {
		// Items are added, not replaced, so passing items already present shows them twice.
		// notifyDataSetChanged then redraws the list.
		mResDtos.addAll(data);
		this.notifyDataSetChanged();
	}

	static class ViewHolder {

		/**
		 * 商品名
		 */
		TextView goods_name;

		/**
		 * 商品规格
		 */
		TextView goods_spec;
		/**
		 * 商品图片
		 */
		ImageView goods_pic;
		/**
		 * 是否已录入
		 */
		ImageView is_input;

		/**
		 * 商品条码
		 */
		TextView text_goods_barcode;

		/**
		 * 库存：
		 */
		TextView stockText;
	}

}

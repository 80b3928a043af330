/*
 * Lists goods categories behind two fixed entries: row 0 is search, row 1 is in-stock goods, and
 * row n from 2 up shows category n-2. selectedIndex is an adapter position, not a category index;
 * the row it names gets the blue background and white text, and -1 highlights none.
 * setSelectedIndex only stores the value, so the highlight appears once the list is redrawn.
 */
package com.torvodor.yoop.zdbpromoter.business.goodscategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse;

import java.util.List;

/**
 * 商品类别适配器
 */
public class GoodsTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<QueryGoodCategoryResponse.LoadCategoryListResDto> mGoodsTypeList;
	private int selectedIndex=-1;

	public GoodsTypeAdapter(Context context, List<QueryGoodCategoryResponse.LoadCategoryListResDto> list) {
		mContext = context;
		mGoodsTypeList = list;
	}

	@Override
	public int getCount() {
		// The two fixed rows are added to the category count; for example, 5 categories give 7
		// rows.
		return mGoodsTypeList.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// The two fixed rows have no category behind them, so they return null. Callers must
		// handle null for positions 0 and 1.
		return (position < 2 ? null : mGoodsTypeList.get(position - 2));
	}

	@Override
	public long getItemId(int position) {
		return (mGoodsTypeList.size() == 0 ? 0 : position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_type, null);
			holder.goods_type = (TextView) convertView.findViewById(R.id.goods_type_name);
			holder.goods = (LinearLayout) convertView.findViewById(R.id.goods_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
            holder.goods_type.setText("搜索");
        } else if (position == 1) {
            holder.goods_type.setText("库存商品");
        } else {
			QueryGoodCategoryResponse.LoadCategoryListResDto loadCategoryListResDto = mGoodsTypeList.get(position - 2);
            holder.goods_type.setText(loadCategoryListResDto.getCatName());
        }

		// Background and text colour are set in both branches because recycled views would
		// otherwise keep a previous row's highlight.
		if (selectedIndex == position) {
			holder.goods.setBackgroundResource(R.drawable.body_bg_028ce6);
			holder.goods_type.setTextColor(mContext.getResources().getColor(R.color.color_white_ffffff));
		} else {
			holder.goods.setBackgroundResource(R.drawable.body_bg_ffffff);
			holder.goods_type.setTextColor(mContext.getResources().getColor(R.color.color_black_595959));
		}

		return convertView;
	}

	static class ViewHolder {

		/**
		 * 类别名
		 */
		TextView goods_type;

		/**
		 * 类别项布局
		 */
		LinearLayout goods;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * No notifyDataSetChanged happens here, so the caller must trigger a redraw for the new
	 * selection to show.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

}

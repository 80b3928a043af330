/*
 * Feeds a list of goods categories to an AdapterView, drawing each category name in a recycled row
 * whose colours can mark one selected position. Callers set the highlight through setIndex and
 * setWhiteBG and then refresh the view; getView reads both fields on every call, so the setters
 * and the row drawing share that state. getList hands back the same list the adapter was built
 * with, not a copy.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse.LoadCategoryListResDto;

import java.util.List;

public class GoodTypeListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * When true, every row is drawn white with dark text, and the highlight from index is ignored.
	 */
	private boolean isWhiteBG = false;
	private List<LoadCategoryListResDto> typeList;
	/**
	 * The starting value -1 matches no position, so no row is highlighted until setIndex is
	 * called.
	 */
	private int index = -1;		//分类列表中的当前选中位置

	public GoodTypeListAdapter(Context context,List<LoadCategoryListResDto> typeList) {
		this.context = context;
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public LoadCategoryListResDto getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView cv;
		if (convertView == null) {
			cv = new CacheView();
			convertView = LayoutInflater.from(context).inflate(R.layout.fx_item_good_type, null);
			cv.typeName = (TextView) convertView.findViewById(R.id.good_type_name);
			convertView.setTag(cv);
		} else {
			cv = (CacheView) convertView.getTag();
		}
		// Both branches set the background and the text colour, because a recycled row may still
		// carry the highlight it had at another position.
		if (isWhiteBG) {
			cv.typeName.setBackgroundResource(R.drawable.body_bg_ffffff);
			cv.typeName.setTextColor(context.getResources().getColor(R.color.color_black_595959));
		} else {
			if (index == position) {
				cv.typeName.setBackgroundResource(R.drawable.body_bg_028ce6);
				cv.typeName.setTextColor(context.getResources().getColor(R.color.color_white_ffffff));
			} else {
				cv.typeName.setBackgroundResource(R.drawable.body_bg_ffffff);
				cv.typeName.setTextColor(context.getResources().getColor(R.color.color_black_595959));
			}
		}

		cv.typeName.setText(getItem(position).getCatName());
		return convertView;
	}

	class CacheView {
		TextView typeName;
	}

	public boolean isWhiteBG() {
		return isWhiteBG;
	}

	public void setWhiteBG(boolean isWhiteBG) {
		this.isWhiteBG = isWhiteBG;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * 获取分类列表
	 * @return
	 */
	public List<LoadCategoryListResDto> getList(){
		return typeList;
	}
}

/*
 * Feeds an expandable list in which each group is one StorePicBean. The group row shows the store
 * name and date, and its one child row holds a grid whose GridAdapter is built from that group's
 * photo list. The adapter keeps the list reference it was given, and it remembers the last
 * GridAdapter it created so that outside code can reach it.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.zdb.common.ui.TorvodorGridView;

import java.util.List;

/**
 * 照片管理列表：每组（门店 + 日期）一个标题，组内一个照片网格（GridAdapter）。
 */
public class StorePicAdapter extends BaseExpandableListAdapter {

	private StorePicActivity context;
	private List<StorePicBean> list_spb;
	/**
	 * The grid adapter bound most recently, i.e. the grid of the group last shown.
	 */
	private GridAdapter gridAdapter;

	public StorePicAdapter(StorePicActivity context, List<StorePicBean> list_spb) {
		this.context = context;
		this.list_spb = list_spb;
	}

	public GridAdapter getGridAdapter() {
		return gridAdapter;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups. getGroup and the view methods index the list directly, so
		// they are only reached when groups exist.
		return list_spb == null ? 0 : list_spb.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, the grid; for example, a group of 7 photos still
		// returns 1 here.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list_spb.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list_spb.get(groupPosition).getList_pa();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.store_pic_group_item, parent, false);
		}
		StorePicBean spb = list_spb.get(groupPosition);
		((TextView) convertView.findViewById(R.id.store_pic_group_name)).setText(spb.getStoreName());
		((TextView) convertView.findViewById(R.id.store_pic_group_date)).setText(spb.getPicDate());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.store_pic_child_item, parent, false);
		}
		TorvodorGridView grid = (TorvodorGridView) convertView.findViewById(R.id.store_pic_child_grid);
		// A new GridAdapter is made on every call, even for a recycled row, and it overwrites
		// gridAdapter. With several groups expanded, the field points at whichever child was bound
		// last, not at a particular group.
		gridAdapter = new GridAdapter(context, list_spb.get(groupPosition).getList_pa());
		grid.setAdapter(gridAdapter);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}

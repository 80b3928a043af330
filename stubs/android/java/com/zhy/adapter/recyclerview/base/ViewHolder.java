package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Stand-in for base-rvadapter's view holder: one inflated item view. */
public class ViewHolder extends RecyclerView.ViewHolder {

	public ViewHolder(View itemView) {
		super(itemView);
	}

	public View getConvertView() {
		return itemView;
	}
}

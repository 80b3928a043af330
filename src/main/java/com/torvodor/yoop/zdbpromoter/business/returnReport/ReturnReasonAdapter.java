/*
 * Shows the return reasons as a list in which one entry at a time is highlighted, tracked by
 * selectedIndex. getView paints each row in the selected or the normal style. setSelectedIndex
 * changes the selection and redraws the list, and getSelectedStr returns the paraname of the
 * selected reason.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;

import java.util.List;

/**
 * 退货原因展示类
 */
public class ReturnReasonAdapter extends BaseAdapter {


    private List<ReasonBean> mReasonBeanList;//所有的原因，可以直接替换成其他类型
    /**
     * Starts at 0, so the first reason is selected by default. Because the field is public it can
     * be written directly, which skips the redraw that setSelectedIndex performs.
     */
    public int selectedIndex = 0;

    private Context mContext;


    public ReturnReasonAdapter(Context context, @NonNull List<ReasonBean> list) {
        mContext = context;
        mReasonBeanList = list;
    }

    @Override
    public int getCount() {
        return mReasonBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReasonBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.return_reason_item, null);
            viewHolder = new ViewHolder();
            viewHolder.reason = (TextView) convertView.findViewById(R.id.tv_return_reason_tip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both styles are set explicitly on every bind, because a recycled row may still show the
        // other style.
        if (selectedIndex == position) {
            viewHolder.reason.setBackgroundResource(R.drawable.return_reason_select_bg);
            viewHolder.reason.setTextColor(mContext.getResources().getColor(R.color.color_028BE6));
        } else {
            viewHolder.reason.setBackgroundResource(R.drawable.return_reason_normal_bg);
            viewHolder.reason.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
        }

        viewHolder.reason.setText(mReasonBeanList.get(position).getParaname());

        return convertView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedStr() {
        // Returns an empty string when the list is null or selectedIndex is past its end, as with
        // index 3 on a three-item list.
        return (mReasonBeanList != null && mReasonBeanList.size() > selectedIndex) ? mReasonBeanList.get(selectedIndex).getParaname() : "";
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }


    class ViewHolder {
        TextView reason;
    }

}

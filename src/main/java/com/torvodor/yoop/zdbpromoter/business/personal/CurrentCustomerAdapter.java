/*
 * Shows a list of StoreInfoBean entries, one row each with the entry's name, drawing selected
 * entries in blue with a marker image and the rest in dark grey. Rows are recycled through a
 * holder kept in each view's tag. The list is kept by reference: setData swaps it and clearData
 * empties that same list, and both then ask the view to redraw.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.StoreInfoBean;

import java.util.List;

public class CurrentCustomerAdapter extends BaseAdapter {
    private Context _context;
    private List<StoreInfoBean> _orgItems;

    public CurrentCustomerAdapter(Context context,List<StoreInfoBean> orgItems){
        _context = context;
        _orgItems = orgItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows until data is set.
        return _orgItems == null?0:_orgItems.size();
    }

    @Override
    public Object getItem(int position) {
        return _orgItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItemView holder;
        // A row is inflated only when no recycled view is offered; the holder caches both child
        // views so findViewById runs once per row view rather than on every bind.
        if(convertView == null){
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_currentcustomer,null);
            holder = new ContactItemView();
            holder.text_name = (TextView)convertView.findViewById(R.id.item_currentcustomer_text);
            holder.image_select = (ImageView)convertView.findViewById(R.id.item_currentcustomer_image);
            convertView.setTag(holder);
        }else{
            holder = (ContactItemView)convertView.getTag();
        }
        StoreInfoBean item = _orgItems.get(position);
        // Both branches set the colour and the image visibility, because a recycled row may still
        // show the previous item's selected state.
        if(item != null){
            holder.text_name.setText(item.getEname());
            if(item.isSelect()){
                holder.text_name.setTextColor(_context.getResources().getColor(R.color.color_blue_18AAF2));
                holder.image_select.setVisibility(View.VISIBLE);
            }else{
                holder.text_name.setTextColor(_context.getResources().getColor(R.color.color_black_333333));
                holder.image_select.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * A null argument is ignored, so the current list stays on screen.
     */
    public void setData(List<StoreInfoBean> orgItems) {
        if ( orgItems != null) {
            _orgItems = orgItems;
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // This clears the stored list object, which is the list the caller passed in, not a copy
        // of it.
        if (_orgItems != null) {
            _orgItems.clear();
            notifyDataSetChanged();
        }
    }

    class ContactItemView {
        public TextView text_name;
        public ImageView image_select;
    }
}

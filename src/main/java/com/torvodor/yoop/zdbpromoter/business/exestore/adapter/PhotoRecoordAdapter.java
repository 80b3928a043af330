/*
 * Adapter for a list of days, one row per ChangeVisitPhotoBean. Each row shows the date, a count
 * caption, and a thumbnail of the day's first photo loaded with Glide. Rows are recycled through a
 * view holder stored as the view's tag.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.ChangeVisitPhotoBean;

import java.util.List;

/**
 * 执行记录列表：每天一行，显示第一张照片、日期和张数。
 */
public class PhotoRecoordAdapter extends BaseAdapter
{
    private Context context;
    private List<ChangeVisitPhotoBean> list;

    public PhotoRecoordAdapter(Context context, List<ChangeVisitPhotoBean> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView assume a non-null list and are only
        // called for positions below the count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HolderView holderView;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_record, parent, false);
            holderView = new HolderView();
            holderView.image = (ImageView) convertView.findViewById(R.id.item_photo_record_image);
            holderView.date = (TextView) convertView.findViewById(R.id.item_photo_record_date);
            holderView.count = (TextView) convertView.findViewById(R.id.item_photo_record_count);
            convertView.setTag(holderView);
        }
        else
        {
            holderView = (HolderView) convertView.getTag();
        }
        ChangeVisitPhotoBean bean = list.get(position);
        holderView.date.setText(bean.getDate());
        // The caption uses the stored count, not the size of the photo list; for example, a count
        // of 5 with 3 photos in the list still reads 共5张.
        holderView.count.setText("共" + bean.getCount() + "张");
        // With a null or empty photo list the url is null. Glide then shows the error drawable
        // instead of throwing, which also replaces the old image on a recycled row.
        String fileUrl = bean.getBeen() == null || bean.getBeen().isEmpty() ? null : bean.getBeen().get(0).getFileUrl();
        Glide.with(context).load(fileUrl).centerCrop().placeholder(R.drawable.errorcorrection_image)
                .error(R.drawable.errorcorrection_image).into(holderView.image);
        return convertView;
    }

    class HolderView
    {
        ImageView image;
        TextView date;
        TextView count;
    }
}

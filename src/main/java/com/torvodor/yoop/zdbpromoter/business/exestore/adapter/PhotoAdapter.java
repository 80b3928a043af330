/*
 * Backs a list of photo tiles from a list of VisitPhotoBean, loading each tile's image with Glide
 * and drawing a coloured status label under it from the bean's status code. getView reuses
 * recycled rows through a HolderView stored in the row's tag, so each call must set the image and
 * label again for the new position. setData swaps in a whole new list and calls
 * notifyDataSetChanged so the list redraws. A null list gives zero rows.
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
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;

import java.util.List;

/**
 * 类名：容器（网络图片/本地图片/加号）
 */
public class PhotoAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Drawable id loaded as the tile image when a bean has no file URL; it is the same drawable
     * used below as placeholder and error image.
     */
    private Integer indexOfNewImage = R.drawable.errorcorrection_image;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * redraw.
     */
    private List<VisitPhotoBean> list_vpb;


    public PhotoAdapter(Context context, List<VisitPhotoBean> list_vpb)
    {
        this.context = context;
        this.list_vpb = list_vpb;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, which also keeps getView from reaching the unguarded
        // list_vpb.get below.
        return list_vpb == null ? 0 : list_vpb.size();
    }

    @Override
    public Object getItem(int position) {
        return list_vpb == null ? null : list_vpb.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, or 0 when there is no list.
        return list_vpb == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HolderView holderView;
        // A null convertView means no row is available for reuse, so a row is inflated and its
        // child views are looked up once and cached in a HolderView.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(com.torvodor.yoop.zdbpromoter.R.layout.item_photo, null);
            holderView = new HolderView();
            holderView.item_photo_image = (ImageView) convertView.findViewById(R.id.item_photo_image);
            holderView.item_photo_text = (TextView) convertView.findViewById(R.id.item_photo_text);
            // The tag carries the holder so later reuse of this row skips findViewById.
            convertView.setTag(holderView);
        }
        else
        {
            holderView = (HolderView) convertView.getTag();
        }

        VisitPhotoBean visitPhotoBean = list_vpb.get(position);
        // A null bean leaves the reused row showing whatever image and label it had before.
        if (visitPhotoBean != null)
        {
            // Both null and empty URLs fall through to the default drawable.
            if (visitPhotoBean.getFileUrl() != null && !visitPhotoBean.getFileUrl().equals(""))
            {
                Glide.with(context).load(visitPhotoBean.getFileUrl()).centerCrop().placeholder(R.drawable.errorcorrection_image).error(R.drawable.errorcorrection_image).into(holderView.item_photo_image);
            }
            else
            {
                Glide.with(context).load(indexOfNewImage).centerCrop().placeholder(R.drawable.errorcorrection_image).error(R.drawable.errorcorrection_image).into(holderView.item_photo_image);
            }

            // Statuses with no case here, such as -2 or 7 from PhotoStatusBean, leave the label's
            // visibility, colour and text as the reused row last had them.
            switch (visitPhotoBean.getStatus())
            {
                case -1:
                    //无状态
                    holderView.item_photo_text.setVisibility(View.GONE);
                    break;
                case 0:
                    //初始状态
                    holderView.item_photo_text.setVisibility(View.GONE);
                    break;
                case 1:
                    //准备上传
                    holderView.item_photo_text.setVisibility(View.VISIBLE);
                    holderView.item_photo_text.setBackgroundResource(R.color.color_028ce6);
                    holderView.item_photo_text.setText("准备上传");
                    break;
                case 2:
                    //开始上传
                    holderView.item_photo_text.setVisibility(View.VISIBLE);
                    holderView.item_photo_text.setBackgroundResource(R.color.color_green_03930c);
                    holderView.item_photo_text.setText("开始上传");
                    break;
                case 3:
                    //上传图片失败
                    holderView.item_photo_text.setVisibility(View.VISIBLE);
                    holderView.item_photo_text.setBackgroundResource(R.color.color_red_ea1c1c);
                    holderView.item_photo_text.setText("上传图片失败");
                    break;
                case 4:
                    //上传图片成功--发起处理数据请求中
                    holderView.item_photo_text.setVisibility(View.VISIBLE);
                    holderView.item_photo_text.setBackgroundResource(R.color.color_028ce6);
                    holderView.item_photo_text.setText("正在处理数据");
                    break;
                case 5:
                    //处理数据失败
                    holderView.item_photo_text.setVisibility(View.VISIBLE);
                    holderView.item_photo_text.setBackgroundResource(R.color.color_red_ea1c1c);
                    holderView.item_photo_text.setText("数据处理失败");
                    break;
                case 6:
                    //处理数据成功---一直显示上传成功的状态
                    holderView.item_photo_text.setVisibility(View.VISIBLE);
                    holderView.item_photo_text.setBackgroundResource(R.color.color_028ce6);
                    holderView.item_photo_text.setText("上传图片成功");
                    break;
            }
        }
        return convertView;
    }


    /**
     * Cache of one row's image and label views, kept in the row's tag.
     */
    public class HolderView
    {
        public ImageView item_photo_image;
        public TextView item_photo_text;
    }


    /**
     * 去刷新
     *
     * @param list 传递的新的值（可能是0，1，2...件数据）
     */
    public void setData(List<VisitPhotoBean> list)
    {
        // Passing null empties the list, because getCount then returns 0.
        list_vpb = list;
        notifyDataSetChanged();
    }

}

/*
 * Shows a list of Draft records as rows of item_sale_record and leaves deletion to a subclass. The
 * subclass must set the public context and orderTotalBeans fields before the list is shown,
 * because getCount and getItem read orderTotalBeans directly. getView reuses a recycled row
 * through a SaleRecordCV holder stored in the view's tag and then fills it from the Draft at that
 * position. The row's delete icon calls delItem with the row's position.
 */
package com.torvodor.yoop.zdbpromoter.business.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;

import java.util.List;

public abstract class DraftAdapter extends BaseAdapter {
    public Activity context;
    /**
     * Backs every position: getCount returns its size and getItem returns its element.
     */
    public List<Draft> orderTotalBeans;

    @Override
    public int getCount() {
        return orderTotalBeans.size();
    }

    @Override
    public Draft getItem(int position) {
        return orderTotalBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0, so callers cannot tell rows apart by item id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SaleRecordCV cv;
        // A new row is inflated and its four views are looked up only once; after that the holder
        // in the tag gives the same views back without searching again.
        if (convertView == null) {
            cv = new SaleRecordCV();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sale_record, null);
            cv.img_salerecord_left = (ImageView) convertView.findViewById(R.id.img_salerecord_left);
            cv.salerecord_img_dell = (ImageView) convertView.findViewById(R.id.salerecord_img_dell);
            cv.order_record_time = (TextView) convertView.findViewById(R.id.order_record_time);
            cv.sale_record_id = (TextView) convertView.findViewById(R.id.sale_record_id);
            convertView.setTag(cv);
        } else {
            cv = (SaleRecordCV) convertView.getTag();
        }
        cv.order_record_time.setText(getItem(position).getEditDate());
        // A status of -1 marks a draft: it gets the draft image, a visible delete icon and the
        // text "草稿". Any other status shows the sheet number, the submitted image and hides the
        // delete icon.
        if (getItem(position).getStatus() == -1) {
            cv.img_salerecord_left.setBackgroundResource(R.drawable.img_draft);
            cv.salerecord_img_dell.setVisibility(View.VISIBLE);
            cv.sale_record_id.setText("草稿");
        } else {
            cv.sale_record_id.setText("单号：" + getItem(position).getSheetId());
            cv.img_salerecord_left.setBackgroundResource(R.drawable.img_has_submit);
            cv.salerecord_img_dell.setVisibility(View.INVISIBLE);
        }
        //点击删除
        cv.salerecord_img_dell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delItem(position);

            }
        });
        return convertView;
    }

    /**
     * Receives the position of the row whose delete icon was tapped; what removing it means is up
     * to the subclass.
     */
    public abstract void delItem(int position);

    class SaleRecordCV {
        ImageView img_salerecord_left;
        ImageView salerecord_img_dell;
        TextView order_record_time;
        TextView sale_record_id;

    }
}

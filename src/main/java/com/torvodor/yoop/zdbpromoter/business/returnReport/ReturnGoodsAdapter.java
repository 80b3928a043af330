/*
 * List adapter for the return report goods shown in ReturnReportActivity. Each row shows the name,
 * spec, pack and bulk quantities with units, and the batch id, plus a delete icon. Deleting
 * removes the entry from the list object the activity passed in, marks the adapter as modified and
 * calls the activity's showNoneView. The activity can read and reset that mark with isHasModify
 * and setHasModify.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import java.util.List;

/**
 * Function：退货上报商品信息
 */
public class ReturnGoodsAdapter extends BaseAdapter {
    private List<ReturnReportGoodBean> goodBeans;
    private ReturnReportActivity context;
    /**
     * Set on every delete and never cleared by the adapter itself; setGoodBeans leaves it
     * unchanged too.
     */
    private boolean hasModify=false;

    public ReturnGoodsAdapter(ReturnReportActivity context, List<ReturnReportGoodBean> goodBeans ) {
        this.goodBeans = goodBeans;
        this.context = context;
    }

    public int getCount() {
        return goodBeans.size();
    }

    public ReturnReportGoodBean getItem(int position) {
        return goodBeans.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the holder kept in the row's tag when a recycled view is passed in. Every field and
     * the delete listener are rebound each time, so a reused row acts on its current position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReturnOrderGoodsCV cv = null;
        if (null == convertView) {
            cv = new ReturnOrderGoodsCV();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_report, null);
            cv.goodname = (TextView) convertView.findViewById(R.id.goodname);
            cv.good_spec = (TextView) convertView.findViewById(R.id.good_spec);
            cv.ret_pack_num = (TextView) convertView.findViewById(R.id.ret_pack_num);
            cv.good_pack_unit = (TextView) convertView.findViewById(R.id.good_pack_unit);
            cv.ret_bulk_num = (TextView) convertView.findViewById(R.id.ret_bulk_num);
            cv.good_bulk_unit = (TextView) convertView.findViewById(R.id.good_bulk_unit);
            cv.batchId = (TextView) convertView.findViewById(R.id.batchId);
            cv.img_return_report_del=(ImageView)convertView.findViewById(R.id.img_return_report_del);
            convertView.setTag(cv);
        } else {
            cv = (ReturnOrderGoodsCV) convertView.getTag();
        }
        cv.goodname.setText(getItem(position).getGoodsName());
        String str_batchId = getItem(position).getBatchId();
        showBatchId(str_batchId, cv);
        cv.good_bulk_unit.setText(getItem(position).getBulkUnit());
        cv.good_pack_unit.setText(getItem(position).getPackUnit());
        cv.ret_bulk_num.setText(FormatUtil.formatNum(getItem(position).getBulkQty(), "####.####"));
        // The empty-string prefix makes this text; TextView.setText(int) would treat a bare int as
        // a string resource id.
        cv.ret_pack_num.setText("" + getItem(position).getPackQty());
        cv.good_spec.setText("规格：" + getItem(position).getSpec());
        cv.img_return_report_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletItem(position);
            }
        });
        return convertView;
    }


    /**
     * 删除
     * @param position
     */
    private void deletItem(int position) {
        // Uses the position captured when the row was bound. notifyDataSetChanged rebinds every
        // row, so the remaining rows pick up their shifted positions.
        goodBeans.remove(position);
        hasModify=true;
        this.notifyDataSetChanged();
        // Called after the refresh, so the activity sees the list already shortened.
        context.showNoneView();
    }


    /**
     * Swaps the backing list and redraws; hasModify keeps its value.
     */
    public void setGoodBeans(List<ReturnReportGoodBean> goodBeans) {
        this.goodBeans = goodBeans;
        notifyDataSetChanged();
    }

    /*删除后是否回退为空界面，数据有变化*/
    public boolean isHasModify() {
        return hasModify;
    }

    public void setHasModify(boolean hasModify){
        this.hasModify=hasModify;
    }

    class ReturnOrderGoodsCV {
        TextView goodname, good_spec, ret_pack_num, good_pack_unit, ret_bulk_num, good_bulk_unit, batchId;
        ImageView img_return_report_del;
    }

    private void showBatchId(String str_batchId, ReturnOrderGoodsCV cv) {
        // A null or empty batch id shows the placeholder 无.
        if (str_batchId != null && !str_batchId.equals(""))
            cv.batchId.setText(str_batchId);
        else
            cv.batchId.setText("无");
    }
}

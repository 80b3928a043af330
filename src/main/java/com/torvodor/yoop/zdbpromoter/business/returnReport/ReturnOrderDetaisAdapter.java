/*
 * Lists the goods of a return order, one row per GoodMsgDto, each showing a picture, name and spec
 * with a block of stock lines beneath. getView reuses rows through a holder stored in the view's
 * tag. On every bind, addStocks then rebuilds the nested stock block from the good's StockMsgDto
 * list. Pack and bulk quantities each disappear together with their unit when zero, and an empty
 * batch, reason or notes falls back to 无 ("none").
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.ReturnOrderParam;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

public class ReturnOrderDetaisAdapter extends BaseAdapter{
    private List<ReturnOrderParam.GoodMsgDto> items;
    private Context context;

    /**
     * The list is kept as given, not copied, so a caller that changes it must call
     * notifyDataSetChanged for the rows to follow.
     */
    public ReturnOrderDetaisAdapter(List<ReturnOrderParam.GoodMsgDto> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReturnOrderParam.GoodMsgDto getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReturnOrderDetailsCV cv;
        if(convertView==null){
            cv = new ReturnOrderDetailsCV();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_returnorder_details,null);
            cv.return_order_goodurl=(CustomView)convertView.findViewById(R.id.return_order_goodurl);
            cv.goodname=(TextView)convertView.findViewById(R.id.goodname);
            cv.good_spec=(TextView)convertView.findViewById(R.id.good_spec);
            cv.stock_ll=(LinearLayout)convertView.findViewById(R.id.stock_ll);
            cv.returnReason = (TextView)convertView.findViewById(R.id.good_return_reason);
            convertView.setTag(cv);
        }else {
            cv = (ReturnOrderDetailsCV)convertView.getTag();
        }
        // The image URL is built from the good's picture URL by FileServiceUtil and then loaded
        // into the CustomView through GlideUtils.
        String url = FileServiceUtil.getImgUrl(getItem(position).getPicUrl(),null,0);
        GlideUtils.display(url,cv.return_order_goodurl, -1);
        cv.goodname.setText(getItem(position).getGoodsName());
        // 规格 is the spec label, so a spec of 500g shows as 规格：500g.
        cv.good_spec.setText("规格："+getItem(position).getSpec());
        addStocks(cv,getItem(position));
        return convertView;
    }

    //添加库存信息图
    private void addStocks(ReturnOrderDetailsCV cv, ReturnOrderParam.GoodMsgDto item){
        // A recycled row still holds the previous good's stock lines, so they are removed first;
        // without this the block would keep growing on each rebind.
        cv.stock_ll.removeAllViews();

        List<ReturnOrderParam.StockMsgDto> list = item.getItems();
        for(int i=0;i<list.size();i++){
            ReturnOrderParam.StockMsgDto stockDto = list.get(i);

            // A fresh stock line is inflated for every entry on every bind; these inner views are
            // not recycled.
            LinearLayout ll =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.return_orderdetails_item_stockmsg,null);
            TextView return_stock_index = (TextView)ll.findViewById(R.id.return_stock_index);
            TextView return_pack_num = (TextView)ll.findViewById(R.id.return_pack_num);
            TextView good_bulk_unit = (TextView)ll.findViewById(R.id.good_bulk_unit);
            TextView good_pack_unit = (TextView)ll.findViewById(R.id.good_pack_unit);
            TextView return_bulk_num = (TextView)ll.findViewById(R.id.return_bulk_num);
            TextView batchId = (TextView)ll.findViewById(R.id.batchId);
            TextView returnReason = (TextView)ll.findViewById(R.id.tv_return_reason);
            TextView returnNotes = (TextView)ll.findViewById(R.id.tv_return_notes);

            // The index is shown one-based, so the first stock entry reads 1.
            return_stock_index.setText(String.valueOf(i+1));
            return_pack_num.setText(String.valueOf(stockDto.getPackQty()));
            good_pack_unit.setText(item.getPackUnit());
            // A zero pack count hides both the number and the pack unit, so 0 packs with 3.5 bulk
            // shows only the bulk part; both branches set visibility explicitly.
            if(stockDto.getPackQty()==0){
                return_pack_num.setVisibility(View.GONE);
                good_pack_unit.setVisibility(View.GONE);
            }else{
                return_pack_num.setVisibility(View.VISIBLE);
                good_pack_unit.setVisibility(View.VISIBLE);
            }
            good_bulk_unit.setText(item.getBulkUnit());

            // The bulk quantity is passed to FormatUtil with the pattern ###.####, and a zero bulk
            // hides both number and bulk unit below.
            return_bulk_num.setText(FormatUtil.formatNum(Double.valueOf(stockDto.getBulkQty()),"###.####"));
            if(stockDto.getBulkQty()==0){
                good_bulk_unit.setVisibility(View.GONE);
                return_bulk_num.setVisibility(View.GONE);
            }else{
                good_bulk_unit.setVisibility(View.VISIBLE);
                return_bulk_num.setVisibility(View.VISIBLE);
            }
            // An empty batch id shows 无 instead of a blank.
            batchId.setText(stockDto.getBatchId().equals("")?"无":stockDto.getBatchId());

            //原因说明
            String reason = stockDto.getReason();
            // A null or empty reason shows 原因：无; the notes below follow the same rule under the 备注
            // label.
            if(reason!=null&&reason.length()>0){
                returnReason.setText("原因："+reason);
            }else{
                returnReason.setText("原因："+"无");
            }

            //备注
            String notes = stockDto.getNotes();
            if(notes!=null&&notes.length()>0){
                returnNotes.setText("备注："+notes);
            }else{
                returnNotes.setText("备注："+"无");
            }

            cv.stock_ll.addView(ll);
        }

    }

    /**
     * Holds the row-level views, stored as the row's tag so a recycled row keeps its lookups.
     */
    class ReturnOrderDetailsCV{
        CustomView return_order_goodurl;
        TextView goodname;
        TextView good_spec;
        LinearLayout stock_ll;
        TextView returnReason;
    }
}

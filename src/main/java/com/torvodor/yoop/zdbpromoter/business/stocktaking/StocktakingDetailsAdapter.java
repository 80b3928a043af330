/*
 * Binds each goods entry of a stocktaking report to a list row showing image, name, spec and a
 * nested block of batch rows. getView reuses recycled rows through a ViewHolder stored in the
 * view's tag. addBatchView clears and rebuilds the batch container on every bind, because a
 * recycled row still holds the previous goods' batches. Each batch row shows a 1-based index, the
 * pack quantity with its unit followed by the formatted bulk quantity with its unit, and the batch
 * id only when one is present.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResGoodsBatchDto;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

public class StocktakingDetailsAdapter extends BaseAdapter {
    private Context _context;
    /**
     * May be null, in which case getCount reports 0; getItem and getView index it directly.
     */
    private List<QueryStockReportDetailsResGoodsDto> _list_qsrd;

    public StocktakingDetailsAdapter(Context context, List<QueryStockReportDetailsResGoodsDto> list_qsrd) {
        this._context=context;
        this._list_qsrd=list_qsrd;
    }

    @Override
    public int getCount() {
        if(_list_qsrd ==null){
            return 0;
        }else {
            return _list_qsrd.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return _list_qsrd.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated and their views looked up only once; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so layout params on the XML root are not applied.
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_stocktakingdetails, null);
            viewHolder.image_goods = (CustomView) convertView.findViewById(R.id.item_stocktakingdetails_image);
            viewHolder.text_goodsname = (TextView) convertView.findViewById(R.id.item_stocktakingdetails_text_goodsname);
            viewHolder.text_spec = (TextView) convertView.findViewById(R.id.item_stocktakingdetails_text_spec);
            viewHolder.linlayout_batch= (LinearLayout) convertView.findViewById(R.id.item_stocktakingdetails_linlayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        QueryStockReportDetailsResGoodsDto rdto=_list_qsrd.get(position);
        if(rdto!=null){
            String picUrl = FileServiceUtil.getImgUrl(rdto.getPicUrl(), null, 0);
            GlideUtils.display(picUrl, viewHolder.image_goods, -1);
            viewHolder.text_goodsname.setText(rdto.getGoodsName());
            viewHolder.text_spec.setText("规格:"+rdto.getSpec());
            addBatchView(rdto,viewHolder.linlayout_batch);
        }
        return convertView;
    }

    class ViewHolder{
        private CustomView image_goods;
        private TextView text_goodsname;
        private TextView text_spec;
        private LinearLayout linlayout_batch;
    }

    private void addBatchView(QueryStockReportDetailsResGoodsDto rdto,LinearLayout linlayout_batch){
        // Needed because a recycled row still contains the batch rows of whatever goods it showed
        // before.
        linlayout_batch.removeAllViews();
        List<QueryStockReportDetailsResGoodsBatchDto> list_batch=rdto.getItems();
        if(list_batch!=null && list_batch.size()>0){
            RelativeLayout batch_lin;
            TextView text_no;
            TextView text_stock;
            TextView text_batch;
            TextView titel_batch;
            QueryStockReportDetailsResGoodsBatchDto batchdto;
            String str_pack;
            String str_bulk;
            // The index i drives both the label and the lookups, so a null batch is skipped but
            // still uses up a number: batches [a, null, b] are labelled 1) and 3).
            for(int i=0;i<list_batch.size();i++){
                batchdto=list_batch.get(i);
                if(batchdto!=null){
                    // Each batch gets a freshly inflated row, so the visibility set below never
                    // carries over between binds.
                    batch_lin = (RelativeLayout) LayoutInflater.from(_context).inflate(R.layout.item_linear_batch,null);
                    text_no= (TextView) batch_lin.findViewById(R.id.linlay_text_no);
                    text_stock= (TextView) batch_lin.findViewById(R.id.linlay_text_stock);
                    text_batch= (TextView) batch_lin.findViewById(R.id.linlay_text_batch);
                    titel_batch= (TextView) batch_lin.findViewById(R.id.linlay_titel_batch);
                    text_no.setText(String.valueOf(i+1)+")");
                    if(list_batch.get(i).getPackQty() !=0){//如果包装数量不为0
                        str_pack=list_batch.get(i).getPackQty()+rdto.getPackUnit();
                    }else {
                        str_pack="0"+rdto.getPackUnit();
                    }
                    if(list_batch.get(i).getBulkQty() !=0){//如果散装数量不为0
                        // The quantity is formatted with pattern "###.####" before the bulk unit
                        // is appended.
                        str_bulk= FormatUtil.formatNum(list_batch.get(i).getBulkQty(),"###.####")+rdto.getBulkUnit();
                    }else {
                        str_bulk=FormatUtil.formatNum(0.0,"###.####")+rdto.getBulkUnit();
                    }
                    // The pack and bulk strings are joined with no separator, so a row reads the
                    // pack quantity and unit, then the bulk quantity and unit.
                    text_stock.setText(str_pack+str_bulk);
                    // A null or empty batch id hides both the batch label and its value;
                    // equalsIgnoreCase("") here only tests for emptiness.
                    if(list_batch.get(i).getBatchId()!=null && !list_batch.get(i).getBatchId().equalsIgnoreCase("")){
                        text_batch.setText(list_batch.get(i).getBatchId());
                        text_batch.setVisibility(View.VISIBLE);
                        titel_batch.setVisibility(View.VISIBLE);
                    }else {
                        text_batch.setVisibility(View.GONE);
                        titel_batch.setVisibility(View.GONE);
                    }
                    linlayout_batch.addView(batch_lin);
                }
            }
        }
    }
}

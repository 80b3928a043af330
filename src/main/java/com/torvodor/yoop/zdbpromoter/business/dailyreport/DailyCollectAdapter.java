/*
 * Binds a list of DailyGoodBean into rows of item_daily_collect, each showing the picture, name,
 * spec, barcode, retail price, and sale and stock quantities with their pack and bulk units. Any
 * quantity that is exactly zero is hidden together with its unit label. Each row has a delete
 * button and an edit button. Delete removes the item from the list passed to the constructor,
 * refreshes the view and reports the goods id to OnDailygoodDeleted. Edit hands the bean to
 * OnDailyGoodModified. Both listeners must be set through their setters before a row button is
 * clicked, because getView calls them directly.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.ArrayList;

/**
 * 已收集的商品列表的适配器。
 */
public class DailyCollectAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * Held by reference, not copied, so a delete click removes from the caller's own list and the
     * caller sees the removal too.
     */
    private ArrayList<DailyGoodBean> goods;
    /**
     * Called after a delete click has already removed the item from goods; it must be set before
     * any delete click reaches it.
     */
    private OnDailygoodDeleted onDeleteListener;
    /**
     * Receives the bean of a row whose edit button was clicked; it must be set before any edit
     * click.
     */
    private OnDailyGoodModified onDailyGoodModified;

    public DailyCollectAdapter(Context context, ArrayList<DailyGoodBean> goods) {
        this.context = context;
        this.goods = goods;
    }
    public void setOnDeleteListener(OnDailygoodDeleted onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
    public void setOnDailyGoodModified(OnDailyGoodModified onDailyGoodModified) {
        this.onDailyGoodModified = onDailyGoodModified;
    }

    @Override
    public int getCount() {
        // Follows the live list, so after a removal and notifyDataSetChanged the view shows one
        // row fewer.
        return goods.size();
    }

    @Override
    public DailyGoodBean getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // New rows are inflated and their child views looked up once into a ViewHolder stored as
        // the tag; recycled rows reuse that holder instead of searching again.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daily_collect, null);
            setViewHolder(convertView, vh);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The bean's picUrl is turned into a full image address by FileServiceUtil, then loaded
        // into the row's image view by GlideUtils.
        String picUrl = FileServiceUtil.getImgUrl(getItem(position).getPicUrl(), null, 0);
        GlideUtils.display(picUrl,vh.item_goods_img,-1);
        setValues(getItem(position), vh);
        // Listeners are set again on every bind because a recycled row may have last shown another
        // position; each closure captures the position being bound now.
        vh.del_good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read before the removal, since afterwards this index holds the next
                // item or lies past the end.
                long gId = goods.get(position).getGoodsId();
                goods.remove(position);
                // The adapter is told of the change before the listener runs, so the listener sees
                // the list without the item.
                notifyDataSetChanged();
                onDeleteListener.onDeleted(gId);
            }
        });
        vh.edit_good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean itself from the list, so changes the listener makes to it appear
                // in this list on the next refresh.
                onDailyGoodModified.onEdit(goods.get(position));
            }
        });
        return convertView;
    }

    /**
     * Every branch below sets visibility both ways because a recycled row keeps whatever
     * visibility it had for its last item; a row that hid its sale-pack pair for quantity 0 must
     * show it again when reused for quantity 3.
     */
    private void setValues(DailyGoodBean dg, ViewHolder vh) {
        vh.good_spec.setText("规格：" + dg.getSpec());
        vh.barCode.setText("条码：" + dg.getBarcode());
        vh.restork_goods_name_tv.setText(dg.getGoodsName());
        vh.sale_bulk_unit.setText(dg.getBulkUnit());
        vh.sale_pack_unit.setText(dg.getPackUnit());
        vh.stork_bulk_unit.setText(dg.getBulkUnit());
        vh.stork_pack_unit.setText(dg.getPackUnit());
        vh.tv_retailPrice.setText("¥" + FormatUtil.formatNum(Double.valueOf(dg.getSalPrice()), "####.####"));
        vh.tv_sale_pack.setText(String.valueOf(dg.getSalePackQty()));
        vh.tv_sale_bulk.setText(FormatUtil.formatNum(Double.valueOf(dg.getSaleBulkQty()), "####.####"));
        vh.tv_stork_pack.setText(String.valueOf(dg.getStorkPackQty()));
        vh.tv_stork_bulk.setText(FormatUtil.formatNum(Double.valueOf(dg.getStorkBulkQty()), "####.####"));
        // A quantity and its unit are hidden together only when the quantity is exactly zero; bulk
        // quantities are doubles, so 0.5 still shows.
        if(dg.getSalePackQty() == 0){
            vh.sale_pack_unit.setVisibility(View.GONE);
            vh.tv_sale_pack.setVisibility(View.GONE);
        } else{
            vh.sale_pack_unit.setVisibility(View.VISIBLE);
            vh.tv_sale_pack.setVisibility(View.VISIBLE);

        }
        if(dg.getSaleBulkQty() == 0){
            vh.sale_bulk_unit.setVisibility(View.GONE);
            vh.tv_sale_bulk.setVisibility(View.GONE);
        } else {
            vh.sale_bulk_unit.setVisibility(View.VISIBLE);
            vh.tv_sale_bulk.setVisibility(View.VISIBLE);
        }
        if(dg.getStorkPackQty() == 0){
            vh.tv_stork_pack.setVisibility(View.GONE);
            vh.stork_pack_unit.setVisibility(View.GONE);
        }else {
            vh.tv_stork_pack.setVisibility(View.VISIBLE);
            vh.stork_pack_unit.setVisibility(View.VISIBLE);
        }
        if(dg.getStorkBulkQty() == 0){
            vh.tv_stork_bulk.setVisibility(View.GONE);
            vh.stork_bulk_unit.setVisibility(View.GONE);
        }else {
            vh.tv_stork_bulk.setVisibility(View.VISIBLE);
            vh.stork_bulk_unit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per inflated row; each cast assumes the layout gives that id this view type.
     */
    private void setViewHolder(View convertView, ViewHolder vh) {
        vh.del_good_img = (ImageView) convertView.findViewById(R.id.del_good_img);
        vh.good_spec = (TextView) convertView.findViewById(R.id.good_spec);
        vh.item_goods_img = (CustomView) convertView.findViewById(R.id.item_goods_img);
        vh.edit_good_img = (ImageView) convertView.findViewById(R.id.edit_good_img);
        vh.restork_goods_name_tv = (TextView) convertView.findViewById(R.id.restork_goods_name_tv);
        vh.tv_retailPrice = (TextView) convertView.findViewById(R.id.tv_retailPrice);
        vh.tv_sale_pack = (TextView) convertView.findViewById(R.id.tv_sale_pack);
        vh.sale_pack_unit = (TextView) convertView.findViewById(R.id.sale_pack_unit);
        vh.tv_sale_bulk = (TextView) convertView.findViewById(R.id.tv_sale_bulk);
        vh.sale_bulk_unit = (TextView) convertView.findViewById(R.id.sale_bulk_unit);
        vh.tv_stork_pack = (TextView) convertView.findViewById(R.id.tv_stork_pack);
        vh.stork_pack_unit = (TextView) convertView.findViewById(R.id.stork_pack_unit);
        vh.tv_stork_bulk = (TextView) convertView.findViewById(R.id.tv_stork_bulk);
        vh.stork_bulk_unit = (TextView) convertView.findViewById(R.id.stork_bulk_unit);
        vh.barCode = (TextView) convertView.findViewById(R.id.good_barcode);
    }

    /**
     * Caches one row's child views so each bind skips findViewById.
     */
    class ViewHolder {
        ImageView del_good_img;
        TextView good_spec;
        CustomView item_goods_img;
        TextView barCode;
        ImageView edit_good_img;
        TextView restork_goods_name_tv;
        TextView tv_retailPrice;
        TextView tv_sale_pack;
        TextView sale_pack_unit;
        TextView tv_sale_bulk;
        TextView sale_bulk_unit;
        TextView tv_stork_pack;
        TextView stork_pack_unit;
        TextView tv_stork_bulk;
        TextView stork_bulk_unit;
    }

    /**
     * Receives the goods id of a row removed by its delete button; the item is already gone from
     * the list.
     */
    public interface OnDailygoodDeleted {
        void onDeleted(long goodId);
    }

    /**
     * Receives the bean of the row whose edit button was pressed; the list itself is not changed.
     */
    public interface OnDailyGoodModified {
        void onEdit(DailyGoodBean bean);
    }
}

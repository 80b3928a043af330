/*
 * Renders each SaleOrderDetailsResponseDto of a sale order as one read-only row. getView inflates
 * item_saleorder_details only when no view is being recycled, and caches the child views in a CV
 * holder stored as the view's tag. Every call then rebinds all fields for the current position.
 * Six quantity pairs (sale, gift and return, each in pack and bulk units) are shown only when
 * their value is positive. Text, visibility and image are rewritten on every bind, so a recycled
 * row carries nothing over from its previous item.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleOrderParam;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

/**
 * description：订单详情产品列表
 */
public class SaleOrderDetailsGoodsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the caller's reference is stored, so later changes to that list appear only after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    private List<SaleOrderParam.SaleOrderDetailsResponseDto> items;

    public SaleOrderDetailsGoodsListAdapter(List<SaleOrderParam.SaleOrderDetailsResponseDto> items,Context context){
        this.context =context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SaleOrderParam.SaleOrderDetailsResponseDto getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CV cv;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children are looked up once and kept in the holder.
        if (convertView == null) {
            cv = new CV();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_saleorder_details, null);
            cv.goodname = (TextView) convertView.findViewById(R.id.goodname);
            cv.good_spec = (TextView) convertView.findViewById(R.id.good_spec);
            cv.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
            cv.good_unit = (TextView) convertView.findViewById(R.id.good_unit);
            cv.gift_num = (TextView) convertView.findViewById(R.id.gift_num);
            cv.gift_unit = (TextView) convertView.findViewById(R.id.gift_unit);
            cv.reback_num = (TextView) convertView.findViewById(R.id.reback_num);
            cv.reback_unit = (TextView) convertView.findViewById(R.id.reback_unit);
            cv.money_num = (TextView) convertView.findViewById(R.id.sale_money_num);
            cv.sale_order_goodurl = (CustomView) convertView.findViewById(R.id.sale_order_goodurl);
            cv.img_salereport_del = (ImageView) convertView.findViewById(R.id.img_salereport_del);
            cv.sale_pack_num = (TextView) convertView.findViewById(R.id.sale_pack_num);
            cv.good_pack_unit = (TextView) convertView.findViewById(R.id.good_pack_unit);
            cv.gift_pack_num = (TextView) convertView.findViewById(R.id.gift_pack_num);
            cv.gift_pack_unit = (TextView) convertView.findViewById(R.id.gift_pack_unit);
            cv.reback_pack_num = (TextView) convertView.findViewById(R.id.reback_pack_num);
            cv.reback_pack_unit = (TextView) convertView.findViewById(R.id.reback_pack_unit);
            cv.goodsBarCode = (TextView) convertView.findViewById(R.id.tv_goods_barcode);
            cv.rebackMoney = (TextView) convertView.findViewById(R.id.reback_money_num);
            cv.totalMonry = (TextView) convertView.findViewById(R.id.tv_total_money);
            cv.goodsNotes = (TextView) convertView.findViewById(R.id.tv_goods_notes);
            convertView.setTag(cv);
        } else {
            // On reuse, the holder saved by setTag gives the child views without calling
            // findViewById again.
            cv = (CV) convertView.getTag();
        }

        cv.goodname.setText(getItem(position).getGoodsName());
        cv.good_spec.setText("规格： " + getItem(position).getSpec());
        cv.goodsBarCode.setText("条码："+getItem(position).getBarcode());
        cv.goodsNotes.setText(getItem(position).getNotes());
        // Both branches set visibility, because a recycled row may still show a pair from its
        // previous item. A zero or negative quantity hides the pair: with giftPackQty 0 and
        // giftQty 2, only the bulk gift number and bulk unit are visible.
        if (getItem(position).getGiftPackQty()>0){
            cv.gift_pack_num.setVisibility(View.VISIBLE);
            cv.gift_pack_unit.setVisibility(View.VISIBLE);
            // Pack counts are printed through plain string concatenation and paired with the pack
            // unit.
            cv.gift_pack_num.setText(""+getItem(position).getGiftPackQty());
            cv.gift_pack_unit.setText(getItem(position).getPackUnit());
        }else {
            cv.gift_pack_num.setVisibility(View.GONE);
            cv.gift_pack_unit.setVisibility(View.GONE);
        }

        if (getItem(position).getGiftQty()>0){
            cv.gift_num.setVisibility(View.VISIBLE);
            cv.gift_unit.setVisibility(View.VISIBLE);
            // Bulk quantities go through FormatUtil.formatNum with the "####.####" pattern and are
            // paired with the bulk unit, unlike the pack counts.
            cv.gift_num.setText(FormatUtil.formatNum(getItem(position).getGiftQty(), "####.####"));
            cv.gift_unit.setText(getItem(position).getBulkUnit());
        }else {
            cv.gift_num.setVisibility(View.GONE);
            cv.gift_unit.setVisibility(View.GONE);
        }

        if (getItem(position).getSalePackQty()>0){
            cv.sale_pack_num.setVisibility(View.VISIBLE);
            cv.good_pack_unit.setVisibility(View.VISIBLE);
            cv.sale_pack_num.setText(""+getItem(position).getSalePackQty());
            cv.good_pack_unit.setText(getItem(position).getPackUnit());
        }else {
            cv.sale_pack_num.setVisibility(View.GONE);
            cv.good_pack_unit.setVisibility(View.GONE);
        }

        if (getItem(position).getSaleQty()>0){
            cv.sale_num.setVisibility(View.VISIBLE);
            cv.good_unit.setVisibility(View.VISIBLE);
            cv.sale_num.setText(FormatUtil.formatNum(getItem(position).getSaleQty(), "####.####"));
            cv.good_unit.setText(getItem(position).getBulkUnit());
        }else {
            cv.sale_num.setVisibility(View.GONE);
            cv.good_unit.setVisibility(View.GONE);
        }

        if (getItem(position).getRetPackQty()>0){
            cv.reback_pack_num.setVisibility(View.VISIBLE);
            cv.reback_pack_unit.setVisibility(View.VISIBLE);
            cv.reback_pack_num.setText(""+getItem(position).getRetPackQty());
            cv.reback_pack_unit.setText(getItem(position).getPackUnit());
        }else {
            cv.reback_pack_num.setVisibility(View.GONE);
            cv.reback_pack_unit.setVisibility(View.GONE);
        }

        if (getItem(position).getRetQty()>0){
            cv.reback_num.setVisibility(View.VISIBLE);
            cv.reback_unit.setVisibility(View.VISIBLE);
            cv.reback_num.setText(FormatUtil.formatNum(getItem(position).getRetQty(), "####.####"));
            cv.reback_unit.setText(getItem(position).getBulkUnit());
        }else {
            cv.reback_num.setVisibility(View.GONE);
            cv.reback_unit.setVisibility(View.GONE);
        }

        // The sale, return and total money fields are always shown, even when zero, unlike the
        // quantity pairs.
        cv.money_num.setText("" + FormatUtil.formatNum(getItem(position).getSaleValue()));
        cv.rebackMoney.setText(String.valueOf(FormatUtil.formatNum(getItem(position).getRetvalue())));
        cv.totalMonry.setText(String.valueOf(FormatUtil.formatNum(getItem(position).getItemvalue())));
        // The picture path is turned into a full URL by FileServiceUtil and then loaded into the
        // CustomView by GlideUtils.
        String picUrl = FileServiceUtil.getImgUrl(getItem(position).getPicUrl(), null, 0);
        GlideUtils.display(picUrl,cv.sale_order_goodurl,-1);
        // This list never offers deletion, so the delete icon from the item layout is hidden on
        // every bind.
        cv.img_salereport_del.setVisibility(View.GONE);
        return convertView;
    }


    /**
     * View holder stored as each row's tag so that getView can skip findViewById on recycled rows.
     */
    class CV {
        TextView goodname;//产品名称
        TextView good_spec;//规格
        TextView sale_num;//销售数量
        TextView good_unit;//单位
        TextView gift_num;//赠送数量
        TextView gift_unit;//单位
        TextView reback_num;//退货
        TextView reback_unit;//单位
        TextView sale_pack_num;//销售数量
        TextView good_pack_unit;//单位
        TextView gift_pack_num;//赠送数量
        TextView gift_pack_unit;//单位
        TextView reback_pack_num;//退货
        TextView reback_pack_unit;//单位
        TextView money_num;//金额
        TextView rebackMoney;
        TextView totalMonry;
        CustomView sale_order_goodurl;//产品图片
        ImageView img_salereport_del;//右上角删除图标
        TextView goodsBarCode;//条码
        TextView goodsNotes;//备注
    }
}

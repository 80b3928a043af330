/*
 * Adapts the goods lines of a replenishment record's detail response to a ListView. getView
 * inflates a row only when no recycled view is offered and caches its child views in a holder
 * stored as the view's tag. setViews then fills the image, name, barcode, spec, the pack and bulk
 * lines, and the amount for each position.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskDetailsResponse;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.CalcUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

/**
 * Reads the list it is given and keeps no copy; after the list changes, the ListView must be told
 * with notifyDataSetChanged.
 */
public class RestorkDetailsAdapter extends BaseAdapter{
    private Context context;
    private List<QueryAskDetailsResponse.RestorkOrderDetailsGoodDto> goods;

    public RestorkDetailsAdapter(Context context,
                                 List<QueryAskDetailsResponse.RestorkOrderDetailsGoodDto> goods) {
        this.context = context;
        // goods must not be null, because getCount calls size on it.
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public QueryAskDetailsResponse.RestorkOrderDetailsGoodDto getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReStorkDetailsCV cv;
        // A recycled row already holds its holder in the tag, so findViewById runs once per
        // inflated row and not on every bind.
        if (convertView == null) {
            cv = new ReStorkDetailsCV();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_restork_details, null);
            cv.item_replenishmentdetail_image = (CustomView)convertView.findViewById(R.id.item_replenishmentdetail_image);
            cv.restork_good_ammount = (TextView) convertView
                    .findViewById(R.id.restork_good_ammount);
            cv.item_replenishmentdetail_pack_bulk_qty = (TextView) convertView
                    .findViewById(R.id.item_replenishmentdetail_pack_bulk_qty);
            cv.item_replenishmentdetail_pack_qty_qty = (TextView) convertView
                    .findViewById(R.id.item_replenishmentdetail_pack_qty_qty);
            cv.item_replenishmentdetail_text_spec = (TextView) convertView
                    .findViewById(R.id.item_replenishmentdetail_text_spec);
            cv.item_replenishmentdetail_text_goodsname = (TextView) convertView
                    .findViewById(R.id.item_replenishmentdetail_text_goodsname);
            cv.barCode = (TextView)convertView.findViewById(R.id.item_replenishmentdetail_text_barcode);
            convertView.setTag(cv);
        } else {
            cv = (ReStorkDetailsCV) convertView.getTag();
        }
        // Runs for every bind, including recycled rows, so each field it sets must be set or
        // hidden on every path; that is why the pack and bulk lines are explicitly set to GONE.
        setViews(getItem(position), cv);
        return convertView;
    }
    private void setViews(QueryAskDetailsResponse.RestorkOrderDetailsGoodDto goodDto, ReStorkDetailsCV cv) {
        // The stored picture path is turned into a loadable URL by FileServiceUtil, called with
        // null and 0 as its extra arguments.
        String picUrl = FileServiceUtil.getImgUrl(goodDto.getPicUrl(), null, 0);

         /*设置商品图片*/
        GlideUtils.display(picUrl, cv.item_replenishmentdetail_image,-1);

        /*设置商品名称*/
        cv.item_replenishmentdetail_text_goodsname.setText(goodDto.getGoodsName());

        /*商品条码*/
        cv.barCode.setText("条码：" + goodDto.getBarcode());

        /*商品规格*/
        cv.item_replenishmentdetail_text_spec.setText("规格：" + goodDto.getSpec());

        /*设置件装显示*/
        if(goodDto.getPackQty() > 0){
            // Shown only when packQty is above 0. Example: price 12.5, quantity 3, unit 箱 gives
            // "件装：¥" plus the formatted 12.5, then "*3箱".
            cv.item_replenishmentdetail_pack_qty_qty.setVisibility(View.VISIBLE);
            cv.item_replenishmentdetail_pack_qty_qty.setText("件装：" + "¥" + FormatUtil.formatPriceAndQty(goodDto.getPackPrice()) +
                    "*" + goodDto.getPackQty() + goodDto.getPackUnit());
        } else {
            cv.item_replenishmentdetail_pack_qty_qty.setVisibility(View.GONE);
        }

        /*设置散装显示*/
        if (goodDto.getBulkQty() > 0) {
            // Bulk quantity is fractional, so it goes through formatNum with the pattern
            // "####.####" rather than being appended as a raw double.
            cv.item_replenishmentdetail_pack_bulk_qty.setVisibility(View.VISIBLE);
            cv.item_replenishmentdetail_pack_bulk_qty.setText("散装：" + "¥" + FormatUtil.formatPriceAndQty(goodDto.getBulkPrice()) +
                    "*" + FormatUtil.formatNum(goodDto.getBulkQty(), "####.####") + goodDto.getBulkUnit());
        } else {
            cv.item_replenishmentdetail_pack_bulk_qty.setVisibility(View.GONE);
        }

        /*设置总价*/
        double totalValue = CalcUtil.minus(goodDto.getItemValue(), goodDto.getDiscValue());
        // The amount is itemValue minus discValue, computed with CalcUtil.minus. Example: 100 and
        // 8.5 give 91.5, which is then rounded to 2 decimals and formatted like the screen total.
        cv.restork_good_ammount.setText("金额：" + "¥" + FormatUtil.formatSum(Double.valueOf(FormatUtil.formatHalfUp(totalValue,2))));

    }
    /**
     * View holder kept in each row's tag, one field per child view that setViews fills.
     */
    class ReStorkDetailsCV {
        CustomView item_replenishmentdetail_image;
        TextView item_replenishmentdetail_text_goodsname, item_replenishmentdetail_text_spec,
                item_replenishmentdetail_pack_qty_qty, item_replenishmentdetail_pack_bulk_qty,
                restork_good_ammount,barCode;
    }
}

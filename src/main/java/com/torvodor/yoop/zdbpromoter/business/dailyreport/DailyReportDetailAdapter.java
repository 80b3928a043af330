/*
 * Renders one list row per goods entry of a daily report, showing the goods image, name, spec,
 * retail price, sales quantity and stock quantity. getView either inflates a new row or reuses a
 * recycled one through the ViewHolder kept in its tag, then setViews fills that holder from the
 * entry at the given position. getCount and getItem read straight from the list passed to the
 * constructor.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.DailyItemsResponse;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

/**
 * 日报详情适配器
 */

public class DailyReportDetailAdapter extends BaseAdapter{

    private Context context;
    /**
     * Backing list for getCount and getItem; kept as the reference the caller passed, not copied
     * here.
     */
    private List<DailyItemsResponse.DailyDetailsDto> goods;

    public DailyReportDetailAdapter(Context context, List<DailyItemsResponse.DailyDetailsDto> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // No recycled row is available, so inflate one and look up its child views once; storing
        // them in a holder lets later reuses skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daily_details, null);
            vh.item_dailydetail_saleprice = (TextView) convertView.findViewById(R.id.item_dailydetail_saleprice);
            vh.item_dailydetail_saley_qty = (TextView) convertView.findViewById(R.id.item_dailydetail_saley_qty);
            vh.item_dailydetail_stork_qty = (TextView) convertView.findViewById(R.id.item_dailydetail_stork_qty);
            vh.item_dailydetail_text_goodsname = (TextView) convertView.findViewById(R.id.item_dailydetail_text_goodsname);
            vh.item_dailydetail_text_spec = (TextView) convertView.findViewById(R.id.item_dailydetail_text_spec);
            vh.item_dailydetails_image = (CustomView) convertView.findViewById(R.id.item_dailydetails_image);
            convertView.setTag(vh);  // 存入缓存
        } else {
            vh = (ViewHolder) convertView.getTag(); // 得到缓存好的view
        }

        // Every field is set on each call because a recycled row still shows the previous item's
        // values.
        setViews(vh, getItem(position));

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public DailyItemsResponse.DailyDetailsDto getItem(int position) {
        // The list view asks only for positions from 0 to getCount() - 1.
        return goods.get(position);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    private void  setViews(ViewHolder vh,  DailyItemsResponse.DailyDetailsDto dto) {
        // The DTO's picture path is turned into a full image URL by FileServiceUtil before Glide
        // loads it into the row's image view.
        String picUrl = FileServiceUtil.getImgUrl(dto.getPicUrl(), null, 0);
        GlideUtils.display(picUrl, vh.item_dailydetails_image, -1); // 加载商品图片

        vh.item_dailydetail_text_goodsname.setText(dto.getGoodsName());
        vh.item_dailydetail_text_spec.setText("规格：" + dto.getSpec());

        vh.item_dailydetail_saleprice.setText("零售："  + "¥" + FormatUtil.formatNum(dto.getSalPrice(), "####.####"));

        // Sales quantity joins a pack part and a bulk part, and each part appears only when it is
        // nonzero. For example, 2 packs, 0 bulk and pack unit U give "销售：2U". When both are zero,
        // only the label is shown.
        String p_saleQty = "";
        if(dto.getSalePackQty()!=0){
            p_saleQty = dto.getSalePackQty() + dto.getPackUnit();
        }
        String b_saleQty = "";
        if(dto.getSaleBulkQty()!=0){
            // The bulk amount goes through FormatUtil with the same pattern as the price, while
            // the pack count is appended as it is.
            b_saleQty = FormatUtil.formatNum(dto.getSaleBulkQty(),"####.####") + dto.getBulkUnit();
        }
        vh.item_dailydetail_saley_qty.setText("销售：" + p_saleQty + b_saleQty);

        // Stock follows the same rule as sales: pack and bulk parts are each shown only when
        // nonzero.
        String p_stkQty = "";
        if(dto.getStkPackQty()!=0){
            p_stkQty = dto.getStkPackQty() + dto.getPackUnit();
        }
        String b_stkQty = "";
        if(dto.getStkBulkQty()!=0){
            b_stkQty = FormatUtil.formatNum(dto.getStkBulkQty(),"####.####") + dto.getBulkUnit();
        }
        vh.item_dailydetail_stork_qty.setText("库存：" + p_stkQty + b_stkQty);
    }

    /**
     * Holds a row's child views; getView stores it as the row's tag.
     */
    class ViewHolder {
        TextView item_dailydetail_text_goodsname, item_dailydetail_text_spec,
                item_dailydetail_saleprice, item_dailydetail_saley_qty,
                item_dailydetail_stork_qty;
        CustomView item_dailydetails_image;
    }
}

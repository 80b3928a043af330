/*
 * Shows the goods a promoter can choose as a list, one row per good, with a sub-list of stock and
 * batch lines under each row. The caller fills the list with ClearData and addData, and neither
 * method calls notifyDataSetChanged, so the host list must be refreshed afterwards. getView reuses
 * each row through a PromGoodCV holder stored in the view tag. It fills name, spec and image, then
 * hands the good to addView, which rebuilds one inflated sub-row per store item with a 1-based
 * index, pack and bulk quantities, units and an optional batch label.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.ArrayList;
import java.util.List;

public class ApplyChoosePromGoodAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until addData runs. addData appends, so a reload must call
     * ClearData first or the rows are duplicated.
     */
    private List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = new ArrayList<>();

    private Activity activity;

    public ApplyChoosePromGoodAdapter(Activity activity) {
        this.activity = activity;
    }

    public void ClearData() {
        goods.clear();
    }

    public void addData(List<GoodsResponse.QueryPromoterStoreGoodsListResDto> dtos) {
        goods.addAll(dtos);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public GoodsResponse.QueryPromoterStoreGoodsListResDto getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PromGoodCV cv;

        // A null convertView means a fresh row, so its child views are looked up once and cached
        // in the tag. A recycled row takes them back from the tag.
        if (convertView == null) {
            cv = new PromGoodCV();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_choose_promgood, null);
            cv.prom_goodname = (TextView) convertView.findViewById(R.id.prom_goodname);
            cv.img_prom_left = (CustomView) convertView.findViewById(R.id.img_prom_left);
            cv.prom_spec = (TextView) convertView.findViewById(R.id.prom_spec);
            cv.prom_stock_batch_ll = (LinearLayout) convertView.findViewById(R.id.prom_stock_batch_ll);
            convertView.setTag(cv);
        } else {
            cv = (PromGoodCV) convertView.getTag();
        }

        cv.prom_goodname.setText(getItem(position).getGoodsName());
        cv.prom_spec.setText("规格：" + getItem(position).getSpec());
        String picUrl = FileServiceUtil.getImgUrl(getItem(position).getPicUrl(), null, 0);
        GlideUtils.display(picUrl, cv.img_prom_left, -1);
        // Runs on every bind, recycled or not, so the stock rows always match the good at this
        // position.
        addView(getItem(position), cv.prom_stock_batch_ll);
        return convertView;
    }

    //动态绘制该商品在各门店的剩余库存和批号
    private void addView(GoodsResponse.QueryPromoterStoreGoodsListResDto resDto, LinearLayout sb_ll) {
        // A recycled row still holds the previous good's sub-rows, so they are removed before new
        // ones are added.
        sb_ll.removeAllViews();
        List<GoodsResponse.PromoterStoreGoodsResDto> items = resDto.getItems();
        // A good with a null item list gets no sub-rows, and the container is left empty by the
        // removal above.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                GoodsResponse.PromoterStoreGoodsResDto sb = items.get(i);
                // Each sub-row is inflated fresh, so hiding its batch label below cannot affect
                // any other sub-row.
                RelativeLayout sb_rl = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.choose_prom_stock_and_batch, null);
                TextView sb_index = (TextView) sb_rl.findViewById(R.id.sb_index);
                TextView tv_stock_packqty = (TextView) sb_rl.findViewById(R.id.tv_stock_packqty);
                TextView tv_stock_packunit = (TextView) sb_rl.findViewById(R.id.tv_stock_packunit);
                TextView stv_stock_bulkqty = (TextView) sb_rl.findViewById(R.id.stv_stock_bulkqty);
                TextView tv_stock_bulkunit = (TextView) sb_rl.findViewById(R.id.tv_stock_bulkunit);
                TextView batchid = (TextView) sb_rl.findViewById(R.id.batchid);


                // Numbers sub-rows from 1, so the third store item shows "3".
                sb_index.setText(String.valueOf(i + 1));
                tv_stock_packqty.setText(String.valueOf(sb.getPackQty()));
                // Both units come from the parent good, while the quantities come from each store
                // item.
                tv_stock_packunit.setText(resDto.getPackUnit());
                // Bulk quantity is formatted with the pattern "###.####", which allows up to four
                // fractional digits.
                stv_stock_bulkqty.setText(FormatUtil.formatNum(sb.getBulkQty(),"###.####"));
                tv_stock_bulkunit.setText(resDto.getBulkUnit());
                // A null or empty batch id hides the label with GONE, so it takes no space in the
                // sub-row.
                if(sb.getBatchId()!=null&&!sb.getBatchId().equals("")) {
                    batchid.setText("批号："+ sb.getBatchId());
                }else {
                    batchid.setVisibility(View.GONE);
                }
                sb_ll.addView(sb_rl);
            }
        }
    }

    /**
     * Holder for one inflated row, so getView avoids repeated findViewById lookups on recycled
     * rows.
     */
    class PromGoodCV {
        TextView prom_goodname;
        CustomView img_prom_left;
        TextView prom_spec;
        LinearLayout prom_stock_batch_ll;
    }

}

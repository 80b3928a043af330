/*
 * Shows goods search results as list rows, reusing the sale-record row layout with its delete icon
 * hidden. The adapter keeps its own list: callers empty it with ClearData and append with addData.
 * Neither method calls notifyDataSetChanged, so the caller must do that after changing the data.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.ArrayList;
import java.util.List;

public class SearchedGoodsAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Owned by the adapter and never null; addData copies element references into it, so later
     * changes to the caller's list do not show here.
     */
    private List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = new ArrayList<>();

    public SearchedGoodsAdapter(Activity activity){
        this.activity = activity;
    }

    public void ClearData() {
        this.goods.clear();
    }

    public void addData(List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods){
        // Appends after any existing rows; passing a null list throws NullPointerException from
        // ArrayList.addAll.
        this.goods.addAll(goods);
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
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SearchedGoodsCV cv;
        // A new row is inflated only when there is no recycled view; its child views are cached in
        // the tag so recycled rows skip findViewById.
        if (view == null) {
            cv = new SearchedGoodsCV();
            view = LayoutInflater.from(activity).inflate(R.layout.item_sale_record, null);
            cv.img_salerecord_left = (CustomView) view.findViewById(R.id.img_salerecord_left);
            cv.salerecord_img_dell = (ImageView) view.findViewById(R.id.salerecord_img_dell);
            cv.order_record_time = (TextView) view.findViewById(R.id.order_record_time);
            cv.sale_record_id = (TextView) view.findViewById(R.id.sale_record_id);
            view.setTag(cv);
        }else
            cv = (SearchedGoodsCV) view.getTag();
        // The row is a recycled sale-record layout, so the delete icon is hidden again on every
        // bind.
        cv.salerecord_img_dell.setVisibility(View.GONE);
        cv.order_record_time.setText(getItem(position).getGoodsName());
        // The spec is shown after the fixed label "规格:", for example "规格:500g".
        cv.sale_record_id.setText("规格:" + getItem(position).getSpec());
        String url = FileServiceUtil.getImgUrl(getItem(position).getPicUrl(), null, 0);
        GlideUtils.display(url, cv.img_salerecord_left, -1);
        return view;
    }

    class SearchedGoodsCV {
        CustomView img_salerecord_left;
        ImageView salerecord_img_dell;
        TextView order_record_time;
        TextView sale_record_id;
    }
}

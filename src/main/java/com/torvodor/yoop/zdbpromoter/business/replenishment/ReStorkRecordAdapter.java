/*
 * Binds replenishment order records into list rows. Each row shows the store name, the status
 * text, the net amount, the sheet id, the edit date and a horizontal strip of item thumbnails.
 * getView reuses rows through a tag holder and fills the text views from the record at that
 * position. It rebuilds the thumbnail strip on every bind and attaches a click that opens the
 * detail screen for that record's sheet id. setData and addData change the backing list, but
 * neither calls notifyDataSetChanged, so the display refreshes only when the caller does so.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskListResponse;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.business.util.OrderUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

public class ReStorkRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null from construction on, because getCount, setData and addData all dereference
     * it directly.
     */
    private List<QueryAskListResponse.ReStorkOrderDto> list_cAsk;

    public ReStorkRecordAdapter(Context context, List<QueryAskListResponse.ReStorkOrderDto> list_cAsk) {
        this.context = context;
        this.list_cAsk = list_cAsk;
    }

    @Override
    public int getCount() {
        return list_cAsk.size();
    }

    @Override
    public QueryAskListResponse.ReStorkOrderDto getItem(int position) {
        return list_cAsk.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheView cv = null;
        if (convertView == null) {
            cv = new CacheView();
            // Inflated without a parent, so the layout_ attributes on the item layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_restork_record, null);

            cv.item_order_linlayout_hsc_img = (LinearLayout) convertView.findViewById(R.id.item_order_linlayout_hsc_img);
            cv.item_order_storeName = (TextView) convertView.findViewById(R.id.item_order_storeName);
            cv.item_order_text_status = (TextView) convertView.findViewById(R.id.item_order_text_status);
            cv.item_order_text_payValue = (TextView) convertView.findViewById(R.id.item_order_text_payValue);
            cv.item_order_text_sheetid = (TextView) convertView.findViewById(R.id.item_order_text_sheetid);
            cv.item_order_text_orderdate = (TextView) convertView.findViewById(R.id.item_order_text_orderdate);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(cv);
        } else {
            cv = (CacheView) convertView.getTag();
        }
        cv.item_order_storeName.setText(getItem(position).getStoreName());
        cv.item_order_text_status.setText(OrderUtil.getStaduStr(getItem(position).getStatus()));
        // amount shown is payValue minus discount, rounded half-up to 2 decimals
        cv.item_order_text_payValue.setText("¥" + FormatUtil.formatSum(Double.valueOf(FormatUtil.formatHalfUp(getItem(position).getPayValue() - getItem(position).getDiscValue(), 2))));
        cv.item_order_text_sheetid.setText(getItem(position).getSheetId() + "");
        cv.item_order_text_orderdate.setText(getItem(position).getEditDate());

        // Runs on every bind because a recycled row still holds the thumbnails of the record it
        // last showed.
        addGoodImgs(getItem(position), cv.item_order_linlayout_hsc_img);

        // The id is copied into a final local so the listener opens the record bound now. Each
        // bind sets a new listener, which replaces the one left on a recycled row.
        final long sheetId = getItem(position).getSheetId();
        cv.item_order_linlayout_hsc_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReStorkDetailsActivity.class);
                intent.putExtra("sheetId", sheetId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's view references between binds. One instance is attached to each inflated
     * row.
     */
    class CacheView {
        LinearLayout item_order_linlayout_hsc_img;
        TextView item_order_storeName, item_order_text_status, item_order_text_payValue, item_order_text_sheetid, item_order_text_orderdate;
    }


    /**
     * Adds one thumbnail per order item, in item order. Each is 60dp square, with 6px padding and
     * 6px side margins. An order with no items leaves the strip empty.
     */
    private void addGoodImgs(QueryAskListResponse.ReStorkOrderDto orderDto, LinearLayout layout_image) {
        // Clears the previous thumbnails first, so rebinding does not stack images.
        layout_image.removeAllViews();
        CustomView[] iv = new CustomView[orderDto.getItems().size()];
        for (int i = 0; i < iv.length; i++) {
            iv[i] = (CustomView) LayoutInflater.from(context).inflate(R.layout.bitmapcache_customview_item, null).findViewById(R.id.item_customview);
            iv[i].setBackgroundResource(R.drawable.skyline_order_image_bg);
            iv[i].setPadding(6, 6, 6, 6);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            String picUrl = FileServiceUtil.getImgUrl(orderDto.getItems().get(i).getPicUrl(),
                    null, 0);
            GlideUtils.display(picUrl, iv[i], R.drawable.img_default_bg_242x242);
            lp1.setMargins(6, 0, 6, 0);
            lp1.height = FormatUtil.dip2px(context, 60f);
            lp1.width = FormatUtil.dip2px(context, 60f);
            layout_image.addView(iv[i], lp1);
        }
    }

    public void setData(List<QueryAskListResponse.ReStorkOrderDto> list_cAsk) {
        // Empties the current list object, which is the one the adapter was given earlier, and
        // then keeps a reference to the new list rather than copying it.
        this.list_cAsk.clear();
        this.list_cAsk = list_cAsk;
    }

    public void addData(List<QueryAskListResponse.ReStorkOrderDto> list_cAsk) {
        // Appends to whichever list was last supplied, for example a further page of results.
        this.list_cAsk.addAll(list_cAsk);
    }
}

/*
 * Adapter for the collected return lines shown in ReturnOrderSubmitActivity. For each
 * ReturnReportGoodBean it renders the picture, batch id, spec, name, combined return quantity,
 * reason and notes. The delete icon removes the bean from the shared list and reports its goods id
 * to an OnReturnGoodDeleted listener. The edit icon opens ModifyReturnGoodsMsgActivity for that
 * bean with request code 1004 through the hosting activity.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

public class ReturnGoodsCollectAdapter extends BaseAdapter {
    private List<ReturnReportGoodBean> goods;
    private ReturnOrderSubmitActivity context;
    /**
     * Must be set before any delete is tapped, because the delete handler calls it without a null
     * check.
     */
    private OnReturnGoodDeleted onDelListener;

    public ReturnGoodsCollectAdapter(ReturnOrderSubmitActivity context, List<ReturnReportGoodBean> goods) {
        this.context = context;
        this.goods = goods;

    }

    public void setOnDelListener(OnReturnGoodDeleted onDelListener) {
        this.onDelListener = onDelListener;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public ReturnReportGoodBean getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemReturnHolder vh = null;
        if (convertView == null) {
            vh = new ItemReturnHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_collect, null);
            setVh(vh, convertView);
            convertView.setTag(vh);
        } else {
            vh = (ItemReturnHolder) convertView.getTag();
        }
        setView(getItem(position), vh);
        return convertView;
    }

    private void setVh(ItemReturnHolder vh, View convertView) {
        vh.good_batchId = (TextView) convertView.findViewById(R.id.good_batchId);
        vh.good_spec = (TextView) convertView.findViewById(R.id.good_spec);
        vh.return_goodname = (TextView) convertView.findViewById(R.id.return_goodname);
        vh.return_num = (TextView) convertView.findViewById(R.id.return_num);
        vh.item_goods_img = (CustomView) convertView.findViewById(R.id.item_goods_img);
        vh.img_mod = (ImageView) convertView.findViewById(R.id.img_mod);
        vh.img_del = (ImageView) convertView.findViewById(R.id.img_del);
        vh.returnReason = (TextView) convertView.findViewById(R.id.return_reason);
        vh.notesView = (LinearLayout) convertView.findViewById(R.id.ll_return_view);
        vh.notesContent = (TextView) convertView.findViewById(R.id.return_note_content);
    }

    /**
     * Batch id, reason text and notes are read with length(), so each must be non-null. The modify
     * screen stores an empty string rather than null for a blank batch id and notes.
     */
    private void setView(final ReturnReportGoodBean dto, ItemReturnHolder vh) {
        String picUrl = FileServiceUtil.getImgUrl(dto.getPicUrl(), null, 0);
        GlideUtils.display(picUrl, vh.item_goods_img, -1);
        if (dto.getBatchId().length() > 0)
            vh.good_batchId.setText("批号：" + dto.getBatchId());
        else
            vh.good_batchId.setText("批号：未填写");
        vh.good_spec.setText("规格：" + dto.getSpec());
        vh.return_goodname.setText(dto.getGoodsName());
        // A zero part adds nothing. Pack 2 with unit box and bulk 0 shows 退回：2box; when both parts
        // are non-zero they are joined with no separator.
        String str_pack = "";
        if (dto.getPackQty() == 0)
            str_pack = "";
        else {
            str_pack = dto.getPackQty() + dto.getPackUnit();
        }
        String str_bulk = "";
        if (dto.getBulkQty() == 0)
            str_bulk = "";
        else
            str_bulk = FormatUtil.formatNum(dto.getBulkQty(), "####.####") + dto.getBulkUnit();

        vh.return_num.setText("退回：" + str_pack + str_bulk);
        // Reason and notes rows are hidden when empty and made visible otherwise. Recycled rows
        // need both branches, since an earlier item may have hidden them.
        if (dto.getRetnote().length() > 0) {
            vh.returnReason.setVisibility(View.VISIBLE);
            vh.returnReason.setText("原因：" + dto.getRetnote());
        } else
            vh.returnReason.setVisibility(View.GONE);
        if (dto.getNotes().length() > 0) {
            vh.notesView.setVisibility(View.VISIBLE);
            vh.notesContent.setText(dto.getNotes());
        } else
            vh.notesView.setVisibility(View.GONE);

        setImgListeners(dto, vh);
    }

    /**
     * 图片监听
     *
     * @param dto
     * @param vh
     */
    private void setImgListeners(final ReturnReportGoodBean dto, ItemReturnHolder vh) {
        // The listeners capture the bean, not the row index. Removal uses List.remove(Object),
        // which drops the first element equal to dto, and the listener gets the goods id after the
        // list is refreshed.
        vh.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.remove(dto);
                notifyDataSetChanged();

                onDelListener.onDeleted(dto.getGoodsId());
            }
        });
        vh.img_mod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the hosting activity so the result comes back to that activity's
                // onActivityResult for request 1004: code 2004, with the bean under
                // "returnGoodsBean".
                Intent intent = new Intent();
                intent.setClass(context, ModifyReturnGoodsMsgActivity.class);
                intent.putExtra("returnGoodsBean", dto);
                context.startActivityForResult(intent, 1004);
            }
        });
    }

    class ItemReturnHolder {
        TextView good_batchId;
        TextView good_spec;
        TextView return_goodname;
        TextView return_num;
        TextView returnReason;
        CustomView item_goods_img;
        ImageView img_mod;
        ImageView img_del;
        LinearLayout notesView;
        TextView notesContent;
    }

    /**
     * Callback for the hosting screen; it receives only the deleted bean's goods id.
     */
    public interface OnReturnGoodDeleted {
        void onDeleted(long id);
    }
}

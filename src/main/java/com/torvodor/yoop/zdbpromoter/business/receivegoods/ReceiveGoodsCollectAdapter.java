/*
 * Binds CreateRecDetails rows to list items that show the name, spec, pack and bulk quantities,
 * batch and image, each with a delete icon. It holds the list instance the activity passes in, so
 * a deletion here also removes the row from the activity's list. After each deletion it recounts
 * distinct goods ids into the activity's count TextView and clears its own _operation flag. The
 * activity reads that flag through getOperation and sets it again through setOperation after a
 * draft save.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货汇总适配器
 */
public class ReceiveGoodsCollectAdapter extends BaseAdapter {
    private Context _context;
    /**
     * The caller's list itself, not a copy.
     */
    private List<CreateRecDetails> _list_crd;
    /**
     * The type-count view owned by the activity; the adapter only writes its text.
     */
    private TextView _text;
    /**
     * Starts from the caller's saved state and becomes false after any deletion.
     */
    private boolean _operation = true;

    public ReceiveGoodsCollectAdapter(Context context, List<CreateRecDetails> list_crd, TextView text, boolean operation) {
        _context = context;
        _list_crd = list_crd;
        _text = text;
        _operation = operation;
    }

    @Override
    public int getCount() {
        return _list_crd == null ? 0 : _list_crd.size();
    }

    @Override
    public Object getItem(int position) {
        return _list_crd == null ? null : _list_crd.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id.
        return _list_crd == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new item view is inflated only when no recycled view is offered; its child views are
        // cached in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_receivegoodscollect, null);
            viewHolder.image_goods = (ImageView) convertView.findViewById(R.id.item_receivegoodscollect_image_goods);
            viewHolder.text_goodsname = (TextView) convertView.findViewById(R.id.item_receivegoodscollect_text_goodsname);
            viewHolder.image_delete = (ImageView) convertView.findViewById(R.id.item_receivegoodscollect_image_delete);
            viewHolder.text_spec = (TextView) convertView.findViewById(R.id.item_receivegoodscollect_text_spec);
            viewHolder.text_packqty = (TextView) convertView.findViewById(R.id.item_receivegoodscollect_text_packqty);
            viewHolder.text_packunit = (TextView) convertView.findViewById(R.id.item_receivegoodscollect_text_packunit);
            viewHolder.text_bulkqty = (TextView) convertView.findViewById(R.id.item_receivegoodscollect_text_bulkqty);
            viewHolder.text_bulkunit = (TextView) convertView.findViewById(R.id.item_receivegoodscollect_text_bulkunit);
            viewHolder.text_batchid = (TextView) convertView.findViewById(R.id.item_receivegoodscollect_text_batchId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CreateRecDetails crd = _list_crd.get(position);
        if (crd != null) {
            viewHolder.text_goodsname.setText(crd.getGoodsName());
            viewHolder.text_spec.setText("规格:" + crd.getSpec());
            viewHolder.text_packqty.setText(String.valueOf(crd.getPackQty()));
            viewHolder.text_packunit.setText(crd.getPackUnit());
            // Both visibility branches are needed because a recycled view may still hide fields
            // from the row it showed before. A zero pack quantity hides the quantity and its unit.
            if (crd.getPackQty() == 0) {
                viewHolder.text_packqty.setVisibility(View.GONE);
                viewHolder.text_packunit.setVisibility(View.GONE);
            } else {
                viewHolder.text_packqty.setVisibility(View.VISIBLE);
                viewHolder.text_packunit.setVisibility(View.VISIBLE);
            }
            viewHolder.text_bulkqty.setText(FormatUtil.formatNum(Double.valueOf(crd.getBulkQty()), "####.####"));
            viewHolder.text_bulkunit.setText(crd.getBulkUnit());
            // A zero bulk quantity hides the bulk quantity and its unit in the same way.
            if (crd.getBulkQty() == 0) {
                viewHolder.text_bulkqty.setVisibility(View.GONE);
                viewHolder.text_bulkunit.setVisibility(View.GONE);
            } else {
                viewHolder.text_bulkqty.setVisibility(View.VISIBLE);
                viewHolder.text_bulkunit.setVisibility(View.VISIBLE);
            }
            viewHolder.text_batchid.setText(crd.getBatchId());
            String picUrl = FileServiceUtil.getImgUrl(crd.getPicUrl(), null, 0);
            GlideUtils.display(picUrl, viewHolder.image_goods, -1);
            // The click listener is replaced on every bind, so a recycled view deletes the row it
            // currently shows.
            final int _position = position;
            viewHolder.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(_position);
                }
            });
        }
        return convertView;
    }

    /** 收货界面中删除商品 */
    private void delete(int position) {
        // Removes by index, refreshes the list, then recounts, so the count text matches the rows
        // shown.
        if (_list_crd != null && _list_crd.size() > 0) {
            _list_crd.remove(position);
            notifyDataSetChanged();
            setGoodsTypeQty();
            _operation = false;
        }
    }

    /** 重新赋值 种类数 */
    public void setGoodsTypeQty() {
        // Same distinct goods-id count as the activity's setGoodsTypeQty, written to the view
        // passed in by the constructor; an empty list shows 0.
        if (_list_crd != null && _list_crd.size() > 0) {
            List<CreateRecDetails> different_list = new ArrayList<CreateRecDetails>();
            if (_list_crd != null && _list_crd.size() > 0) {
                for (int i = 0; i < _list_crd.size(); i++) {
                    CreateRecDetails goodsDto = _list_crd.get(i);
                    boolean different;
                    if (different_list.size() == 0) {
                        different = true;
                    } else {
                        different = true;
                        for (int j = 0; j < different_list.size(); j++) {
                            CreateRecDetails dgoodsDto = different_list.get(j);
                            if (goodsDto.getGoodsId() == dgoodsDto.getGoodsId()) {
                                different = false;
                            }
                        }
                    }
                    if (different) {
                        different_list.add(goodsDto);
                    }
                }
            }
            _text.setText("种类数:" + different_list.size());
        } else {
            _text.setText("种类数:0");
        }
    }

    /**
     * Read by the activity's isSaved; false after any deletion since the last setOperation(true).
     */
    public boolean getOperation() {
        return _operation;
    }

    /**
     * The activity calls this with true after a successful draft save.
     */
    public void setOperation(boolean operation) {
        _operation = operation;
    }

    /**
     * Holds the child views of one item view so that rebinding a recycled view skips the
     * findViewById lookups.
     */
    class ViewHolder {
        private ImageView image_goods;
        private TextView text_goodsname;
        private ImageView image_delete;
        private TextView text_spec;
        private TextView text_packqty;
        private TextView text_packunit;
        private TextView text_bulkqty;
        private TextView text_bulkunit;
        private TextView text_batchid;
    }
}

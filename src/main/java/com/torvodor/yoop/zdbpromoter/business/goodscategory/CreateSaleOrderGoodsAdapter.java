/*
 * Binds each sale-order goods entry to a recycled row that shows name, spec, picture, amount, and
 * sale, return and gift quantities, with each quantity split into pack and bulk units by
 * bulkToPack. The adapter works directly on the list the caller passes in. The delete icon removes
 * the entry from that list, refreshes the rows and writes the new item count into the caller's
 * TextView. The modify icon starts ModifyGoodMsgActivity for a result with request code 1004, so
 * the hosting Activity receives the edited bean.
 */
package com.torvodor.yoop.zdbpromoter.business.goodscategory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;
import com.torvodor.yoop.zdbpromoter.common.util.UnitTranslateUtil;
import com.torvodor.yoop.zdbpromoter.salereport.ModifyGoodMsgActivity;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;

import java.util.List;

public class CreateSaleOrderGoodsAdapter extends BaseAdapter {
    /**
     * Kept as an Activity rather than a plain Context because the modify click calls
     * startActivityForResult on it.
     */
    private Activity mContext;
    /**
     * The caller's list itself, not a copy, so a delete here also removes the entry from the
     * caller's data.
     */
    private List<SaleGoodsBean> mGoodsDetailsList;
    /**
     * Owned by the host screen; the adapter only overwrites its text with the item count after
     * each delete.
     */
    private TextView mTextView;

    public CreateSaleOrderGoodsAdapter(Activity context, List<SaleGoodsBean> list, TextView topTextView) {
        this.mContext = context;
        this.mGoodsDetailsList = list;
        mTextView = topTextView;
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list simply yields 0 rows.
        return mGoodsDetailsList.size() == 0 ? 0 : mGoodsDetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsDetailsList.get(position) == null ? null : (SaleGoodsBean) mGoodsDetailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; ids are not stable across deletes.
        return mGoodsDetailsList.size() == 0 ? 0 : position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated and its views are looked up once, then cached in the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_create_saleorder, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.text_goods_name);
            holder.goods_spec = (TextView) convertView.findViewById(R.id.text_goods_spec);
            holder.goods_sale = (TextView) convertView.findViewById(R.id.text_goods_sale);
            holder.goods_retrun = (TextView) convertView.findViewById(R.id.text_goods_retrun);
            holder.goods_gift = (TextView) convertView.findViewById(R.id.text_goods_gift);
            holder.goods_money = (TextView) convertView.findViewById(R.id.text_goods_money);
            holder.goods_pic = (ImageView) convertView.findViewById(R.id.image_goods_pic);
            holder.goods_modify = (ImageView) convertView.findViewById(R.id.image_goods_modify);
            holder.goods_delete = (ImageView) convertView.findViewById(R.id.image_goods_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SaleGoodsBean resDto = mGoodsDetailsList.get(position);
        if (null != resDto) {
            holder.goods_name.setText(resDto.getGoodsName());
            holder.goods_spec.setText("规格：" + resDto.getSpec());
            String picUrl = FileServiceUtil.getImgUrl(resDto.getPicUrl(), null, 0);
            GlideUtils.display(picUrl, holder.goods_pic, -1);
            // All three quantities are stored in bulk units and are converted here; a zero
            // quantity gives an empty string, leaving just the label.
            holder.goods_sale.setText("销售数量:" + bulkToPack(resDto.getSaleQty(), resDto.getPackUnitQty(), resDto.getPackUnit(), resDto.getBulkUnit()));
            holder.goods_retrun.setText("退回数量:" + bulkToPack(resDto.getRetQty(), resDto.getPackUnitQty(), resDto.getPackUnit(), resDto.getBulkUnit()));
            holder.goods_gift.setText("赠送数量:" + bulkToPack(resDto.getGiftQty(), resDto.getPackUnitQty(), resDto.getPackUnit(), resDto.getBulkUnit()));
            holder.goods_money.setText("销售金额:¥" + FormatUtil.formatNum(Double.valueOf(resDto.getSaleValue())));

            // Listeners are set again on every bind, so a recycled row acts on the position and
            // bean it currently shows.
            holder.goods_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
                    // The entry is removed before notifyDataSetChanged so that getCount already
                    // reflects the smaller list when the rows redraw.
                    mGoodsDetailsList.remove(position);
                    notifyDataSetChanged();
                    mTextView.setText("种类数: " + mGoodsDetailsList.size());
                }
            });
            holder.goods_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ModifyGoodMsgActivity.class);
                    intent.putExtra("saleGoodsBean", resDto);
                    // The Activity must check request code 1004 in onActivityResult to apply the
                    // edited bean.
                    mContext.startActivityForResult(intent, 1004);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's views so that scrolling does not repeat findViewById for each bind.
     */
    static class ViewHolder {
        TextView goods_name;
        TextView goods_spec;
        ImageView goods_pic;
        ImageView goods_modify;
        ImageView goods_delete;
        TextView goods_sale;
        TextView goods_retrun;
        TextView goods_gift;
        TextView goods_money;
    }

    /**
     * 把散装数量换算成“整件数 + 散装数”的显示文字，两者都为 0 时返回空串
     */
    private String bulkToPack(double bulkQty, double packUnitQty, String packUnit, String bulkUnit) {
        String str_result;
        Double[] result = UnitTranslateUtil.toUperUnit(0, bulkQty, packUnitQty);
        // result[1] is shown in pack units and result[0] in bulk units. For example, [1.0, 2.0]
        // with units 箱 and 瓶 gives "2箱1瓶". The bulk tests use the full value, so a bulk
        // remainder below 1 is still shown.
        if (result[1].intValue() != 0 && result[0].doubleValue() != 0) {
            // The pack count is truncated to a whole number by intValue, while the bulk part keeps
            // its fraction through the pattern format.
            str_result = result[1].intValue() + packUnit + FormatUtil.formatNum(result[0], "####.####") + bulkUnit;
        } else if (result[1].intValue() != 0 && result[0].doubleValue() == 0) {
            str_result = result[1].intValue() + packUnit;
        } else if (result[1].intValue() == 0 && result[0].doubleValue() != 0) {
            str_result = FormatUtil.formatNum(result[0], "####.####") + bulkUnit;
        } else {
            // Reached only when the whole pack count and the bulk remainder are both zero.
            str_result = "";
        }
        return str_result;
    }

}

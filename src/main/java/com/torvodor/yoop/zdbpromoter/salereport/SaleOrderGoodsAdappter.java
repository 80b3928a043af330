/*
 * Adapter for an editable list of SaleGoodsBean rows. getView inflates item_salereport only when
 * no view is being recycled, and caches the children in a SaleOrderGoodsCV holder. Sale, return
 * and gift quantities are written as pack-plus-bulk text built by bulkToPack. Tapping a row's
 * delete icon removes that bean from the caller's list, sets isModify and refreshes the view, so
 * callers can read isModify to learn that the list was edited.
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
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.UnitTranslateUtil;

import java.util.List;

/**
 * description: 销售产品列表
 */
public class SaleOrderGoodsAdappter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's own list, so deletions made here change the caller's data directly.
     */
    private List<SaleGoodsBean> goods;

    /**
     * Starts false and becomes true after any deletion; it goes back to false only through
     * setModify.
     */
    private boolean isModify=false;


    public SaleOrderGoodsAdappter(Context context, List<SaleGoodsBean> beans) {
        mContext = context;
        goods = beans;
    }

    public boolean isModify() {
        return isModify;
    }


    public void setModify(boolean isModify) {
        this.isModify = isModify;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public SaleGoodsBean getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SaleOrderGoodsCV cv;
        if (convertView == null) {
            cv = new SaleOrderGoodsCV();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_salereport, null);
            cv.goodname = (TextView) convertView.findViewById(R.id.goodname);
            cv.good_spec = (TextView) convertView.findViewById(R.id.good_spec);
            cv.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
            cv.reback_num = (TextView) convertView.findViewById(R.id.reback_num);
            cv.gift_num = (TextView) convertView.findViewById(R.id.gift_num);
            cv.money_num = (TextView) convertView.findViewById(R.id.money_num);
            cv.gift_unit = (TextView) convertView.findViewById(R.id.gift_unit);
            cv.good_unit = (TextView) convertView.findViewById(R.id.good_unit);
            cv.reback_unit = (TextView) convertView.findViewById(R.id.reback_unit);
            cv.img_salereport_del=(ImageView)convertView.findViewById(R.id.img_salereport_del);
            convertView.setTag(cv);
        } else {
            cv = (SaleOrderGoodsCV) convertView.getTag();
        }
        // The pack size and the two unit names are read once per bind and reused in the three
        // bulkToPack calls.
        double packUnitQty = getItem(position).getPackUnitQty();
        String packUnit = getItem(position).getPackUnit();
        String bulkUnit = getItem(position).getBulkUnit();
        cv.goodname.setText(getItem(position).getGoodsName());
        cv.good_spec.setText("规格：" + getItem(position).getSpec());
        cv.sale_num.setText(bulkToPack(getItem(position).getSaleQty(),packUnitQty,packUnit,bulkUnit));
        cv.reback_num.setText(bulkToPack(getItem(position).getRetQty(),packUnitQty,packUnit,bulkUnit));
        cv.gift_num.setText(bulkToPack(getItem(position).getGiftQty(),packUnitQty,packUnit,bulkUnit));
        cv.money_num.setText("" + FormatUtil.formatNum(getItem(position).getSaleValue()));
        // The bulk unit is also written to the three unit fields next to the pack-plus-bulk
        // strings.
        cv.good_unit.setText(getItem(position).getBulkUnit());
        cv.gift_unit.setText(getItem(position).getBulkUnit());
        cv.reback_unit.setText(getItem(position).getBulkUnit());
        // A fresh listener is set on every bind, so a recycled row's icon always refers to the
        // position it currently shows.
        cv.img_salereport_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the removal, notifyDataSetChanged rebinds the rows, so the listeners pick
                // up the shifted positions of the items that follow.
                goods.remove(position);
                isModify=true;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class SaleOrderGoodsCV {
        TextView goodname;
        TextView good_spec;
        TextView sale_num;
        TextView good_unit;
        TextView gift_num;
        TextView gift_unit;
        TextView reback_num;
        TextView reback_unit;
        TextView money_num;
        ImageView img_salereport_del;
    }

    // Converts a bulk quantity into "packs + bulk" text
    private String bulkToPack(double bulkQty, double packUnitQty, String packUnit, String bulkUnit) {
        String str_result = "";
        // Index 0 of the result is paired with packUnit and index 1 with bulkUnit. Index 0 is
        // concatenated as a Double, while index 1 goes through formatNum. For example, a result of
        // {2.0, 3.0} with units "box" and "pc" yields "2.0box", then the formatted 3.0, then "pc".
        Double[] result1 = UnitTranslateUtil.toUperUnit(0, bulkQty,packUnitQty);
        str_result = result1[0]+packUnit+
                FormatUtil.formatNum(result1[1],"####.####")+bulkUnit;
        return str_result;
    }


}

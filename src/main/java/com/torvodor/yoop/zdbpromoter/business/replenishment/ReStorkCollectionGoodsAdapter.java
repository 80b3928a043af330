/*
 * Shows each LocalGoodDto in the shared goodList as a row of a restock cart, with picture, name,
 * barcode, spec, pack and bulk prices, minimum order and editable pack and bulk quantities. Each
 * newly inflated row looks up its child views once into a holder kept as the row's tag, and
 * getView rebinds click listeners and values on every call. Every quantity change writes to the
 * dto, updates the row's text, then calls showDetils, which refreshes the list and recomputes the
 * total amount and category count shown on the owning ReStorkCollectionActivity. Deleting a row
 * needs confirmation, then removes it from the list, updates the totals and resizes the list view.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.ModifyGoodsNum;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

public class ReStorkCollectionGoodsAdapter extends BaseAdapter{
    /**
     * Typed as the concrete activity because the adapter calls its getters for the total labels
     * and its setListViewHeight method.
     */
    private ReStorkCollectionActivity context;
    /**
     * Held by reference, so removing a row here also changes the caller's list.
     */
    private List<LocalGoodDto> goodList;
    /**
     * One number editor shared by all rows; each tap passes it that row's own confirm callback.
     */
    private ModifyGoodsNum goodsNum=new ModifyGoodsNum();
    /**
     * Row holder that caches the child views so recycled rows skip findViewById.
     */
    class RestorkCollectionGoodCV{
        TextView bulk_qty_number;
        TextView fx_prom_good_bulk_price;
        TextView fx_prom_good_pack_price;
        TextView good_min_orderqty;
        TextView good_spec;
        CustomView item_wsc_goods_msg_img_left;
        TextView pack_qty_number;
        ImageView plus_pack_img;
        ImageView reduce_bulk_img;
        ImageView reduce_pack_img;
        ImageView plus_bulk_img;
        ImageView del_good_img;
        RelativeLayout bulk_container_rl;
        RelativeLayout pack_container_rl;
        TextView restork_goods_name_tv;
        TextView barCode;
    }

    public ReStorkCollectionGoodsAdapter(ReStorkCollectionActivity context, List<LocalGoodDto> goodList){
        this.context=context;
        this.goodList=goodList;

    }
    @Override
    public int getCount() {
        // Returns the list's size, which is 0 for an empty list.
        return goodList.size()==0?0:goodList.size();
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public LocalGoodDto getItem(int position) {
        return goodList.get(position);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RestorkCollectionGoodCV cv=null;
        // A new row is inflated and its views are cached in the tag; a recycled row reuses the
        // holder stored on it.
        if(convertView==null){
            cv=new RestorkCollectionGoodCV();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_restork_collect,null);
            setCV(cv,convertView);
            convertView.setTag(cv);
            setChildListener(cv,getItem(position),position);
        }else{
            cv=(RestorkCollectionGoodCV) convertView.getTag();
        }
        LocalGoodDto dto=getItem(position);
        if(dto!=null){
            // Listeners are rebound on every call so a recycled row's click handlers capture the
            // dto and position it now shows, not those of its earlier item.
            setChildListener(cv,dto,position);
            setValues(cv,position);
        }
        return convertView;
    }
    /**
     * Fills one row from the dto at position; the dto is read again here rather than passed in.
     */
    private void setValues(RestorkCollectionGoodCV cv,int position){
        LocalGoodDto dto=goodList.get(position);
        if(dto!=null){
            // salePack picks which quantity blocks show: 0 or 3 shows both, 1 shows bulk only and
            // 2 shows pack only; any other value leaves the visibility a recycled row already had.
            int salePack=dto.getGoodDto().getSalePack();
            switch (salePack){
                case 0://散包装都有
                case 3:
                    cv.pack_container_rl.setVisibility(View.VISIBLE);
                    cv.bulk_container_rl.setVisibility(View.VISIBLE);
                    break;
                case 1://仅散
                    cv.pack_container_rl.setVisibility(View.GONE);
                    cv.bulk_container_rl.setVisibility(View.VISIBLE);
                    break;
                case 2://仅整
                    cv.pack_container_rl.setVisibility(View.VISIBLE);
                    cv.bulk_container_rl.setVisibility(View.GONE);
                    break;
            }
        //设置图片
            String picUrl = FileServiceUtil.getImgUrl(dto.getGoodDto().getPicUrl(),null,0);
            GlideUtils.display(picUrl,cv.item_wsc_goods_msg_img_left,-1);
            cv.restork_goods_name_tv.setText(dto.getGoodDto().getGoodsName());
            cv.barCode.setText("条码："+dto.getGoodDto().getBarCode());
            cv.good_spec.setText("规格："+dto.getGoodDto().getSpec());
            if (dto.getGoodDto().getSalePack()==2){
                cv.bulk_container_rl.setVisibility(View.GONE);
            }else {
                cv.bulk_container_rl.setVisibility(View.VISIBLE);
            }
            cv.fx_prom_good_pack_price.setVisibility(View.VISIBLE);
            cv.fx_prom_good_bulk_price.setVisibility(View.VISIBLE);
            cv.fx_prom_good_pack_price.setText("件价：¥"+ FormatUtil.formatPriceAndQty(dto.getGoodDto().getPackPrice())+"/"+dto.getGoodDto().getPackUnit());
            cv.fx_prom_good_bulk_price.setText("散价：¥"+FormatUtil.formatPriceAndQty(dto.getGoodDto().getBulkPrice())+"/"+dto.getGoodDto().getBulkUnit());

            // INVISIBLE rather than GONE, so the layout keeps the label's space when the minimum
            // order quantity is 0; its text is still set below.
            if((dto.getGoodDto()).getMinOrderQty()==0){
                cv.good_min_orderqty.setVisibility(View.INVISIBLE);
            }else{
                cv.good_min_orderqty.setVisibility(View.VISIBLE);
            }
            cv.good_min_orderqty.setText(String.valueOf((dto.getGoodDto()).getMinOrderQty())+(dto.getGoodDto()).getBulkUnit()+"起批");
            cv.pack_qty_number.setText(""+dto.getPackQty());
            // The "###.####" pattern shows up to four decimals without trailing zeros, e.g. 8.9
            // shows as "8.9" and 3.0 as "3".
            cv.bulk_qty_number.setText(FormatUtil.formatNum(dto.getBulkQty(),"###.####"));

        }

    }
    /**
     * Binds every holder field from the row layout; the pack block comes from the
     * pack_msg_container id.
     */
    private void setCV(RestorkCollectionGoodCV cv,View convertView){
        cv.bulk_qty_number=(TextView)convertView.findViewById(R.id.bulk_qty_number);
        cv.fx_prom_good_bulk_price=(TextView)convertView.findViewById(R.id.fx_prom_good_bulk_price);
        cv.fx_prom_good_pack_price=(TextView)convertView.findViewById(R.id.fx_prom_good_pack_price);
        cv.good_min_orderqty=(TextView)convertView.findViewById(R.id.good_min_orderqty);
        cv.good_spec=(TextView)convertView.findViewById(R.id.good_spec);
        cv.item_wsc_goods_msg_img_left=(CustomView)convertView.findViewById(R.id.item_wsc_goods_msg_img_left);
        cv.pack_qty_number=(TextView)convertView.findViewById(R.id.pack_qty_number);
        cv.plus_pack_img=(ImageView)convertView.findViewById(R.id.plus_pack_img);
        cv.reduce_bulk_img=(ImageView)convertView.findViewById(R.id.reduce_bulk_img);
        cv.reduce_pack_img=(ImageView)convertView.findViewById(R.id.reduce_pack_img);
        cv.plus_bulk_img=(ImageView)convertView.findViewById(R.id.plus_bulk_img);
        cv.del_good_img=(ImageView)convertView.findViewById(R.id.del_good_img);
        cv.bulk_container_rl=(RelativeLayout)convertView.findViewById(R.id.bulk_container_rl);
        cv.pack_container_rl=(RelativeLayout)convertView.findViewById(R.id.pack_msg_container);
        cv.restork_goods_name_tv=(TextView)convertView.findViewById(R.id.restork_goods_name_tv);
        cv.barCode=(TextView)convertView.findViewById(R.id.good_barcode);
    }
    /**
     * Each handler closes over this row's holder, dto and position, so the edits it makes go
     * straight into that dto.
     */
    private void setChildListener(final RestorkCollectionGoodCV cv,final LocalGoodDto dto,final int position){
        cv.pack_qty_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packUnit=dto.getGoodDto().getPackUnit();
                // Opens the number editor on the pack count with the pack unit; on confirm only
                // the whole number picNum is kept, and the bulk count is left alone.
                goodsNum.showModifyGoodsNumView(context, 2, cv.pack_qty_number, packUnit, "", 0.0, null, new ModifyGoodsNum.OnConfirmButtonClickListener() {
                    @Override
                    public void picNumAndDisNum(int picNum, double disNum) {
                        dto.setPackQty(picNum);
                        cv.pack_qty_number.setText(""+dto.getPackQty());
                        showDetils(dto);
                    }
                });
                // Preloads the editor with the current pack count as text after it opens.
                goodsNum.setData(""+dto.getPackQty(),2);
            }
        });
        cv.bulk_qty_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bulkUnit=dto.getGoodDto().getBulkUnit();
                // Opens the same editor for the bulk count, passing the bulk unit instead of the
                // pack unit.
                goodsNum.showModifyGoodsNumView(context, 2, cv.bulk_qty_number,"",bulkUnit, 0.0, null, new ModifyGoodsNum.OnConfirmButtonClickListener() {
                    @Override
                    public void picNumAndDisNum(int picNum, double disNum) {
                        //判断售卖属性
                        switch (dto.getGoodDto().getSalePack()){
                            case 0://散件都有
                            case 3:
                                //散数大于等于单位数量时折算成件数，例如：8.9 泸州老窖10支=一箱，最后结果就是：件数 0，散数 8.9
                                int packNumInt=0;
                                // Carry example: packUnitQty 10 and an entered disNum of 25.5 give
                                // packNumInt 2 and disNum 5.5, so the pack count grows by 2 and
                                // the bulk count becomes 5.5.
                                Double packUnitQty=dto.getGoodDto().getPackUnitQty();
                                if(disNum >=packUnitQty){
                                    packNumInt=(int)(disNum/packUnitQty);
                                    disNum=disNum%packUnitQty;
                                }
                                dto.setBulkQty(disNum);
                                int packNum=dto.getPackQty()+packNumInt;
                                // The pack count is capped at 9999, so any carry that goes past it
                                // is dropped.
                                if(packNum>9999){
                                    packNum=9999;
                                }
                                dto.setPackQty(packNum);
                                break;
                            default:
                                // Goods sold only in bulk or only in packs take both entered
                                // values as they stand, with no carry.
                                dto.setPackQty(picNum);
                                dto.setBulkQty(disNum);
                                break;
                        }
                        cv.pack_qty_number.setText(""+dto.getPackQty());
                        cv.bulk_qty_number.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                        showDetils(dto);
                    }
                });
                // Preloads the editor with the bulk count, formatted as the row shows it.
                goodsNum.setData(FormatUtil.formatNum(dto.getBulkQty(),"###.####"),1);
            }
        });
        cv.plus_pack_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pack_qty=dto.getPackQty();
                pack_qty=pack_qty+1;
                // Each tap adds one pack, up to a cap of 9999.
                if(pack_qty>9999){
                    pack_qty=9999;
                }
                dto.setPackQty(pack_qty);
                cv.pack_qty_number.setText(""+dto.getPackQty());
                showDetils(dto);
            }
        });
        cv.reduce_pack_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pack_qty=dto.getPackQty();
                pack_qty=pack_qty-1;
                // The pack count never drops below 0.
                if(pack_qty <=0){
                    dto.setPackQty(0);
                }else{
                    dto.setPackQty(pack_qty);
                }
                cv.pack_qty_number.setText(""+dto.getPackQty());
                showDetils(dto);
            }
        });
        /**
         * 散加
         */
        cv.plus_bulk_img.setOnClickListener(new View.OnClickListener() {
                    @Override
            public void onClick(View v) {
            switch (dto.getGoodDto().getSalePack()){
                case 0://散件都有
                case 3:
                    //先判断售卖单位是否能进1次货
                    if((dto.getBulkQty()+1)>=dto.getGoodDto().getPackUnitQty()){
                        dto.setBulkQty((dto.getBulkQty()+1)-dto.getGoodDto().getPackUnitQty());
                        int packNum=dto.getPackQty()+1;
                        if(packNum>9999){
                            packNum=9999;
                        }
                        dto.setPackQty(packNum);
                    }else{
                        dto.setBulkQty(dto.getBulkQty()+1);
                    }
                    cv.bulk_qty_number.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                    cv.pack_qty_number.setText(""+dto.getPackQty());
                    break;
                // Bulk-only goods add one with no carry; other salePack values change nothing
                // here, but the totals are still refreshed below.
                case 1://只能录在散数上面
                    dto.setBulkQty(dto.getBulkQty()+1);
                    cv.bulk_qty_number.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                    break;
            }

                showDetils(dto);
            }
                });
        /**
         * 散减
         */
        cv.reduce_bulk_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double bulk_qty=dto.getBulkQty();
                bulk_qty=bulk_qty-1;
                // Any bulk count below 1, such as 0.5, is cleared to 0 rather than going negative.
                if(bulk_qty<=0){
                    dto.setBulkQty(0);
                }else{
                    dto.setBulkQty(bulk_qty);
                }
                cv.bulk_qty_number.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                showDetils(dto);
            }
        });
        cv.del_good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the user to confirm; cancelling does nothing.
                ChooseDialog chooseDialog=new ChooseDialog(context,"确定删除该商品吗？");
                chooseDialog.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
                    @Override
                    public void onClickOK() {
                        // Removes by the captured position, then recomputes the totals on the
                        // shorter list before the view is refreshed.
                        goodList.remove(position);
                        context.getRestork_collect_amount().setText("¥"+ FormatUtil.formatSum(FormatUtil.formatHalfUp(ResetGoodBeanList.getInstance().getAllTotalprice(goodList),2)));
                        context.getRestork_collect_total_category().setText("种类数："+ResetGoodBeanList.getInstance().getAllcategory(goodList));
                        notifyDataSetChanged();
                        // The list height is recomputed after notifyDataSetChanged so it matches
                        // the new row count.
                        context.setListViewHeight();
                    }
                    @Override
                    public void onClickCancel() {

                    }
                });
                chooseDialog.show();

            }
        });

    }
    /**
     * Only swaps the list reference; the view is not refreshed until notifyDataSetChanged is
     * called.
     */
    public void resetData(List<LocalGoodDto> list){
        this.goodList=list;
    }
    /**
     * Redraws all rows, then sets the amount label to the cart total rounded half-up to 2 decimals
     * with a ¥ sign, and the category label to the count from ResetGoodBeanList.
     */
    private void showDetils(LocalGoodDto dto){
        notifyDataSetChanged();
        context.getRestork_collect_amount().setText("¥"+FormatUtil.formatSum(FormatUtil.formatHalfUp(ResetGoodBeanList.getInstance().getAllTotalprice(goodList),2)));
        context.getRestork_collect_total_category().setText("种类数："+ResetGoodBeanList.getInstance().getAllcategory(goodList));
    }
}

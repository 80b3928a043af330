/*
 * List adapter for the replenishment goods screen. Each row shows a LocalGoodDto's picture, name,
 * barcode, spec, stock, minimum order and pack/bulk prices, and lets the user change the pack and
 * bulk quantities with plus/minus buttons or a ModifyGoodsNum input dialog. Rows are recycled
 * through a RestorkGoodCV holder kept in the view tag. Every quantity change updates the dto in
 * place, refreshes the row's number text and calls showDetils. showDetils pushes the dto into the
 * owning ReplenishActivity's goods list, merges and screens that list through ResetGoodBeanList,
 * reloads the activity and recomputes its total amount and category count.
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
import com.torvodor.yoop.zdbpromoter.common.ui.ModifyGoodsNum;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

public class ReStorkGoodsAdapter extends BaseAdapter {
    /**
     * Typed as ReplenishActivity rather than a plain Context because showDetils calls that
     * activity's goods-list and summary-view accessors.
     */
    private ReplenishActivity context;
    private List<LocalGoodDto> goodsList;

    /**
     * One dialog helper shared by all rows; each click passes it that row's target view and a new
     * confirm listener.
     */
    private ModifyGoodsNum goodsNum = new ModifyGoodsNum();

    public ReStorkGoodsAdapter(ReplenishActivity context, List<LocalGoodDto> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }
    /**
     * 获取补货商品的总数
     */
    @Override
    public int getCount() {
        // goodsList must be non-null; it is set by the constructor or by resetData.
        return goodsList.size();
    }
    /**
     * 获取其中的某条数据
     * @param position
     */
    @Override
    public LocalGoodDto getItem(int position) {
        return goodsList.get(position);
    }
    //条目的id值
    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    /**
     * 绘制各条目对应的样式;利用ViewHolder提高已加载的条目样式的效率
     * @param position 对应条目
     * @param convertView 对应条目的样式
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RestorkGoodCV cv = null;

        // A new row inflates the layout and caches its views in a holder stored as the tag; a
        // recycled row takes its holder back from the tag.
        if(convertView==null){
            cv = new RestorkGoodCV();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_restork_good, null);
            setCV(cv, convertView);
            convertView.setTag(cv);

        }else{
            cv = (RestorkGoodCV) convertView.getTag();

        }

        final LocalGoodDto dto = getItem(position);

        // For a null item, a recycled row keeps the values and listeners of whatever item it
        // showed before.
        if(dto!=null){
            setValues(cv, dto, position);
            // Listeners are re-attached on every bind so that their closures capture this
            // position's dto, not the dto the recycled row held earlier.
            setChildListener(cv, dto, position);
        }

        return convertView;
    }

    /**
     * 为cv对象的各控件填充数据
     * @param cv
     * @param dto
     * @param position
     */
    private void setValues(RestorkGoodCV cv, LocalGoodDto dto, int position) {
        //图片
        String picUrl = FileServiceUtil.getImgUrl(dto.getGoodDto().getPicUrl(), null, 0);
        GlideUtils.display(picUrl, cv.item_wsc_goods_msg_img_left, -1);
        //根据商品的包装模式选择赋值条目中各控件的数值
        int salePack = dto.getGoodDto().getSalePack();
        switch (salePack) {
            case 0:
            case 3:

                cv.bulk_container_rl.setVisibility(View.VISIBLE);
                cv.pack_container_rl.setVisibility(View.VISIBLE);

                break;

            case 1:
                cv.bulk_container_rl.setVisibility(View.VISIBLE);
                cv.pack_container_rl.setVisibility(View.GONE);

                break;
            case 2:
                cv.bulk_container_rl.setVisibility(View.GONE);
                cv.pack_container_rl.setVisibility(View.VISIBLE);

                break;

        }

        cv.restork_goods_name_tv.setText(dto.getGoodDto().getGoodsName());
        String barcode = dto.getGoodDto().getBarCode();
        cv.goodsBarCode.setText("条码："+barcode);

        cv.good_spec.setText("规格："+dto.getGoodDto().getSpec());

        cv.good_stock_qty.setText("库存："+FormatUtil.formatNum(dto.getGoodDto().getStockqty(), "###.####")+dto.getGoodDto().getBulkUnit());

        // A positive minimum such as 5 shows "5" plus the bulk unit and "起批"; otherwise the view
        // is INVISIBLE, so it still takes up its space in the row.
        if (dto.getGoodDto().getMinOrderQty()>0) {
            cv.good_min_orderqty.setVisibility(View.VISIBLE);
            cv.good_min_orderqty.setText(dto.getGoodDto().getMinOrderQty()+dto.getGoodDto().getBulkUnit()+"起批");
        }else {
            cv.good_min_orderqty.setVisibility(View.INVISIBLE);
        }

        cv.fx_prom_good_pack_price.setVisibility(View.VISIBLE);
        cv.fx_prom_good_pack_price.setText("件价："+FormatUtil.formatPriceAndQty(dto.getGoodDto().getPackPrice()) + "/" + dto.getGoodDto().getPackUnit());
        cv.fx_prom_good_bulk_price.setVisibility(View.VISIBLE);
        cv.fx_prom_good_bulk_price.setText("散价："+FormatUtil.formatPriceAndQty(dto.getGoodDto().getBulkPrice()) + "/" + dto.getGoodDto().getBulkUnit());

        cv.pack_qty_number.setText(dto.getPackQty() + "");
        cv.bulk_qty_number.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));

    }

    /**
     * 为cv对象里的子控件设置点击事件等监听
     */
    private void setChildListener(final RestorkGoodCV cv, final LocalGoodDto dto, final int position) {

        //整装数量
        cv.pack_qty_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String packUnit = dto.getGoodDto().getPackUnit();
                // The dialog is opened against the pack number view with the pack unit; on
                // confirm, only the whole-number value is used, and it replaces the pack quantity.
                goodsNum.showModifyGoodsNumView(context,2,cv.pack_qty_number,packUnit,"",0.0,null,new ModifyGoodsNum.OnConfirmButtonClickListener() {
                    @Override
                    public void picNumAndDisNum(int picNum, double disNum) {
                        dto.setPackQty(picNum);
                        cv.pack_qty_number.setText(dto.getPackQty() + "");  //刷新数量
                        showDetils(dto);
                    }
                });
                // Prefills the just-opened dialog with the row's current pack quantity.
                goodsNum.setData(dto.getPackQty()+"",2);

            }
        });

        //拆零数量
        cv.bulk_qty_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String bulkUnit = dto.getGoodDto().getBulkUnit();

                goodsNum.showModifyGoodsNumView(context,2,cv.bulk_qty_number,"",bulkUnit,0.0,null,new ModifyGoodsNum.OnConfirmButtonClickListener() {
                    @Override
                    public void picNumAndDisNum(int picNum, double disNum) {
                        int salePack = dto.getGoodDto().getSalePack();
                        // For goods that are not salePack 0 or 3, both dialog values are stored as
                        // entered, with no carry from bulk into packs.
                        if (salePack != 0 && salePack != 3) {
                            dto.setPackQty(picNum);
                            dto.setBulkQty(disNum);
                        } else {
                            int packQtyFromBulk = 0;
                            Double packUnitQty = dto.getGoodDto().getPackUnitQty();

                            // Bulk entered at or above one pack is carried into packs; for
                            // example, packUnitQty 12 and disNum 30 give 2 extra packs and a
                            // remaining bulk of 6, and values below 12 are kept as they are.
                            if (disNum >= packUnitQty) {
                                packQtyFromBulk = (int) (disNum / packUnitQty);
                                disNum %= packUnitQty;
                            }

                            dto.setBulkQty(disNum);
                            int _packQty =  (dto.getPackQty() + packQtyFromBulk);
                            // Caps the pack quantity at 9999 after adding the carried packs.
                            if (_packQty > 9999) {
                                _packQty = 9999;
                            }
                            dto.setPackQty(_packQty);
                        }

                        cv.pack_qty_number.setText(dto.getPackQty() + "");
                        cv.bulk_qty_number.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                        showDetils(dto);
                    }
                });
                goodsNum.setData(FormatUtil.formatNum(dto.getBulkQty(), "###.####"),1);
            }
        });

        //整装加号
        cv.plus_pack_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int _packQty = dto.getPackQty() + 1;
                // Caps the pack count at 9999; a press at 9999 leaves it unchanged.
                if (_packQty <= 9999) {
                    dto.setPackQty(_packQty);

                } else {
                    dto.setPackQty(9999);
                }
                cv.pack_qty_number.setText(dto.getPackQty() + "");  //刷新数量
                showDetils(dto);
            }
        });

        //整装减号
        cv.reduce_pack_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pack_qty = dto.getPackQty();
                pack_qty--;

                // Floors the pack count at 0, so a press at 0 keeps it at 0.
                if (pack_qty <= 0) {
                    dto.setPackQty(0);
                } else {
                    dto.setPackQty(pack_qty);
                }

                cv.pack_qty_number.setText(dto.getPackQty() + "");  //刷新数量
                showDetils(dto);
            }
        });

        //拆零加号
        cv.plus_bulk_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sale_pack = dto.getGoodDto().getSalePack();
                switch (sale_pack) {
                    case 0:
                    case 3:
                        // Carries a full pack over: with packUnitQty 12 and bulk 11, the new total
                        // of 12 leaves bulk 0 and adds one pack; bulk 11.5 becomes 0.5 plus one
                        // pack.
                        if ((dto.getBulkQty()+1.0) >= dto.getGoodDto().getPackUnitQty()) {   //如果拆零满了一箱
                            dto.setBulkQty((dto.getBulkQty()+1.0) - dto.getGoodDto().getPackUnitQty()); //拆零数量减去占整装的部分

                            int _packQty = dto.getPackQty();
                            _packQty++;
                            if (_packQty <= 9999) {
                                dto.setPackQty(_packQty);
                            } else {
                                dto.setPackQty(9999);
                            }
                        } else {
                            dto.setBulkQty(dto.getBulkQty()+1.0);

                        }

                        cv.bulk_qty_number .setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                        cv.pack_qty_number.setText(dto.getPackQty() + "");

                        break;

                    // Bulk-only goods just add one unit, with no carry into packs.
                    case 1:

                        dto.setBulkQty(dto.getBulkQty()+1.0);
                        cv.bulk_qty_number .setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));

                        break;
                    // Pack-only goods and unknown salePack values leave the quantities unchanged,
                    // but the summary is still recomputed below.
                    default:
                        break;
                }
                showDetils(dto);

            }
        });

        //拆零减号
        cv.reduce_bulk_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                double bulk_qty = dto.getBulkQty();
                bulk_qty = bulk_qty -1.0;
                // Floors bulk at 0; for example, 0.5 − 1 would give −0.5 and is stored as 0.0.
                if (bulk_qty <= 0.0) {
                    dto.setBulkQty(0.0);
                } else {
                    dto.setBulkQty(bulk_qty);
                }
                cv.bulk_qty_number.setText(FormatUtil.formatNum(dto.getBulkQty(),"###.####"));
                showDetils(dto);
            }
        });

    }

    /**
     * Appends the same dto object to the activity's list, then replaces that list with the result
     * of ResetGoodBeanList.mergerTheSameGoods and passes it to screenGoodsBeanList before the
     * activity reloads it. The summary is then recomputed from that final list.
     */
    private void showDetils(LocalGoodDto dto) {
        context.getGoodsBeanList().add(dto);
        context.setGoodsBeanList(ResetGoodBeanList.getInstance().mergerTheSameGoods(context.getGoodsBeanList()));
        ResetGoodBeanList.getInstance().screenGoodsBeanList(context.getGoodsBeanList());
        context.synchronizationLoadData(context.getGoodsBeanList());

        // The total price is rounded half-up to 2 decimals before formatSum formats it and "¥" is
        // prefixed.
        context.getRestork_amount().setText("¥" + FormatUtil.formatSum(FormatUtil.formatHalfUp(ResetGoodBeanList.getInstance().getAllTotalprice(context.getGoodsBeanList()), 2)));
        context.getRestork_total_category().setText("种类数："+ResetGoodBeanList.getInstance().getAllcategory(context.getGoodsBeanList()));

    }

    /**
     * 绑定各条目的控件
     * @param convertView 各条目的样式实体布局
     */
    private void setCV(RestorkGoodCV cv, View convertView) {
        cv.bulk_qty_number=(TextView) convertView.findViewById(R.id.bulk_qty_number);
        cv.fx_prom_good_bulk_price=(TextView) convertView.findViewById(R.id.fx_prom_good_bulk_price);
        cv.fx_prom_good_pack_price=(TextView) convertView.findViewById(R.id.fx_prom_good_pack_price);
        cv.good_min_orderqty=(TextView) convertView.findViewById(R.id.good_min_orderqty);
        cv.good_spec=(TextView) convertView.findViewById(R.id.good_spec);
        cv.item_wsc_goods_msg_img_left=(CustomView) convertView.findViewById(R.id.item_wsc_goods_msg_img_left);
        cv.pack_qty_number=(TextView) convertView.findViewById(R.id.pack_qty_number);
        cv.plus_pack_img=(ImageView) convertView.findViewById(R.id.plus_pack_img);
        cv.reduce_bulk_img=(ImageView) convertView.findViewById(R.id.reduce_bulk_img);
        cv.reduce_pack_img=(ImageView) convertView.findViewById(R.id.reduce_pack_img);
        cv.restork_goods_name_tv=(TextView) convertView.findViewById(R.id.restork_goods_name_tv);
        cv.plus_bulk_img=(ImageView) convertView.findViewById(R.id.plus_bulk_img);
        cv.good_stock_qty=(TextView) convertView.findViewById(R.id.good_stock_qty);
        cv.bulk_container_rl=(RelativeLayout) convertView.findViewById(R.id.bulk_container_rl);
        // The pack container field is bound to the view with id pack_msg_container.
        cv.pack_container_rl=(RelativeLayout) convertView.findViewById(R.id.pack_msg_container);
        cv.goodsBarCode=(TextView) convertView.findViewById(R.id.good_barcode);
    }

    /**
     * Per-row view holder, filled once by setCV when the row is inflated and reused on each
     * recycle.
     */
    class RestorkGoodCV{
        /** 散商品数量 */
        TextView bulk_qty_number;
        /** 散装价 */
        TextView fx_prom_good_bulk_price;
        /** 件装价 */
        TextView fx_prom_good_pack_price;
        /** 起批 */
        TextView good_min_orderqty;
        /** 规格 */
        TextView good_spec;
        /** 条码 */
        TextView goodsBarCode;
        /** 库存 */
        TextView good_stock_qty;

        /** 图标 */
        CustomView item_wsc_goods_msg_img_left;
        /** 件装商品数量 */
        TextView pack_qty_number;

        /** 件装商品加号 */
        ImageView plus_pack_img;
        /**拆装商品减号 */
        ImageView reduce_bulk_img;
        /**  件装商品减号*/
        ImageView reduce_pack_img;
        /** 商品标题 */
        TextView restork_goods_name_tv;
        /**拆装商品加号 */
        ImageView plus_bulk_img;

        /** 散装的相对布局 */
        RelativeLayout bulk_container_rl;
        /** 件装的相对布局 */
        RelativeLayout pack_container_rl;


    }
    /**
     * 重新赋值业务数据
     * @param list
     */
    public void resetData(List<LocalGoodDto> list){
        // Only swaps the list reference; it does not call notifyDataSetChanged, so the caller must
        // refresh the list.
        this.goodsList = list;
    }
}

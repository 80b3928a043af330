/*
 * Feeds an expandable list of past replenishment records: each group is a HistoryDateBean shown by
 * its edit date, and its children are the LocalGoodDto goods it held. Child rows show product
 * details and let the user change pack and bulk quantities with plus and minus buttons or a number
 * dialog. Each change writes into the dto, then showDetils adds it to the hosting
 * ReplenishActivity's goods list and refreshes that activity's totals. A group's btResetGoods
 * button copies the whole group's earlier quantities into that list and opens
 * ReStorkCollectionActivity. Rows reuse recycled views through holders kept in each view's tag, so
 * every bind resets visibility and listeners.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.replenishment.bean.HistoryDateBean;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.ui.ModifyGoodsNum;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 补货历史下来列表的展示
 */
public class DateGoodsListAdapter extends BaseExpandableListAdapter {
    /**
     * One quantity dialog helper shared by all rows; each click reopens it with that row's view
     * and a fresh confirm callback.
     */
    private ModifyGoodsNum goodsNum = new ModifyGoodsNum(); // 修改商品数量类

    /**
     * Group data; the list given to the constructor or reSetData is stored directly, not copied.
     */
    private List<HistoryDateBean> dateGoodsList = new ArrayList<>();
    /**
     * Typed as ReplenishActivity because the adapter reads and replaces that activity's goods
     * list, writes its summary views and starts the next screen from it.
     */
    private ReplenishActivity context;

    public DateGoodsListAdapter(ReplenishActivity context, List<HistoryDateBean> dateGoodsList) {
        this.context = context;
        this.dateGoodsList = dateGoodsList;
    }

    @Override
    public int getGroupCount() {
        return dateGoodsList.size() == 0 ? 0 : dateGoodsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group must carry a non-null goods list; an empty list gives a group with no
        // children.
        return dateGoodsList.get(groupPosition).getGoods().size() == 0 ? 0 : dateGoodsList.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dateGoodsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dateGoodsList.get(groupPosition).getGoods().get(childPosition);
    }

    /**
     * Every group and child reports id 0; hasStableIds returns false, so the list does not rely on
     * these ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewGroupHolder groupHolder;
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_dategoodlist, null);
            groupHolder = new ViewGroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewGroupHolder) convertView.getTag();
        }
        HistoryDateBean historyDateBean = dateGoodsList.get(groupPosition);
        // A null bean leaves whatever date the recycled row last showed.
        if (historyDateBean != null) {
            groupHolder.edithDate.setText(changeDateShow(historyDateBean.getEditDate()));
        }
        // The icon is set on every bind from the expanded state, so a recycled row never keeps the
        // other arrow.
        if (isExpanded) {// ture is Expanded or false is not isExpanded
            groupHolder.imDiretion.setImageResource(R.drawable.icon_open);
        } else {
            groupHolder.imDiretion.setImageResource(R.drawable.icon_shut);
        }
        return convertView;
    }

    /**
     * 将 yyyy-MM-dd hh:mm:ss 的时间格式转换为  yyyy-MM-dd
     */
    private String changeDateShow(String date) {
        // Parses the full timestamp and formats only its date part; on a parse failure the stack
        // trace is printed and null is returned to the group row.
        String strDate = null;
        try {
            SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = sd1.parse(date);
            strDate = sd2.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected; all interaction goes through the buttons and counters
        // inside each row.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewChildrenHolder childrenHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_dategoodlist_sub, null);
            childrenHolder = new ViewChildrenHolder(convertView);
            convertView.setTag(childrenHolder);
        } else {
            childrenHolder = (ViewChildrenHolder) convertView.getTag();
        }
        // getItem casts the stored object, so each group's goods must be LocalGoodDto instances.
        final LocalGoodDto dto = getItem(groupPosition, childPosition);
        if (dto != null) {
            // 设置值
            setValues(childrenHolder, dto);
            // 设置监听
            setChildrenListener(childrenHolder, dto, groupPosition);
        }
        // Only a group's first child shows the header row with the group's category count; other
        // children hide it explicitly, because a recycled row may still have it visible.
        if (childPosition == 0) {
            childrenHolder.rlDategoodlist.setVisibility(View.VISIBLE);
            childrenHolder.tvGoodtype.setText("商品种类数: " + dateGoodsList.get(groupPosition).getGoodType());
        } else {
            childrenHolder.rlDategoodlist.setVisibility(View.GONE);
        }
        return convertView;
    }

    public LocalGoodDto getItem(int groupPosition, int childPosition) {
        return (LocalGoodDto) dateGoodsList.get(groupPosition).getGoods().get(childPosition);
    }

    /**
     * 设置值
     */
    private void setValues(ViewChildrenHolder holder, LocalGoodDto dto) {
        if (dto != null) {
            // getGoodDto must be non-null; every line below reads product data from it.
            String picUrl = FileServiceUtil.getImgUrl(dto.getGoodDto().getPicUrl(), null, 0);
            GlideUtils.display(picUrl, holder.image_goods, -1);
            holder.tvGoodsName.setText(dto.getGoodDto().getGoodsName());
            holder.barCode.setText("条码: " + dto.getGoodDto().getBarCode());
            holder.goodSpec.setText("规格: " + dto.getGoodDto().getSpec());
            // Shows the earlier replenished amount as pack count plus pack unit, then bulk count
            // with up to four decimals plus bulk unit, e.g. 3, box, 2.5 and piece give
            // 3box2.5piece.
            holder.tvStorecount.setText("补货数量: " + dto.getBefpackQty() + dto.getGoodDto().getPackUnit() + FormatUtil.formatNum(dto.getBefbulkQty(), "###.####") + dto.getGoodDto().getBulkUnit());
            holder.tvPackPrice.setText("件价: ¥" + FormatUtil.formatPriceAndQty(dto.getGoodDto().getPackPrice()) + "/" + dto.getGoodDto().getPackUnit());
            holder.tvBulkPrice.setText("散价: ¥" + FormatUtil.formatPriceAndQty(dto.getGoodDto().getBulkPrice()) + "/" + dto.getGoodDto().getBulkUnit());
            // The editable counters show the current quantities, which are separate from the
            // earlier ones above.
            holder.packQtyNumber.setText(dto.getPackQty() + "");
            holder.bulkQtyNumber.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
            // 销售方式:0，1，2，3，中0，3显示件散，1显示散，2显示件
            int salePack = dto.getGoodDto().getSalePack();
            // A salePack value outside 0 to 3 matches no case and leaves both containers as the
            // recycled row had them.
            switch (salePack) {
                case 0:
                case 3:
                    holder.bulk_container.setVisibility(View.VISIBLE);
                    holder.pack_container.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.bulk_container.setVisibility(View.VISIBLE);
                    holder.pack_container.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.bulk_container.setVisibility(View.GONE);
                    holder.pack_container.setVisibility(View.VISIBLE);
                    break;
            }
            //最小起订量要求
            if (dto.getGoodDto().getMinOrderQty() == 0) {
                holder.goodMinOrderqty.setVisibility(View.INVISIBLE);
            } else {
                holder.goodMinOrderqty.setVisibility(View.VISIBLE);
                holder.goodMinOrderqty.setText(dto.getGoodDto().getMinOrderQty() + dto.getGoodDto().getBulkUnit() + "起批");
            }
        }
    }

    /**
     * 设置监听
     */
    private void setChildrenListener(final ViewChildrenHolder holder, final LocalGoodDto dto, final int groupPosition) {
        // btReset  重退按钮
        holder.btResetGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind so each captures this row's current dto
                // and group; this button works on the whole group's goods, not only this row.
                List<LocalGoodDto> list = dateGoodsList.get(groupPosition).getGoods();
                // A null or empty goods list makes the click do nothing.
                if (list != null && list.size() > 0) {
                    setValueToReStore(list);
                }
            }
        });
        // 修改 盒 包 数量
        holder.packQtyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packUnit = dto.getGoodDto().getPackUnit();
                // Opens the shared dialog at the pack counter with the pack unit; setData, called
                // after it, fills in the current pack quantity.
                goodsNum.showModifyGoodsNumView(context, 2, holder.packQtyNumber, packUnit, "",
                        0.0, null, new ModifyGoodsNum.OnConfirmButtonClickListener() {
                            @Override
                            public void picNumAndDisNum(int picNum, double disNum) {
                                // Only the whole-number result is used here; the dialog's bulk
                                // value is ignored.
                                dto.setPackQty(picNum);
                                holder.packQtyNumber.setText(dto.getPackQty() + "");
                                showDetils(dto);
                            }
                        });
                goodsNum.setData(dto.getPackQty() + "", 2);
            }
        });
        // 修改散数量
        holder.bulkQtyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String bulkUnit = dto.getGoodDto().getBulkUnit();
                goodsNum.showModifyGoodsNumView(context, 2, holder.bulkQtyNumber, "", bulkUnit,
                        0.0, null, new ModifyGoodsNum.OnConfirmButtonClickListener() {
                            @Override
                            public void picNumAndDisNum(int picNum, double disNum) {
                                // 销售方式:0，1，2，3，中0，3显示件散，1显示散，2显示件
                                int salePack = dto.getGoodDto().getSalePack();
                                // For goods sold both ways, bulk beyond one pack is carried into
                                // packs: with packUnitQty 12, disNum 30 and packQty 2, 30/12 gives
                                // 2 packs and 30%12 leaves 6, so bulk becomes 6 and packs 4.
                                if (salePack == 0 || salePack == 3) {
                                    int turnedPackQty = 0;
                                    Double packUnitQty = dto.getGoodDto().getPackUnitQty();
                                    // Below one full pack nothing is carried and disNum is stored
                                    // as entered.
                                    if (disNum >= packUnitQty) {
                                        turnedPackQty = (int) (disNum / packUnitQty);
                                        disNum = disNum % packUnitQty;
                                    }
                                    dto.setBulkQty(disNum);
                                    picNum = dto.getPackQty() + turnedPackQty;
                                    // The pack count is capped at 9999, the same limit the plus
                                    // buttons apply.
                                    picNum = picNum > 9999 ? 9999 : picNum;
                                    dto.setPackQty(picNum);
                                } else {
                                    // For goods sold one way only, both dialog values are stored
                                    // as entered, with no carry and no cap.
                                    dto.setPackQty(picNum);
                                    dto.setBulkQty(disNum);
                                }
                                holder.packQtyNumber.setText(dto.getPackQty() + "");
                                holder.bulkQtyNumber.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                                showDetils(dto);
                            }
                        });
                // Pre-fills the dialog with the current bulk quantity in the same four-decimal
                // format; the mode argument here is 1, while the pack counter passes 2.
                goodsNum.setData(FormatUtil.formatNum(dto.getBulkQty(), "###.####"), 1);
            }
        });
        holder.plusPackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one pack, capped at 9999.
                int qty = dto.getPackQty() + 1;
                qty = qty > 9999 ? 9999 : qty;
                dto.setPackQty(qty);
                holder.packQtyNumber.setText(dto.getPackQty() + "");
                showDetils(dto);
            }
        });
        holder.reducePackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pack_qty = dto.getPackQty();
                pack_qty -= 1;
                // Never goes below zero: from 0 the decrement gives -1, which is stored as 0.
                if (pack_qty <= 0) {
                    dto.setPackQty(0);
                } else {
                    dto.setPackQty(pack_qty);
                }
                holder.packQtyNumber.setText(dto.getPackQty() + "");
                showDetils(dto);
            }
        });
        holder.plusBulkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a bulk unit that completes a pack rolls it over whatever the sale mode:
                // with packUnitQty 12 and bulkQty 11, 11+1 reaches 12, so bulk becomes 0 and packs
                // rise by one, still capped at 9999.
                if (dto.getBulkQty() + 1.0 >= dto.getGoodDto().getPackUnitQty()) {
                    dto.setBulkQty(dto.getBulkQty() + 1.0 - dto.getGoodDto().getPackUnitQty());
                    int qty = dto.getPackQty() + 1;
                    qty = qty > 9999 ? 9999 : qty;
                    dto.setPackQty(qty);
                } else {
                    dto.setBulkQty(dto.getBulkQty() + 1);
                }
                // Both counters are redrawn because a carry can change the pack count.
                holder.bulkQtyNumber.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                holder.packQtyNumber.setText(dto.getPackQty() + "");
                showDetils(dto);
            }
        });
        holder.reduceBulkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double bulk_qty = dto.getBulkQty();
                bulk_qty -= 1.0;
                // Fractional amounts clamp too: 0.5 minus 1 gives -0.5, which is stored as 0.
                if (bulk_qty <= 0) {
                    dto.setBulkQty(0.0);
                } else {
                    dto.setBulkQty(bulk_qty);
                }
                holder.bulkQtyNumber.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                showDetils(dto);
            }
        });
    }

    /**
     * 改变界面上的不同值
     */
    private void showDetils(LocalGoodDto dto) {
        // Appends the changed dto to the activity's goods list even if it is already there, stores
        // what mergerTheSameGoods returns, screens and syncs that list, then writes the total
        // price, rounded half-up to two places, and the category count. Totals are read only after
        // merging and screening.
        context.getGoodsBeanList().add(dto);
        context.setGoodsBeanList(ResetGoodBeanList.getInstance().mergerTheSameGoods(context.getGoodsBeanList()));
        ResetGoodBeanList.getInstance().screenGoodsBeanList(context.getGoodsBeanList());
        context.synchronizationLoadData(context.getGoodsBeanList());
        context.getRestork_amount().setText("¥" + FormatUtil.formatSum(FormatUtil.formatHalfUp(ResetGoodBeanList.getInstance().getAllTotalprice(context.getGoodsBeanList()), 2)));
        context.getRestork_total_category().setText("种类数：" + ResetGoodBeanList.getInstance().getAllcategory(context.getGoodsBeanList()));
    }

    /**
     * 获取新的值
     */
    public void reSetData(List<HistoryDateBean> dateGoodsList) {
        // Only swaps the list reference; it does not notify the list view, so a redraw needs a
        // separate call.
        this.dateGoodsList = dateGoodsList;
    }

    /**
     * 重退的方法
     */
    private void setValueToReStore(List<LocalGoodDto> list) {
        // With an empty activity list, every good in the group gets its earlier quantities
        // restored as current ones and is copied in.
        if (context.getGoodsBeanList() == null || context.getGoodsBeanList().size() == 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setPackQty(list.get(i).getBefpackQty());
                list.get(i).setBulkQty(list.get(i).getBefbulkQty());
            }
            context.getGoodsBeanList().addAll(list);
        } else {
            for (int i = 0; i < list.size(); i++) {
                // count tallies entries in the activity list whose goodsId differs; each matching
                // entry has this good's earlier pack and bulk quantities added to its own.
                int count = 0;
                for (int j = 0; j < context.getGoodsBeanList().size(); j++) {
                    if (list.get(i).getGoodDto().getGoodsId() == context.getGoodsBeanList().get(j).getGoodDto().getGoodsId()) {
                        context.getGoodsBeanList().get(j).setPackQty(context.getGoodsBeanList().get(j).getPackQty() + list.get(i).getBefpackQty());
                        context.getGoodsBeanList().get(j).setBulkQty(context.getGoodsBeanList().get(j).getBulkQty() + list.get(i).getBefbulkQty());
                    } else {
                        count++;
                    }
                }
                // If no entry matched, the good is new: its earlier quantities become current and
                // it is appended.
                if (count == context.getGoodsBeanList().size()) {
                    list.get(i).setPackQty(list.get(i).getBefpackQty());
                    list.get(i).setBulkQty(list.get(i).getBefbulkQty());
                    context.getGoodsBeanList().add(list.get(i));
                }
            }
        }
        // Opens the collection screen in either branch.
        ToReStore();
    }

    /**
     * 跳转至补货页面
     */
    private void ToReStore() {
        // Passes the sheet id, current draft, change flag and the whole goods list; the list is
        // cast to Serializable, so the activity's list type must be serializable or the cast
        // throws.
        Intent intent = new Intent(context, ReStorkCollectionActivity.class);
        Bundle bundle = new Bundle();

        bundle.putLong("SheetId", context.getmSheetId());
        bundle.putSerializable("Draft", context.getmCurrentDraft());
        bundle.putBoolean("isChange", context.isChange());
        bundle.putSerializable("mGoodsBeanList", (Serializable) context.getGoodsBeanList());

        intent.putExtras(bundle);
        // The result comes back to the activity under request code 1017.
        context.startActivityForResult(intent, 1017);
    }

    /**
     * Holds one child row's views, filled by ButterKnife.bind; fields are package-visible so the
     * binding class can assign them.
     */
    class ViewChildrenHolder {
        // 商品种类数
        @BindView(R.id.tv_dategoodlist_goodtype)
        TextView tvGoodtype;
        //重退
        @BindView(R.id.bt_dategoodlist)
        Button btResetGoods;
        // 商品种类
        @BindView(R.id.rl_dategoodlist)
        RelativeLayout rlDategoodlist;
        // 商品的图片
        @BindView(R.id.item_wsc_goods_msg_img_left)
        CustomView image_goods;
        //商品名称
        @BindView(R.id.restork_goods_name_tv)
        TextView tvGoodsName;
        // 规格
        @BindView(R.id.good_spec)
        TextView goodSpec;
        // 最小起订量
        @BindView(R.id.good_min_orderqty)
        TextView goodMinOrderqty;
        //补货数量
        @BindView(R.id.tv_storecount)
        TextView tvStorecount;
        //件价
        @BindView(R.id.fx_prom_good_pack_price)
        TextView tvPackPrice;
        //盒进行加减的按钮
        @BindView(R.id.reduce_pack_img)
        ImageView reducePackImg;
        /**
         * Current pack count; tapping it opens the quantity dialog.
         */
        @BindView(R.id.pack_qty_number)
        TextView packQtyNumber;
        @BindView(R.id.plus_pack_img)
        ImageView plusPackImg;
        //散价
        @BindView(R.id.fx_prom_good_bulk_price)
        TextView tvBulkPrice;
        //散进行加减的按钮
        @BindView(R.id.reduce_bulk_img)
        ImageView reduceBulkImg;
        /**
         * Current bulk count, shown with up to four decimals; tapping it opens the quantity
         * dialog.
         */
        @BindView(R.id.bulk_qty_number)
        TextView bulkQtyNumber;
        @BindView(R.id.plus_bulk_img)
        ImageView plusBulkImg;
        /**
         * setValues shows or hides the bulk and pack containers according to the good's salePack.
         */
        @BindView(R.id.bulk_container_rl)
        RelativeLayout bulk_container;
        @BindView(R.id.pack_msg_container)
        RelativeLayout pack_container;
        // 商品的条码
        @BindView(R.id.good_barcode)
        TextView barCode;

        ViewChildrenHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds a group row's date text and expand icon, bound the same way through ButterKnife.
     */
    class ViewGroupHolder {
        //更改的时间
        @BindView(R.id.tv_dategoodlist)
        TextView edithDate;
        //展开/收起的图标
        @BindView(R.id.iv_dategoodlist)
        ImageView imDiretion;

        ViewGroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

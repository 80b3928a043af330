/*
 * Shows history entries as an expandable list, with one group per HistoryTimesBean headed by its
 * count and one child per LocalGoodDto in that entry's goods. Each child row shows the goods
 * details and lets the user change its pack and bulk quantities with plus and minus buttons, or by
 * tapping a number to open the shared ModifyGoodsNum dialog. Every change is written into the
 * LocalGoodDto first and then passed to showDetils. showDetils adds the dto to the activity's
 * goods list, passes that list through ResetGoodBeanList, and refreshes the activity's total
 * amount and category count. Row views are recycled through holders kept in the view tags, so
 * getChildView rebinds both values and listeners on each call.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.replenishment.bean.HistoryTimesBean;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.ui.ModifyGoodsNum;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.List;

public class TimesGoodListAdapter extends BaseExpandableListAdapter {

    /**
     * Used both to inflate rows and as the owner of the goods list and total views that showDetils
     * updates.
     */
    private ReplenishActivity context;
    /**
     * Kept by reference as given, so changes the caller makes to this list appear on the next
     * layout pass.
     */
    private List<HistoryTimesBean> timesGoodsList;
    /**
     * A single dialog helper is shared by all rows; each tap registers a fresh confirm listener on
     * it and then calls setData to prefill it.
     */
    private ModifyGoodsNum goodsNum = new ModifyGoodsNum();

    public TimesGoodListAdapter(ReplenishActivity context, List<HistoryTimesBean> list) {
        this.context = context;
        this.timesGoodsList = list;
    }

    @Override
    public int getGroupCount() {
        // Both branches give the list size, so this is simply the number of history entries; a
        // null list throws.
        return timesGoodsList.size() == 0 ? 0 : timesGoodsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each entry's goods list must be non-null; an empty one gives a group with no children.
        return timesGoodsList.get(groupPosition).getGoods().size() == 0 ? 0 : timesGoodsList.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return timesGoodsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return timesGoodsList.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds is false, so rows are never told apart by
        // id.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items; all interaction goes through the click
        // listeners set on views inside the row.
        return false;
    }

    /**
     * Typed form of getChild, used when binding a child row.
     */
    public LocalGoodDto getItem(int groupPosition, int childPosition) {
        return timesGoodsList.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewPaHolder vp;
        // A fresh view gets a new holder stored in its tag; a recycled view reuses the holder from
        // its tag, skipping the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_dategoodlist, null);
            vp = new ViewPaHolder(convertView);
            convertView.setTag(vp);
        } else {
            vp = (ViewPaHolder) convertView.getTag();
        }
        // For example, an entry with count 3 shows "3次".
        vp.tvTimesCount.setText(timesGoodsList.get(groupPosition).getCount() + "次");
        // The header image stays hidden whatever isExpanded is.
        vp.ivDategoodlist.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChHolder vc;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_dategoodlist_sub, null);
            vc = new ViewChHolder(convertView);
            convertView.setTag(vc);
        } else {
            vc = (ViewChHolder) convertView.getTag();
        }
        // A recycled row may still carry listeners for another goods item, so they are set again
        // here so that they act on the current dto.
        final LocalGoodDto dto = getItem(groupPosition, childPosition);
        if (dto != null) {
            setValues(vc, dto);
            // Listeners are attached only when the dto is non-null; for a null dto the recycled
            // row keeps its old values and listeners.
            setChildrenListener(vc, dto);
        }
        return convertView;
    }

    private void setValues(final ViewChHolder vc, final LocalGoodDto dto) {
        if (dto != null) {
            String picUrl = FileServiceUtil.getImgUrl(dto.getGoodDto().getPicUrl(), null, 0);
            GlideUtils.display(picUrl, vc.itemImg, -1);
            vc.tvGoodName.setText(dto.getGoodDto().getGoodsName());
            vc.barCode.setText("条码: " + dto.getGoodDto().getBarCode());
            vc.goodSpec.setText("规格: " + dto.getGoodDto().getSpec());
            vc.tvPackPrice.setText("件价: ¥" + FormatUtil.formatPriceAndQty(Double.valueOf(dto.getGoodDto().getPackPrice()))
                    + "/" + dto.getGoodDto().getPackUnit());
            vc.tvBulkPrice.setText("散价: ¥" + FormatUtil.formatPriceAndQty(Double.valueOf(dto.getGoodDto().getBulkPrice()))
                    + "/" + dto.getGoodDto().getBulkUnit());
            vc.packQtyNumber.setText("" + dto.getPackQty());
            vc.bulkQtyNumber.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));

            // Stock count is always hidden in this list.
            vc.tvStorecount.setVisibility(View.GONE);

            // Values 3 and 0 show both sections, 1 only bulk and 2 only pack; any other value
            // leaves the visibility set by the row's previous binding.
            switch (dto.getGoodDto().getSalePack()) {
                case 3:
                case 0://都可以销售
                    vc.bulk_container.setVisibility(View.VISIBLE);
                    vc.pack_container.setVisibility(View.VISIBLE);
                    break;
                case 1://散销售
                    vc.bulk_container.setVisibility(View.VISIBLE);
                    vc.pack_container.setVisibility(View.GONE);
                    break;
                case 2://按件销售
                    vc.bulk_container.setVisibility(View.GONE);
                    vc.pack_container.setVisibility(View.VISIBLE);
                    break;
            }
            // INVISIBLE keeps the text's space in the layout; for example a minimum of 5 with bulk
            // unit "X" shows "5X起批".
            if(dto.getGoodDto().getMinOrderQty()==0){//如果起批数为0时，隐藏起批信息
                vc.goodMinOrderqty.setVisibility(View.INVISIBLE);
            }else {
                vc.goodMinOrderqty.setVisibility(View.VISIBLE);
                vc.goodMinOrderqty.setText(dto.getGoodDto().getMinOrderQty() + dto.getGoodDto().getBulkUnit()+"起批");
            }
        }
    }

    private void setChildrenListener(final ViewChHolder holder, final LocalGoodDto dto) {
        // Tapping the pack number opens the dialog; on confirm only the pack quantity is replaced,
        // by the dialog's picNum.
        holder.packQtyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packUnit = dto.getGoodDto().getPackUnit();

                goodsNum.showModifyGoodsNumView(context, 2, holder.packQtyNumber, packUnit, "", 0.0,
                        null, new ModifyGoodsNum.OnConfirmButtonClickListener() {
                            @Override
                            public void picNumAndDisNum(int picNum, double disNum) {
                                dto.setPackQty(picNum);
                                holder.packQtyNumber.setText("" + dto.getPackQty());
                                showDetils(dto);
                            }
                        });

                // Called after the dialog is shown, so the dialog starts with the current pack
                // quantity.
                goodsNum.setData("" + dto.getPackQty(), 2);

            }
        });
        holder.bulkQtyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bulkUnit = dto.getGoodDto().getBulkUnit();
                goodsNum.showModifyGoodsNumView(context, 2, holder.bulkQtyNumber, "", bulkUnit, 0.0,
                        null, new ModifyGoodsNum.OnConfirmButtonClickListener() {
                            @Override
                            public void picNumAndDisNum(int picNum, double disNum) {
                                // Bulk input is normalised only when both kinds of sale are
                                // allowed; the dialog's picNum is ignored in this branch.
                                switch (dto.getGoodDto().getSalePack()) {
                                    case 3:
                                    case 0://都可以销售
                                        // bulk quantities that reach a full pack are carried over into packs
                                        double bulk1 = disNum;
                                        int packQty1 = 0;
                                        Double qty1 = dto.getGoodDto().getPackUnitQty();
                                        // Example with 12 per pack: input 30 gives 2 packs added
                                        // and a bulk of 6; an input of 11 is kept as the bulk and
                                        // no packs are added.
                                        if (bulk1 >= qty1) {
                                            packQty1 = (int) (bulk1 / qty1);
                                            bulk1 = bulk1 % qty1;
                                        }
                                        dto.setBulkQty(bulk1);
                                        // Carried packs are added to the existing pack count,
                                        // capped at 9999.
                                        int count1 = dto.getPackQty() + packQty1;
                                        if (count1 > 9999) {
                                            count1 = 9999;
                                        }
                                        dto.setPackQty(count1);
                                        break;
                                    case 1://散销售
                                    case 2://按件销售
                                    default:
                                        // For bulk-only, pack-only and unknown sale types both
                                        // dialog values are stored as given.
                                        dto.setPackQty(picNum);
                                        dto.setBulkQty(disNum);
                                        break;
                                }
                                holder.packQtyNumber.setText("" + dto.getPackQty());
                                holder.bulkQtyNumber.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                                showDetils(dto);
                            }
                        });
                // Prefilled with the current bulk quantity, formatted the same way as the row
                // text.
                goodsNum.setData(FormatUtil.formatNum(dto.getBulkQty(), "###.####"), 1);
            }
        });

        holder.plusPackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pack count is capped at 9999; further taps leave it at 9999.
                int qty = dto.getPackQty() + 1;
                if (qty > 9999) {
                    qty = 9999;
                }
                dto.setPackQty(qty);
                holder.packQtyNumber.setText("" + dto.getPackQty());
                showDetils(dto);
            }
        });

        holder.reducePackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pack_qty = dto.getPackQty();
                int qty = pack_qty - 1;
                // The count never goes below 0; tapping minus at 0 keeps 0 but still calls
                // showDetils.
                if (qty <= 0) {
                    dto.setPackQty(0);
                } else {
                    dto.setPackQty(qty);
                }
                holder.packQtyNumber.setText("" + dto.getPackQty());
                showDetils(dto);
            }
        });

        holder.plusBulkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding one bulk unit that reaches a full pack converts it into a pack whatever
                // the sale type. With 12 per pack, a bulk of 11 becomes 0 and a bulk of 11.5
                // becomes 0.5, each adding one pack, capped at 9999. Otherwise the bulk just grows
                // by 1.
                if ((dto.getBulkQty()) + 1 >= dto.getGoodDto().getPackUnitQty()) {
                    double bulkQty = dto.getBulkQty() + 1 - dto.getGoodDto().getPackUnitQty();
                    dto.setBulkQty(bulkQty);
                    int qty = dto.getPackQty() + 1;
                    if (qty > 9999) {
                        qty = 9999;
                    }
                    dto.setPackQty(qty);
                } else {
                    dto.setBulkQty(dto.getBulkQty() + 1);
                }
                holder.bulkQtyNumber.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                holder.packQtyNumber.setText("" + dto.getPackQty());
                showDetils(dto);
            }
        });

        holder.reduceBulkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double bulk_qty = dto.getBulkQty();
                double qty = bulk_qty - 1;
                // The bulk is floored at 0 and packs are never broken back into bulk; for example
                // 0.5 drops to 0, not to -0.5.
                if (qty <= 0) {
                    dto.setBulkQty(0.0);
                } else {
                    dto.setBulkQty(qty);
                }
                holder.bulkQtyNumber.setText(FormatUtil.formatNum(dto.getBulkQty(), "###.####"));
                showDetils(dto);
            }
        });
    }

    /**
     * Runs after every quantity change. It appends the dto to the activity's list, even if it is
     * already there, and replaces that list with the result of mergerTheSameGoods. The screening,
     * the reload and both totals then read that returned list, so the merge must stay first.
     */
    private void showDetils(LocalGoodDto dto) {
        context.getGoodsBeanList().add(dto);
        context.setGoodsBeanList(ResetGoodBeanList.getInstance().mergerTheSameGoods(context.getGoodsBeanList()));
        ResetGoodBeanList.getInstance().screenGoodsBeanList(context.getGoodsBeanList());
        context.synchronizationLoadData(context.getGoodsBeanList());
        // The total is rounded half-up to two decimals before formatSum and is shown after "¥".
        context.getRestork_amount().setText("¥" + FormatUtil.
                formatSum(Double.valueOf(FormatUtil.formatHalfUp(ResetGoodBeanList.
                        getInstance().getAllTotalprice(context.getGoodsBeanList()), 2))));
        context.getRestork_total_category().setText("种类数：" + ResetGoodBeanList.getInstance().getAllcategory(context.getGoodsBeanList()));
    }

    class ViewPaHolder {
        @BindView(R.id.tv_dategoodlist)
        TextView tvTimesCount;
        @BindView(R.id.iv_dategoodlist)
        ImageView ivDategoodlist;

        ViewPaHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Field names must match those assigned by TimesGoodListAdapter$ViewChHolder_ViewBinding.
     */
    class ViewChHolder {
        @BindView(R.id.item_wsc_goods_msg_img_left)
        CustomView itemImg;
        @BindView(R.id.restork_goods_name_tv)
        TextView tvGoodName;
        @BindView(R.id.good_spec)
        TextView goodSpec;
        @BindView(R.id.good_min_orderqty)
        TextView goodMinOrderqty;
        @BindView(R.id.tv_storecount)
        TextView tvStorecount;
        @BindView(R.id.fx_prom_good_pack_price)
        TextView tvPackPrice;
        @BindView(R.id.reduce_pack_img)
        ImageView reducePackImg;
        @BindView(R.id.pack_qty_number)
        TextView packQtyNumber;
        @BindView(R.id.plus_pack_img)
        ImageView plusPackImg;
        @BindView(R.id.fx_prom_good_bulk_price)
        TextView tvBulkPrice;
        @BindView(R.id.reduce_bulk_img)
        ImageView reduceBulkImg;
        @BindView(R.id.bulk_qty_number)
        TextView bulkQtyNumber;
        @BindView(R.id.plus_bulk_img)
        ImageView plusBulkImg;
        @BindView(R.id.good_barcode)
        TextView barCode;
        @BindView(R.id.bulk_container_rl)
        RelativeLayout bulk_container;
        @BindView(R.id.pack_msg_container)
        RelativeLayout pack_container;

        ViewChHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only swaps the list reference and does not refresh the list view, so the caller has to call
     * notifyDataSetChanged itself.
     */
    public void reSetData(List<HistoryTimesBean> list) {
        timesGoodsList = list;
    }
}

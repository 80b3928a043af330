/*
 * Fills the sixteen view fields of a child-row ViewChHolder by looking each one up by resource id
 * inside the row's source view, and clears them all again in unbind. Utils.findRequiredViewAsType
 * fails as soon as an id is absent or its view has another type, so the row layout must contain
 * every id listed here with the stated class. The binding keeps its holder in target from
 * construction until unbind. After unbind the binding cannot be used again: a second unbind throws
 * rather than clearing twice.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

import framework.utils.bitmapcache.CustomView;

public class TimesGoodListAdapter$ViewChHolder_ViewBinding<T extends TimesGoodListAdapter.ViewChHolder> implements Unbinder {
  /**
   * Holder whose fields this binding filled; it is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public TimesGoodListAdapter$ViewChHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised on a missing or mistyped view;
    // itemImg must be a CustomView, not a plain ImageView.
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.item_wsc_goods_msg_img_left, "field 'itemImg'", CustomView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.restork_goods_name_tv, "field 'tvGoodName'", TextView.class);
    target.goodSpec = Utils.findRequiredViewAsType(source, R.id.good_spec, "field 'goodSpec'", TextView.class);
    target.goodMinOrderqty = Utils.findRequiredViewAsType(source, R.id.good_min_orderqty, "field 'goodMinOrderqty'", TextView.class);
    target.tvStorecount = Utils.findRequiredViewAsType(source, R.id.tv_storecount, "field 'tvStorecount'", TextView.class);
    target.tvPackPrice = Utils.findRequiredViewAsType(source, R.id.fx_prom_good_pack_price, "field 'tvPackPrice'", TextView.class);
    target.reducePackImg = Utils.findRequiredViewAsType(source, R.id.reduce_pack_img, "field 'reducePackImg'", ImageView.class);
    target.packQtyNumber = Utils.findRequiredViewAsType(source, R.id.pack_qty_number, "field 'packQtyNumber'", TextView.class);
    target.plusPackImg = Utils.findRequiredViewAsType(source, R.id.plus_pack_img, "field 'plusPackImg'", ImageView.class);
    target.tvBulkPrice = Utils.findRequiredViewAsType(source, R.id.fx_prom_good_bulk_price, "field 'tvBulkPrice'", TextView.class);
    target.reduceBulkImg = Utils.findRequiredViewAsType(source, R.id.reduce_bulk_img, "field 'reduceBulkImg'", ImageView.class);
    target.bulkQtyNumber = Utils.findRequiredViewAsType(source, R.id.bulk_qty_number, "field 'bulkQtyNumber'", TextView.class);
    target.plusBulkImg = Utils.findRequiredViewAsType(source, R.id.plus_bulk_img, "field 'plusBulkImg'", ImageView.class);
    target.barCode = Utils.findRequiredViewAsType(source, R.id.good_barcode, "field 'barCode'", TextView.class);
    // The two containers are RelativeLayouts because the adapter shows or hides whole pack and
    // bulk sections through them.
    target.bulk_container = Utils.findRequiredViewAsType(source, R.id.bulk_container_rl, "field 'bulk_container'", RelativeLayout.class);
    target.pack_container = Utils.findRequiredViewAsType(source, R.id.pack_msg_container, "field 'pack_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemImg = null;
    target.tvGoodName = null;
    target.goodSpec = null;
    target.goodMinOrderqty = null;
    target.tvStorecount = null;
    target.tvPackPrice = null;
    target.reducePackImg = null;
    target.packQtyNumber = null;
    target.plusPackImg = null;
    target.tvBulkPrice = null;
    target.reduceBulkImg = null;
    target.bulkQtyNumber = null;
    target.plusBulkImg = null;
    target.barCode = null;
    target.bulk_container = null;
    target.pack_container = null;

    // Cleared last, after the fields, so any later unbind call reaches the guard above.
    this.target = null;
  }
}

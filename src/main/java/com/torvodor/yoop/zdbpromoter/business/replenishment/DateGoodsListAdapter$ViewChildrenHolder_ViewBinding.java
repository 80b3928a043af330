/*
 * Binds each view field of a DateGoodsListAdapter child-row holder to its widget inside a row
 * view, and clears those fields again on unbind. The constructor looks up every field by resource
 * id in the given source view and assigns it straight into the holder. unbind nulls the same
 * fields and then drops the holder reference, so it may run only once per binding.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

import framework.utils.bitmapcache.CustomView;

public class DateGoodsListAdapter$ViewChildrenHolder_ViewBinding<T extends DateGoodsListAdapter.ViewChildrenHolder> implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. Every lookup below is required, so a row layout lacking any of
   * these ids, or holding a different widget type there, throws here instead of leaving a null
   * field.
   */
  @UiThread
  public DateGoodsListAdapter$ViewChildrenHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or has the wrong
    // widget type.
    target.tvGoodtype = Utils.findRequiredViewAsType(source, R.id.tv_dategoodlist_goodtype, "field 'tvGoodtype'", TextView.class);
    target.btResetGoods = Utils.findRequiredViewAsType(source, R.id.bt_dategoodlist, "field 'btResetGoods'", Button.class);
    target.rlDategoodlist = Utils.findRequiredViewAsType(source, R.id.rl_dategoodlist, "field 'rlDategoodlist'", RelativeLayout.class);
    // The product image is bound as the project's CustomView type, so the layout must declare that
    // class at this id.
    target.image_goods = Utils.findRequiredViewAsType(source, R.id.item_wsc_goods_msg_img_left, "field 'image_goods'", CustomView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.restork_goods_name_tv, "field 'tvGoodsName'", TextView.class);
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
    target.bulk_container = Utils.findRequiredViewAsType(source, R.id.bulk_container_rl, "field 'bulk_container'", RelativeLayout.class);
    target.pack_container = Utils.findRequiredViewAsType(source, R.id.pack_msg_container, "field 'pack_container'", RelativeLayout.class);
    target.barCode = Utils.findRequiredViewAsType(source, R.id.good_barcode, "field 'barCode'", TextView.class);
  }

  /**
   * CallSuper requires any subclass overriding unbind to call this method so these fields still
   * get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGoodtype = null;
    target.btResetGoods = null;
    target.rlDategoodlist = null;
    target.image_goods = null;
    target.tvGoodsName = null;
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
    target.bulk_container = null;
    target.pack_container = null;
    target.barCode = null;

    // Clearing target last is what makes the check above fire on any later call.
    this.target = null;
  }
}

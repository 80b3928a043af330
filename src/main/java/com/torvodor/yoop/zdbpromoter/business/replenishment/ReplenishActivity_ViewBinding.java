/*
 * Binds ReplenishActivity's header, total-category and amount texts, view pager and four clickable
 * views to the views in source. Clicks on save, next, left and right all go to the activity's one
 * onClick. The constructor throws at once on a missing or mistyped view, and unbind, allowed once,
 * nulls the fields and removes the listeners.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.NoScrollViewPager;

public class ReplenishActivity_ViewBinding<T extends ReplenishActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the activity's
   * fields have been nulled.
   */
  private View tvSaveView;

  private View tvGonextView;

  private View btLeftReplenishView;

  private View btRightReplenishView;

  @UiThread
  public ReplenishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The layout's view must be a NewHeader, or this cast fails when the activity binds.
    target.header = Utils.findRequiredViewAsType(source, R.id.replenish_header, "field 'header'", NewHeader.class);
    target.restorkTotalCategory = Utils.findRequiredViewAsType(source, R.id.restork_total_category, "field 'restorkTotalCategory'", TextView.class);
    target.restorkAmount = Utils.findRequiredViewAsType(source, R.id.restork_amount, "field 'restorkAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // Every listener forwards to the same onClick, so the activity tells save, next, left and
    // right apart by view id; debouncing drops a repeat click that arrives before its posted reset
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gonext, "field 'tvGonext' and method 'onClick'");
    target.tvGonext = Utils.castView(view, R.id.tv_gonext, "field 'tvGonext'", TextView.class);
    tvGonextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager must be a NoScrollViewPager in the layout.
    target.mNoScrollvp = Utils.findRequiredViewAsType(source, R.id.replenish_vp, "field 'mNoScrollvp'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.bt_left_replenish, "field 'btLeft' and method 'onClick'");
    target.btLeft = Utils.castView(view, R.id.bt_left_replenish, "field 'btLeft'", Button.class);
    btLeftReplenishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_right_replenish, "field 'btRight' and method 'onClick'");
    target.btRight = Utils.castView(view, R.id.bt_right_replenish, "field 'btRight'", Button.class);
    btRightReplenishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.restorkTotalCategory = null;
    target.restorkAmount = null;
    target.tvSave = null;
    target.tvGonext = null;
    target.mNoScrollvp = null;
    target.btLeft = null;
    target.btRight = null;

    // The listeners are removed through the saved views because the activity's fields were just
    // nulled.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvGonextView.setOnClickListener(null);
    tvGonextView = null;
    btLeftReplenishView.setOnClickListener(null);
    btLeftReplenishView = null;
    btRightReplenishView.setOnClickListener(null);
    btRightReplenishView = null;

    this.target = null;
  }
}

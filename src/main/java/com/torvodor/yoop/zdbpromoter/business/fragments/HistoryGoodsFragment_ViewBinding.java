/*
 * ButterKnife binding for HistoryGoodsFragment. The constructor looks up each annotated view in
 * the inflated layout and fails if one is missing or has the wrong type. It also wires the two tab
 * views to target.onClick through debouncing listeners. unbind clears those fields and listeners
 * and may run only once.
 */
package com.torvodor.yoop.zdbpromoter.business.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.MySideBar;

public class HistoryGoodsFragment_ViewBinding<T extends HistoryGoodsFragment> implements Unbinder {
  protected T target;

  /**
   * The two tab views are kept so that unbind can detach their click listeners.
   */
  private View viewLlByTime;

  private View viewLlByRate;

  @UiThread
  public HistoryGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mysidebar = Utils.findRequiredViewAsType(source, R.id.historygoods_mysidebar, "field 'mysidebar'", MySideBar.class);
    target.mExanablelistview = Utils.findRequiredViewAsType(source, R.id.elv_historygoods, "field 'mExanablelistview'", ExpandableListView.class);
    target.mExanablelistviewTimes = Utils.findRequiredViewAsType(source, R.id.elv_historygoods_times, "field 'mExanablelistviewTimes'", ExpandableListView.class);
    target.goodsNogoods = Utils.findRequiredViewAsType(source, R.id.goods_nogoods, "field 'goodsNogoods'", LinearLayout.class);
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_by_time, "field 'llByTime' and method 'onClick'");
    target.llByTime = Utils.castView(view, R.id.ll_by_time, "field 'llByTime'", LinearLayout.class);
    viewLlByTime = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_by_rate, "field 'llByRate' and method 'onClick'");
    target.llByRate = Utils.castView(view, R.id.ll_by_rate, "field 'llByRate'", LinearLayout.class);
    viewLlByRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvByTime = Utils.findRequiredViewAsType(source, R.id.tv_by_time, "field 'tvByTime'", TextView.class);
    target.tvByRate = Utils.findRequiredViewAsType(source, R.id.tv_by_rate, "field 'tvByRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled below, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mysidebar = null;
    target.mExanablelistview = null;
    target.mExanablelistviewTimes = null;
    target.goodsNogoods = null;
    target.llByTime = null;
    target.llByRate = null;
    target.tvByTime = null;
    target.tvByRate = null;

    // Detaching the listeners stops further taps from reaching the fragment after unbinding.
    viewLlByTime.setOnClickListener(null);
    viewLlByTime = null;
    viewLlByRate.setOnClickListener(null);
    viewLlByRate = null;

    this.target = null;
  }
}

/*
 * Connects AllGoodsFragment's annotated fields to views in its inflated layout and sends clicks on
 * both tab text views to the fragment's onClick. Each lookup uses a required-view helper that is
 * given the field's name for its message if the view is missing. unbind undoes every assignment
 * and listener.
 */
package com.torvodor.yoop.zdbpromoter.business.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;

public class AllGoodsFragment_ViewBinding<T extends AllGoodsFragment> implements Unbinder {
  protected T target;

  /**
   * Both tab views are kept so unbind can detach their click listeners.
   */
  private View searchgoodsTvView;

  private View onshelfGoodsTvView;

  @UiThread
  public AllGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.searchGoodsListview = Utils.findRequiredViewAsType(source, R.id.search_goods_listview, "field 'searchGoodsListview'", PullToRefreshListView.class);
    target.categoryListview = Utils.findRequiredViewAsType(source, R.id.goodscategory_listview_allgood, "field 'categoryListview'", ListView.class);
    target.goodsNogoods = Utils.findRequiredViewAsType(source, R.id.goods_nogoods, "field 'goodsNogoods'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.searchgoods_tv, "field 'searchgoods_tv' and method 'onClick'");
    target.searchgoods_tv = Utils.castView(view, R.id.searchgoods_tv, "field 'searchgoods_tv'", TextView.class);
    searchgoodsTvView = view;
    // The debouncing listener drops a click that arrives before the previous bound click has been
    // handled, so one tap starts only one query.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.onshelf_goods_tv, "field 'onshelf_goods_tv' and method 'onClick'");
    target.onshelf_goods_tv = Utils.castView(view, R.id.onshelf_goods_tv, "field 'onshelf_goods_tv'", TextView.class);
    onshelfGoodsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears the fragment's view fields and both listeners so neither side keeps a reference to the
   * other. A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchGoodsListview = null;
    target.categoryListview = null;
    target.goodsNogoods = null;
    target.searchgoods_tv = null;
    target.onshelf_goods_tv = null;

    searchgoodsTvView.setOnClickListener(null);
    searchgoodsTvView = null;
    onshelfGoodsTvView.setOnClickListener(null);
    onshelfGoodsTvView = null;

    this.target = null;
  }
}

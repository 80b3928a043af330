/*
 * Binds the group-row holder's expand icon and date text to their widgets by id. unbind nulls both
 * fields and then the holder reference, so a second unbind throws instead of clearing twice.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class DateGoodsListAdapter$ViewGroupHolder_ViewBinding<T extends DateGoodsListAdapter.ViewGroupHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DateGoodsListAdapter$ViewGroupHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so the group layout must hold these two ids with these widget
    // types.
    target.imDiretion = Utils.findRequiredViewAsType(source, R.id.iv_dategoodlist, "field 'imDiretion'", ImageView.class);
    target.edithDate = Utils.findRequiredViewAsType(source, R.id.tv_dategoodlist, "field 'edithDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imDiretion = null;
    target.edithDate = null;

    this.target = null;
  }
}

/*
 * Binds ReStorkCollectionActivity's tvSave field to the tv_save TextView in source and clears it
 * again on unbind; the constructor throws if that view is missing or is not a TextView.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class ReStorkCollectionActivity_ViewBinding<T extends ReStorkCollectionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReStorkCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSave = null;

    this.target = null;
  }
}

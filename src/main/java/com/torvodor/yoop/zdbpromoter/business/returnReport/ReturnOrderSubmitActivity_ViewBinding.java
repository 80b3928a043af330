/*
 * Binds ReturnOrderSubmitActivity's tv_backDate field to the receivegoodscollect_text_date
 * TextView and clears it on unbind; binding throws if that view is missing or is not a TextView.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class ReturnOrderSubmitActivity_ViewBinding<T extends ReturnOrderSubmitActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReturnOrderSubmitActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_backDate = Utils.findRequiredViewAsType(source, R.id.receivegoodscollect_text_date, "field 'tv_backDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_backDate = null;

    this.target = null;
  }
}

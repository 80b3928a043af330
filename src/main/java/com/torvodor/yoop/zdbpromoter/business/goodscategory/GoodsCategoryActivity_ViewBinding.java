/*
 * Binds the goods category screen's no-message text view to the target activity when constructed,
 * and nulls it again on unbind.
 */
package com.torvodor.yoop.zdbpromoter.business.goodscategory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class GoodsCategoryActivity_ViewBinding<T extends GoodsCategoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsCategoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws during binding if the layout has no view with this id or the view is not a TextView.
    target.tv_Nomessage = Utils.findRequiredViewAsType(source, R.id.message_notice_nomessage, "field 'tv_Nomessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_Nomessage = null;

    this.target = null;
  }
}

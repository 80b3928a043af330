/*
 * Connects the picture browse screen's dot indicator layout and header to views found under a
 * source root. The constructor must run before the activity uses those fields, and unbind may run
 * only once.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;

/**
 * Binds NewPictureBrowseActivity's view fields from the given root; unbind() nulls them again.
 */
public class NewPictureBrowseActivity_ViewBinding<T extends NewPictureBrowseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewPictureBrowseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. A layout
    // change therefore fails at bind time, naming the field, instead of later.
    target.lyt_dot = Utils.findRequiredViewAsType(source, R.id.fx_act_pbrowse_lyt_dot, "field 'lyt_dot'", LinearLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", NewHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lyt_dot = null;
    target.mHeader = null;

    this.target = null;
  }
}

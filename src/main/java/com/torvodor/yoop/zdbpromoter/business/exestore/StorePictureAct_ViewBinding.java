/*
 * Attaches the store picture screen's header, picture list and no-record layout to the target's
 * fields from a source root. On unbind it clears those three fields and its own target reference.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;

/**
 * Binds StorePictureAct's view fields from the given root; unbind() nulls them again.
 */
public class StorePictureAct_ViewBinding<T extends StorePictureAct> implements Unbinder {
  protected T target;

  @UiThread
  public StorePictureAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the layout lacks the id or the view has a different
    // class, and the message names the field.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", NewHeader.class);
    target.lv_picture = Utils.findRequiredViewAsType(source, R.id.lv_storepic, "field 'lv_picture'", ListView.class);
    target.ll_NoRecord = Utils.findRequiredViewAsType(source, R.id.goods_nogoods, "field 'll_NoRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error: the first call nulls target, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.lv_picture = null;
    target.ll_NoRecord = null;

    this.target = null;
  }
}

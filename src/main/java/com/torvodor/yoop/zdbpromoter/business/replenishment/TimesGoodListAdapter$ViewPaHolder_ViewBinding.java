/*
 * Fills the two views of a group-header ViewPaHolder, the count text and the image, from the
 * header's source view by resource id, and clears both fields in unbind. The binding can be
 * unbound once; a second unbind throws because target has already been cleared.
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

public class TimesGoodListAdapter$ViewPaHolder_ViewBinding<T extends TimesGoodListAdapter.ViewPaHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TimesGoodListAdapter$ViewPaHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTimesCount = Utils.findRequiredViewAsType(source, R.id.tv_dategoodlist, "field 'tvTimesCount'", TextView.class);
    target.ivDategoodlist = Utils.findRequiredViewAsType(source, R.id.iv_dategoodlist, "field 'ivDategoodlist'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTimesCount = null;
    target.ivDategoodlist = null;

    this.target = null;
  }
}

/*
 * ButterKnife binding for SettingActivity. The constructor finds the five @BindView views in
 * source and assigns them to the target's fields, and unbind sets those fields and the stored
 * target back to null.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field name is used in that error message.
    target.savecomanykey_rellayout = Utils.findRequiredViewAsType(source, R.id.savecomanykey_rellayout, "field 'savecomanykey_rellayout'", RelativeLayout.class);
    target.rl_cleancache = Utils.findRequiredViewAsType(source, R.id.savecomanykey_rl_cleancache, "field 'rl_cleancache'", RelativeLayout.class);
    target.tv_totalcache = Utils.findRequiredViewAsType(source, R.id.savecomanykey_text_totalcache, "field 'tv_totalcache'", TextView.class);
    target.checkbox_downimg = Utils.findRequiredViewAsType(source, R.id.savecomanykey_checkbox_downimg, "field 'checkbox_downimg'", CheckBox.class);
    target.priceChange = Utils.findRequiredViewAsType(source, R.id.settings_checkbox_change, "field 'priceChange'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end of unbind, a second unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.savecomanykey_rellayout = null;
    target.rl_cleancache = null;
    target.tv_totalcache = null;
    target.checkbox_downimg = null;
    target.priceChange = null;

    this.target = null;
  }
}

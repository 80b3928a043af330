/*
 * Connects the four view fields of SaveComanyKeyActivity to the views in its layout and clears
 * them again. The constructor performs the lookups against the source view, and unbind releases
 * them.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;

public class SaveComanyKeyActivity_ViewBinding<T extends SaveComanyKeyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SaveComanyKeyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view found is not of the expected type.
    target.frmSettingEdittextKey = Utils.findRequiredViewAsType(source, R.id.savecomanykey_edittext_key, "field 'frmSettingEdittextKey'", EditText.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", NewHeader.class);
    target.mSavecomanykeyButtonSave = Utils.findRequiredViewAsType(source, R.id.savecomanykey_button_save, "field 'mSavecomanykeyButtonSave'", Button.class);
    target.mSavecomanykeyTvSetting = Utils.findRequiredViewAsType(source, R.id.savecomanykey_tv_setting, "field 'mSavecomanykeyTvSetting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frmSettingEdittextKey = null;
    target.mHeader = null;
    target.mSavecomanykeyButtonSave = null;
    target.mSavecomanykeyTvSetting = null;

    this.target = null;
  }
}

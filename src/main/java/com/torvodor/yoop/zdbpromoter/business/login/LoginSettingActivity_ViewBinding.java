/*
 * Binds each annotated view field of LoginSettingActivity to its view in the given root, and
 * clears the fields again on unbind. The constructor looks up every id and casts the view to the
 * field's type. unbind nulls the same fields and then its own target reference, so the pair can
 * run only once, in that order.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.LineEditText;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;

/**
 * Writes directly to the activity's fields, which is why those fields are package-visible rather
 * than private.
 */
public class LoginSettingActivity_ViewBinding<T extends LoginSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time, with a message naming the field, if the layout lacks the id
    // or the view has another type, so a successful bind leaves every listed field set.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", NewHeader.class);
    target.mEdtRegistServerAddress = Utils.findRequiredViewAsType(source, R.id.loginsetting_edt_regist_server_address, "field 'mEdtRegistServerAddress'", EditText.class);
    target.mEdtVenderServerAddress = Utils.findRequiredViewAsType(source, R.id.loginsetting_edt_vender_server_address, "field 'mEdtVenderServerAddress'", EditText.class);
    target.mEdtLoginServerAddress = Utils.findRequiredViewAsType(source, R.id.loginsetting_edt_login_server_address, "field 'mEdtLoginServerAddress'", EditText.class);
    target.mEdtFileServerAddress = Utils.findRequiredViewAsType(source, R.id.loginsetting_edt_file_server_address, "field 'mEdtFileServerAddress'", EditText.class);
    target.mEdtUpgradeServerAddress = Utils.findRequiredViewAsType(source, R.id.loginsetting_edt_upgrade_server_address, "field 'mEdtUpgradeServerAddress'", EditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.loginsetting_btn_save, "field 'mBtnSave'", Button.class);
    target.mEdtMsgServerAddress = Utils.findRequiredViewAsType(source, R.id.loginsetting_edt_msg_server_address, "field 'mEdtMsgServerAddress'", LineEditText.class);
    target.mRbServerRelese = Utils.findRequiredViewAsType(source, R.id.loginsetting_rg_server_relese, "field 'mRbServerRelese'", RadioButton.class);
    target.mRbServerTest = Utils.findRequiredViewAsType(source, R.id.loginsetting_rg_server_test, "field 'mRbServerTest'", RadioButton.class);
    target.mRbServerDebug = Utils.findRequiredViewAsType(source, R.id.loginsetting_rg_server_debug, "field 'mRbServerDebug'", RadioButton.class);
    target.mRgServerCahange = Utils.findRequiredViewAsType(source, R.id.loginsetting_rg_server_cahange, "field 'mRgServerCahange'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeader = null;
    target.mEdtRegistServerAddress = null;
    target.mEdtVenderServerAddress = null;
    target.mEdtLoginServerAddress = null;
    target.mEdtFileServerAddress = null;
    target.mEdtUpgradeServerAddress = null;
    target.mBtnSave = null;
    target.mEdtMsgServerAddress = null;
    target.mRbServerRelese = null;
    target.mRbServerTest = null;
    target.mRbServerDebug = null;
    target.mRgServerCahange = null;

    // Dropping the reference lets the activity be collected and marks this binding as spent.
    this.target = null;
  }
}

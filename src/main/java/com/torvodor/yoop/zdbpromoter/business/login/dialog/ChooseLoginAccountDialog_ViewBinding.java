/*
 * Connects ChooseLoginAccountDialog's @BindView fields to views found under a source view and
 * wires the login button to the dialog's onClick. The constructor fills each field and keeps the
 * button view so that unbind can detach its listener. unbind clears the fields, the listener and
 * the target, so calling it a second time throws IllegalStateException.
 */
package com.torvodor.yoop.zdbpromoter.business.login.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class ChooseLoginAccountDialog_ViewBinding<T extends ChooseLoginAccountDialog> implements Unbinder {
  protected T target;

  private View loginBtnLoginView;

  @UiThread
  public ChooseLoginAccountDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted field
    // name appears in the error message.
    target.header_tv_title = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'header_tv_title'", TextView.class);
    target.header_img_return = Utils.findRequiredViewAsType(source, R.id.header_img_return, "field 'header_img_return'", ImageView.class);
    target.header_img_home = Utils.findRequiredViewAsType(source, R.id.header_img_home, "field 'header_img_home'", ImageView.class);
    target.tvTripPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_trip_phone_number, "field 'tvTripPhoneNumber'", TextView.class);
    target.tvTripExtraTwo = Utils.findRequiredViewAsType(source, R.id.tv_trip_extra_two, "field 'tvTripExtraTwo'", TextView.class);
    // The button is looked up once for both the field and the click method, and is kept in
    // loginBtnLoginView for unbind.
    View view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onClick'");
    target.loginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'loginBtnLogin'", Button.class);
    loginBtnLoginView = view;
    // DebouncingOnClickListener drops a rapid repeat tap, so a quick double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.listAccount = Utils.findRequiredViewAsType(source, R.id.list_account, "field 'listAccount'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header_tv_title = null;
    target.header_img_return = null;
    target.header_img_home = null;
    target.tvTripPhoneNumber = null;
    target.tvTripExtraTwo = null;
    target.loginBtnLogin = null;
    target.listAccount = null;

    // Removing the listener stops later clicks from reaching a target whose fields are now null.
    loginBtnLoginView.setOnClickListener(null);
    loginBtnLoginView = null;

    this.target = null;
  }
}

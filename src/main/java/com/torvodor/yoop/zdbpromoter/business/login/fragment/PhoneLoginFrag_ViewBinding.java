/*
 * Connects PhoneLoginFrag's annotated fields and click handler to views in its inflated layout,
 * and later undoes that. The constructor looks up each required view by id and assigns it to the
 * fragment. The show-password label and the login button get listeners that forward to the
 * fragment's onClick. unbind clears those fields and listeners and can succeed only once.
 */
package com.torvodor.yoop.zdbpromoter.business.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class PhoneLoginFrag_ViewBinding<T extends PhoneLoginFrag> implements Unbinder {
  protected T target;

  /**
   * Holds the login button so unbind can remove its listener.
   */
  private View view2131755914;

  /**
   * Holds the show-password label for the same reason.
   */
  private View view2131755304;

  @UiThread
  public PhoneLoginFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups are required, so a missing or wrongly typed view fails here with the given
    // field description.
    target.loginEtAccount = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'loginEtAccount'", EditText.class);
    target.loginEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'loginEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_tv_show_password, "field 'loginTvShowPassword' and method 'onClick'");
    target.loginTvShowPassword = Utils.castView(view, R.id.login_tv_show_password, "field 'loginTvShowPassword'", TextView.class);
    view2131755304 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onClick'");
    target.loginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'loginBtnLogin'", Button.class);
    view2131755914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginEtAccount = null;
    target.loginEtPassword = null;
    target.loginTvShowPassword = null;
    target.loginBtnLogin = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the fragment.
    view2131755304.setOnClickListener(null);
    view2131755304 = null;
    view2131755914.setOnClickListener(null);
    view2131755914 = null;

    this.target = null;
  }
}

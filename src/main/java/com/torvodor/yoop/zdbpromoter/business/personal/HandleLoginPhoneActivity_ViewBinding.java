/*
 * Connects HandleLoginPhoneActivity's view fields to the views inside source, and routes clicks on
 * the code, show-password and submit views to the activity's single onClick. The constructor fills
 * every field by id and throws at once if a view is missing or has the wrong type. unbind may
 * follow exactly once; it clears those fields and listeners so the views no longer point back to
 * the activity.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.ClearEditText;

public class HandleLoginPhoneActivity_ViewBinding<T extends HandleLoginPhoneActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The three clickable views are kept here, not read back from the activity, so unbind can still
   * remove their listeners after it has nulled the activity's fields.
   */
  private View viewTvCode;

  private View viewLoginTvShowPassword;

  private View viewBtnSubmit;

  @UiThread
  public HandleLoginPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llVenderName = Utils.findRequiredViewAsType(source, R.id.ll_vender_name, "field 'llVenderName'", LinearLayout.class);
    target.tvNameValue = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'tvNameValue'", TextView.class);
    target.tvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tv_phone_value, "field 'tvPhoneValue'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", ClearEditText.class);
    // The view is looked up once as a plain View, so the same object serves both the cast field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    // The debouncing listener drops any click, on this or another bound view, that arrives before
    // its posted reset runs, so one tap cannot reach onClick twice; onClick must tell the three
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPasswordValue = Utils.findRequiredViewAsType(source, R.id.et_password_value, "field 'etPasswordValue'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.login_tv_show_password, "field 'loginTvShowPassword' and method 'onClick'");
    target.loginTvShowPassword = Utils.castView(view, R.id.login_tv_show_password, "field 'loginTvShowPassword'", TextView.class);
    viewLoginTvShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.handlePhoneHeader = Utils.findRequiredViewAsType(source, R.id.handle_phone_header, "field 'handlePhoneHeader'", RelativeLayout.class);
    target.tvTrip = Utils.findRequiredViewAsType(source, R.id.tv_trip, "field 'tvTrip'", TextView.class);
    // The three divider lines need no cast, so they are bound with findRequiredView alone and get
    // no type check.
    target.modifypassword_line_phone = Utils.findRequiredView(source, R.id.modifypassword_line_phone, "field 'modifypassword_line_phone'");
    target.modifypassword_line_code = Utils.findRequiredView(source, R.id.modifypassword_line_code, "field 'modifypassword_line_code'");
    target.modifypassword_line_psd = Utils.findRequiredView(source, R.id.modifypassword_line_psd, "field 'modifypassword_line_psd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of going on to dereference views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llVenderName = null;
    target.tvNameValue = null;
    target.tvPhoneValue = null;
    target.llPhone = null;
    target.etPhone = null;
    target.et_code = null;
    target.tvCode = null;
    target.etPasswordValue = null;
    target.loginTvShowPassword = null;
    target.btnSubmit = null;
    target.rlPhone = null;
    target.handlePhoneHeader = null;
    target.tvTrip = null;
    target.modifypassword_line_phone = null;
    target.modifypassword_line_code = null;
    target.modifypassword_line_psd = null;

    // Removing the listeners lets the views drop the anonymous objects that still hold target.
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewLoginTvShowPassword.setOnClickListener(null);
    viewLoginTvShowPassword = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;

    this.target = null;
  }
}

/*
 * Connects AccountLoginFrag to its inflated layout. The constructor finds each view by ID and
 * casts it into the fragment's fields. It also routes clicks on the company ID row, the settings
 * icon, the show/hide label and the login button to the fragment's onClick through debouncing
 * listeners. unbind reverses this by clearing the fields and detaching the listeners, and it can
 * succeed only once.
 */
package com.torvodor.yoop.zdbpromoter.business.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class AccountLoginFrag_ViewBinding<T extends AccountLoginFrag> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    protected T target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View rlEidView;
    private View loginIvSettingView;
    private View loginTvShowPasswordView;
    private View loginBtnLoginView;

    @UiThread
    public AccountLoginFrag_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the field and method in its
        // message, when the ID is not in the layout.
        view = Utils.findRequiredView(source, R.id.rl_eid, "field 'rl_eid' and method 'onClick'");
        target.rl_eid = Utils.castView(view, R.id.rl_eid, "field 'rl_eid'", RelativeLayout.class);
        rlEidView = view;
        // A DebouncingOnClickListener ignores further clicks until it re-enables on a later pass
        // of the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are found and cast in one step.
        target.loginEtEid = Utils.findRequiredViewAsType(source, R.id.login_et_eid, "field 'loginEtEid'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_iv_setting, "field 'loginIvSetting' and method 'onClick'");
        target.loginIvSetting = Utils.castView(view, R.id.login_iv_setting, "field 'loginIvSetting'", ImageView.class);
        loginIvSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.loginEtAccount = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'loginEtAccount'", EditText.class);
        target.loginEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'loginEtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_tv_show_password, "field 'loginTvShowPassword' and method 'onClick'");
        target.loginTvShowPassword = Utils.castView(view, R.id.login_tv_show_password, "field 'loginTvShowPassword'", TextView.class);
        loginTvShowPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onClick'");
        target.loginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'loginBtnLogin'", Button.class);
        loginBtnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the fragment from holding views after they are torn down.
        target.rl_eid = null;
        target.loginEtEid = null;
        target.loginIvSetting = null;
        target.loginEtAccount = null;
        target.loginEtPassword = null;
        target.loginTvShowPassword = null;
        target.loginBtnLogin = null;

        // Removing the listeners drops their references to the target fragment.
        rlEidView.setOnClickListener(null);
        rlEidView = null;
        loginIvSettingView.setOnClickListener(null);
        loginIvSettingView = null;
        loginTvShowPasswordView.setOnClickListener(null);
        loginTvShowPasswordView = null;
        loginBtnLoginView.setOnClickListener(null);
        loginBtnLoginView = null;

        this.target = null;
    }
}

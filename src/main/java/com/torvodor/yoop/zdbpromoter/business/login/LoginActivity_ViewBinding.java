/*
 * Connects each of LoginActivity's sixteen annotated view fields to the view with the matching id
 * inside a source view, and sets them all back to null on unbind. The constructor does all the
 * lookups at once, so the activity's fields are ready as soon as it returns. unbind may run only
 * once per binding.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * The activity being bound. It is set to null by unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has the wrong type. The
        // quoted text names the field in that error.
        target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.login_tv_forget_password, "field 'mForgetPassword'", TextView.class);
        target.mAboutComany = Utils.findRequiredViewAsType(source, R.id.login_iv_about_company, "field 'mAboutComany'", ImageView.class);
        target.llAccountLogin = Utils.findRequiredViewAsType(source, R.id.ll_account_login, "field 'llAccountLogin'", LinearLayout.class);
        target.llPhoneLogin = Utils.findRequiredViewAsType(source, R.id.ll_phone_login, "field 'llPhoneLogin'", LinearLayout.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'mIcon'", ImageView.class);
        target.tv_experience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tv_experience'", TextView.class);
        target.imgAccountRangle = Utils.findRequiredViewAsType(source, R.id.img_account_rangle, "field 'imgAccountRangle'", ImageView.class);
        target.imgPhoneRangle = Utils.findRequiredViewAsType(source, R.id.img_phone_rangle, "field 'imgPhoneRangle'", ImageView.class);
        target.tvAccountLogin = Utils.findRequiredViewAsType(source, R.id.tv_account_login, "field 'tvAccountLogin'", TextView.class);
        target.tvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
        target.mTipPhone = Utils.findRequiredViewAsType(source, R.id.tv_tip_phone_extra, "field 'mTipPhone'", TextView.class);
        target.mCustTipPhone = Utils.findRequiredViewAsType(source, R.id.tv_tip_account, "field 'mCustTipPhone'", TextView.class);
        target.mUserProtocal = Utils.findRequiredViewAsType(source, R.id.tv_userprotocal, "field 'mUserProtocal'", TextView.class);
        target.mUserPrivateProtocal = Utils.findRequiredViewAsType(source, R.id.tv_userprivateprotocal, "field 'mUserPrivateProtocal'", TextView.class);
        target.llTipPhone = Utils.findRequiredViewAsType(source, R.id.ll_tip_phone, "field 'llTipPhone'", LinearLayout.class);
        target.llTipAccount = Utils.findRequiredViewAsType(source, R.id.ll_tip_account, "field 'llTipAccount'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field drops the activity's references to its views, so a later use of any
        // of them shows up as null.
        target.mForgetPassword = null;
        target.mAboutComany = null;
        target.llAccountLogin = null;
        target.llPhoneLogin = null;
        target.mIcon = null;
        target.tv_experience = null;
        target.imgAccountRangle = null;
        target.imgPhoneRangle = null;
        target.tvAccountLogin = null;
        target.tvPhoneLogin = null;
        target.mTipPhone = null;
        target.mCustTipPhone = null;
        target.mUserProtocal = null;
        target.mUserPrivateProtocal = null;
        target.llTipPhone = null;
        target.llTipAccount = null;

        this.target = null;
    }
}

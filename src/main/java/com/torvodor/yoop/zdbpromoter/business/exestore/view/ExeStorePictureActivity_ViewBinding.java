/*
 * Binds ExeStorePictureActivity's view fields by resource id and sends upload button clicks to its
 * onClick. The constructor looks up each required view in source and assigns it to the target. It
 * keeps the upload button view so that unbind can remove the listener and clear every field.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.zdb.common.ui.TorvodorGridView;

public class ExeStorePictureActivity_ViewBinding<T extends ExeStorePictureActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View bt_UploadView;

  @UiThread
  public ExeStorePictureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", NewHeader.class);
    target.et_PictureNote = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_ed_note, "field 'et_PictureNote'", EditText.class);
    target.tv_Remainder = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_txt_remainder, "field 'tv_Remainder'", TextView.class);
    target.ll_takePhoto = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_lyt_photo, "field 'll_takePhoto'", LinearLayout.class);
    target.gv_Picture = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_grid, "field 'gv_Picture'", TorvodorGridView.class);
    // The upload view is found once and serves both the bt_Upload field and the click binding.
    view = Utils.findRequiredView(source, R.id.fx_act_picture_btn_upload, "field 'bt_Upload' and method 'onClick'");
    target.bt_Upload = Utils.castView(view, R.id.fx_act_picture_btn_upload, "field 'bt_Upload'", Button.class);
    bt_UploadView = view;
    // Debouncing drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.ll_StorePicture = Utils.findRequiredViewAsType(source, R.id.act_exe_store_picture, "field 'll_StorePicture'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.et_PictureNote = null;
    target.tv_Remainder = null;
    target.ll_takePhoto = null;
    target.gv_Picture = null;
    target.bt_Upload = null;
    target.ll_StorePicture = null;

    bt_UploadView.setOnClickListener(null);
    bt_UploadView = null;

    this.target = null;
  }
}

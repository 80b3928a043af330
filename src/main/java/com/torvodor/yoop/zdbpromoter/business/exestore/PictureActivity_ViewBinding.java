/*
 * Connects PictureActivity's view fields to its layout: the constructor finds six views in the
 * given root by id, checks their types and assigns them to the target, and unbind sets those same
 * fields back to null. unbind works only once, because it clears the target reference that it
 * checks on entry.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.zdb.common.ui.TorvodorGridView;

public class PictureActivity_ViewBinding<T extends PictureActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public PictureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type; the
    // quoted text names the field in that message.
    target.mFxActPictureHeader = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_header, "field 'mFxActPictureHeader'", NewHeader.class);
    target.ed_note = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_ed_note, "field 'ed_note'", EditText.class);
    target.txt_remainder = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_txt_remainder, "field 'txt_remainder'", TextView.class);
    target.mFxActPictureLytPhoto = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_lyt_photo, "field 'mFxActPictureLytPhoto'", LinearLayout.class);
    target.fx_act_picture_grid = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_grid, "field 'fx_act_picture_grid'", TorvodorGridView.class);
    target.btn_upload = Utils.findRequiredViewAsType(source, R.id.fx_act_picture_btn_upload, "field 'btn_upload'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFxActPictureHeader = null;
    target.ed_note = null;
    target.txt_remainder = null;
    target.mFxActPictureLytPhoto = null;
    target.fx_act_picture_grid = null;
    target.btn_upload = null;

    this.target = null;
  }
}

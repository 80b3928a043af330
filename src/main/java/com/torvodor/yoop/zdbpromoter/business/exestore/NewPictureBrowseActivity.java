/*
 * Shows a swipeable set of visit photos read from a serialized VisitPhotoBean list and lets the
 * user delete the current one after confirming. onCreate fills three index-aligned lists (beans,
 * notes, URLs), copies the URLs into imageViewPaths, and initImageDisplay builds one Glide-loaded
 * ImageView per path and hands them with the notes and starting position to ImageDisplay. A
 * confirmed delete goes through the presenter and, only when it reports success, drops the same
 * index from the beans, URLs and views and rebuilds the display, or finishes when none remain.
 * Leaving by the header, the back key or destruction runs clearImagesCache.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.presenter.ExeStorePicturePresenterCompl;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.ImageDisplay;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NewPictureBrowseActivity extends BaseActivity {

    /**
     * Starting index from the "pos" extra; it marks which view is selected and where ImageDisplay
     * opens.
     */
    private int curPos;
    private String from;

    @BindView(R.id.fx_act_pbrowse_lyt_dot)
    LinearLayout lyt_dot;
    private ImageDisplay imgDisplay = null;
    private List<ImageView> imageViews = null;
    private ChooseDialog cd = null;
    private List<String> imageViewPaths = new ArrayList<String>();
    private List<String> noteList = new ArrayList<String>();
    ExeStorePicturePresenterCompl presenter;
    List<VisitPhotoBean> list_vpb;
    @BindView(R.id.header)
    NewHeader mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_picture_browse);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            presenter = new ExeStorePicturePresenterCompl(this);
            from = (String) bundle.get("from");
            // The extra is unboxed from Integer, so a missing "pos" throws NullPointerException.
            curPos = (Integer) bundle.get("pos");
            list_vpb = (List<VisitPhotoBean>) bundle.getSerializable("key_photobrowse");
            for (int i = 0; i < list_vpb.size(); i++) {
                String note = list_vpb.get(i).getNotes();
                noteList.add(note);
                // pictureUrls is initialized where it is declared below, which runs at
                // construction before onCreate, so it is already an empty list here.
                pictureUrls.add(list_vpb.get(i).getFileUrl());
            }
            LogUtil.dBug("PictureBrowseActivity onCteate", "curPos:" + curPos);
            if (pictureUrls != null) {
                for (int i = 0; i < pictureUrls.size(); i++) {
                    String path = pictureUrls.get(i);
                    imageViewPaths.add(path);
                }
                initImageDisplay(this);
                // from must be non-null here; only the exact value "StorePictureAct" hides the
                // delete icon.
                if (from.equals("StorePictureAct")) {
                    mHeader.getRightImage().setVisibility(View.GONE);
                }
                mHeader.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
                    @Override
                    public void onLeftButtonClick() {
                        clearImagesCache();
                        backStore();
                    }

                    @Override
                    public void onMiddleButtonClick() {

                    }

                    @Override
                    public void onRightButtonClick() {
                        cd = new ChooseDialog(NewPictureBrowseActivity.this, "您确定要删除吗?");
                        cd.setOnClickChooseLister(new OnClickChoice());
                        cd.show();
                    }
                });
            }
        }
    }

    List<String> pictureUrls = new ArrayList<String>();

    public void initImageDisplay(BaseActivity baseActivity) {
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < imageViewPaths.size(); i++) {
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(imageViewPaths.get(i)).centerCrop()
                    .placeholder(R.drawable.skyline_fra_suplier_default)
                    .error(R.drawable.skyline_fra_suplier_default).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the view at curPos is marked selected.
            if (curPos == i)// 当前图片
            {
                imageView.setSelected(true);
            }

            imageViews.add(imageView);
        }
        imgDisplay = new ImageDisplay(baseActivity, imageViews, noteList, curPos);
    }

    public void backStore()

    {
        finish();
    }

    @Override
    public void onDestroy() {
        clearImagesCache();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes first, then releases the views, and still passes the event on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backStore();
            clearImagesCache();
        }
        return super.onKeyDown(keyCode, event);
    }

    class OnClickChoice implements ChooseDialog.OnClickChoose {
        @Override
        public void onClickOK() {

            // Worked case: with three photos and index 2 deleted, two remain and the clamp below
            // moves the position to 1; deleting index 0 keeps 0, which now shows the former second
            // photo.
            int postion = imgDisplay.getCurrentItem();
            if (imgDisplay != null && pictureUrls.size() > postion) {
                boolean b = presenter.deletePhotoData(list_vpb.get(postion));
                // A failed delete only shows a toast; every list is left as it was.
                if (!b) {
                    ToastShow.showMyToast(NewPictureBrowseActivity.this, "删除图片失败", Toast.LENGTH_SHORT);
                } else {
                    // The same index is removed from beans, URLs and views so they stay aligned
                    // for the next deletion.
                    list_vpb.remove(postion);
                    pictureUrls.remove(postion);
                    imageViews.remove(postion);

                    if (pictureUrls.size() == 0) {
                        backStore();
                    } else {
                        if (postion > pictureUrls.size() - 1) {
                            postion = pictureUrls.size() - 1;
                        }
                        // The display is rebuilt from the shortened view list through the
                        // constructor that takes no notes.
                        imgDisplay = new ImageDisplay(NewPictureBrowseActivity.this, imageViews, postion);
                        LogUtil.dBug("PictureBrowseActivity onClickOK", "postion:" + postion);
                    }
                }
            }
        }

        @Override
        public void onClickCancel() {
            cd.dismiss();
        }
    }

    /**
     * Depends on initImageDisplay having set imageViews and imgDisplay; it visits each view and
     * then asks ImageDisplay to refresh.
     */
    private void clearImagesCache() {
        for (int i = 0; i < imageViews.size(); i++) {
            releaseImageViewResouce(imageViews.get(i));
        }
        imgDisplay.refresh();
    }

    public void releaseImageViewResouce(ImageView imageView) {
        if (imageView != null) {
            // Any exception while inspecting a view's drawable is printed and swallowed so the
            // loop in clearImagesCache goes on to the remaining views.
            try {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null) {
                        bitmap.isRecycled();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

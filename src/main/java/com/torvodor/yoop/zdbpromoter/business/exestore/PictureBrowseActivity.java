/*
 * Pages through the pictures whose paths and notes GridAdapter sends, decoding each path into a
 * bitmap bounded by the screen size and handing the views, notes and starting index to
 * ImageDisplay. Deleting here changes nothing outside the activity: the current entry is dropped
 * from the URL, view and note lists and its URL is appended to deletedPictureUrls. backStore
 * returns that list as a RESULT_OK result, and both the header's left button and the back key call
 * it. onDestroy recycles the bitmaps of the views ImageDisplay reports through getDots and clears
 * the display.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ImageDisplay;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.zdb.common.util.ImageUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PictureBrowseActivity extends BaseActivity {

    private int curPos;
    private String from;

    @ViewInject(R.id.fx_act_pbrowse_lyt_dot)
    LinearLayout lyt_dot;
    private ImageDisplay imgDisplay = null;
    private List<ImageView> imageViews = null;
    private ChooseDialog cd = null;
    private List<String> imageViewPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_act_picturebrowse);
        ViewUtils.inject(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = (String) bundle.get("from");
            // Unboxing a missing "pos" throws NullPointerException.
            curPos = (Integer) bundle.get("pos");
            // This replaces the field's initial empty list; a missing key makes it null, and then
            // no views or header setup happen.
            pictureUrls = bundle.getStringArrayList("pictureUrls");
            // May be null when no notes were sent, which the delete path checks for.
            list_note = bundle.getStringArrayList("note");
            LogUtil.dBug("PictureBrowseActivity onCteate", "curPos:" + curPos);
            if (pictureUrls != null) {
                for (int i = 0; i < pictureUrls.size(); i++) {
                    String path = pictureUrls.get(i);
                    imageViewPaths.add(path);
                }
                initImageDisplay(this);
                Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.header);

                View.OnClickListener rightListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cd = new ChooseDialog(PictureBrowseActivity.this, "您确定要删除吗?");
                        cd.setOnClickChooseLister(new OnClickChoice());
                        cd.show();
                    }
                };

                View.OnClickListener leftListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backStore();
                    }
                };

                // The left button is always TYPT_IMG; the right one is TYPT_NO when from equals
                // "StorePicActivity" ignoring case, which is what GridAdapter sends, and TYPT_IMG
                // otherwise.
                int type = Header.TYPT_IMG;
                if (from != null && from.equalsIgnoreCase("StorePicActivity")) {
                    type = Header.TYPT_NO;
                }
                header.initView(leftListener, Header.TYPT_IMG, "浏览图片", rightListener, type);
                header.setRightBackgroundResource(R.drawable.icon_head_x);
            }
        }
    }

    List<String> pictureUrls = new ArrayList<String>();
    List<String> list_note = new ArrayList<String>();
    /**
     * URLs deleted in this session, in deletion order; returned to the caller by backStore.
     */
    List<String> deletedPictureUrls = new ArrayList<String>();

    public void initImageDisplay(BaseActivity baseActivity) {
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < imageViewPaths.size(); i++) {
            ImageView imageView = new ImageView(this);

            // The decode is bounded by the screen dimensions stored on TempletApplication.
            Bitmap bitmap = ImageUtil.decodeBitmap(imageViewPaths.get(i), TempletApplication.SCREENWIDTH, TempletApplication.SCREENHEIGHT);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (curPos == i)// 当前图片
            {
                imageView.setSelected(true);
            }

            imageViews.add(imageView);
        }
        imgDisplay = new ImageDisplay(baseActivity, imageViews, list_note, curPos);
    }

    @Override
    public void onDestroy() {
        // The bitmaps are released only after the superclass has run its own destruction;
        // imgDisplay is then nulled so nothing else reaches the cleared display.
        super.onDestroy();
        if (imgDisplay != null) {
            List<ImageView> arr_list = imgDisplay.getDots();
            for (ImageView iv : arr_list) {
                releaseImageViewResouce(iv);
            }
            imgDisplay.clear();
            imgDisplay = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void backStore()

    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("deletedPictureUrls", (ArrayList<String>) deletedPictureUrls);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backStore sets the result and finishes; the key event is still passed to the
            // superclass.
            backStore();
        }
        return super.onKeyDown(keyCode, event);
    }

    class OnClickChoice implements ChooseDialog.OnClickChoose {
        @Override
        public void onClickOK() {

            // Example: with URLs [a, b, c] and b showing, b is added to deletedPictureUrls, the
            // lists become [a, c] and the rebuilt display opens at 1 on c; deleting c from [a, c]
            // then clamps the position from 1 to 0.
            int postion = imgDisplay.getCurrentItem();
            if (imgDisplay != null && pictureUrls.size() > postion) {
                deletedPictureUrls.add(pictureUrls.get(postion));
                pictureUrls.remove(postion);
                imageViews.remove(postion);
                // Notes are removed only when the list exists and reaches this index, since the
                // note extra may be missing or shorter than the URL list.
                if (list_note != null && list_note.size() > postion) {
                    list_note.remove(postion);
                }

                // Deleting the last picture returns to the caller at once.
                if (pictureUrls.size() == 0) {
                    backStore();
                } else {
                    if (postion > pictureUrls.size() - 1) {
                        postion = pictureUrls.size() - 1;
                    }
                    imgDisplay = new ImageDisplay(PictureBrowseActivity.this, imageViews, list_note, postion);
                    LogUtil.dBug("PictureBrowseActivity onClickOK", "postion:" + postion);
                }
            }
        }

        @Override
        public void onClickCancel() {
            cd.dismiss();
        }
    }


    /**
     * Recycles the bitmap behind a BitmapDrawable, skipping one that is already recycled; other
     * drawable types and null views are left untouched.
     */
    public void releaseImageViewResouce(ImageView imageView) {
        if (imageView != null) {

            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

}

/*
 * Shows the photos taken for one store, identified by the MapBean extra, in a grid where the user
 * can take new photos with the system camera, view or delete them in PictureBrowseActivity, attach
 * a shared note, and hand them to InspectStoreService for upload. Each capture is written to a
 * per-store folder, compressed, recorded through InspectStorePictureStorage and added to
 * MyAdapter, which holds the in-memory picture list behind the grid. A self-rescheduling runnable
 * polls storage every six seconds, so status labels refresh and finished or missing pictures drop
 * out of the grid. Background threads post InnerMsgId codes to a main-thread Handler, which
 * repaints the grid and shows the upload toast. On creation the activity also deletes finished
 * pictures whose day is ten or more days from today.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.MapBean;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ConfirmDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.MyToast;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FileUtil;
import com.torvodor.yoop.zdbpromoter.common.util.ImageUtil;
import com.torvodor.yoop.zdbpromoter.common.util.NetUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PictureUtil;
import com.torvodor.yoop.zdbpromoter.service.impl.InspectStoreBusinessQueueItem;
import com.torvodor.yoop.zdbpromoter.service.impl.InspectStoreService;
import com.torvodor.yoop.zdbpromoter.storage.InspectStorePictureStorage;
import com.torvodor.yoop.zdbpromoter.storage.db.DBOperator;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.storage.entity.PictureInfo;
import com.torvodor.zdb.common.ui.TorvodorGridView;

import framework.utils.DbUtils;
import framework.utils.db.sqlite.Selector;
import framework.utils.exception.DbException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity for the photo-taking step of a store inspection; the state that matters is the store
 * (mapBean), the per-store folder, the pending camera file path and the adapter's picture list.
 */
public class PictureActivity extends BaseActivity {
    /** 查看图片的关键字 */
    private MapBean mapBean;

    @BindView(R.id.fx_act_picture_btn_upload)
    Button btn_upload;

    @BindView(R.id.fx_act_picture_ed_note)
    EditText ed_note;

    @BindView(R.id.fx_act_picture_header)
    NewHeader mFxActPictureHeader;

    @BindView(R.id.fx_act_picture_grid)
    TorvodorGridView fx_act_picture_grid;

    @BindView(R.id.fx_act_picture_lyt_photo)
    LinearLayout mFxActPictureLytPhoto;

    @BindView(R.id.fx_act_picture_txt_remainder)
    TextView txt_remainder;

    /**
     * Codes passed through SendUIMessage; msgId becomes Message.what, and the handler compares it
     * against getMsgId(), so the three values must stay distinct.
     */
    public enum InnerMsgId {
        /** ViewGroup刷新信息 */
        IMI_GV_REFRESH(0),

        /** 开始上传 */
        IMI_BEGIN_UPLOAD(1),

        /** 上传结束 */
        IMI_END_UPLOAD(2);

        final int msgId;

        InnerMsgId(int pId) {
            this.msgId = pId;
        }

        public int getMsgId() {
            return this.msgId;
        }
    }

    /**
     * Per-store folder, BASE_FILE_PATH + storeId + "/", filled in onCreate; for store id 42 it is
     * <sdcard>/img/42/. Stays empty until then.
     */
    private String FILE_PATH = "";

    /**
     * 照片路径
     */
    private static String BASE_FILE_PATH = FileUtil.getSdcardPath() + "/img/";


    /**
     * 请求系统相机.
     */
    private final int PHOTO_REQUEST_TAKEPHOTO = 10;

    /**
     * 图像控件的处理类.
     */
    private MyAdapter myImageAdapter = null;

    /**
     * 创建的图像文件的路径.
     */
    private String imageFilePath = "";

    /**
     * 正在执行
     */
    private boolean isDoing = false;

    /**
     * Owner key from PictureUtil.getFileOwner(); initLytImageView uses it to load only this user's
     * pictures, so it must be set before that call.
     */
    private String loginedUserKey = "";

    /**
     * Set to true just before the camera or browser is launched; onActivityResult ignores results
     * while it is false. It is saved and restored so a result arriving after the activity was
     * recreated is still handled.
     */
    private boolean mReturningWithResult = false;

    /**
     * Polling period in milliseconds for statusRunnable, used for both the first post and each
     * repost.
     */
    private static int checkStatusInterval = 6000;
    Handler statusHandler = new Handler();
    /**
     * Re-posts itself after each pass, so polling continues until onDestroy removes it. The repost
     * sits inside the try, so if statusUpdated or the repaint throws, the catch skips the repost
     * and polling stops.
     */
    Runnable statusRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // statusUpdated syncs statuses from storage and drops finished entries; the grid
                // is repainted only when it reports a change.
                if (myImageAdapter.statusUpdated()) {
                    myImageAdapter.notifyDataSetChanged();
                }

                statusHandler.postDelayed(this, checkStatusInterval);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Starts a short-lived thread that posts the code to handler; handler was created on the main
     * thread, so handleMessage runs on the UI thread no matter which thread calls this.
     */
    private void SendUIMessage(int pMsgId) {
        // we need send UI message
        Thread tTh = new Thread(new MyMessageThread(pMsgId, handler));
        tTh.start();
    }

    /**
     * Saves the store, a clone of the session user, the result flag and the pending camera path,
     * so the camera output file can still be matched after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("MapBean", mapBean);
        savedInstanceState.putSerializable("LoginedUser", Session.getInstance().getUser().clone());
        savedInstanceState.putBoolean("ReturningWithResult", mReturningWithResult);
        savedInstanceState.putString("ImageFilePath", imageFilePath);
        super.onSaveInstanceState(savedInstanceState);
    }
    /**
     * Runs after onCreate on recreation and reapplies the store and session user; the result flag
     * and camera path are restored in onCreate instead.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mapBean = savedInstanceState.getParcelable("MapBean");
        Session.getInstance().setUser((UserLoginResponse)savedInstanceState.getSerializable("LoginedUser"));
    }


    /**
     * A fresh start needs a MapBean extra; without the extras or the bean it returns before
     * setting the layout. On recreation all four saved values come from the bundle. Views are
     * bound before initHeader and the listeners use them, and the adapter is created before
     * initLytImageView fills it.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReturningWithResult = false;

        if(savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                return;
            }
            mapBean = extras.getParcelable("MapBean");
            if(mapBean == null) {
                return;
            }
        }
        else {
            mapBean = (MapBean) savedInstanceState.getParcelable("MapBean");
            mReturningWithResult = savedInstanceState.getBoolean("ReturningWithResult", false);
            imageFilePath = savedInstanceState.getString("ImageFilePath", "");
            Session.getInstance().setUser((UserLoginResponse)savedInstanceState.getSerializable("LoginedUser"));
        }

        setContentView(R.layout.fx_act_picture);
        ButterKnife.bind(this);

        initHeader();

        // Must run before initLytImageView, which filters pictures by this owner key.
        loginedUserKey = PictureUtil.getFileOwner();

        // 计算当前存储图片的路径.
        FILE_PATH = BASE_FILE_PATH + mapBean.getStoreId() + "/";

        // 如果当前路径不存在，则创建路径.
        File tDirs = new File(FILE_PATH);
        // Creates the store folder so the camera has a place to write the file named in
        // goTakePhoto.
        if (!tDirs.exists()) {
            tDirs.mkdirs();
        }

        // The adapter must exist before initLytImageView and before the first status poll six
        // seconds later, since both call into it.
        myImageAdapter = new MyAdapter(this);
        fx_act_picture_grid.setAdapter(myImageAdapter);
        fx_act_picture_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Taps are ignored while an upload pass is running.
                if(isDoing) {
                    return;
                }

                // The last cell is the add tile only while fewer than the maximum number of
                // pictures are shown; any other cell opens the large-image browser at that index.
                if (myImageAdapter.isNewImageClicked(position)) {
                    // new image pressed.
                    getSysCamToTakePhoto();
                } else {
                    // Old image pressed.
                    viewLargeImage(position);
                }

            }
        });

        initLytImageView();

        // The first status poll happens one interval after creation, not right away.
        statusHandler.postDelayed(statusRunnable, checkStatusInterval);

        btn_upload.setOnClickListener(btnUpPicClickListener);

        ed_note.addTextChangedListener(textWatcher);

        // A database failure while purging old pictures is only logged, so the screen still opens.
        try {
            clearTendaysagoFinishedPicture();
        } catch (HobbyException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统拍照动作.
     */
    private void getSysCamToTakePhoto( ) {
        // On devices that need runtime permissions the camera permission is checked first; request
        // code 2 is matched in onRequestPermissionsResult, which starts the camera once the
        // permission is granted.
        if (PermissionUtil.isMNC()) {
            if (PermissionUtil.checkPermissionStatus(this, Manifest.permission.CAMERA)) {
                goTakePhoto();
            } else {
                PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 2);
            }
        }  else {
            goTakePhoto();
        }
    }

    /**
     * The camera writes straight to the EXTRA_OUTPUT file, so the result intent carries no image.
     * The path is kept in imageFilePath, which onSaveInstanceState saves, and afterPhoto reads it
     * when the result comes back.
     */
    private void goTakePhoto() {
        // 设置系统相机捕捉到影像时的处理方式.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 通过变量传递图片路径.
        imageFilePath = FILE_PATH + FileUtil.getTempFileNameFromDatetime("jpg");

        // 增加影响效果的参数.
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageFilePath)));

        // Lets onActivityResult act on the camera result.
        mReturningWithResult = true;
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    private void initHeader() {
        // Left button closes the screen, right button opens StorePicActivity, and the middle
        // button does nothing.
        mFxActPictureHeader.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                PictureActivity.this.finish();
            }

            @Override
            public void onMiddleButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                exeRecord();
            }
        });
    }

    /**
     * 录入记录
     */
    public void exeRecord() {
        // Opens StorePicActivity with no extras and without waiting for a result.
        Intent intent = new Intent(this, StorePicActivity.class);
        startActivity(intent);
    }

    /**
     * 显示已保存的图像控件.
     */
    public void initLytImageView() {
        // Rebuilds the grid from the store's redo pictures for this owner. If the storage call
        // throws, the list stays null and the adapter keeps its current entries.
        List<PictureInfo> tRedoPictures = null;
        try {
            tRedoPictures = InspectStorePictureStorage.instance().getRedoPicturesByStoreidAndOwner(String.valueOf(mapBean.getStoreId()), loginedUserKey);
        }
        catch (HobbyException tHE) {
            tHE.printStackTrace();
        }
        if (tRedoPictures != null) {
            myImageAdapter.clear();
            for (PictureInfo tPicInfo : tRedoPictures) {
                // Pictures that are neither FINISH_FAIL nor UPLOAD_SUCCESS are shown unless they
                // are FINISH_SUCCESS. For example, an UPLOAD_FAIL picture is shown as is and a
                // FINISH_SUCCESS one is skipped, while FINISH_FAIL and UPLOAD_SUCCESS pictures
                // fall through to be resubmitted.
                if (!PictureInfo.PicStatus.ST_FINISH_FAIL.equals(tPicInfo.getPicStatus()) && !PictureInfo.PicStatus.ST_UPLOAD_SUCCESS.equals(tPicInfo.getPicStatus()))
                {
                    if (!PictureInfo.PicStatus.ST_FINISH_SUCCESS.equals(tPicInfo.getPicStatus()))
                    {
                        myImageAdapter.addImage(tPicInfo);
                    }
                    continue;
                }

                // These are passed to InspectStoreService.business again and shown only if that
                // call does not throw; addImage still drops any whose file is gone.
                InspectStoreBusinessQueueItem tItem = InspectStoreBusinessQueueItem.fromPictureInfo(tPicInfo);
                try {
                    InspectStoreService.instance().business(tItem);

                    myImageAdapter.addImage(tPicInfo);
                }
                catch (HobbyException tHE) {
                    tHE.printStackTrace();
                }
            }

            myImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查看大图.
     *
     * @param pos 需要显示的图像位置.
     */
    private void viewLargeImage(int pos) {
        // Both lists follow adapter order, so pos, a grid index below the add tile, points at the
        // same picture in each. They are cast to ArrayList because the adapter builds them as
        // ArrayList.
        List<String> list = myImageAdapter.getPictureUrls();
        List<String> list_note = myImageAdapter.getPicMemo();

        if (list != null) {
            Intent viewIntent = new Intent(this, PictureBrowseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("pos", pos);
            bundle.putStringArrayList("pictureUrls", (ArrayList<String>) list);
            bundle.putStringArrayList("note", (ArrayList<String>) list_note);
            viewIntent.putExtras(bundle);

            // Lets onActivityResult act on request code 1 when the browser returns.
            mReturningWithResult = true;

            // view large image, and select if remove.
            startActivityForResult(viewIntent, 1);
        }
    }

    /**
     * ************************************************
     * 系统相机操作结束后的反馈.
     *
     * @param requestCode 请求类型(区分由哪个Activity处理).
     * @param resultCode  请求的结果代码.
     * @param data        请求返回的数据.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are processed only when this screen launched the request and the result is
        // RESULT_OK. The camera branch uses the stored path rather than data, since the photo was
        // written to the EXTRA_OUTPUT file.
        if(mReturningWithResult)
        {
            super.onActivityResult(requestCode, resultCode, data);
            if(resultCode == RESULT_OK) {
                switch (requestCode) {
                    case PHOTO_REQUEST_TAKEPHOTO: // take one photo by camera.
                        afterPhoto(imageFilePath);
                        break;
                    case 1:  // images removed.
                        // On RESULT_OK the browser is expected to return a deletedPictureUrls
                        // list, which is read without a null check.
                        List<String> deletedPictureUrls = data.getExtras().getStringArrayList("deletedPictureUrls");
                        for (String tPicUrl : deletedPictureUrls) {
                            // Each deleted picture is removed from the grid list and from storage;
                            // a storage failure is logged and the loop moves on to the next URL.
                            myImageAdapter.removeImage(tPicUrl);

                            try {
                                InspectStorePictureStorage.instance().deletePicture(tPicUrl);
                            } catch (HobbyException tHE) {
                                tHE.printStackTrace();
                            }
                        }

                        // The grid is repainted through the handler only when at least one picture
                        // was removed.
                        if (deletedPictureUrls.size() > 0) {
                            SendUIMessage(InnerMsgId.IMI_GV_REFRESH.getMsgId());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 调用系统相机返回后续任务.
     *
     * @param photoPath the photo path
     */
    private void afterPhoto(String photoPath) {
        // Skips a null or empty path. The photo is compressed before it is recorded, and the
        // record takes the owner, store id and name, the MapBean's refer-object string and the
        // note currently typed. A HobbyException from either step leaves the grid unchanged.
        if ((photoPath != null) && (!photoPath.isEmpty())) {
            try {

                // 压缩图片
                ImageUtil.compressImage(photoPath, true);

                PictureInfo tPicInfo = InspectStorePictureStorage.instance().addPicture(photoPath,PictureUtil.getFileOwner(), String.valueOf(mapBean.getStoreId()),
                        mapBean.getStoreName(), InspectStoreBusinessQueueItem.ReferObject.fromMapBean(mapBean).toString(),ed_note.getText().toString());
                // addImage accepts the record only if the file exists on disk.
                myImageAdapter.addImage(tPicInfo);

                // 刷新image view.
                myImageAdapter.notifyDataSetChanged();
            } catch (HobbyException tHF) {
                tHF.printStackTrace();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops status polling so the runnable does not keep running against a destroyed activity.
        statusHandler.removeCallbacks(statusRunnable);

    }
    public static void updateDb1(DbUtils dbUtils) throws DbException {

    }


    private void upload() {
        // isDoing blocks a second pass while one is running and also blocks grid taps.
        if (!isDoing) {
            isDoing = true;

            // With nothing in the grid it shows a two-second toast and clears the flag.
            if (myImageAdapter.getImageCount() == 0) {
                ToastShow.showToast(this, "没有需要上传的图片!", 2000);
                isDoing = false;
            } else {
                SendUIMessage(InnerMsgId.IMI_BEGIN_UPLOAD.getMsgId());
                // For example, with three pictures of which two are INIT or UPLOAD_FAIL, this
                // returns 2 and the end message follows. With 0, it returns without the end
                // message, so no toast is shown and the grid is not repainted.
                int iUploadingCount = myImageAdapter.upload();
                if (iUploadingCount == 0) {
                    isDoing = false;
                    return;
                }

                SendUIMessage(InnerMsgId.IMI_END_UPLOAD.getMsgId());
                isDoing = false;
            }
        }
        else {
            return;
        }
    }

    /**
     * Created during field initialisation on the main thread, so it handles messages on the main
     * looper. The begin code does nothing; the refresh code repaints; the end code repaints and
     * tells the user the upload continues in the background.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // 接受消息
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == InnerMsgId.IMI_GV_REFRESH.getMsgId()) { // image refresh
                myImageAdapter.notifyDataSetChanged();
            } else if (msg.what == InnerMsgId.IMI_BEGIN_UPLOAD.getMsgId()) { // begin upload.

            } else if (msg.what == InnerMsgId.IMI_END_UPLOAD.getMsgId()) { // end upload.
                myImageAdapter.notifyDataSetChanged();

                MyToast.makeText(PictureActivity.this, "图片正在上传，您可以关闭当前页面...", Toast.LENGTH_LONG).show();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 自定义消息线程.
     */
    class MyMessageThread implements Runnable {
        private int msgId;
        private Handler handler;

        MyMessageThread(int pMsgId, Handler pHandler) {
            msgId = pMsgId;
            handler = pHandler;
        }

        /**
         * Runs on the worker thread started by SendUIMessage and only forwards the code to the
         * handler.
         */
        public void run() {
            Message msg = new Message();
            msg.what = msgId;
            handler.sendMessage(msg);
        }
    }

    /**
     * Holder stored as the cell's tag, so recycled cells reuse their image and label views instead
     * of building new ones.
     */
    class ItemViewTag {
        /** 用来处理图像 */
        protected ImageView mIcon;

        /** 用来处理文字 */
        protected TextView mName;

        public ItemViewTag(ImageView icon, TextView name) {
            this.mName = name;
            this.mIcon = icon;
        }
    }

    /**
     * 在UI界面需要增加一个图形显示控件.
     */
    @SuppressLint("DefaultLocale")
    class MyAdapter extends BaseAdapter {

        // 存储图片路径列表
        private List<PictureInfo> pictures = new ArrayList<PictureInfo>();

        /** 最大图片个数 */
        private int maxImageCount = 8;
        /**
         * Number of cells reported by the last getCount, including the add tile. isNewImageClicked
         * and getView read it, so it is only current after the grid has called getCount.
         */
        private int currentImageCount = 0;

        /** 当前图像控件的宽度 */
        private int currentColumnWidth = 0;

        /**
         * Set by getCount: true while there are fewer pictures than maxImageCount, which means the
         * last cell is the add tile.
         */
        private boolean showNewImage = false;

        /**
         * Drawable shown in the add tile.
         */
        private Integer indexOfNewImage = R.drawable.errorcorrection_image;

        /** 上下文对象 */
        private Context context;

        MyAdapter(Context pContext) {
            // init.
            this.context = pContext;
        }

        /**
         * Returns a new list of file paths in grid order, so callers get a fixed copy of the
         * current list.
         */
        public synchronized List<String> getPictureUrls() {
            if (pictures == null)
            {
                return null;
            }

            List<String> tRetObj = new ArrayList<String>();
            for (PictureInfo tPicInfo : pictures) {
                tRetObj.add(tPicInfo.getPicUrl());
            }

            return tRetObj;
        }

        /**
         * Same order as getPictureUrls, so index i of both lists describes the same picture.
         */
        public synchronized List<String> getPicMemo() {
            if (pictures == null)
            {
                return null;
            }

            List<String> tRetObj = new ArrayList<String>();
            for (PictureInfo tPicInfo : pictures) {
                tRetObj.add(tPicInfo.getPicMemo());
            }

            return tRetObj;
        }

        /**
         * 上传当前的任务.
         *
         * @return the int
         */
        public synchronized int upload() {
            // Sends pictures whose confirm status is INIT or whose picture status is UPLOAD_FAIL
            // to InspectStoreService.upload and counts the calls that do not throw. FINISH_FAIL
            // pictures are resubmitted through business() but are not counted.
            int iUploadCount = 0;

            if (pictures == null) {
                return iUploadCount;
            }

            for (PictureInfo tPicInfo : pictures) {
                if (PictureInfo.ConfirmStatus.ST_INIT.equals(tPicInfo.getConfirmStatus()) || PictureInfo.PicStatus.ST_UPLOAD_FAIL.equals(tPicInfo.getPicStatus())) {
                    try {
                        InspectStoreService.instance().upload(tPicInfo);
                        iUploadCount++;
                    }
                    catch (HobbyException tHE) {
                        tHE.printStackTrace();
                    }
                }
                else  if (PictureInfo.PicStatus.ST_FINISH_FAIL.equals(tPicInfo.getPicStatus())) {
                    InspectStoreBusinessQueueItem tItem = InspectStoreBusinessQueueItem.fromPictureInfo(tPicInfo);
                    try {
                        InspectStoreService.instance().business(tItem);
                    }
                    catch (HobbyException tHE) {
                        tHE.printStackTrace();
                    }
                }
            }

            return iUploadCount;
        }

        /**
         * 是否有状态被更新.
         *
         * @return the boolean
         */
        public synchronized boolean statusUpdated() {
            // Reloads each picture by URL and copies any changed status into the in-memory entry.
            // An entry that is no longer found or is now FINISH_SUCCESS is removed. A storage
            // exception leaves that entry unchanged.
            if (pictures == null) {
                return false;
            }

            boolean bStatusChanged = false;

            int pictureCount = pictures.size();
            // The loop runs from the end so that remove(tIndex) shifts only entries that have
            // already been checked.
            for (int tIndex = pictureCount - 1; tIndex >= 0; tIndex--) {
                PictureInfo tPicInfo = pictures.get(tIndex);
                try {
                    PictureInfo tTempPic = InspectStorePictureStorage.instance().getPictureByUrl(tPicInfo.getPicUrl());
                    if ((tTempPic != null) && (!PictureInfo.PicStatus.ST_FINISH_SUCCESS.equals(tTempPic.getPicStatus()))) {
                        if (tTempPic.getPicStatus() != tPicInfo.getPicStatus()) {
                            // status has changed, update now.

                            tPicInfo.setPicStatus(tTempPic.getPicStatus());

                            bStatusChanged = true;
                        }
                    } else {
                        // image not found or already finished, remove it.
                        pictures.remove(tIndex);

                        bStatusChanged = true;
                    }
                }
                catch (HobbyException tHE) {
                    tHE.printStackTrace();
                }
            }

            return bStatusChanged;
        }

        /**
         * Writes the same memo into every listed picture and saves each one. The note watcher
         * calls this after every edit, so one note covers the whole batch.
         */
        public synchronized void updatePicMemo(String tPicM) {
            if (pictures == null) {
                return;
            }

            for (PictureInfo tPicInfo : pictures) {
                try {
                    tPicInfo.setPicMemo(tPicM);
                    InspectStorePictureStorage.instance().uploadPictureMemo(tPicInfo);
                }
                catch (HobbyException tHE) {
                    tHE.printStackTrace();
                }
            }
        }

        /**
         * 获取当前控制的最大图片计数.
         *
         * @return the count
         */
        @Override
        public synchronized int getCount() {
            // Adds one cell for the add tile while below the maximum. With maxImageCount 8, three
            // pictures give 4 cells with the tile last, and eight pictures give 8 cells with no
            // tile. It also updates showNewImage and currentImageCount.
            int iCurrentImageCount = pictures.size();
            showNewImage = false;
            if (iCurrentImageCount < maxImageCount) {
                showNewImage = true;
                iCurrentImageCount++;
                currentImageCount = iCurrentImageCount;
            } else {
                currentImageCount = maxImageCount;
            }

            return currentImageCount;
        }

        /**
         * 获取当前的图片计数.
         *
         * @return the image count
         */
        public synchronized int getImageCount() {
            return pictures.size();
        }

        /**
         * 是否点击新增加的选项.
         *
         * @param Position the position
         * @return the boolean
         */
        public boolean isNewImageClicked(int Position) {
            // Uses the values from the last getCount. With three pictures, position 3 is the tile
            // and positions 0 to 2 are photos.
            return showNewImage && (Position == currentImageCount - 1);
        }

        /**
         * 增加一个图片.
         *
         * @param pictureInfo 需要增加的图片对象
         */
        public synchronized boolean addImage(PictureInfo pictureInfo) {
            // Accepts only non-null records whose file exists, and returns whether the record was
            // added. It does not check for duplicates.
            boolean bAdded = false;
            if (pictureInfo != null) {
                File tFile = new File(pictureInfo.getPicUrl());
                if (tFile.exists()) {
                    // add image to list.
                    pictures.add(pictureInfo);

                    bAdded = true;
                }
            }

            return bAdded;
        }

        /**
         * Compares paths ignoring case and removes only the first match. A path that is not in the
         * list leaves the list unchanged.
         */
        public synchronized void removeImage(String iPath) {
            int tIndex = 0;
            for (PictureInfo tPicInfo : pictures) {
                if (tPicInfo.getPicUrl().equalsIgnoreCase(iPath))
                {
                    // The break ends the for-each right after the removal, so iteration never
                    // continues over the changed list.
                    pictures.remove(tIndex);

                    break;
                }

                tIndex++;
            }
        }

        public synchronized void clear() {
            pictures.clear();
        }

        /**
         * Gets the max image count.
         *
         * @return the max image count
         */
        public int getMaxImageCount() {
            return maxImageCount;
        }

        /**
         * Sets the max image count.
         *
         * @param maxImageCount the new max image count
         */
        public void setMaxImageCount(int maxImageCount) {
            this.maxImageCount = maxImageCount;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than a picture; callers look pictures up through
            // the adapter's own lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public synchronized View getView(int position, View convertView, ViewGroup parent) {
            ItemViewTag viewTag = null;
            if (convertView == null) {
                // The column width is read from the grid once and cached for every later cell and
                // bitmap decode.
                if (currentColumnWidth == 0) {
                    TorvodorGridView myGridView = (TorvodorGridView) parent;
                    currentColumnWidth = myGridView.getColumnWidth();
                }

                convertView = new FrameLayout(context);
                convertView.setLayoutParams(new AbsListView.LayoutParams(currentColumnWidth, currentColumnWidth));

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(currentColumnWidth, currentColumnWidth));
                imageView.setAdjustViewBounds(false);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((FrameLayout) convertView).addView(imageView);

                TextView textView = new TextView(context);
                textView.setLayoutParams(new AbsListView.LayoutParams(currentColumnWidth, 36));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setText("");
                textView.setBackgroundColor(getResources().getColor(R.color.color_028ce6));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                textView.setTextColor(Color.WHITE);

                ((FrameLayout) convertView).addView(textView);

                viewTag = new ItemViewTag(imageView, textView);
                convertView.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) convertView.getTag();
            }

            // Same test as isNewImageClicked: the last cell while showNewImage is true shows the
            // add drawable with no label.
            if ((currentImageCount == position + 1) && showNewImage) {
                viewTag.mIcon.setImageResource(indexOfNewImage);
                viewTag.mName.setVisibility(View.GONE);
            } else {

                PictureInfo tPicInfo = pictures.get(position);
                // The bitmap is decoded at the cell's size, and the label shows the name of the
                // picture's status.
                Bitmap bmp = com.torvodor.zdb.common.util.ImageUtil.decodeBitmap(tPicInfo.getPicUrl(), currentColumnWidth, currentColumnWidth);
                viewTag.mIcon.setImageBitmap(bmp);
                viewTag.mName.setVisibility(View.VISIBLE);
                viewTag.mName.setText(PictureInfo.PicStatus.getName(tPicInfo.getPicStatus()));
            }

            return convertView;
        }

    }

    /**
     * With no network it shows a toast; on Wi-Fi it uploads at once; otherwise it asks first,
     * because the upload would use mobile data.
     */
    View.OnClickListener btnUpPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(NetUtil.noNetworking(PictureActivity.this)) {
                MyToast.makeText(PictureActivity.this, "没有网络，无法上传！", Toast.LENGTH_SHORT).show();
            }
            else if(NetUtil.isWifiConnected()) {
                upload();
            }
            else {
                ConfirmDialog cd = new ConfirmDialog(PictureActivity.this, "当前wifi未覆盖，是否继续上传？确定，将消耗流量，取消后请在wifi环境下重新上传!");
                cd.setOnClickChooseLister(new ConfirmDialog.OnClickChoose() {
                    @Override
                    public void onClickOK(boolean tIsConfirm) {
                        if(tIsConfirm) {
                            upload();
                        }
                    }
                });
                cd.show();
            }
        }
    };

    /**
     * Caps the note at charMaxNum characters, shows how many remain, and pushes each change to
     * every picture's memo.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 53;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remaining count is 53 minus the length, so 54 characters briefly shows -1 until the
            // extra one is removed.
            txt_remainder.setText("还能输入" + (charMaxNum - s.length()) + "字");
        }

        public void afterTextChanged(Editable s) {
            editStart = ed_note.getSelectionStart();
            editEnd = ed_note.getSelectionEnd();
            // When over the limit, it deletes from one character before the selection start to the
            // selection end, which for a normal keystroke at the cursor is the last character
            // typed, then puts the cursor back, limited to the new length.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // setText fires this watcher again with the trimmed text, which updates the
                // counter and the memos a second time.
                ed_note.setText(s);
                ed_note.setSelection(Math.min(tempSelection, ed_note.getText().length()));
            }

            // Runs after every edit, including ones within the limit, so saved memos always match
            // the text box.
            myImageAdapter.updatePicMemo(ed_note.getText().toString());
        }
    };

    /**
     * Loads every FINISH_SUCCESS picture, for all stores and owners, and deletes those whose day
     * is ten or more days from today. A picture that fails date parsing is skipped, and a
     * DbException is rethrown as a HobbyException.
     */
    public void clearTendaysagoFinishedPicture() throws HobbyException {
        SimpleDateFormat tSDF = new SimpleDateFormat("yyyy-MM-dd");
        String tToday = tSDF.format(new Date());

        try {
            List<PictureInfo> tFinishedPictures = DBOperator.instance().findAll(
                    Selector.from(PictureInfo.class).where("picStatus", "=", PictureInfo.PicStatus.ST_FINISH_SUCCESS.getStatus()));
            if(tFinishedPictures != null) {
                for (PictureInfo tPic : tFinishedPictures) {
                    String picdate = DateUtil.longToStrDate(tPic.getPicTime());
                    try {
                        // Both dates are parsed from yyyy-MM-dd strings, so the time of day is
                        // dropped and the difference is counted in whole days.
                        Date d2 = tSDF.parse(picdate);
                        Date d1 = tSDF.parse(tToday);
                        // 86400000 ms is one day. A picture from ten days before today gives 10
                        // and is deleted, one from nine days before gives 9 and is kept, and abs
                        // means dates after today are also counted.
                        if(Math.abs((d1.getTime() - d2.getTime()) / 86400000) >= 10) {
                            InspectStorePictureStorage.instance().deletePicture(tPic);
                        }
                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (DbException tPE) {
            tPE.printStackTrace();
            throw new HobbyException("", tPE.getMessage(), "");
        }
    }

    /**
     * Code 2 comes from getSysCamToTakePhoto. If the permission is granted the camera starts; if
     * it is denied or the result is empty, the user is offered the permission settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goTakePhoto();
            } else{
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }
}

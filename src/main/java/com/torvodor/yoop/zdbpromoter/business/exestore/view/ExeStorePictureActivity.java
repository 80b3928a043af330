/*
 * Runs a store photo screen. It reads the store from the launching intent, shows the store's photo
 * entries in a grid, captures new photos through the inherited camera helper, and hands storage,
 * note updates and upload to the presenter. onCreate calls receiverData, initUI, initData and
 * initListener in that order, so mapBean and the presenter exist before any listener or onResume
 * uses them. list_vpb is replaced on every onResume, sync broadcast and capture result. An add
 * tile with status -1 is appended unless four entries come back. The screen closes once enough
 * photos with status 6 have been marked 7.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.MapBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.NewPictureBrowseActivity;
import com.torvodor.yoop.zdbpromoter.business.exestore.StorePictureAct;
import com.torvodor.yoop.zdbpromoter.business.exestore.adapter.PhotoAdapter;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.presenter.ExeStorePicturePresenterCompl;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.bean.DataSyncBean;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.util.DeviceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FileUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.takephoto.app.TakePhoto;
import com.torvodor.yoop.zdbpromoter.takephoto.app.TakePhotoActivity;
import com.torvodor.yoop.zdbpromoter.takephoto.compress.CompressConfig;
import com.torvodor.yoop.zdbpromoter.takephoto.model.TResult;
import com.torvodor.zdb.common.ui.TorvodorGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现功能：门店图片执行
 */
public class ExeStorePictureActivity extends TakePhotoActivity implements IExeStorePictureView {
    /**
     * Log tag used by the sync receiver.
     */
    private final String TAG = "ExeStorePictureActivity";
    @BindView(R.id.header)
    NewHeader header;
    @BindView(R.id.fx_act_picture_ed_note)
    EditText et_PictureNote;
    @BindView(R.id.fx_act_picture_txt_remainder)
    TextView tv_Remainder;
    @BindView(R.id.fx_act_picture_lyt_photo)
    LinearLayout ll_takePhoto;
    @BindView(R.id.fx_act_picture_grid)
    TorvodorGridView gv_Picture;
    @BindView(R.id.fx_act_picture_btn_upload)
    Button bt_Upload;
    @BindView(R.id.act_exe_store_picture)
    LinearLayout ll_StorePicture;
    /**
     * Static, so it is shared by all instances of this activity; initData sets it to the sd card
     * path plus "/img/".
     */
    private static String BASE_FILE_PATH = "";
    /**
     * Per-store folder under BASE_FILE_PATH where goTakePhoto writes each capture.
     */
    private String FILE_PATH = "";
    /**
     * Comes from the "MapBean" extra; it stays null when the intent has no extras, yet initData,
     * the text watcher, getPhotoData and takeSuccess all read its fields.
     */
    private MapBean mapBean;
    private PhotoAdapter photoAdapter;
    private ExeStorePicturePresenterCompl mExeStorePresenterCompl;
    /**
     * Last trimmed note text; getPhotoData puts it back in the field when no photos exist, and
     * takeSuccess attaches it to each new photo.
     */
    private String note = "";
    /**
     * Entries backing the grid, with photos first and the add tile, if any, last; it is replaced
     * wholesale by presenter results.
     */
    private List<VisitPhotoBean> list_vpb = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exe_store_picture);
        ButterKnife.bind(this);
        // Must run before initData, which builds FILE_PATH from mapBean's store id.
        receiverData();
        initUI();
        initData();
        // Runs after initData because the text watcher calls the presenter created there.
        initListener();
    }

    private void receiverData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mapBean = bundle.getParcelable("MapBean");
        }
    }

    /**
     * Listens for "datasnyc_result" broadcasts; onDestroy unregisters the same receiver, so each
     * registration is paired with one removal.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("datasnyc_result");
        registerReceiver(dataSyncReceiver, intentFilter);
    }

    private void initUI() {
        initHeader();
    }

    private void initData() {
        registerReceiver();
        BASE_FILE_PATH = FileUtil.getSdcardPath() + "/img/";
        // For a store id of S1 the folder becomes the sd card path plus "/img/S1/".
        FILE_PATH = BASE_FILE_PATH + mapBean.getStoreId() + "/";
        File mFile = new File(FILE_PATH);
        if(!mFile.exists()){
            mFile.mkdirs();
        }
        // The activity is passed for both constructor arguments.
        mExeStorePresenterCompl = new ExeStorePicturePresenterCompl(this, this);
    }


    private void initHeader() {
        header.setTitle("店内执行");
        header.getmTvRight().setText("统计");
        header.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

            @Override
            public void onMiddleButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                Intent intent = new Intent(ExeStorePictureActivity.this, StorePictureAct.class);
                startActivity(intent);
            }
        });
    }

    private void initListener() {
        et_PictureNote.addTextChangedListener(textWatcher);
        gv_Picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list_vpb directly, so the adapter must show entries in list
                // order.
                VisitPhotoBean bean = list_vpb.get(position);
                if (null != bean) {
                    // Status -1 marks the add tile built in getPhotoData and takeSuccess; any
                    // other status opens the browser.
                    if (bean.getStatus() == -1) {
                        getSysCamToTakePhoto();
                    } else {
                        skipToPicBrowser(position);
                    }
                }
            }
        });
    }

    /**
     * Caps the note at 100 characters and shows how many remain. Each change is written through
     * the presenter and copied onto every entry in list_vpb, the add tile included.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 100;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence seen before the change so afterTextChanged can compare its length
            // with charMaxNum.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // At 30 characters the label shows 70; past 100 it goes negative until
            // afterTextChanged trims.
            tv_Remainder.setText("还能输入" + (charMaxNum - s.length()) + "字");
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_PictureNote.getSelectionStart();
            editEnd = et_PictureNote.getSelectionEnd();
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                // Deletes from one before the cursor to the selection end; with the cursor at 101
                // that is delete(100, 101), removing the last typed character.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // setText runs this watcher again with the shortened text.
                et_PictureNote.setText(s);
                et_PictureNote.setSelection(tempSelection);
            }

            //实时更新备注
            VisitPhotoBean vp_bean = new VisitPhotoBean();
            // The presenter finds the note by the user's eid and userId and the store id.
            vp_bean.setEid(Session.getInstance().getUser().getEid());
            vp_bean.setUserId(Session.getInstance().getUser().getUserId());
            vp_bean.setCoEid(mapBean.getStoreId());

            mExeStorePresenterCompl.updateNotes(vp_bean,et_PictureNote.getText().toString().trim());

            note = et_PictureNote.getText().toString().trim();

            // Keeps in-memory entries in step with the field, so a later upload of list_vpb
            // carries the current note.
            if(null!=list_vpb && list_vpb.size()>0){
                for (int i=0;i<list_vpb.size();i++){
                    //刷新前台当前备注
                    list_vpb.get(i).setNotes(et_PictureNote.getText().toString().trim());
                }
            }
        }
    };


    /**
     * 跳转至图片浏览
     */

    private void skipToPicBrowser(int position) {
        // A one-entry list built here holds only the add tile, so the browser opens only with at
        // least one real photo.
        if (null != list_vpb && list_vpb.size() >= 2) {
            List<VisitPhotoBean> b_list = new ArrayList<>();
            for (VisitPhotoBean bean : list_vpb) {
                // The add tile is always last, so dropping it leaves every photo at the same index
                // and position still points to the clicked photo.
                if (bean.getStatus() != -1) {
                    b_list.add(bean);
                }
            }
            Intent intent = new Intent(this, NewPictureBrowseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_photobrowse", (Serializable) b_list);
            bundle.putString("from", "StoreTakeActivity");
            bundle.putInt("pos", position);
            intent.putExtras(bundle);
            // When the browser returns, onResume reloads the list from the presenter.
            startActivityForResult(intent, 5004);
        }
    }

    /**
     * 获取系统相机拍照
     */

    private void getSysCamToTakePhoto() {
        // When PermissionUtil.isMNC() is true, camera permission is checked and, if missing,
        // requested with code 2; otherwise capture starts at once.
        if (PermissionUtil.isMNC()) {
            if (PermissionUtil.checkPermissionStatus(this,
                    "android.permission.CAMERA")) {
                goTakePhoto();
            } else {
                PermissionUtil.requestPermission(this,
                        "android.permission.CAMERA", 2);
            }
        } else {
            goTakePhoto();
        }
    }

    private void goTakePhoto() {
        // Names the file by the current time in milliseconds, for example FILE_PATH + "12345.jpg",
        // so captures in the same store folder get distinct names.
        File file = new File(FILE_PATH + System.currentTimeMillis() + ".jpg");
        // Recreates the store folder in case it is gone since initData.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();

        int maxSize = Integer.parseInt("512000");
        int maxPixel = Integer.parseInt("1080");
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(maxPixel).create();
        takePhoto.onEnableCompress(compressConfig, false);
        // The outcome arrives in takeSuccess, takeFail or takeCancel.
        takePhoto.onPickFromCapture(imageUri);
    }


    @OnClick(R.id.fx_act_picture_btn_upload)
    public void onClick() {
        // The whole list goes to the presenter, the add tile included.
        mExeStorePresenterCompl.uploadPhoto(list_vpb);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the request in getSysCamToTakePhoto; only the first result is checked
        // because one permission is asked for.
        if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goTakePhoto();
            } else {
                PermissionUtil.showPermissionSetDialog(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen becomes visible, including after the browser or camera
        // returns.
        getPhotoData();
    }

    /**
     * 设置广播
     */

    private BroadcastReceiver dataSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("datasnyc_result".equals(intent.getAction())) {
                // The sender must put a DataSyncBean under "key_datasync", because its fields are
                // read without a null check.
                DataSyncBean dataSyncBean = (DataSyncBean) intent.getSerializableExtra("key_datasync");
                Log.d(TAG, "Receiver:" + dataSyncBean.getBusType() + "----"
                        + dataSyncBean.getMessage());
                // Reloads so statuses changed by the sync are shown and checked for closing.
                getPhotoData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dataSyncReceiver);
    }

    /**
     * 拿到图片数据
     */

    private void getPhotoData() {
        // The query is keyed by the user's eid and userId and the store id.
        VisitPhotoBean v_bean = new VisitPhotoBean();
        v_bean.setEid(Session.getInstance().getUser().getEid());
        v_bean.setUserId(Session.getInstance().getUser().getUserId());
        v_bean.setCoEid(mapBean.getStoreId());
        list_vpb = mExeStorePresenterCompl.getPhotoData(v_bean);
        if (null != list_vpb) {
            // With four entries no add tile is appended, a new adapter is made on every call, and
            // the note comes from the first entry.
            if (list_vpb.size() == 4) {
                photoAdapter = new PhotoAdapter(ExeStorePictureActivity.this, list_vpb);
                gv_Picture.setAdapter(photoAdapter);
                et_PictureNote.setText(list_vpb.get(0).getNotes());
            } else {
                /** 通过status判断当前是添加图标还是图片数据*/
                VisitPhotoBean visitPhotoBean = new VisitPhotoBean();
                visitPhotoBean.setFileUrl("");
                visitPhotoBean.setStatus(-1);


                if (list_vpb.size() == 0) {
                    list_vpb.add(visitPhotoBean);
                    // setText fires textWatcher, which writes this note back through the
                    // presenter.
                    et_PictureNote.setText(note);
                } else {
                    list_vpb.add(list_vpb.size(), visitPhotoBean);
                    et_PictureNote.setText(TextUtils.isEmpty(list_vpb.get(0).getNotes())?"":list_vpb.get(0).getNotes());
                }
                // The adapter is created once here and later only fed new data.
                if(null == photoAdapter){
                    photoAdapter = new PhotoAdapter(ExeStorePictureActivity.this, list_vpb);
                    gv_Picture.setAdapter(photoAdapter);
                }else{
                    photoAdapter.setData(list_vpb);
                }
            }
        }
        // Hides the upload button when the presenter's isUploadPhoto returns true and shows it
        // otherwise.
        boolean isUpload = mExeStorePresenterCompl.isUploadPhoto(list_vpb);
        if (isUpload) {
            showButtonUpload(false);
        } else {
            showButtonUpload(true);
        }

        /**
         * 状态为6的图片置为7，数量满足时退出
         */

        int sum = 0;
        // Each entry with status 6 is set to 7 and counted; the screen closes once the count
        // reaches the number of photos: list size minus one when the add tile is present, four
        // otherwise.
        for (int i = 0; i < list_vpb.size(); i++) {
            // With two photos plus the tile, the size is 3 and sum reaching 2 closes. With three
            // photos plus the tile, the size is 4 and get(3) has status -1, so sum reaching 3
            // closes.
            VisitPhotoBean vpb = list_vpb.get(i);
            if (vpb != null && (vpb.getStatus() != -1)) {
                if (vpb.getStatus() == 6) {
                    // The new status is written by busid through the presenter; the local entry
                    // keeps 6.
                    mExeStorePresenterCompl.updateStatusbyBusid(7, vpb.getBusid());
                    sum += 1;
                    if (list_vpb.size() != 4 && sum == (list_vpb.size() - 1)) {
                        finish();
                    } else if (list_vpb.size() == 4 && list_vpb.get(3).getStatus() == -1 && sum == (list_vpb.size() - 1)) {
                        finish();
                    } else if (sum == 4) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void showInfo(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showButtonUpload(boolean isShow) {
        if (isShow) {
            bt_Upload.setVisibility(View.VISIBLE);
        } else {
            bt_Upload.setVisibility(View.GONE);
        }
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The new entry gets status 0 and the current note, and is tied to this user, device,
        // route and store.
        VisitPhotoBean visitPhotoBean = new VisitPhotoBean();
        visitPhotoBean.setEid(Session.getInstance().getUser().getEid());
        visitPhotoBean.setUserId(Session.getInstance().getUser().getUserId());
        // CoEid here comes from this screen's store.
        visitPhotoBean.setCoEid(mapBean.getStoreId());
        visitPhotoBean.setStoreName(mapBean.getStoreName());
        // The busid is the current time in milliseconds as text, which updateStatusbyBusid later
        // matches.
        visitPhotoBean.setBusid(String.valueOf(System.currentTimeMillis()));
        visitPhotoBean.setDeviceId(DeviceUtil.getDeviceIMEI(this));
        String takeTime = StringUtil.getTakeDate();
        visitPhotoBean.setPhotoDate(takeTime);
        visitPhotoBean.setFileUrl(result.getImage().getPath());
        visitPhotoBean.setStatus(0);
        visitPhotoBean.setRouteldId(mapBean.getRouteId());
        visitPhotoBean.setNotes(note);
        // The presenter returns the store's full list after the addition.
        list_vpb = mExeStorePresenterCompl.addPhoto(visitPhotoBean);

        // Same add tile rule as in getPhotoData: only a list of four entries goes without the
        // tile.
        if (null != list_vpb && list_vpb.size() != 4) {
            /** 通过status判断当前是添加图标还是图片数据*/
            VisitPhotoBean visitPhotoBean1 = new VisitPhotoBean();
            visitPhotoBean1.setFileUrl("");
            visitPhotoBean1.setStatus(-1);

            if (list_vpb.size() == 0) {
                list_vpb.add(visitPhotoBean1);
            } else {
                list_vpb.add(list_vpb.size(), visitPhotoBean1);
            }
        }

        // Relies on photoAdapter having been created by getPhotoData during onResume.
        photoAdapter.setData(list_vpb);
    }
}

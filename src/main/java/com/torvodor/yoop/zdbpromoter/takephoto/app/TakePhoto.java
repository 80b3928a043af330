/*
 * Starts the system camera with EXTRA_OUTPUT pointing at a caller-chosen file and keeps that
 * file's Uri in outputUri. The Uri is saved across activity recreation. onActivityResult checks
 * that the file is non-empty. It then either returns the file directly or runs CompressImageImpl
 * with the config from onEnableCompress, showing an optional progress dialog. Exactly one listener
 * callback reports success, failure or cancel.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.takephoto.compress.CompressConfig;
import com.torvodor.yoop.zdbpromoter.takephoto.compress.CompressImage;
import com.torvodor.yoop.zdbpromoter.takephoto.compress.CompressImageImpl;
import com.torvodor.yoop.zdbpromoter.takephoto.model.TException;
import com.torvodor.yoop.zdbpromoter.takephoto.model.TExceptionType;
import com.torvodor.yoop.zdbpromoter.takephoto.model.TImage;
import com.torvodor.yoop.zdbpromoter.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

/**
 * 用系统相机拍照：照片写到调用方给的文件，按需压缩后交给 TakeResultListener。
 * The owning activity forwards onCreate, onSaveInstanceState and onActivityResult (TakePhotoActivity does).
 */
public class TakePhoto {

    /**
     * 拍照结果回调
     */
    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    /**
     * Must not clash with other request codes of the owning activity, since results are routed
     * only by this value.
     */
    private static final int REQUEST_CAPTURE = 1006;
    private static final String KEY_OUTPUT_URI = "takephoto_output_uri";

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    /**
     * The camera writes to this file and returns no path, so it must survive the activity being
     * recreated while the camera is open.
     */
    private Uri outputUri;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Restores the output file of a capture started before the activity was recreated.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT_URI, outputUri);
    }

    /**
     * 拍得的照片按 config 压缩；showCompressDialog 为 true 时压缩期间显示进度框。
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    /**
     * 打开相机，照片写入 outPutUri（file:// 地址）。Android 7.0 起通过 FileProvider 交给相机。
     */
    public void onPickFromCapture(Uri outPutUri) {
        // Stored before launching so onActivityResult and onSaveInstanceState can find the file.
        this.outputUri = outPutUri;
        Uri extraUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "file".equals(outPutUri.getScheme())) {
            // The authority must match the provider declared for the app, and the file must lie
            // inside a path that provider exposes.
            extraUri = FileProvider.getUriForFile(activity, TempletApplication.mAppProvider, new File(outPutUri.getPath()));
            // The flags let the camera app write to, and read, the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, extraUri);
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // No app can handle the capture intent, so failure is reported at once and
            // onActivityResult never fires.
            listener.takeFail(TResult.of(new TImage(outPutUri.getPath())),
                    new TException(TExceptionType.TYPE_NO_CAMERA).getDetailMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Every result other than RESULT_OK, including the user backing out, is reported as a
        // cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        TImage image = outputUri == null ? null : new TImage(outputUri.getPath());
        // A missing or zero-byte file means the camera did not save a photo.
        if (image == null || !new File(image.getPath()).isFile() || new File(image.getPath()).length() == 0) {
            listener.takeFail(TResult.of(image), new TException(TExceptionType.TYPE_NO_PHOTO).getDetailMessage());
            return;
        }
        // Without onEnableCompress, the photo is returned uncompressed.
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(image));
            return;
        }
        // The dialog is null when not requested; dismiss handles that case.
        final ProgressDialog dialog = showCompressDialog ? ProgressDialog.show(activity, null, "正在压缩照片...") : null;
        ArrayList<TImage> images = new ArrayList<TImage>();
        images.add(image);
        new CompressImageImpl(compressConfig, images, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                dismiss(dialog);
                // The list holds only the single photo, so index 0 is the result.
                listener.takeSuccess(TResult.of(images.get(0)));
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                dismiss(dialog);
                listener.takeFail(TResult.of(images.get(0)), msg);
            }
        }).compress();
    }

    private void dismiss(ProgressDialog dialog) {
        // Dismissing after the activity has started finishing is skipped.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Base activity that creates one TakePhoto on demand, forwards onCreate, onSaveInstanceState and
 * onActivityResult to it, and serves as its listener. The default callbacks only log or show a
 * toast, so subclasses override them.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.takephoto.model.TResult;

/**
 * 拍照界面的基类：持有一个 TakePhoto 并把生命周期和拍照结果转给它，子类重写 take* 回调。
 */
public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The capture Uri is restored before super.onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored by TakePhoto and still reach the superclass.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lazy creation makes the instance available from onCreate onward, including after recreation.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.d(TAG, "takeSuccess: " + result.getImage().getPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The failure message from TakePhoto is shown to the user as a toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
        Log.d(TAG, "takeCancel");
    }
}

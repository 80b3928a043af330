/*
 * Shared helper for activities. A lazily created single instance supplies the application's Volley
 * request queue, builds GET and POST string requests, turns request errors into a toast and a log
 * line, and shows or closes two loading dialogs. The two dialogs, a default one and a black one,
 * live in fields of that one instance, so every screen that goes through getInstance() shares
 * them. Each dialog is built on the first show call and reused until a close call or a back-cancel
 * sets its field to null; the next show call then builds a fresh one.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.common.dialog.TempletProgressDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

import framework.utils.volley.AuthFailureError;
import framework.utils.volley.NetworkError;
import framework.utils.volley.NetworkResponse;
import framework.utils.volley.NoConnectionError;
import framework.utils.volley.ParseError;
import framework.utils.volley.RequestQueue;
import framework.utils.volley.Response;
import framework.utils.volley.ServerError;
import framework.utils.volley.TimeoutError;
import framework.utils.volley.VolleyError;
import framework.utils.volley.toolbox.StringPostRequest;
import framework.utils.volley.toolbox.StringRequest;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Base {

    public static Base base;

   public AlertDialog.Builder alertDialog;

   public String TAG = "Base";


    public TempletProgressDialog _progressDialog = null;
    public TempletProgressDialog _progressDialog_black = null;

    protected boolean _isSetListener = false;
    protected boolean _isSetWaitingHandler = false;

    /**
     * Creates the instance on the first call and returns the same one afterwards; a Base built
     * directly with new has its own separate dialog fields.
     */
    public static Base getInstance(){
        if (base==null){
            base = new Base();
        }
        return base;
    }


    public void initHeadView(Activity activity, int title_id, boolean isHideReturn, boolean isHideHome) {
        if (activity == null) {
            LogUtil.dBug(TAG, "initHeadView (activity==null):" + (activity == null));
        } else {
            String stitle = activity.getResources().getString(title_id);
            if (stitle == null) {
                LogUtil.dBug(TAG, "initHeadView (stitle==null):" + (stitle == null));
            }
        }
    }



    /**
     * The request builders below only construct requests. A request runs once it is added to this
     * queue, which belongs to the application and outlives any activity.
     */
    public RequestQueue getRequestQueue() {
        RequestQueue rq = TempletApplication.APPLICATION.getRequestQueue();
        return rq;
    }




    public StringRequest getStringGetRequest(String url,
                                             Response.Listener<String> listener,
                                             Response.ErrorListener errorlistener) {
        StringRequest sr = new StringRequest(url, listener, errorlistener);
        return sr;
    }

    /**
     * The URL and the raw params string go to the debug log before the request is built, so the
     * log shows exactly what will be posted.
     */
    public StringRequest getStringPostRequest(String url, String params,
                                              Response.Listener<String> listener,
                                              Response.ErrorListener errorlistener) {
        LogUtil.dBug(TAG, "SECOND_URL:" + url + " \n: params :" + params);
        StringPostRequest sr = new StringPostRequest(url, params, listener, errorlistener);

        return sr;
    }


    /**
     * Picks a message by the error's type, testing each type in turn and using the first match.
     * NoConnectionError is tested before NetworkError because in Volley it extends NetworkError;
     * swapping them would show the generic connection-failure text for offline devices. Errors of
     * any other type fall back to the error's own message. The message is shown for 2000 ms with
     * the application context, so no activity is needed, and it is logged under the caller's tag.
     */
    public void onErrorResponse(String tag, VolleyError error) {
        String message = null;
        if (error instanceof ServerError) {
            message = "服务器异常！";
        } else if (error instanceof ParseError) {
            message = "服务器解析错误！";
        } else if (error instanceof NoConnectionError) {
            message = "没有网络！";
        } else if (error instanceof NetworkError) {
            message = "网络连接失败！";
        } else if (error instanceof AuthFailureError) {
            message = "没有网络访问权限！";
        } else if (error instanceof TimeoutError) {
            message = "网络超时！";
        }else {
            message = error.getMessage();
        }

        ToastShow.showToast(TempletApplication.getInstance(), message, 2000);
        LogUtil.dBug(tag, message);

        NetworkResponse netrp = error.networkResponse;
        if (netrp != null) {
            int statusCode = netrp.statusCode;
            byte[] data = netrp.data;
            new String(data);
        }
    }


    /**
     * Skips a null or finishing activity, then uses the default layout and the default waiting
     * text.
     */
    public void showProgressDialog(Activity _activity){

        if (_activity != null&&!_activity.isFinishing()) {
            showProgressDialog(_activity, null, -1);
        }

    }



    public void showProgressDialog(Activity activity, String loadtxt) {
        showProgressDialog(activity, loadtxt, -1);
    }

    /**
     * The activity must be an ExpandableListActivity or a BaseActivity, because the show step
     * casts it to one of them. Layout and text are applied only when the dialog is created: after
     * showProgressDialog(a, "Loading"), a later showProgressDialog(a, "Saving") reuses the same
     * dialog and still shows "Loading" until that dialog is closed or cancelled. A load_lyt_id of
     * -1 selects the default layout.
     */
    public void showProgressDialog(Activity activity, String loadtxt,
                                   int load_lyt_id) {
        if (activity == null) {
            LogUtil.dBug(TAG, "showProgressDialog context is null");
            return;
        }
        if (_progressDialog == null) {
            if (load_lyt_id == -1) {
                load_lyt_id = R.layout.dlg_mangocity_loading2;
            }
            _progressDialog = new TempletProgressDialog(activity, load_lyt_id,
                    R.style.FullHeightDialog);
            TextView loadingTxt = (TextView) _progressDialog
                    .findViewById(R.id.load_info_text);
            loadingTxt.setText(loadtxt == null ? "请稍后..." : loadtxt);
            _progressDialog.setCancelable(true);
            _progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cleared only when the cancelled dialog is the stored one, so a callback from
                    // a dialog that has already been replaced leaves the current reference alone.
                    if (_progressDialog == dialog) {
                        _progressDialog = null;
                    }
                }
            });
            LogUtil.dBug(TAG, "showProgressDialog new");
        }
        // Showing a dialog on a finishing activity can fail with a bad window token, so the show
        // is skipped in that case.
        if (_progressDialog != null) {
            if (activity instanceof ExpandableListActivity) {
                if (activity != null&& !((ExpandableListActivity) activity).isFinishing()) {
                    _progressDialog.show();
                }
            }else {
               if (!((BaseActivity)activity).isFinishing()){
                   _progressDialog.show();
               }
            }
        }
    }



    /**
     * Same lifecycle as showProgressDialog, but for the separate black dialog, which is built once
     * from the other loading layout with its text view forced visible. The layout id is fixed
     * here, so only loadtxt varies, and it takes effect only on the first build. The context must
     * be an ExpandableListActivity or a BaseActivity; any other Context fails the cast at the show
     * step.
     */
    public void showProgressDialogBlack(final Context _context, String loadtxt) {
        int load_lyt_id=-1;
        if (_context == null) {
            LogUtil.dBug(TAG, "showProgressDialog context is null");
            return;
        }
        if (_progressDialog_black == null) {
            if (load_lyt_id == -1) {
                load_lyt_id = R.layout.dlg_mangocity_loading1;
            }
            _progressDialog_black = new TempletProgressDialog(_context, load_lyt_id,
                    R.style.FullHeightDialog);
            TextView loadingTxt = (TextView) _progressDialog_black
                    .findViewById(R.id.load_info_text);
            loadingTxt.setVisibility(View.VISIBLE);
            loadingTxt.setText(loadtxt == null ? "请稍后..." : loadtxt);
            _progressDialog_black.setCancelable(true);
            _progressDialog_black.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (_progressDialog_black == dialog) {
                        _progressDialog_black = null;
                    }
                }
            });
            LogUtil.dBug(TAG, "showProgressDialog new");
        }
        if (_progressDialog_black != null) {
            if (_context instanceof ExpandableListActivity) {
                if (_context != null&& !((ExpandableListActivity) _context).isFinishing()) {
                    _progressDialog_black.show();
                }
            } else if (_context != null&& !((BaseActivity) _context).isFinishing()) {
                _progressDialog_black.show();
            }
        }
    }


    /**
     * Only a showing dialog is dismissed and cleared. One hidden by back-cancel clears its own
     * reference through its cancel listener. Exceptions from dismiss, such as a window already
     * detached, are logged rather than thrown.
     */
    public void closeProgressDialog() {
        try {
            if (_progressDialog != null && _progressDialog.isShowing()) {
                _progressDialog.dismiss();
                _progressDialog = null;
                LogUtil.dBug(TAG, "showProgressDialog close");
            }
        } catch (Exception e) {
            StringWriter swriter = new StringWriter();
            PrintWriter err = new PrintWriter(swriter);
            e.printStackTrace(err);
            LogUtil.dBug(TAG, swriter.toString());
        }
    }

    /**
     * Works like closeProgressDialog but only on the black dialog. Each close touches only its own
     * dialog, so a caller that showed both dialogs must close both.
     */
    public void closeProgressDialogBlack() {
        try {
            if (_progressDialog_black != null && _progressDialog_black.isShowing()) {
                _progressDialog_black.dismiss();
                _progressDialog_black = null;
                LogUtil.dBug(TAG, "showProgressDialog close");
            }
        } catch (Exception e) {
            StringWriter swriter = new StringWriter();
            PrintWriter err = new PrintWriter(swriter);
            e.printStackTrace(err);
            LogUtil.dBug(TAG, swriter.toString());
        }
    }




}

/*
 * Queues POST requests on Base's shared request queue and returns raw reply strings to callers. A
 * BaseRequest is sent as its getUrl() value followed by its JSON, and the text reply goes to a
 * ResponseListener; errors go to an optional RequestErrorListener and then to Base. An
 * ASlRemoteRequest is sent as JSON alone, and an ASlResponseListener receives either outcome
 * together with the original request. Every request is tagged REQUEST_TAG, so cancelAllRequest
 * drops them all and closes the progress dialog; it also runs when setting up a request throws.
 * The short overloads show the dialog by default, and the shortest posts to
 * PromoterRemoteService's site service URL.
 */
package com.torvodor.yoop.zdbpromoter.common.rpc;

import android.app.Activity;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.common.util.Base;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;
import com.torvodor.zdb.common.remote.ASlRemoteRequest;
import com.torvodor.zdb.common.remote.ASlResponseListener;

import framework.utils.volley.Response;
import framework.utils.volley.VolleyError;
import framework.utils.volley.toolbox.StringPostRequest;

public class HttpEngine {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HttpEngine instance = null;

    private static final String TAG = HttpEngine.class.getName();

    private RequestErrorListener requestErrorListener;

    /**
     * Tag set on every queued request. cancelAllRequest cancels by whatever value this field holds
     * when it runs.
     */
    public static String REQUEST_TAG = "request_tag";

    /**
     * 获取单例
     */
    public static HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    /**
     * Posts to the site service URL with the dialog shown, no tip, layout id -1 and no per-call
     * error listener.
     */
    public void sendRequest(Activity context,
                            BaseRequest request, final ResponseListener responseLister) {

        sendRequest(context, request, responseLister, null, true, null, -1, PromoterRemoteService.instance().getSiteServiceUrl());
    }

    /**
     * Same as above, but posts to a caller-chosen url.
     */
    public void sendRequest(Activity context,
                            BaseRequest request, final ResponseListener responseLister, String url) {

        sendRequest(context, request, responseLister, null, true, null, -1, url);
    }

    /**
     * Unlike the BaseRequest path, this one has no early return. A null listener still sends the
     * request, and its outcome is dropped.
     */
    public void sendRequest(final Activity context, final ASlRemoteRequest request,
                            final ASlResponseListener responseListener,
                            String url, final boolean isLoadDlg, final String tip, final int loading_lyt_id) {
        try {
            Gson gson = new Gson();
            String requestParam = null;
            // A null request leaves the body null rather than serializing it.
            if (request != null) {
                requestParam = gson.toJson(request);
            }

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (isLoadDlg) {
                        Base.getInstance().closeProgressDialog();
                    }
                    if (responseListener != null) {
                        // The listener receives the same request object that was sent, together
                        // with the raw reply text.
                        responseListener.onResponse(request, response);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isLoadDlg) {
                        Base.getInstance().closeProgressDialog();
                    }
                    if (responseListener != null) {
                        responseListener.onErrorResponse(request, error);
                    }
                }
            };

            // The dialog needs an Activity to host it. With a null context the request is still
            // sent, just without a dialog.
            if (isLoadDlg && context != null) {
                Base.getInstance().showProgressDialog(context, tip, loading_lyt_id);
            }

            StringPostRequest postRequest = new StringPostRequest(url,
                    requestParam, listener, errorListener);

            LogUtil.dBug(TAG, "SECOND_URL:" + url + " \n: params :" + requestParam);

            // Tagging lets cancelAllRequest remove this request along with all the others.
            postRequest.setTag(REQUEST_TAG);

            Base.getInstance().getRequestQueue().add(postRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
            // On a setup failure, every pending request tagged REQUEST_TAG is cancelled, not only
            // this one, and the dialog is closed.
            cancelAllRequest();
            LogUtil.e(TAG, ex, "请求数据异常");
        }
    }

    public void sendRequest(Activity context,
                            BaseRequest request, final ResponseListener responseLister,
                            final RequestErrorListener requestErrorListener,
                            final boolean isLoadDlg, final String tip, final int loading_lyt_id, String url) {
        // Returns without sending anything when there is no response listener.
        if (responseLister == null) {
            return;
        }

        try {
            Gson gson = new Gson();
            // Stays empty if serialization throws, leaving only the getUrl() prefix as the body.
            String proto = "";
            try {
                proto = gson.toJson(request);
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Example: getUrl() "a/b" with JSON {"id":1} gives the body a/b{"id":1}.
            String requestParam = request.getUrl() + proto;

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String responseStr) {
                    if (isLoadDlg) {
                        Base.getInstance().closeProgressDialog();
                    }

                    // A null reply is only logged, and the listener is not called.
                    if (responseStr != null) {
                        if (responseLister != null) {
                            responseLister.onResponse(responseStr);
                        }
                    } else {
                        LogUtil.dBug("sendRPCRequest", "没有找到对应的Response!");
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isLoadDlg) {
                        Base.getInstance().closeProgressDialog();
                    }
                    if (requestErrorListener != null) {
                        requestErrorListener.onErrorResponse(error);
                    }
                    // Base's shared handler runs for every error, after the optional per-call
                    // listener.
                    Base.getInstance().onErrorResponse("sendRequest", error);
                }
            };

            if (isLoadDlg && context != null) {
                Base.getInstance().showProgressDialog(context, tip, loading_lyt_id);
            }

            request.getUrl();
            // The POST target is the url argument, while request.getUrl() only prefixes the body.
            StringPostRequest postRequest = new StringPostRequest(url,
                    requestParam, listener, errorListener);

            LogUtil.dBug(TAG, "SECOND_URL:" + url + " \n: params :" + requestParam);

            postRequest.setTag(REQUEST_TAG);

            Base.getInstance().getRequestQueue().add(postRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            cancelAllRequest();
            LogUtil.e(TAG, ex, "请求数据异常");
        }
    }

    /**
     * Cancels every request queued under REQUEST_TAG and closes the shared progress dialog.
     */
    public void cancelAllRequest() {
        Base.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        Base.getInstance().closeProgressDialog();
    }


    /**
     * Parses jsonStr into _class with Gson and returns null when parsing throws. sendRequest never
     * calls it, so callers use it on the raw reply themselves.
     */
    public <T> T jsonToJaveBean(String jsonStr, Class _class) {
        Object javaBean = null;
        Gson gson = new Gson();
        try {
            javaBean = gson.fromJson(jsonStr, _class);
        } catch (Exception e) {
            LogUtil.e(TAG, e, "json字符串转换为JavaBean异常:\n 参数:" + jsonStr);
        }

        return (T) javaBean;
    }

    /**
     * Receives the unparsed reply text. Turning it into objects is up to the caller.
     */
    public static interface ResponseListener {
        public void onResponse(String response);
    }

    public static interface RequestErrorListener {
        public void onErrorResponse(VolleyError error);
    }

    public RequestErrorListener getRequestErrorListener() {
        return requestErrorListener;
    }

    public void setRequestErrorListener(RequestErrorListener requesterrorListener) {
        this.requestErrorListener = requesterrorListener;
    }

}

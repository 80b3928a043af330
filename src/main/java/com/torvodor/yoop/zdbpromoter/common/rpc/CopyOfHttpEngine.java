/*
 * Sends a request object as an HTTP POST through Base's shared request queue and hands the reply
 * to a typed listener. The request is turned into JSON with Gson, and its getUrl() value is put in
 * front of that JSON to form the body, while the POST itself goes to the separate url argument. On
 * success, the listener's generic type argument is read by reflection: replies for a String
 * listener pass through as text, and other types are parsed by jsonToJaveBean. A progress dialog
 * can be shown before queueing and is closed on either outcome. Errors go to an optional per-call
 * listener and then to Base's error handler.
 */
package com.torvodor.yoop.zdbpromoter.common.rpc;

import android.app.Activity;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.common.util.Base;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;

import framework.utils.volley.Response;
import framework.utils.volley.VolleyError;
import framework.utils.volley.toolbox.StringPostRequest;

import java.lang.reflect.ParameterizedType;

public class CopyOfHttpEngine {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CopyOfHttpEngine instance = null;

    private static final String TAG = CopyOfHttpEngine.class.getName();

    private RequestErrorListener requestErrorListener;

    /**
     * 获取单例
     */
    public static CopyOfHttpEngine getInstance() {
        if (instance == null) {
            instance = new CopyOfHttpEngine();
        }
        return instance;
    }

    /**
     * Convenience overload: no per-call error listener, and the progress dialog is shown with no
     * tip and layout id -1.
     */
    public <T> void sendRequest(Activity context,
                                BaseRequest request, final ResponseListener<T> responseLister, String url) {

        sendRequest(context, request, responseLister, null, true, null, -1, url);
    }

    public <T> void sendRequest(Activity context,
                                BaseRequest request, final ResponseListener<T> responseLister,
                                final RequestErrorListener requestErrorListener,
                                final boolean isLoadDlg, final String tip, final int loading_lyt_id, String url) {
        // Without a response listener the method returns before anything is built or queued, so no
        // request is sent.
        if (responseLister == null) {
            return;
        }

        try {
            Gson gson = new Gson();
            // If serialization throws, proto stays empty and the body is only the request's
            // getUrl() value.
            String proto = "";
            try {
                proto = gson.toJson(request);
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Example: getUrl() returning "a/b" and JSON {"id":1} give the body a/b{"id":1}.
            String requestParam = request.getUrl() + proto;

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String responseStr) {
                    if (isLoadDlg) {
                        Base.getInstance().closeProgressDialog();
                    }

                    // 通过监听器的泛型参数确定响应类型
                    Class respClass = null;
                    // Reads the first generic interface of the listener's runtime class. For
                    // example, new ResponseListener<Foo>(){...} yields Foo. A lambda or raw
                    // implementation makes the cast fail, so respClass stays null and the reply is
                    // only logged.
                    try {
                        ParameterizedType pt = (ParameterizedType) responseLister
                                .getClass().getGenericInterfaces()[0];
                        respClass = (Class) pt.getActualTypeArguments()[0];
                    } catch (Exception e) {
                        LogUtil.e(TAG, e, "获取泛型的异常:\n 参数:", responseStr);
                    }

                    if (responseStr != null && respClass != null) {
                        if (responseLister != null) {
                            // The classes are compared by name: a String listener gets the raw
                            // text, and any other type is parsed from JSON.
                            Object o = java.lang.String.class.getName().equals(respClass.getName())
                                    ? responseStr
                                    : jsonToJaveBean(responseStr, respClass);

                            // Unchecked cast. If parsing failed, the listener receives null.
                            responseLister.onResponse((T) o);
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
                    // Base's shared handler runs for every error, after the per-call listener.
                    Base.getInstance().onErrorResponse("sendRequest", error);
                }
            };

            // The dialog is shown before the request is queued, so it is up while the request is
            // in flight. Both callbacks close it only when isLoadDlg is set.
            if (isLoadDlg) {
                Base.getInstance().showProgressDialog(context, tip, loading_lyt_id);
            }

            request.getUrl();
            // The POST target is the url argument, not request.getUrl(), which only prefixes the
            // body.
            StringPostRequest postRequest = new StringPostRequest(url,
                    requestParam, listener, errorListener);

            LogUtil.dBug(TAG, "SECOND_URL:" + request.getUrl()
                    + " \n: params :" + requestParam);

            Base.getInstance().getRequestQueue().add(postRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.e(TAG, ex, "请求数据异常");
        }
    }

    /**
     * Parses jsonStr into _class with Gson and returns null when parsing throws. The unchecked
     * cast means a mismatched T only fails where the caller uses the result.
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
     * Implementations must name a concrete T in their class declaration, because sendRequest reads
     * T by reflection to choose how to parse.
     */
    public static interface ResponseListener<T> {
        public void onResponse(T response);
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

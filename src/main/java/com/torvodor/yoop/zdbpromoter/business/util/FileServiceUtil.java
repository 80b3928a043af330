/*
 * Static helpers for the file service and for finding the servers of a site. uploadPicture turns a
 * PictureInfo into a FileUploadRequest, adding a watermark when possible, and sends it through
 * HttpEngine. getImgUrl and getSpecsImgUrl build a browse URL for a given size of an image.
 * querySiteByEid and querySiteByMobileNo send the FileServiceRequest as JSON in a "request" query
 * parameter on the Volley queue. The matching doAfter methods parse the reply and store the
 * addresses it holds through saveSiteInfo before the caller's InterfaceFileServiceResponse is
 * notified.
 */
package com.torvodor.yoop.zdbpromoter.business.util;

import android.content.Context;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.FileServiceRequest;
import com.torvodor.yoop.zdbpromoter.business.interfaces.InterfaceFileServiceResponse;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpEngine;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.Base;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.ImageUtil;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;
import com.torvodor.yoop.zdbpromoter.storage.PromoterServerStorage;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.remote.ASlResponseListener;
import com.torvodor.zdb.common.remote.entity.FileUploadRequest;
import com.torvodor.zdb.common.storage.entity.PictureInfo;

import framework.utils.volley.Response;
import framework.utils.volley.VolleyError;
import framework.utils.volley.toolbox.StringRequest;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileServiceUtil {
    public static final String TAG = "FileServiceUtil";
    public static int LoginType = 10;

    /**
     * The image at picture.getPicUrl() is sent as a hex string through ImageUtil.bitmapToString,
     * together with a request for two thumbnail sizes; the outcome reaches responseListener
     * through HttpEngine, and showDialog is passed on to it.
     */
    public static void uploadPicture(BaseActivity baseact, PictureInfo picture, ASlResponseListener responseListener, boolean showDialog) {
        com.torvodor.zdb.common.remote.entity.FileUploadRequest.FileData fileData = new com.torvodor.zdb.common.remote.entity.FileUploadRequest.FileData();
        fileData.setData(ImageUtil.bitmapToString(picture.getPicUrl()));
        fileData.setFormat("hex");
        fileData.setName(picture.getFileName());
        fileData.setPrivacy(false);
        fileData.setThumbnails("240x240;450x450");
        //有关联名称和拍照时间时加水印
        FileUploadRequest.WaterMarkData markData = new FileUploadRequest.WaterMarkData();
        String picRef = picture.getRefName();
        Long picTime = picture.getPicTime();
        // The watermark needs both a non-empty reference name and a capture time; it then carries
        // two lines of text, the name and the time formatted by DateUtil, and without them the
        // picture is sent without a watermark.
        if (picRef != null && !picRef.equals("") && picTime != null) {
            String picTIme = DateUtil.DateToStr(new Date(picTime));
            String[] texts = {picRef, picTIme};
            markData.setTexts(texts);
            markData.setAddition("dt");
            markData.setFontSize(160);
            markData.setAlpha(1);
            fileData.setWaterMark(markData);
        }
        FileUploadRequest fileUploadRequest = new FileUploadRequest();
        fileUploadRequest.setFile(fileData);
        fileUploadRequest.setSrcFileName(picture.getPicUrl());
        HttpEngine.getInstance().sendRequest(baseact, fileUploadRequest, responseListener, PromoterRemoteService.instance().getFileUploadServiceUrl(), showDialog, null, -1);


    }


    /**
     * Returns the address ServerAddressUtils gives for type 2 followed by the sized path from
     * getSpecsImgUrl; a blank path adds an empty string, so only the server address is returned.
     */
    public static String getImgUrl(String fileserviceRelPath, String specs, int type) {
        if (!StringUtil.isBlank(fileserviceRelPath))
            PromoterRemoteService.instance().getPublicFileBrowseServiceUrl(getSpecsImgUrl(fileserviceRelPath, specs, type));
        return ServerAddressUtils.getServerAddrByType(TempletApplication.APPLICATION, 2) + getSpecsImgUrl(fileserviceRelPath, specs, type);
    }


    /**
     * Puts the size in parentheses before the last dot: "a/b.jpg" with blank specs gives
     * "a/b(240x240).jpg", and with "450x450" gives "a/b(450x450).jpg". A blank path or a path
     * without a dot gives "", and type does not change the result.
     */
    public static String getSpecsImgUrl(String fileserviceRelPath, String specs, int type) {
        String path = "";
        if (!StringUtil.isBlank(fileserviceRelPath)) {
            int index = fileserviceRelPath.lastIndexOf(".");
            if (index > -1) {
                if (StringUtil.isBlank(specs)) {
                    String ep = fileserviceRelPath.substring(index);
                    path = fileserviceRelPath.substring(0, index) + "(240x240)" + ep;

                } else {
                    String ep = fileserviceRelPath.substring(index);
                    path = fileserviceRelPath.substring(0, index) + "(" + specs + ")" + ep;
                }
            }
        }
        return path;

    }

    /**
     * A null response, a retCode other than "S0000" (compared ignoring case), a missing "obj" or
     * any JSON or storage error all end in the catch, which shows a toast and returns false; true
     * means the addresses from "obj" were stored under eid.
     */
    public static boolean doAfterQuerySiteByEid(Context context, String response, String eid) {
        boolean isSuccess = false;
        try {
            if (response == null) {
                throw new Exception("");
            }
            JSONObject responseObj = new JSONObject(response);
            String retCode = responseObj.getString("retCode");
            if (!"S0000".equalsIgnoreCase(retCode)) {
                throw new Exception("");
            }
            if (!responseObj.has("obj")) {
                throw new Exception("");
            }
            saveSiteInfo(context, responseObj.getJSONObject("obj"), eid);
            isSuccess = true;
        } catch (Exception e) {
            ToastShow.showToast(context, "没有获取到地址!", 1000);
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Expects "obj" to be an array and uses only its first site; returns that site's "eid", or -1
     * after a toast when the reply is missing, failed or empty.
     */
    public static int doAfterQuerySiteByMobileno(Context context, String response, String mobileNo) {
        int eid = -1;
        try {
            if (response == null) {
                throw new Exception("");
            }
            JSONObject responseObj = new JSONObject(response);
            String retCode = responseObj.getString("retCode");
            if (!"S0000".equalsIgnoreCase(retCode)) {
                throw new Exception("");
            }
            if (!responseObj.has("obj")) {
                throw new Exception("");
            }
            JSONArray arrayObj = responseObj.getJSONArray("obj");
            if (arrayObj.length() == 0) {
                throw new Exception("");
            }
            JSONObject siteObj = arrayObj.getJSONObject(0);
            // eid is assigned before saveSiteInfo runs, so if saving throws, the toast still shows
            // but the parsed eid is returned rather than -1.
            eid = siteObj.getInt("eid");
            saveSiteInfo(context, siteObj, String.valueOf(eid));
        } catch (Exception e) {
            ToastShow.showToast(context, "该手机号码在系统中不存在!", 1000);
            e.printStackTrace();
        }
        return eid;
    }

    /**
     * Each of the two keys is optional: a missing "fileServerInfo" or "appServerInfo" leaves the
     * stored value as it was, and the app server is stored against the given eid.
     */
    public static void saveSiteInfo(Context context, JSONObject responseObj, String eid) throws JSONException, HobbyException {
        if (responseObj.has("fileServerInfo")) {
            PromoterServerStorage.instance().setFileServer(responseObj.getString("fileServerInfo"));
        }
        if (responseObj.has("appServerInfo")) {
            PromoterServerStorage.instance().setCurrentAppServer(eid, responseObj.getString("appServerInfo"));
        }
    }

    /**
     * 以销售代表企业号查询服务器地址
     *
     * @param context       当前上下文
     * @param request       请求数据
     * @param responseListener 返回代理接口
     * @param inErrorListener      错误代理接口
     */
    public static void querySiteByEid(final Context context, final FileServiceRequest request, final InterfaceFileServiceResponse responseListener,
                                      final Response.ErrorListener inErrorListener) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body is ignored, so the caller's listener is not called for it.
                if (response != null) {
                    String eid = null;
                    if (request != null) {
                        eid = String.valueOf(request.getEid());
                    }
                    boolean is = doAfterQuerySiteByEid(context, response, eid);
                    if(responseListener != null){
                        // The eid is read back from the request's string form; with no request it
                        // is null and the listener gets 0.
                        responseListener.success(is,eid == null?0: Integer.valueOf(eid));
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A caller-supplied error listener replaces the shared Base handler instead of
                // running alongside it.
                if(inErrorListener!=null){
                    inErrorListener.onErrorResponse(error);
                }else{
                    Base.getInstance().onErrorResponse("sendRPCRequest", error);
                }
            }
        };
        Gson gson = new Gson();
        String gsonRequest = "";
        if (request != null) {
            gsonRequest = "?request=" + android.net.Uri.encode(gson.toJson(request));
        }
        String accessInfoUrl = PromoterRemoteService.instance().getQuerySiteByEidServiceUrl() + gsonRequest;
        StringRequest request1 = new StringRequest(accessInfoUrl, listener, errorListener);
        Base.getInstance().getRequestQueue().add(request1);
    }

    /**
     * 以手机号查询服务器地址
     *
     * @param context
     * @param request
     */
    public static void querySiteByMobileNo(final Context context, final String mobileNo, final FileServiceRequest request, final InterfaceFileServiceResponse responseListener) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    int eid = doAfterQuerySiteByMobileno(context, response, mobileNo);
                    // The listener is only called on success; a failed lookup only shows the toast
                    // from doAfterQuerySiteByMobileno, and network errors always go to the shared
                    // Base handler.
                    if (responseListener != null && eid != -1) {
                        responseListener.success(true, eid);
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Base.getInstance().onErrorResponse("sendRPCRequest", error);
            }
        };
        Gson gson = new Gson();
        String gsonRequest = "";
        if (request != null) {
            gsonRequest = "?request=" + android.net.Uri.encode(gson.toJson(request));
        }
        String accessInfoByMobilenoUrl = PromoterRemoteService.instance().getQuerySiteByMobilenoServiceUrl() + gsonRequest;
        StringRequest request1 = new StringRequest(accessInfoByMobilenoUrl, listener, errorListener);
        Base.getInstance().getRequestQueue().add(request1);
    }

}

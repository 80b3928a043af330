package com.torvodor.zdb.common.remote.impl;

import com.google.gson.Gson;
import com.torvodor.zdb.common.remote.ASlRemoteRequest;
import com.torvodor.zdb.common.remote.ASlRemoteResponse;
import com.torvodor.zdb.common.remote.ASlResponseListener;
import com.torvodor.zdb.common.remote.entity.FileUploadResponse;

import framework.utils.volley.VolleyError;

/**
 * Reads the file server's answer. Success is retCode "S0000" (any case) with an obj, as the
 * Retrofit upload reads it; anything else, and a network error, is an error.
 */
public abstract class FileUploadResponseListener extends ASlResponseListener {

    private static final String SUCCESS_CODE = "S0000";

    public abstract void onSuccess(ASlRemoteRequest request, ASlRemoteResponse response);

    /**
     * response is the parsed answer, or null when there is none (network error, unreadable body).
     */
    public abstract void onError(ASlRemoteRequest request, ASlRemoteResponse response);

    @Override
    public void onResponse(ASlRemoteRequest request, String response) {
        FileUploadResponse uploadResponse = null;
        try {
            uploadResponse = new Gson().fromJson(response, FileUploadResponse.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (uploadResponse != null
                && SUCCESS_CODE.equalsIgnoreCase(uploadResponse.getRetCode())
                && uploadResponse.getObj() != null) {
            onSuccess(request, uploadResponse);
        } else {
            onError(request, uploadResponse);
        }
    }

    @Override
    public void onErrorResponse(ASlRemoteRequest request, VolleyError error) {
        onError(request, null);
    }
}

package com.torvodor.zdb.common.remote;

import framework.utils.volley.VolleyError;

/**
 * Callbacks of a request sent with an ASlRemoteRequest; both get the request back.
 */
public abstract class ASlResponseListener {

    public abstract void onResponse(ASlRemoteRequest request, String response);

    public abstract void onErrorResponse(ASlRemoteRequest request, VolleyError error);
}

package com.torvodor.zdb.common.remote;

/**
 * Request body sent as JSON by the HTTP engine. Its fields are the JSON fields.
 */
public abstract class ASlRemoteRequest {
}

package com.torvodor.zdb.common.remote;

/**
 * Response body parsed from JSON.
 */
public abstract class ASlRemoteResponse {
}

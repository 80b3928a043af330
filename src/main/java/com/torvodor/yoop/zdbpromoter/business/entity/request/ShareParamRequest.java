/*
 * Carries a single int server type. getUrl fetches the share-params address from the
 * PromoterRemoteService singleton each time it is called.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

public class ShareParamRequest extends BaseRequest {

    //servertype    是 	int 		0默认 1新版服务器

    private int serverType;

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getShareParamsUrl();
    }
}

/*
 * Pairs an access token string with a BaseRequest that holds the call's parameters. It does not
 * extend BaseRequest itself, so it has no getUrl of its own.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**
 * 
 * @desc 拿到token,给默认产品等一些基本信息
 * 
 */
public class AccessTokenRequest
{
    private String accessToken;

    private BaseRequest requestParam;

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public BaseRequest getRequestParam()
    {
        return requestParam;
    }

    public void setRequestParam(BaseRequest requestParam)
    {
        this.requestParam = requestParam;
    }

}

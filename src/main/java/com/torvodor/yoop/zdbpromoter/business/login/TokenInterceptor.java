/*
 * An OkHttp interceptor that retries a request once when the server reports an expired token.
 * intercept sends the request, then isTokenExpired reads a copy of the response body as JSON. When
 * the body is flagged expired, getNewSessionId fetches a new session id synchronously, using the
 * user details held in Session. The request is then rebuilt with fresh accessToken, devid and
 * sessionId query parameters and sent again. The retried response is returned without a second
 * check, so at most one refresh happens per call.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.model.LoginModel;
import com.torvodor.yoop.zdbpromoter.business.login.presenter.LoginPresenter;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;

import framework.utils.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String TAG = TokenInterceptor.class.getName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String sessionId = "";
        Response response = chain.proceed(request);
        // isTokenExpired returns false for an expired token, so this branch is the refresh path.
        if (!isTokenExpired(response)) {//等于false就是token过期了。
            sessionId = getNewSessionId();
            Log.d("TokenInterceptorNew", "SessionId refreshed");
            String devid = Constant.IMEI;
            String lodinToken = "";
            if (Session.getInstance().getUser() != null && Session.getInstance().getUser().getAccessToken() != null) {
                lodinToken = Session.getInstance().getUser().getAccessToken();
            }
            // setQueryParameter replaces any existing values with these names, so the retried URL
            // carries only the refreshed ones.
            HttpUrl.Builder authorizedUrlBuilder = request.url()
                    .newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host())
                    .setQueryParameter("accessToken", lodinToken)
                    .setQueryParameter("devid", devid)
                    .setQueryParameter("sessionId", sessionId);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(new Date());
            LogUtils.d("LoginName:" + Session.getInstance().getUser().getLoginName() + "UserId:" + Session.getInstance().getUser().getUserId() + "========拦截器重新发送参数请求===" + time);
            Request newRequest = request.newBuilder()
                    .header("Content-type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .method(request.method(), request.body())
                    .url(authorizedUrlBuilder.build())
                    .build();
            // The first response is closed before the retry so that its resources are released; it
            // is then discarded.
            response.body().close();
            return chain.proceed(newRequest);
        }

        return response;
    }

    /**
     * 获取新的sessionId
     */
    private String getNewSessionId() {

        // The presenter call blocks the network thread until the new session id comes back. It
        // passes the stored eid, login name, token, experience flag, person and organisation from
        // Session.
        String sessionId = "";
        LoginPresenter loginPresenter = new LoginPresenter(new LoginModel());
        sessionId = loginPresenter.getSyncAccessToken(
                Session.getInstance().getUser().getEid(),
                Session.getInstance().getUser().getLoginName(),
                Session.getInstance().getUser().getToken(),
                Session.getInstance().getUser().isExperience(),
                Session.getInstance().getPerson(),
                Session.getInstance().getOrg());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date());
        if (Session.getInstance().getUser() != null) {
            LogUtils.d("LoginName:" + Session.getInstance().getUser().getLoginName() + "UserId:" + Session.getInstance().getUser().getUserId() + "======AccessToken过期,刷新AccessToken过期===" + time);
        }
        return sessionId;
    }


    /**
     * 检查token是否过期, 过期时返回false
     */
    private boolean isTokenExpired(Response response) throws IOException {
        boolean isTokenExpired = true;
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE buffers the entire body. Reading from a clone of the buffer
        // leaves the original bytes unread, so the caller can still consume the body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        // The charset comes from the Content-Type header, falling back to UTF-8 when the header is
        // absent or names no charset.
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        String bodyString = buffer.clone().readString(charset);
        // If the body is not valid JSON or parsing throws, the result stays true, so the response
        // passes through unchanged.
        try {
            NewBaseResponse newResponse = new Gson().fromJson(bodyString, new TypeToken<NewBaseResponse>(){}.getType());
            if (newResponse != null && newResponse.isTokenExpired()) {//验证token是否过期
                isTokenExpired = false;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = format.format(new Date());
                if (Session.getInstance().getUser() != null) {
                    LogUtils.d("LoginName:" + Session.getInstance().getUser().getLoginName() + "UserId:" + Session.getInstance().getUser().getUserId() + "======AccessToken过期===" + time);
                }
            } else {
                Log.d("TokenInterceptor", "没过期");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTokenExpired;
    }
}

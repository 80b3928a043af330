/*
 * Builds Retrofit instances per server type on two shared OkHttp clients, and both clients append
 * session parameters to every request URL. Only getRetrofitInstance also runs TokenInterceptor.
 * CallEncapsulation enqueues a call and delivers the result on the main thread. It drops the
 * result when the activity is finishing and turns HTTP and network failures into toasts.
 * objectToMap turns a request object's fields into a parameter map.
 */
package com.torvodor.yoop.zdbpromoter.common.rpc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.login.TokenInterceptor;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 网络引擎：各服务器的实例取自 ServerAddressUtils 保存的地址，
 * 每个请求带上会话的 accessToken、devid、sessionId 参数。
 */
public class Engine {

	/**
	 * 给请求加上当前会话参数。
	 */
	private static final Interceptor SESSION_INTERCEPTOR = new Interceptor() {
		@Override
		public okhttp3.Response intercept(Chain chain) throws IOException {
			// The session user is read on every request, so a new token or session id applies to
			// the next call without rebuilding the clients; a missing user or value is sent as an
			// empty string.
			Request request = chain.request();
			String accessToken = "";
			String sessionId = "";
			Session session = Session.getInstance();
			UserLoginResponse user = session == null ? null : session.getUser();
			if (user != null) {
				accessToken = user.getAccessToken() == null ? "" : user.getAccessToken();
				sessionId = user.getSessionId() == null ? "" : user.getSessionId();
			}
			// setQueryParameter replaces any value of the same name, so a caller-supplied
			// accessToken, devid or sessionId is overwritten rather than duplicated.
			HttpUrl url = request.url().newBuilder()
					.setQueryParameter("accessToken", accessToken)
					.setQueryParameter("devid", Constant.IMEI)
					.setQueryParameter("sessionId", sessionId)
					.build();
			return chain.proceed(request.newBuilder().url(url).build());
		}
	};

	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.addInterceptor(SESSION_INTERCEPTOR)
			.build();

	/**
	 * newBuilder keeps CLIENT's timeouts, connection pool and session interceptor;
	 * TokenInterceptor is added after them, so it sees requests that already carry the session
	 * parameters.
	 */
	private static final OkHttpClient TOKEN_CLIENT = CLIENT.newBuilder()
			.addInterceptor(new TokenInterceptor())
			.build();

	public interface ResponseListener {
		void onResponse(Response response);
	}

	/**
	 * 回调在主线程执行。
	 */
	private static final Executor MAIN_THREAD = new Executor() {
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(Runnable command) {
			handler.post(command);
		}
	};

	private static Retrofit build(int serverType, OkHttpClient client) {
		// Each getter builds a new Retrofit and reads the base URL from getServerAddrByType at
		// that moment; Retrofit rejects a base URL whose path does not end in "/".
		return new Retrofit.Builder()
				.baseUrl(ServerAddressUtils.getServerAddrByType(TempletApplication.APPLICATION, serverType))
				.client(client)
				.callbackExecutor(MAIN_THREAD)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
	}

	/**
	 * 促销员服务器，accessToken 过期时由 TokenInterceptor 刷新后重发。
	 */
	public static Retrofit getRetrofitInstance() {
		return build(ServerAddressUtils.PROMOTER, TOKEN_CLIENT);
	}

	/**
	 * 促销员服务器，不刷新 accessToken（刷新本身走这里）。
	 */
	public static Retrofit gePromoterRetrofitInstance() {
		return build(ServerAddressUtils.PROMOTER, CLIENT);
	}

	public static Retrofit getRetrofitLoginCenterInstance() {
		return build(ServerAddressUtils.LOGIN, CLIENT);
	}

	public static Retrofit getRetrofitMessageInstance() {
		return build(ServerAddressUtils.MESSAGE, CLIENT);
	}

	/**
	 * 平台（注册）服务器。
	 */
	public static Retrofit getRetrofitPlatformInstance() {
		return build(ServerAddressUtils.REGISTER, CLIENT);
	}

	public static Retrofit getRetrofitUpdateInstance() {
		return build(ServerAddressUtils.UPDATE, CLIENT);
	}

	public static Retrofit getRetrofitFileInstance() {
		return build(ServerAddressUtils.FILE, CLIENT);
	}

	/**
	 * 发送请求；成功且有应答体时回调 listener，否则提示错误。界面已关闭时不再回调。
	 */
	public static void CallEncapsulation(Call call, final Activity activity, final ResponseListener listener) {
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				// A reply for a finishing activity is dropped silently; with a null activity the
				// reply is still delivered, and any error toast uses the application context.
				if (activity != null && activity.isFinishing()) {
					return;
				}
				// Only a 2xx reply with a body reaches the listener; a 500, or a 204 with no body,
				// shows "服务器异常：" followed by the code.
				if (response.isSuccessful() && response.body() != null) {
					listener.onResponse(response);
				} else {
					showError(activity, "服务器异常：" + response.code());
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				// && binds tighter than ||, so the check is (activity set and finishing) or
				// canceled; a call canceled by an activity's onDestroy never shows a toast.
				if (activity != null && activity.isFinishing() || call.isCanceled()) {
					return;
				}
				showError(activity, getHttpExceptionMessage(t));
			}
		});
	}

	private static void showError(Activity activity, String message) {
		Toast.makeText(activity != null ? activity : TempletApplication.APPLICATION, message, Toast.LENGTH_SHORT).show();
	}

	public static String getHttpExceptionMessage(Throwable t) {
		if (t instanceof SocketTimeoutException) {
			return "连接超时，请稍后重试！";
		} else if (t instanceof ConnectException || t instanceof UnknownHostException) {
			return "网络连接失败，请检查网络！";
		}
		// Any other failure shows its own message after "请求失败："; a null message appears as "null".
		return "请求失败：" + t.getMessage();
	}

	/**
	 * 把请求对象（含父类）中非空的字段转为表单参数，字段名即参数名。
	 */
	public static Map<String, Object> objectToMap(Object object) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Walks from the object's own class up to, but not including, Object; object must not be
		// null.
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields are skipped, and so are synthetic ones such as an inner class's
				// reference to its outer instance.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				try {
					Object value = field.get(object);
					// Subclass fields are visited first, so a field that hides a superclass field
					// of the same name wins. Null values are left out, but primitive fields are
					// boxed and never null, so an int of 0 still appears as "age"=0.
					if (value != null && !map.containsKey(field.getName())) {
						map.put(field.getName(), value);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}

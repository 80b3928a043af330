package com.torvodor.yoop.zdbpromoter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server, points the app's own server settings at it and starts the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StandInServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		// the app keeps its session on the first Application it meets; each test has its own
		Session.setCurrentApplication((TempletApplication) app);
		for (int type : new int[]{ServerAddressUtils.LOGIN, ServerAddressUtils.FILE, ServerAddressUtils.REGISTER,
				ServerAddressUtils.PROMOTER, ServerAddressUtils.MESSAGE, ServerAddressUtils.UPDATE}) {
			ServerAddressUtils.setServerAddr(app, server.url(), type);
		}
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** Starts the activity the manifest names as launcher. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<T> launcher = (Class<T>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(launcher, main).setup().get();
	}

	/** Logs in by company key, account and password on the launcher's account tab and opens Home. */
	protected HomeActivity loginToHome(String eid, String account) throws Exception {
		LoginActivity login = launch();
		((EditText) login.findViewById(R.id.login_et_eid)).setText(eid);
		((EditText) login.findViewById(R.id.login_et_account)).setText(account);
		((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
		login.findViewById(R.id.frag_account).findViewById(R.id.login_btn_login).performClick();
		return next(HomeActivity.class);
	}

	protected HomeActivity loginToHome() throws Exception {
		return loginToHome("1001", "zhangsan");
	}

	/** Waits for the app to start an activity of the given type and creates it from the app's intent. */
	protected <T extends Activity> T next(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
	}

	/** Waits for the app to start an activity of the given type and returns the app's intent. */
	protected Intent nextIntent(final Class<?> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil("start of " + type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent = shadowOf(app).getNextStartedActivity();
				while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
					intent = shadowOf(app).getNextStartedActivity();
				}
				started[0] = intent;
				return intent != null;
			}
		});
		return started[0];
	}

	/** Waits for the app to start a service of the given type and returns the app's intent. */
	protected Intent nextService(final Class<?> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil("start of " + type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent = shadowOf(app).getNextStartedService();
				while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
					intent = shadowOf(app).getNextStartedService();
				}
				started[0] = intent;
				return intent != null;
			}
		});
		return started[0];
	}

	/** Clicks the Home tile with the given name. */
	protected void clickTile(HomeActivity home, String name) {
		ViewGroup tiles = home.findViewById(R.id.fx_act_home_lyt_content);
		ArrayList<View> found = new ArrayList<View>();
		tiles.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
	}

	/** The names of the visible Home tiles, in order. */
	protected List<String> tileNames(HomeActivity home) {
		List<String> names = new ArrayList<String>();
		ViewGroup tiles = home.findViewById(R.id.fx_act_home_lyt_content);
		for (int i = 0; i < tiles.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) ((ViewGroup) tiles.getChildAt(i)).getChildAt(0);
			for (int j = 0; j < row.getChildCount(); j++) {
				View tile = row.getChildAt(j);
				if (tile instanceof RelativeLayout && tile.getVisibility() == View.VISIBLE) {
					names.add(((TextView) ((RelativeLayout) tile).getChildAt(1)).getText().toString());
				}
			}
		}
		return names;
	}

	/** Presses and releases the device's Back key on the screen. */
	protected static void pressBackKey(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The SMS code the stand-in server "sent" to the mobile last, as the user reads it. */
	protected String smsCode(final String mobile) throws Exception {
		final List<JsonObject> sent = server.store.sheets("sms");
		waitUntil("an SMS code for " + mobile, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !sent.isEmpty() && mobile.equals(sent.get(sent.size() - 1).get("mobile").getAsString());
			}
		});
		return sent.get(sent.size() - 1).get("code").getAsString();
	}

	/** Idles the main looper until the condition holds, failing after ten seconds. */
	protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}

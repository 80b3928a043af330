package com.torvodor.yoop.zdbpromoter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		for (int type : new int[]{ServerAddressUtils.LOGIN, ServerAddressUtils.FILE, ServerAddressUtils.REGISTER,
				ServerAddressUtils.PROMOTER, ServerAddressUtils.MESSAGE, ServerAddressUtils.UPDATE}) {
			ServerAddressUtils.setServerAddr(app, server.url(), type);
		}
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
	}

	@After
	public void stopServer() {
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

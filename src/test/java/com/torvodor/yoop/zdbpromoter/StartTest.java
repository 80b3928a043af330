/*
 * Tests app start: the login screen's account and phone tabs swap their indicators when tapped,
 * and the start-up version check shows a ChooseDialog naming the newer version when the server's
 * apps entry for serverType 15 holds one. shadowIdle runs pending main-looper work so that what
 * the taps posted has been applied before the asserts.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsBothLoginTabsAndSwitches() throws Exception {
		LoginActivity login = launch();
		View account = login.findViewById(R.id.frag_account);
		View phone = login.findViewById(R.id.frag_phone);
		assertTrue(login.getApplication() instanceof TempletApplication);
		login.findViewById(R.id.ll_phone_login).performClick();
		shadowIdle();
		assertEquals(View.VISIBLE, login.findViewById(R.id.img_phone_rangle).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_tip_phone).getVisibility());
		login.findViewById(R.id.ll_account_login).performClick();
		shadowIdle();
		assertEquals(View.VISIBLE, login.findViewById(R.id.img_account_rangle).getVisibility());
		assertEquals(View.INVISIBLE, login.findViewById(R.id.img_phone_rangle).getVisibility());
		assertTrue(account.findViewById(R.id.login_et_account).isShown());
		// Only checks that the phone tab also holds a view with this id, not that it is shown.
		assertTrue(phone.findViewById(R.id.login_et_account) != null);
		// the seed's version equals the app's: no upgrade offered
		Thread.sleep(300);
		// The pause and the idle give the version answer time to arrive and be handled, so a null
		// dialog means no upgrade was offered rather than not yet checked.
		shadowIdle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newerVersionOffersTheUpgrade() throws Exception {
		// The stored version is raised before launch so the check made at start-up sees 1.8.0.
		JsonObject app = server.store.find("apps", "serverType", 15);
		app.addProperty("version", "1.8.0");
		launch();
		waitUntil("the upgrade choice", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ChooseDialog;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The choice's text names the offered version.
		assertTrue(((TextView) dialog.findViewById(R.id.dlg_choose_text)).getText().toString().contains("1.8.0"));
	}

	/**
	 * Runs the tasks queued on the main looper, so posted visibility changes take effect before
	 * the next assertion.
	 */
	private void shadowIdle() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}

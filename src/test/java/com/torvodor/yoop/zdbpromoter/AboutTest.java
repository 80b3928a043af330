/*
 * Drives the About screen and the app's upgrade flow against the local server that AppTestBase
 * starts, changing the server's seeded app record so that it offers a newer version. Each test
 * reaches its screen through the UI: login, the Home tile, then the About row, with next()
 * building each screen from the intent the previous one started. The upgrade tests run
 * UpdateService by hand, then check what it leaves in the app's files directory and which install
 * intent or download start follows. The remaining tests check the link, share and phone rows
 * through Robolectric's recorded intents, WebView loads and toasts.
 */
package com.torvodor.yoop.zdbpromoter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.personal.AboutActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.PersonalActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.RecentNewsActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.YDXLIntroductionActivity;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.service.impl.UpdateService;
import com.torvodor.yoop.zdbpromoter.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

	/**
	 * Each click only records an activity start, so each step waits in next() for that intent; if
	 * the Personal screen does not start About, the wait fails after ten seconds.
	 */
	private AboutActivity openAbout() throws Exception {
		clickTile(loginToHome(), "个人信息");
		next(PersonalActivity.class).findViewById(R.id.personalinfo_linlayout_about).performClick();
		return next(AboutActivity.class);
	}

	@Test
	public void upgradeDownloadsTheNewVersionAndOffersItsInstall() throws Exception {
		// Raising the seeded record's version above the installed one, which the screen shows as
		// V1.7.9, is what makes the app offer an upgrade; the record is the one the store finds by
		// serverType 15.
		server.store.find("apps", "serverType", 15).addProperty("version", "1.8.0");
		final AboutActivity about = openAbout();
		assertEquals("V1.7.9", ((TextView) about.findViewById(R.id.about_text_version)).getText().toString());
		// The version check answers asynchronously, so the row turns visible only after the main
		// looper has run the response.
		waitUntil("the upgrade row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return about.findViewById(R.id.about_linlauout_serverArea).getVisibility() == View.VISIBLE;
			}
		});
		about.findViewById(R.id.tv_serverArea_bnt).performClick();
		// Robolectric only records a started service; building it with the recorded intent and
		// calling handleIntent runs the download on the test thread.
		Intent download = nextService(UpdateService.class);
		Robolectric.buildIntentService(UpdateService.class, download).create().handleIntent();
		final Intent[] install = new Intent[1];
		// The install offer is started only after the download completes, so the test polls the
		// recorded activity starts until one appears.
		waitUntil("the install offer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				install[0] = shadowOf(app).getNextStartedActivity();
				return install[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The package is handed over as a content URI under the app's FileProvider authority, not
		// as a file path.
		assertEquals("com.torvodor.yoop.zdbpromoter.fileprovider", install[0].getData().getAuthority());
		// the package is kept in the app's own files, where no other app can swap it before the install
		File apk = new File(app.getFilesDir(), "zdbpromoter.apk");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "zdbpromoter.apk").exists());
		// The stored package must match, byte for byte, what the server returns for the same
		// download path.
		InputStream served = new URL(server.url() + "appupdate/download/zdbpromoter.apk").openStream();
		assertTrue(Arrays.equals(okio.Okio.buffer(okio.Okio.source(served)).readByteArray(), Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void missingInstallerLeavesNoFileAndNoInstall() throws Exception {
		// A one-byte leftover sits where a new package would be written; the test expects the
		// failed download to delete it.
		File stale = new File(app.getFilesDir(), "zdbpromoter.apk");
		Files.write(stale.toPath(), new byte[]{1});
		Intent download = new Intent(app, UpdateService.class).putExtra("app_url", "appupdate/download/none.apk");
		Robolectric.buildIntentService(UpdateService.class, download).create().handleIntent();
		waitUntil("the failed download", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !stale.exists();
			}
		});
		// After the failure no activity start is recorded, so no install is offered.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginScreenUpgradeChoiceStartsTheDownload() throws Exception {
		server.store.find("apps", "serverType", 15).addProperty("version", "1.8.0");
		launch();
		// On launch the login screen checks the version itself and asks through a ChooseDialog;
		// its first button accepts the upgrade.
		waitUntil("the upgrade choice", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ChooseDialog;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		assertEquals("appupdate/download/zdbpromoter.apk", nextService(UpdateService.class).getStringExtra("app_url"));
	}

	@Test
	public void forcedUpgradeOfALongerVersionNumberDownloadsWithoutAsking() throws Exception {
		// 1.10.0 is newer than 1.7.9 only when the parts are compared as numbers (10 > 7);
		// compared as text, "1.10.0" would sort before "1.7.9". With prop set to 1 the test
		// expects the download to start with no dialog, and nextService fails if it does not start
		// within ten seconds.
		JsonObject seeded = server.store.find("apps", "serverType", 15);
		seeded.addProperty("version", "1.10.0");
		seeded.addProperty("prop", 1);
		launch();
		nextService(UpdateService.class);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void companyPageLoadsTheCompanyUrl() throws Exception {
		openAbout().findViewById(R.id.about_linlayout_companey).performClick();
		YDXLIntroductionActivity page = next(YDXLIntroductionActivity.class);
		// The shadow WebView reports the last URL the page passed to loadUrl.
		assertEquals("https://www.promoter-app.example/", shadowOf((WebView) page.findViewById(R.id.ydxl_webview)).getLastLoadedUrl());
		assertEquals(app.getString(R.string.company_name), ((TextView) page.findViewById(R.id.header_tv_title)).getText().toString());
	}

	@Test
	public void recentNewsShowsTheCompanyPageAsNews() throws Exception {
		// Recent news reuses the company page's webview id and URL; only the header title differs.
		openAbout().findViewById(R.id.about_linlayout_recentnews).performClick();
		RecentNewsActivity page = next(RecentNewsActivity.class);
		assertEquals("https://www.promoter-app.example/", shadowOf((WebView) page.findViewById(R.id.ydxl_webview)).getLastLoadedUrl());
		assertEquals("最新消息", ((TextView) page.findViewById(R.id.header_tv_title)).getText().toString());
	}

	@Test
	public void weChatShareWithoutWeChatSaysSo() throws Exception {
		// The Robolectric package manager has no share-target package installed, so the click only
		// shows a toast.
		openAbout().findViewById(R.id.about_share_weixin_priends).performClick();
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatShareReachesTheAppsWeChatAnswerScreen() throws Exception {
		// Registering a package under this name in the shadow package manager is enough for the
		// app to treat the share target as installed.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		openAbout().findViewById(R.id.about_share_weixin_priends).performClick();
		// The answer screen finishes itself as soon as it is created, and its success toast is the
		// last one shown.
		assertTrue(next(WXEntryActivity.class).isFinishing());
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void servicePhoneOpensTheDialer() throws Exception {
		openAbout().findViewById(R.id.about_linlayout_phone).performClick();
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}

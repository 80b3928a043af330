/*
 * Tests the sign-in and sign-out screen opened from the home screen's sign tile. Each test fakes a
 * GPS fix and, optionally, a geocoder answer, then checks what the server's store keeps under
 * "signs" and the counts the screen shows when it is opened again. loginToHome logs in, openSign
 * opens the screen, waitText waits for text that is filled in later, and sign taps a button and
 * waits for the screen to finish. The permission test denies location access instead and checks
 * that home asks for it and opens the screen only after it is granted.
 */
package com.torvodor.yoop.zdbpromoter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.signed.SignedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignTest extends AppTestBase {

	/**
	 * The geocoder's answer in tests that set one; both the screen's address text and the stored
	 * baiduaddr are compared against it.
	 */
	private static final String ADDR = "上海市浦东新区张江路 90 号";

	/** The device's fix, and what its geocoder answers for it (null: no address). */
	private void setFix(String address) {
		// These coordinates reappear in the assertions on the stored latitude and longitude,
		// compared with a tolerance of 1e-9.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2036);
		fix.setLongitude(121.5907);
		fix.setAccuracy(20f);
		fix.setTime(System.currentTimeMillis());
		// Registered as the GPS provider's last known location on the shadowed LocationManager.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// With null the geocoder shadow gets no answer, which the no-address test relies on: the
		// screen then shows another address and the stored baiduaddr is empty.
		if (address != null) {
			Address found = new Address(Locale.CHINA);
			found.setAddressLine(0, address);
			shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(found));
		}
	}

	private SignedActivity openSign(HomeActivity home) throws Exception {
		home.findViewById(R.id.fx_act_lyt_sign).performClick();
		// The screen is started through the home tile, so this works only while location
		// permission is held; without it, home asks for permission first.
		return next(SignedActivity.class);
	}

	private void waitText(final SignedActivity signed, final int id, final String text) throws Exception {
		waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exact match on the whole text, which also serves as the wait's description.
				return text.equals(((TextView) signed.findViewById(id)).getText().toString());
			}
		});
	}

	/** Signs and waits for the success message and the screen to close. */
	private void sign(final SignedActivity signed, int button, String message) throws Exception {
		// The wait ends only once the screen is finishing. The toast is checked after that, so the
		// comparison is against the message shown by the time the screen closed.
		signed.findViewById(button).performClick();
		waitUntil(message, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return signed.isFinishing();
			}
		});
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInWithNotesIsKeptAndCounted() throws Exception {
		setFix(ADDR);
		HomeActivity home = loginToHome();
		SignedActivity signed = openSign(home);
		// Name and customer are checked at once, without waiting, unlike the address, which
		// arrives later and needs waitText.
		assertEquals("张三", ((TextView) signed.findViewById(R.id.act_signed_txt_name)).getText().toString());
		assertEquals("联华超市张江店", ((TextView) signed.findViewById(R.id.act_signed_txt_customer)).getText().toString());
		waitText(signed, R.id.act_signed_txt_addr, ADDR);
		((EditText) signed.findViewById(R.id.act_signed_ed_remarks)).setText("早班");
		sign(signed, R.id.act_signed_btn_sign, "签到成功");

		List<JsonObject> signs = server.store.sheets("signs");
		assertEquals(1, signs.size());
		JsonObject kept = signs.get(0);
		assertEquals("3001", kept.get("custid").getAsString());
		// Sign-in is stored as signtype 0; the sign-out test expects 1 for the same field.
		assertEquals(0, kept.get("signtype").getAsInt());
		assertEquals(31.2036, kept.get("latitude").getAsDouble(), 1e-9);
		assertEquals(121.5907, kept.get("longitude").getAsDouble(), 1e-9);
		assertEquals(ADDR, kept.get("baiduaddr").getAsString());
		assertEquals("早班", kept.get("notes").getAsString());

		// A second screen opened from the same home shows today's totals, waiting for the count
		// text because it is filled in later.
		SignedActivity again = openSign(home);
		waitText(again, R.id.act_signed_txt_num, "今日您已签到1次");
		assertEquals("今日您已签退0次", ((TextView) again.findViewById(R.id.act_signed_quit_txt_num)).getText().toString());
	}

	@Test
	public void signOutRaisesTheSignOutCountAndHomeGoesBack() throws Exception {
		setFix(ADDR);
		HomeActivity home = loginToHome();
		SignedActivity signed = openSign(home);
		waitText(signed, R.id.act_signed_txt_addr, ADDR);
		sign(signed, R.id.act_signed_btn_quit, "签退成功");
		// The finishing screen itself already shows the raised sign-out count before it closes.
		assertEquals("今日您已签退1次", ((TextView) signed.findViewById(R.id.act_signed_quit_txt_num)).getText().toString());
		assertEquals(1, server.store.sheets("signs").get(0).get("signtype").getAsInt());

		SignedActivity again = openSign(home);
		waitText(again, R.id.act_signed_quit_txt_num, "今日您已签退1次");
		// The header's home image starts HomeActivity, checked through the component of the next
		// started intent.
		again.findViewById(R.id.header_img_home).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAnAddressTheStoresIsShownAndNoneSent() throws Exception {
		setFix(null);
		SignedActivity signed = openSign(loginToHome());
		// With no geocoder answer the screen shows a different address (88 号 rather than ADDR's 90
		// 号) and a toast saying nothing was found, yet the sign is still sent, with an empty
		// baiduaddr and the fix's coordinates.
		waitText(signed, R.id.act_signed_txt_addr, "上海市浦东新区张江路 88 号");
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
		sign(signed, R.id.act_signed_btn_sign, "签到成功");
		JsonObject kept = server.store.sheets("signs").get(0);
		assertEquals("", kept.get("baiduaddr").getAsString());
		assertEquals(31.2036, kept.get("latitude").getAsDouble(), 1e-9);
	}

	@Test
	public void withoutLocationPermissionHomeAsksFirst() throws Exception {
		HomeActivity home = loginToHome();
		// Permissions are denied only after login, so only the tap on the sign tile meets the
		// denial.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		home.findViewById(R.id.fx_act_lyt_sign).performClick();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
		// The first started intent is the permission request; the second call returning null
		// proves that SignedActivity was not started alongside it.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
		// Request code 1 asks for coarse location first and fine location second.
		assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
				Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));

		// A denial under code 1 only shows a toast: nothing is started and home stays open.
		home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
				new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("权限被禁止，请授权定位权限以保证签到功能正常使用！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(home.isFinishing());
		// The same code with a grant opens the sign screen, even though the result lists only the
		// coarse permission.
		home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(next(SignedActivity.class) != null);
	}
}

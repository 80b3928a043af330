/*
 * Covers the screens around login: saving a company key, which then fills the eid field; a
 * settings screen, opened by a long press, that stores the server addresses and a run mode; and
 * the SMS-code password reset with its checks on the phone number, the code and the new password.
 * Login screens are opened with launch() and followed with next(). The SMS screen is built
 * directly with Robolectric after the switcher server is pointed at the test server, and it is
 * destroyed at the end of each test so that its code countdown stops.
 */
package com.torvodor.yoop.zdbpromoter;

import android.widget.EditText;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.business.login.GetSmsCodeActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginSettingActivity;
import com.torvodor.yoop.zdbpromoter.business.login.ResetPasswordActivity;
import com.torvodor.yoop.zdbpromoter.business.login.SaveComanyKeyActivity;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddrBean;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;
import com.torvodor.yoop.zdbpromoter.storage.PromoterServerStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company key, server addresses and run mode, password reset by SMS code. */
public class LoginSideTest extends AppTestBase {

	@Test
	public void savedCompanyKeyIsTheEidTheAccountTabShows() throws Exception {
		LoginActivity login = launch();
		login.findViewById(R.id.frag_account).findViewById(R.id.login_iv_setting).performClick();
		SaveComanyKeyActivity key = next(SaveComanyKeyActivity.class);
		EditText field = key.findViewById(R.id.savecomanykey_edittext_key);
		shadowOf(key).setCurrentFocus(field); // the user taps the field
		// An empty key is refused with a toast, and the screen stays open.
		field.setText("");
		key.findViewById(R.id.savecomanykey_button_save).performClick();
		assertEquals("企业编码不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(key.isFinishing());
		field.setText("1002");
		key.findViewById(R.id.savecomanykey_button_save).performClick();
		assertTrue(key.isFinishing());
		// A freshly launched login screen shows the saved key 1002 in its eid field.
		LoginActivity again = launch();
		assertEquals("1002", ((EditText) again.findViewById(R.id.login_et_eid)).getText().toString());
	}

	@Test
	public void savedAddressesAndRunModeAreWhatTheNextLoginUses() throws Exception {
		// A second server receives the saved addresses; it is stopped in finally, so it is shut
		// down even when an assertion fails.
		StandInServer other = StandInServer.start();
		try {
			LoginActivity login = launch();
			login.findViewById(R.id.frag_account).findViewById(R.id.login_iv_setting).performClick();
			// A long press on the setting label is what opens the server settings.
			next(SaveComanyKeyActivity.class).findViewById(R.id.savecomanykey_tv_setting).performLongClick();
			LoginSettingActivity setting = next(LoginSettingActivity.class);
			// Choosing the test server is saved as mode 3.
			setting.findViewById(R.id.loginsetting_rg_server_test).performClick();
			for (int id : new int[]{R.id.loginsetting_edt_regist_server_address, R.id.loginsetting_edt_vender_server_address,
					R.id.loginsetting_edt_login_server_address, R.id.loginsetting_edt_file_server_address,
					R.id.loginsetting_edt_upgrade_server_address, R.id.loginsetting_edt_msg_server_address}) {
				((EditText) setting.findViewById(id)).setText(" " + other.url() + " ");
			}
			setting.findViewById(R.id.loginsetting_btn_save).performClick();
			assertTrue(setting.isFinishing());
			ServerAddrBean saved = ServerAddressUtils.getServerAddr(app);
			assertEquals(3, saved.getMode());
			assertEquals(other.url(), saved.getLoginServer());
			// The PROMOTER type resolves to the saved address as well.
			assertEquals(other.url(), ServerAddressUtils.getServerAddrByType(app, ServerAddressUtils.PROMOTER));
			((EditText) login.findViewById(R.id.login_et_eid)).setText("1001");
			((EditText) login.findViewById(R.id.login_et_account)).setText("lisi");
			((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
			login.findViewById(R.id.frag_account).findViewById(R.id.login_btn_login).performClick();
			next(HomeActivity.class);
			// The next login talks only to the second server: it holds one access token, and the
			// default server holds no login token.
			assertEquals(1, other.store.accessTokens.size());
			assertTrue(server.store.loginTokens.isEmpty());
		} finally {
			other.stop();
		}
	}

	@Test
	public void passwordIsResetWithTheSmsCode() throws Exception {
		launch();
		// Sends the SMS screen's calls to the test server.
		PromoterServerStorage.instance().setSwitcherServer(server.url());
		ActivityController<GetSmsCodeActivity> screen = Robolectric.buildActivity(GetSmsCodeActivity.class).setup();
		GetSmsCodeActivity sms = screen.get();
		((EditText) sms.findViewById(R.id.getsmscode_edit_phone)).setText("13900000002");
		sms.findViewById(R.id.getsmscode_text_smscode).performClick();
		// The code is read back from what the server stored for that phone.
		String code = smsCode("13900000002");
		((EditText) sms.findViewById(R.id.getsmscode_edit_smscode)).setText(code);
		sms.findViewById(R.id.getsmscode_button_next).performClick();
		ResetPasswordActivity reset = next(ResetPasswordActivity.class);
		EditText first = reset.findViewById(R.id.resetpassword_cedit_newps);
		EditText second = reset.findViewById(R.id.resetpassword_cedit_reps);
		// Five characters are under the 6–20 length rule, so the first save is refused.
		first.setText("65432");
		second.setText("65432");
		reset.findViewById(R.id.resetpassword_button_save).performClick();
		assertEquals("密码长度为6-20位！", ShadowToast.getTextOfLatestToast());
		first.setText("654321");
		// Passwords of a valid length that differ are refused next.
		second.setText("654320");
		reset.findViewById(R.id.resetpassword_button_save).performClick();
		assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
		second.setText("654321");
		reset.findViewById(R.id.resetpassword_button_save).performClick();
		next(LoginActivity.class);
		// The reset is stored on the server for account lisi, which the phone 13900000002 belongs
		// to here.
		assertEquals("654321", server.store.find("users", "account", "lisi").get("password").getAsString());
		screen.pause().stop().destroy(); // ends the code countdown
	}

	@Test
	public void codeRequestAndCheckRefuseBadPhonesAndWrongCodes() throws Exception {
		launch();
		PromoterServerStorage.instance().setSwitcherServer(server.url());
		ActivityController<GetSmsCodeActivity> screen = Robolectric.buildActivity(GetSmsCodeActivity.class).setup();
		GetSmsCodeActivity sms = screen.get();
		EditText phone = sms.findViewById(R.id.getsmscode_edit_phone);
		TextView getCode = sms.findViewById(R.id.getsmscode_text_smscode);
		// Ten digits fail the local phone check, so the toast shows without a server round trip.
		phone.setText("1390000000");
		getCode.performClick();
		assertEquals("不是有效的手机号码！", ShadowToast.getTextOfLatestToast());
		// A well-formed number unknown to the server is refused by the server, so the toast is
		// awaited and no SMS is recorded.
		phone.setText("13700000009");
		getCode.performClick();
		waitForToast("该手机号码在系统中不存在!");
		assertTrue(server.store.sheets("sms").isEmpty());
		phone.setText("13900000002");
		getCode.performClick();
		String code = smsCode("13900000002");
		((EditText) sms.findViewById(R.id.getsmscode_edit_smscode)).setText(code + "1");
		sms.findViewById(R.id.getsmscode_button_next).performClick();
		waitForToast("验证码错误");
		assertFalse(sms.isFinishing());
		screen.pause().stop().destroy();
	}
}

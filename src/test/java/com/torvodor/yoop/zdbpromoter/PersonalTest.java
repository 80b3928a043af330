/*
 * Runs the personal center screens under Robolectric against the test server that AppTestBase
 * provides, and checks both the views and what the server's store or the session holds afterwards.
 * Each test logs in, reaches a screen by clicks, fills fields through setText and presses a
 * button. It then waits for the screen to finish before reading the store. A screen left
 * underneath is shown again through returnTo, and only after that are its views read. The helpers
 * personal, user and waitUntilFinishing are shared by the tests.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginCenterService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.personal.CurrentCustomerActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.HandleLoginPhoneActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.ModifyPasswordActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.ModifyPersonalInfoActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.ModifyPhoneActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.PersonalActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.SettingActivity;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The personal center reached from Home. */
public class PersonalTest extends AppTestBase {

	/**
	 * The exit row opens a choose dialog whose first button confirms; Login then starts and
	 * Personal finishes. A direct loginInfo call through Engine's Retrofit instance afterwards
	 * reports the token as expired.
	 */
	@Test
	public void profileShowsTheUserAndLogOutEndsTheToken() throws Exception {
		PersonalActivity personal = personal(loginToHome());
		assertEquals("张三", text(personal, R.id.personalinfo_username));
		assertEquals("联华超市张江店", text(personal, R.id.personalinfo_text_customer));
		assertEquals("解绑手机号", text(personal, R.id.personalinfo_text_bind));
		personal.findViewById(R.id.personalinfo_linlayout_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		next(LoginActivity.class);
		assertTrue(personal.isFinishing());
		NewBaseResponse<?> answer = Engine.getRetrofitInstance().create(LoginCenterService.class).loginInfo().execute().body();
		assertTrue(answer.isTokenExpired());
	}

	/**
	 * The form is refused twice before it succeeds: a mismatched repeat gets a toast at once, a
	 * wrong old password gets a toast that must be waited for, and only old password "123456" lets
	 * the screen close with "abcdef" stored.
	 */
	@Test
	public void changedPasswordIsHeldByTheServer() throws Exception {
		PersonalActivity personal = personal(loginToHome());
		personal.findViewById(R.id.personalinfo_linlayout_modifypassword).performClick();
		ModifyPasswordActivity modify = next(ModifyPasswordActivity.class);
		setText(modify, R.id.modifypassword_eidt_opwd, "111111");
		setText(modify, R.id.modifypassword_eidt_npwd, "abcdef");
		setText(modify, R.id.modifypassword_eidt_rpwd, "abcdeg");
		modify.findViewById(R.id.modifypassword_button_confirm).performClick();
		// This toast is read straight after the click, so it must be raised before the click
		// returns.
		assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());
		setText(modify, R.id.modifypassword_eidt_rpwd, "abcdef");
		modify.findViewById(R.id.modifypassword_button_confirm).performClick();
		// Unlike the mismatch above, this refusal is awaited with waitForToast rather than read at
		// once.
		waitForToast("原密码错误");
		setText(modify, R.id.modifypassword_eidt_opwd, "123456");
		modify.findViewById(R.id.modifypassword_button_confirm).performClick();
		waitUntilFinishing(modify);
		assertEquals("abcdef", user("zhangsan").get("password").getAsString());
	}

	/**
	 * The form opens prefilled (the email is checked), and after saving, the new real name must
	 * appear both in the store and in the profile header once Personal is shown again.
	 */
	@Test
	public void changedNameShowsOnTheProfile() throws Exception {
		PersonalActivity personal = personal(loginToHome());
		personal.findViewById(R.id.personalinfo_linlayout_modifypersonalinfo).performClick();
		ModifyPersonalInfoActivity modify = next(ModifyPersonalInfoActivity.class);
		assertEquals("zhangsan@example.com", text(modify, R.id.modifypersonalinfo_edit_email));
		setText(modify, R.id.modifypersonalinfo_edit_realname, "张小三");
		modify.findViewById(R.id.modifypersonalinfo_button_confirm).performClick();
		waitUntilFinishing(modify);
		returnTo(personal);
		assertEquals("张小三", text(personal, R.id.personalinfo_username));
		assertEquals("张小三", user("zhangsan").get("realname").getAsString());
	}

	@Test
	public void boundPhoneThenLogsInByPhone() throws Exception {
		// Emptying lisi's mobile in the store before logging in makes Personal offer binding
		// instead of unbinding.
		user("lisi").addProperty("mobile", "");
		PersonalActivity personal = personal(loginToHome("1001", "lisi"));
		assertEquals("绑定手机号", text(personal, R.id.personalinfo_text_bind));
		personal.findViewById(R.id.personalinfo_linlayout_bind).performClick();
		HandleLoginPhoneActivity bind = next(HandleLoginPhoneActivity.class);
		setText(bind, R.id.et_phone, "13700000003");
		setText(bind, R.id.et_code, "123456");
		setText(bind, R.id.et_password_value, "123456");
		// A typed code is refused until one has been requested, so the test then taps tv_code and
		// enters the code the server issued for that number, read through smsCode.
		bind.findViewById(R.id.btn_submit).performClick();
		waitForToast("请先获取验证码");
		bind.findViewById(R.id.tv_code).performClick();
		setText(bind, R.id.et_code, smsCode("13700000003"));
		bind.findViewById(R.id.btn_submit).performClick();
		waitUntilFinishing(bind);
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(bind); // ends the code countdown
		returnTo(personal);
		assertEquals("解绑手机号", text(personal, R.id.personalinfo_text_bind));
		// A fresh login by phone number and password must reach Home as lisi, which shows the bind
		// took effect on the server.
		LoginActivity login = launch();
		login.findViewById(R.id.ll_phone_login).performClick();
		setText(login.findViewById(R.id.frag_phone), R.id.login_et_account, "13700000003");
		setText(login.findViewById(R.id.frag_phone), R.id.login_et_password, "123456");
		login.findViewById(R.id.frag_phone).findViewById(R.id.login_btn_login).performClick();
		next(HomeActivity.class);
		assertEquals("lisi", Session.getInstance().getUser().getLoginName());
	}

	@Test
	public void mobilePhoneIsChangedAfterTheCodeOfTheOldOne() throws Exception {
		loginToHome("1001", "lisi");
		// nothing in the app opens this screen
		ActivityController<ModifyPhoneActivity> screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup();
		ModifyPhoneActivity modify = screen.get();
		// The old number field is filled with lisi's current mobile when the screen opens.
		assertEquals("13900000002", text(modify, R.id.modifyphone_eidt_ophone));
		// Entering the old number as the new one is refused with a toast before any code is
		// checked.
		setText(modify, R.id.modifyphone_eidt_nphone, "13900000002");
		setText(modify, R.id.modifyphone_eidt_code, "1");
		modify.findViewById(R.id.button_confirm).performClick();
		assertEquals("两次输入的电话不能一样！", ShadowToast.getTextOfLatestToast());
		setText(modify, R.id.modifyphone_eidt_nphone, "13700000004");
		modify.findViewById(R.id.modifyphone_text_getcode).performClick();
		// The code is requested after the new number is typed but read for the old number, so the
		// change is confirmed with the old phone's code.
		setText(modify, R.id.modifyphone_eidt_code, smsCode("13900000002"));
		modify.findViewById(R.id.button_confirm).performClick();
		waitUntilFinishing(modify);
		assertEquals("13700000004", user("lisi").get("mobile").getAsString());
		// The new number must be in both the store and the in-memory session user.
		assertEquals("13700000004", Session.getInstance().getUser().getMobilePhone());
		// Walks the built screen through the rest of its lifecycle before the test ends.
		screen.pause().stop().destroy();
	}

	/**
	 * Home's address text opens the customer list; a search with no match empties the list and
	 * shows a toast, a search with one match leaves one row, and tapping it closes the list and
	 * sets Home's store.
	 */
	@Test
	public void pickedCustomerIsHomesStore() throws Exception {
		HomeActivity home = loginToHome();
		home.findViewById(R.id.act_home_txt_addr).performClick();
		CurrentCustomerActivity customers = next(CurrentCustomerActivity.class);
		ListView list = customers.findViewById(R.id.currentcustomer_listview);
		// Before any search the list holds the user's two customers.
		assertEquals(2, list.getAdapter().getCount());
		setText(customers, R.id.search_bar_txt_name, "沃尔玛");
		customers.findViewById(R.id.search_bar_img_icon).performClick();
		assertEquals("未查询到客户信息!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		setText(customers, R.id.search_bar_txt_name, "家乐福");
		customers.findViewById(R.id.search_bar_img_icon).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// performItemClick is given a row view built from the adapter for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(customers.isFinishing());
		returnTo(home);
		assertEquals("家乐福世纪公园店", text(home, R.id.act_home_txt_addr));
	}

	/**
	 * The switches are read from a second SettingActivity built after the first is finished, so
	 * their state must be kept outside the screen.
	 */
	@Test
	public void settingSwitchesSurviveARestartAndTheCacheIsCleared() throws Exception {
		PersonalActivity personal = personal(loginToHome());
		personal.findViewById(R.id.personalinfo_linlayout_set).performClick();
		SettingActivity setting = next(SettingActivity.class);
		CheckBox downImg = setting.findViewById(R.id.savecomanykey_checkbox_downimg);
		// The image download switch starts checked, so one click turns it off.
		assertTrue(downImg.isChecked());
		downImg.performClick();
		setting.findViewById(R.id.settings_checkbox_change).performClick();
		setting.findViewById(R.id.savecomanykey_rl_cleancache).performClick();
		// Cache cleaning goes through a choose dialog whose first button confirms, and the toast
		// is read at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		assertEquals("缓存清理完成！", ShadowToast.getTextOfLatestToast());
		setting.finish();
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.savecomanykey_checkbox_downimg)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.settings_checkbox_change)).isChecked());
	}

	/**
	 * Opens Personal from Home's tile labelled "个人信息".
	 */
	private PersonalActivity personal(HomeActivity home) throws Exception {
		clickTile(home, "个人信息");
		return next(PersonalActivity.class);
	}

	/** The user comes back to a screen left open below another one. */
	private void returnTo(Activity activity) {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Pausing before resuming makes the screen pass through onResume the way it does when it
		// comes back to the front.
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
	}

	/**
	 * Finds the user record in the test server's store by its account field.
	 */
	private JsonObject user(String account) {
		return server.store.find("users", "account", account);
	}

	private static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * This overload reaches fields inside a container view, such as the frag_phone block of the
	 * login screen.
	 */
	private static void setText(android.view.View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	/**
	 * Polls through waitUntil until finish has been called on the activity, labelling the wait
	 * with the activity's simple class name.
	 */
	private void waitUntilFinishing(final Activity activity) throws Exception {
		waitUntil(activity.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}
}

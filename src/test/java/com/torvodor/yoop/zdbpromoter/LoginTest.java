/*
 * Checks account and phone login against the test server. A successful account login shows the
 * user's tiles, name and store on Home. An unknown account, or a login address that answers Not
 * Found, keeps the login screen open with the server's message. A phone number with two accounts
 * asks which account to use. An access token that the server has forgotten is renewed during the
 * next API call.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.LoginActivity;
import com.torvodor.yoop.zdbpromoter.business.login.LoginCenterService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.login.dialog.ChooseLoginAccountDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

	@Test
	public void accountLoginShowsTheUsersMenu() throws Exception {
		// Account lisi of company 1001 has two tiles, shown in menu order.
		HomeActivity home = loginToHome("1001", "lisi");
		assertEquals(Arrays.asList("销售上报", "个人信息"), tileNames(home));
		assertEquals("李四", ((android.widget.TextView) home.findViewById(R.id.act_home_txt_name)).getText().toString());
		assertEquals("家乐福世纪公园店", ((android.widget.TextView) home.findViewById(R.id.act_home_txt_addr)).getText().toString());
	}

	@Test
	public void unknownAccountStaysWithTheServersMessage() throws Exception {
		LoginActivity login = launch();
		((EditText) login.findViewById(R.id.login_et_eid)).setText("1001");
		((EditText) login.findViewById(R.id.login_et_account)).setText("nobody");
		((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
		login.findViewById(R.id.frag_account).findViewById(R.id.login_btn_login).performClick();
		waitUntil("the server's message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "账号不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// No activity was started, so the app stayed on login.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void aLoginServerErrorIsShownOnTheLoginScreen() throws Exception {
		// The extra path sends login requests to an address the server does not serve, and the
		// HTTP reason is shown as the toast.
		ServerAddressUtils.setServerAddr(app, server.url() + "nowhere/", ServerAddressUtils.LOGIN);
		LoginActivity login = launch();
		((EditText) login.findViewById(R.id.login_et_eid)).setText("1001");
		((EditText) login.findViewById(R.id.login_et_account)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
		login.findViewById(R.id.frag_account).findViewById(R.id.login_btn_login).performClick();
		waitForToast("Not Found");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void phoneWithTwoAccountsLogsInAsTheChosenOne() throws Exception {
		LoginActivity login = launch();
		// Switches to the phone login tab, whose fields and button sit in frag_phone.
		login.findViewById(R.id.ll_phone_login).performClick();
		((EditText) login.findViewById(R.id.frag_phone).findViewById(R.id.login_et_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.frag_phone).findViewById(R.id.login_et_password)).setText("123456");
		login.findViewById(R.id.frag_phone).findViewById(R.id.login_btn_login).performClick();
		waitUntil("the account choice", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ChooseLoginAccountDialog;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView accounts = dialog.findViewById(R.id.list_account);
		assertEquals(2, accounts.getAdapter().getCount());
		// Checking the second account selects the one in company 1002, whose menu has only the
		// personal tile.
		accounts.getAdapter().getView(1, null, accounts).findViewById(R.id.cb_check).performClick();
		dialog.findViewById(R.id.login_btn_login).performClick();
		HomeActivity home = next(HomeActivity.class);
		assertEquals(1002, Session.getInstance().getUser().getEid());
		assertEquals(Arrays.asList("个人信息"), tileNames(home));
	}

	@Test
	public void expiredAccessTokenIsRefreshedAndTheCallResent() throws Exception {
		loginToHome();
		UserLoginResponse user = Session.getInstance().getUser();
		String before = user.getAccessToken();
		// Clearing the server's tokens makes the session's token unknown.
		server.store.accessTokens.clear();
		retrofit2.Response<?> answer = Engine.getRetrofitInstance().create(LoginCenterService.class).loginInfo().execute();
		assertTrue(((com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse<?>) answer.body()).isSuccess());
		// The call succeeded and the session now holds a different token, so the client renewed
		// the token during the call.
		assertNotEquals(before, Session.getInstance().getUser().getAccessToken());
	}
}

/*
 * Stand-in for the promoter server's personal-center paths: log out, password, profile, the login phone (bound after an
 * SMS code sent by LoginSideApi) and the mobile phone. Changes go into the user's record.
 */
package standin.server;

import com.google.gson.JsonObject;

class PersonalApi {

	static void register(StandInServer server) {
		final Store store = server.store;
		// 退出登录：登录中心的 token 与本次的 accessToken 均失效
		server.route("common/login/out", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String token = String.valueOf(call.param("token"));
				String accessToken = String.valueOf(call.param("accessToken"));
				boolean known = store.loginTokens.remove(token) != null;
				known = store.accessTokens.remove(accessToken) != null || known;
				return known ? StandInServer.ok(null) : StandInServer.fail(StandInServer.FAIL, "token无效");
			}
		});
		// 修改密码：核对原密码后保存新密码
		server.userRoute("clerk/personalinfo/modifypswd", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				String password = call.param("newpswd");
				if (password == null || password.isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "新密码不能为空");
				}
				if (!user.get("password").getAsString().equals(call.param("pswd"))) {
					return StandInServer.fail(StandInServer.FAIL, "原密码错误");
				}
				user.addProperty("password", password);
				return StandInServer.ok(null);
			}
		});
		// 修改个人信息：姓名、邮箱
		server.userRoute("clerk/personalinfo/modifyuserinfo", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String realname = call.param("realname");
				if (realname == null || realname.trim().isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "姓名不能为空");
				}
				JsonObject user = store.user(call);
				user.addProperty("realname", realname);
				user.addProperty("email", call.param("email") == null ? "" : call.param("email"));
				return StandInServer.ok(null);
			}
		});
		// 绑定(1)/解绑(2)登录手机号：核对验证码与登录密码
		server.userRoute("clerk/personalinfo/bindpersonaccount", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				String mobile = String.valueOf(call.param("mobileno"));
				String error = LoginSideApi.checkCode(store, mobile, call.param("smscode"));
				if (error != null) {
					return StandInServer.fail(StandInServer.FAIL, error);
				}
				if (!user.get("password").getAsString().equals(call.param("password"))) {
					return StandInServer.fail(StandInServer.FAIL, "密码错误");
				}
				if ("1".equals(call.param("handletype"))) {
					user.addProperty("mobile", mobile);
				} else if ("2".equals(call.param("handletype")) && mobile.equals(user.get("mobile").getAsString())) {
					user.addProperty("mobile", "");
				} else {
					return StandInServer.fail(StandInServer.FAIL, "手机号与账号不符");
				}
				store.sheets(LoginSideApi.SMS).remove(LoginSideApi.lastCode(store, mobile));
				return StandInServer.ok(null);
			}
		});
		// 修改手机号：原手机号须为账号的手机号且已通过验证码校验
		server.userRoute("zdbpromoter/jsonsrv?cmd=modifymobilephone", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				JsonObject param = call.json();
				String mobile = LoginSideApi.text(param, "mobilePhone");
				String newMobile = LoginSideApi.text(param, "newMobilePhone");
				if (!mobile.equals(user.get("mobile").getAsString())) {
					return StandInServer.fail(StandInServer.FAIL, "原手机号不正确");
				}
				JsonObject sms = LoginSideApi.lastCode(store, mobile);
				if (sms == null || !sms.get("checked").getAsBoolean()) {
					return StandInServer.fail(StandInServer.FAIL, "请先验证手机号");
				}
				if (!newMobile.matches("1[3-9]\\d{9}")) {
					return StandInServer.fail(StandInServer.FAIL, "新手机号码格式不正确");
				}
				user.addProperty("mobile", newMobile);
				store.sheets(LoginSideApi.SMS).remove(sms);
				return StandInServer.ok(null);
			}
		});
	}
}

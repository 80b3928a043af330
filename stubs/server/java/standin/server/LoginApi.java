/*
 * Stand-in for the login server (a sign-in service) and the promoter server's token and user-info paths.
 * The password arrives RSA-encrypted with a key whose private half this stand-in does not hold, so it checks the
 * enterprise, the account or phone and that a password was sent; tokens it issues are checked on later calls.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LoginApi {

	static final int PROMOTER_ORG = 20;

	static void register(StandInServer server) {
		final Store store = server.store;
		// 账号登录（手机登录时带 mobileNo 与 mobileToken）
		server.route("login", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject enterprise = store.find("enterprises", "eid", call.param("eid"));
				if (enterprise == null) {
					return StandInServer.fail(StandInServer.FAIL, "企业ID不存在");
				}
				JsonObject user = null;
				for (JsonElement element : store.array("users")) {
					JsonObject candidate = element.getAsJsonObject();
					if (candidate.get("eid").getAsString().equals(call.param("eid"))
							&& candidate.get("account").getAsString().equals(call.param("account"))) {
						user = candidate;
					}
				}
				if (user == null) {
					return StandInServer.fail(StandInServer.FAIL, "账号不存在");
				}
				String mobileToken = call.param("mobileToken");
				if (mobileToken != null && !mobileToken.isEmpty()
						&& !user.get("mobile").getAsString().equals(store.mobileTokens.get(mobileToken))) {
					return StandInServer.fail(StandInServer.FAIL, "手机登录凭证无效");
				}
				String password = call.param("password");
				if (password == null || password.isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "请输入密码");
				}
				String token = store.newToken();
				store.loginTokens.put(token, user);
				JsonObject answer = StandInServer.ok(token);
				JsonObject person = new JsonObject();
				person.add("mobileno", user.get("mobile"));
				answer.add("personinfo", person);
				answer.add("orginfo", new JsonObject());
				return answer;
			}
		});
		// 手机号查询可登录的企业账号
		server.route("person/login/entlist", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String mobile = call.param("mobileno");
				JsonArray entlist = new JsonArray();
				for (JsonElement element : store.array("users")) {
					JsonObject user = element.getAsJsonObject();
					if (user.get("mobile").getAsString().equals(mobile)) {
						JsonObject enterprise = store.find("enterprises", "eid", user.get("eid").getAsString());
						JsonObject account = new JsonObject();
						account.add("eid", user.get("eid"));
						account.add("ename", enterprise.get("ename"));
						account.add("address", enterprise.get("address"));
						account.add("account", user.get("account"));
						account.add("userid", user.get("userid"));
						account.addProperty("orgtype", PROMOTER_ORG);
						entlist.add(account);
					}
				}
				if (entlist.size() == 0) {
					return StandInServer.fail(StandInServer.FAIL, "该手机号未绑定账号");
				}
				String password = call.param("password");
				if (password == null || password.isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "请输入密码");
				}
				String token = store.newToken();
				store.mobileTokens.put(token, mobile);
				JsonObject result = new JsonObject();
				result.addProperty("mobileToken", token);
				result.add("initlist", new JsonArray());
				result.add("entlist", entlist);
				return StandInServer.ok(result);
			}
		});
		// 以登录中心的 token 换取 accessToken
		server.route("common/token/get", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.loginTokens.get(String.valueOf(call.param("token")));
				if (user == null) {
					return StandInServer.fail(StandInServer.FAIL, "登录中心Token无效");
				}
				String accessToken = store.newToken();
				store.accessTokens.put(accessToken, user);
				JsonObject result = new JsonObject();
				result.addProperty("sessionId", store.newToken());
				result.addProperty("accessToken", accessToken);
				JsonObject userInfo = new JsonObject();
				userInfo.add("account", user.get("account"));
				userInfo.add("realname", user.get("realname"));
				userInfo.add("userid", user.get("userid"));
				userInfo.add("mobile", user.get("mobile"));
				result.add("userInfo", userInfo);
				return StandInServer.ok(result);
			}
		});
		// 当前用户的信息、模块与门店
		server.userRoute("clerk/personalinfo/getuserinfo", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				JsonObject result = new JsonObject();
				result.add("userid", user.get("userid"));
				result.add("realname", user.get("realname"));
				result.add("mobilephone", user.get("mobile"));
				result.add("email", user.get("email"));
				result.add("picurl", user.get("picurl"));
				JsonArray modules = new JsonArray();
				for (JsonElement id : user.getAsJsonArray("modules")) {
					modules.add(store.find("modules", "moduleId", id.getAsString()));
				}
				result.add("modulelist", modules);
				JsonArray stores = new JsonArray();
				for (JsonElement id : user.getAsJsonArray("stores")) {
					stores.add(store.find("stores", "storeId", id.getAsString()));
				}
				result.add("custlist", stores);
				return StandInServer.ok(result);
			}
		});
	}
}

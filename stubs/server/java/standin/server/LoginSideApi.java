/*
 * Stand-in for the login side's other services: the switcher (which site serves an enterprise or a phone number), the
 * promoter server's SMS codes (a "sent" code is kept per mobile in store.sheets("sms"), where a test reads it like a
 * user reading the SMS) and the password reset by a checked code.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

class LoginSideApi {

	static final String SMS = "sms";
	private static final Random RANDOM = new Random();

	static void register(final StandInServer server) {
		final Store store = server.store;
		// 以企业ID查询站点；不带 request 时为默认主站
		server.route("zdb_switcher/getAccessInfo.html", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String request = call.param("request");
				String eid = null;
				if (request != null) {
					JsonObject json = StandInServer.GSON.fromJson(request, JsonObject.class);
					eid = json.has("eid") ? json.get("eid").getAsString() : "";
					if (store.find("enterprises", "eid", eid) == null) {
						return StandInServer.fail(StandInServer.FAIL, "企业ID不存在");
					}
				}
				return switcherAnswer(site(server, eid));
			}
		});
		// 以手机号查询其账号所在的站点
		server.route("zdb_switcher/getAccessInfoByMobileno.html", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String request = call.param("request");
				JsonObject json = request == null ? new JsonObject() : StandInServer.GSON.fromJson(request, JsonObject.class);
				String mobile = json.has("mobileNo") ? json.get("mobileNo").getAsString() : "";
				JsonArray sites = new JsonArray();
				for (JsonElement element : store.array("users")) {
					JsonObject user = element.getAsJsonObject();
					if (user.get("mobile").getAsString().equals(mobile) && !mobile.isEmpty()) {
						sites.add(site(server, user.get("eid").getAsString()));
					}
				}
				if (sites.size() == 0) {
					return StandInServer.fail(StandInServer.FAIL, "该手机号码在系统中不存在");
				}
				return switcherAnswer(sites);
			}
		});
		// 发送短信验证码：为手机号生成并保存验证码
		server.route("common/sms/send", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String mobile = call.param("mobile");
				if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
					return StandInServer.fail(StandInServer.FAIL, "手机号码格式不正确");
				}
				JsonObject sms = new JsonObject();
				sms.addProperty("mobile", mobile);
				sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
				sms.addProperty("checked", false);
				store.sheets(SMS).add(sms);
				JsonObject result = new JsonObject();
				result.addProperty("expiredTime", 60);
				return StandInServer.ok(result);
			}
		});
		// 校验短信验证码
		server.route("zdbpromoter/jsonsrv?cmd=checksmscode", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject param = call.json();
				String mobile = text(param, "mobilePhone");
				String error = checkCode(store, mobile, text(param, "smsCode"));
				if (error != null) {
					return StandInServer.fail(StandInServer.FAIL, error);
				}
				lastCode(store, mobile).addProperty("checked", true);
				return StandInServer.ok(null);
			}
		});
		// 重置密码：手机号须已通过验证码校验
		server.route("zdbpromoter/jsonsrv?cmd=restpswd", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject param = call.json();
				String mobile = text(param, "mobilePhone");
				JsonObject sms = lastCode(store, mobile);
				if (sms == null || !sms.get("checked").getAsBoolean()) {
					return StandInServer.fail(StandInServer.FAIL, "请先验证手机号");
				}
				String password = text(param, "newpswd");
				if (password.isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "新密码不能为空");
				}
				for (JsonElement element : store.array("users")) {
					JsonObject user = element.getAsJsonObject();
					if (user.get("eid").getAsString().equals(text(param, "eid")) && user.get("mobile").getAsString().equals(mobile)) {
						user.addProperty("password", password);
						store.sheets(SMS).remove(sms);
						return StandInServer.ok(null);
					}
				}
				return StandInServer.fail(StandInServer.FAIL, "该手机号未绑定该企业的账号");
			}
		});
	}

	/** The switcher's answer: {retCode, retMsg, obj}. */
	private static JsonObject switcherAnswer(JsonElement obj) {
		JsonObject answer = new JsonObject();
		answer.addProperty("retCode", StandInServer.SUCCESS);
		answer.addProperty("retMsg", "成功");
		answer.add("obj", obj);
		return answer;
	}

	/** The servers of a site: one port serves them all. */
	private static JsonObject site(StandInServer server, String eid) {
		String url = server.url().substring(0, server.url().length() - 1);
		JsonObject site = new JsonObject();
		if (eid != null) {
			site.addProperty("eid", Integer.parseInt(eid));
		}
		site.addProperty("fileServerInfo", url);
		site.addProperty("appServerInfo", url);
		return site;
	}

	static String text(JsonObject json, String name) {
		return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
	}

	/** The last code sent to the mobile, or null. */
	static JsonObject lastCode(Store store, String mobile) {
		List<JsonObject> sent = store.sheets(SMS);
		synchronized (store) {
			for (int i = sent.size() - 1; i >= 0; i--) {
				if (sent.get(i).get("mobile").getAsString().equals(mobile)) {
					return sent.get(i);
				}
			}
		}
		return null;
	}

	/** Null when the code is the last one sent to the mobile, else the message to answer. */
	static String checkCode(Store store, String mobile, String code) {
		JsonObject sms = lastCode(store, mobile);
		if (sms == null) {
			return "请先获取验证码";
		}
		return sms.get("code").getAsString().equals(code) ? null : "验证码错误";
	}
}

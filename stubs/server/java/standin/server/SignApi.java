/*
 * Stand-in for the promoter server's store sign-in paths: signs are kept per user, store and day ("signs"), and the
 * day's sign-in and sign-out counts come from them.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class SignApi {

	static void register(StandInServer server) {
		final Store store = server.store;
		// 今日在门店的签到、签退次数：custid
		server.userRoute("clerk/storeexecution/signstoreinfo/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				String custid = call.param("custid");
				if (!isUsersStore(user, custid)) {
					return StandInServer.fail(StandInServer.FAIL, "门店不存在");
				}
				return StandInServer.ok(counts(store, user, custid));
			}
		});
		// 签到/签退：custid, baiduaddr, latitude, longitude, notes, signtype (0 签到, 1 签退)
		server.userRoute("clerk/storeexecution/sign", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				String custid = call.param("custid");
				if (!isUsersStore(user, custid)) {
					return StandInServer.fail(StandInServer.FAIL, "门店不存在");
				}
				String signtype = call.param("signtype");
				if (!"0".equals(signtype) && !"1".equals(signtype)) {
					return StandInServer.fail(StandInServer.FAIL, "签到类型错误");
				}
				JsonObject sign = new JsonObject();
				sign.addProperty("id", store.nextId());
				sign.add("userid", user.get("userid"));
				sign.addProperty("custid", custid);
				sign.addProperty("signtype", Integer.parseInt(signtype));
				sign.addProperty("signdate", today());
				sign.addProperty("signtime", new SimpleDateFormat("HH:mm:ss").format(new Date()));
				sign.addProperty("baiduaddr", call.param("baiduaddr"));
				if (call.param("latitude") != null && call.param("longitude") != null) {
					sign.addProperty("latitude", Double.parseDouble(call.param("latitude")));
					sign.addProperty("longitude", Double.parseDouble(call.param("longitude")));
				}
				sign.addProperty("notes", call.param("notes"));
				synchronized (store) {
					store.sheets("signs").add(sign);
					return StandInServer.ok(counts(store, user, custid));
				}
			}
		});
	}

	private static boolean isUsersStore(JsonObject user, String custid) {
		for (JsonElement id : user.getAsJsonArray("stores")) {
			if (id.getAsString().equals(custid)) {
				return true;
			}
		}
		return false;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** {signtimes, signouttimes}: the user's signs at the store today. */
	private static JsonObject counts(Store store, JsonObject user, String custid) {
		int in = 0;
		int out = 0;
		synchronized (store) {
			for (JsonObject sign : store.sheets("signs")) {
				if (sign.get("userid").equals(user.get("userid")) && sign.get("custid").getAsString().equals(custid)
						&& sign.get("signdate").getAsString().equals(today())) {
					if (sign.get("signtype").getAsInt() == 0) {
						in++;
					} else {
						out++;
					}
				}
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("signtimes", in);
		result.addProperty("signouttimes", out);
		return result;
	}
}

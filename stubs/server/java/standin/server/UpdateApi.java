/*
 * Stand-in for the update server: the app's current version per server type, from the seed's "apps".
 */
package standin.server;

import com.google.gson.JsonObject;

class UpdateApi {

	static void register(StandInServer server) {
		final Store store = server.store;
		// 版本检查：param = {device, version, serverType}
		server.route("appupdate/jsonsrv?cmd=checkappversion", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject param = call.json();
				JsonObject answer = new JsonObject();
				JsonObject app = param.has("serverType") ? store.find("apps", "serverType", param.get("serverType").getAsString()) : null;
				if (app == null) {
					answer.addProperty("retCode", 1);
					answer.addProperty("message", "未知的应用类型");
					return answer;
				}
				answer.addProperty("retCode", 0);
				answer.addProperty("message", "");
				answer.add("version", app.get("version"));
				answer.add("filesize", app.get("filesize"));
				answer.add("prop", app.get("prop"));
				answer.add("fileurl", app.get("fileurl"));
				return answer;
			}
		});
	}
}

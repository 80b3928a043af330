/*
 * Stand-in for the update server: the app's current version per server type, from the seed's "apps"; the installer
 * file of that version at the path the version check names (the bytes it holds: a zip naming the version); the
 * share parameters per server type, from the seed's "shares".
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
		// 安装包下载：版本检查给出的 fileurl
		for (JsonElement element : store.array("apps")) {
			final String serverType = element.getAsJsonObject().get("serverType").getAsString();
			server.route(element.getAsJsonObject().get("fileurl").getAsString(), new StandInServer.Route() {
				@Override
				public Object handle(StandInServer.Call call) throws IOException {
					return apk(store.find("apps", "serverType", serverType));
				}
			});
		}
		// 分享参数：param = {serverType}
		server.route("appupdate/jsonsrv?cmd=share", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject param = call.json();
				JsonObject share = param.has("serverType") ? store.find("shares", "serverType", param.get("serverType").getAsString()) : null;
				JsonObject answer = new JsonObject();
				if (share == null) {
					answer.addProperty("retCode", 1);
					answer.addProperty("message", "未知的应用类型");
					return answer;
				}
				answer.addProperty("retCode", 0);
				answer.addProperty("message", "");
				for (String field : new String[]{"linkUrl", "title", "notes", "picUrl"}) {
					answer.add(field, share.get(field));
				}
				return answer;
			}
		});
	}

	/** The installer file the server holds for an app's current version. */
	static byte[] apk(JsonObject app) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("assets/version.txt"));
		zip.write(app.get("version").getAsString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}
}

/*
 * Stand-in for the file server's upload and the promoter server's store photo reports. An upload carries the file as
 * hex data; the server keeps the decoded bytes (in memory) and answers where it stored them. A report names a stored
 * file for one of the user's stores and keeps the photo record with its note.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PhotoApi {

	static void register(StandInServer server) {
		final Store store = server.store;
		final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
		// 文件上传：{file:{data(hex), format, name, privacy, thumbnails, waterMark}}
		server.route("hobby_fileserver/upload/uploadFile.html", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject file = call.json().getAsJsonObject("file");
				String data = file == null ? null : text(file, "data");
				if (data == null || data.isEmpty() || data.length() % 2 != 0 || !"hex".equals(text(file, "format"))) {
					return StandInServer.fail(StandInServer.FAIL, "文件内容为空或格式错误");
				}
				byte[] bytes = new byte[data.length() / 2];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
				}
				long id = store.nextId();
				String storageName = "upload/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + id + "_" + text(file, "name");
				files.put(storageName, bytes);
				JsonObject kept = new JsonObject();
				kept.addProperty("storageName", storageName);
				kept.addProperty("pickCode", "P" + id);
				kept.addProperty("size", bytes.length);
				kept.add("waterMark", file.get("waterMark"));
				store.sheets("files").add(kept);
				JsonObject answer = StandInServer.fail(StandInServer.SUCCESS, "成功");
				JsonObject obj = new JsonObject();
				obj.addProperty("storageName", storageName);
				obj.addProperty("pickCode", "P" + id);
				answer.add("obj", obj);
				return answer;
			}
		});
		// 门店执行照片上报（表单：custid, picurl, notes）
		server.userRoute("clerk/storeexecution/vistphotoup", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				return keep(store, files, user, call.param("custid"), call.param("picurl"), call.param("notes"));
			}
		});
		// 旧版拜访照片上报（jsonsrv，requestParam = {eid, userId, custid, picurl, notes}）
		server.route("zdbpromoter/jsonsrv?cmd=visitphotoup", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject param = call.json();
				JsonObject user = null;
				for (JsonElement element : store.array("users")) {
					JsonObject candidate = element.getAsJsonObject();
					if (candidate.get("eid").getAsString().equals(text(param, "eid"))
							&& candidate.get("userid").getAsString().equals(text(param, "userId"))) {
						user = candidate;
					}
				}
				if (user == null) {
					return StandInServer.fail(StandInServer.FAIL, "用户不存在");
				}
				return keep(store, files, user, text(param, "custid"), text(param, "picurl"), text(param, "notes"));
			}
		});
	}

	/** Keeps the photo record of one of the user's stores for a file the file server holds. */
	private static JsonObject keep(Store store, Map<String, byte[]> files, JsonObject user, String custid, String picurl, String notes) {
		boolean own = false;
		for (JsonElement id : user.getAsJsonArray("stores")) {
			own |= id.getAsString().equals(custid);
		}
		if (!own) {
			return StandInServer.fail(StandInServer.FAIL, "门店不存在");
		}
		if (picurl == null || !files.containsKey(picurl)) {
			return StandInServer.fail(StandInServer.FAIL, "图片不存在");
		}
		JsonObject photo = new JsonObject();
		photo.addProperty("id", store.nextId());
		photo.add("eid", user.get("eid"));
		photo.add("userid", user.get("userid"));
		photo.addProperty("custid", Long.parseLong(custid));
		photo.addProperty("picurl", picurl);
		photo.addProperty("notes", notes);
		photo.addProperty("size", files.get(picurl).length);
		photo.addProperty("uploaddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		store.sheets("visitphotos").add(photo);
		return StandInServer.ok(photo.get("id"));
	}

	private static String text(JsonObject object, String name) {
		JsonElement element = object.get(name);
		return element == null || element.isJsonNull() ? null : element.getAsString();
	}
}

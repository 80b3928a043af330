/*
 * Stand-in server's data: the seed file's contents (what a real back end owns) and what the app creates at run time,
 * kept in memory.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

	public final JsonObject seed;
	private final Map<String, List<JsonObject>> sheets = new HashMap<String, List<JsonObject>>();
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

	Store(File seedFile) throws IOException {
		Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8);
		try {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
	}

	/** A seed list, e.g. "users". */
	public JsonArray array(String name) {
		JsonElement element = seed.get(name);
		return element == null ? new JsonArray() : element.getAsJsonArray();
	}

	/** The first object of a seed list whose field equals the value (compared as strings). */
	public JsonObject find(String list, String field, Object value) {
		for (JsonElement element : array(list)) {
			JsonObject object = element.getAsJsonObject();
			if (object.has(field) && !object.get(field).isJsonNull()
					&& object.get(field).getAsString().equals(String.valueOf(value))) {
				return object;
			}
		}
		return null;
	}

	/** What the app has created of one kind (sheets, sign-ins, files...), oldest first. */
	public synchronized List<JsonObject> sheets(String kind) {
		List<JsonObject> list = sheets.get(kind);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			sheets.put(kind, list);
		}
		return list;
	}

	public long nextId() {
		return ids.incrementAndGet();
	}

	/** One page (pageNum from 1) of a list. */
	public static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
		int from = Math.max(0, (pageNum - 1) * pageSize);
		return pageSize <= 0 ? rows : rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size()));
	}

	/** Issued tokens, each naming the user it was issued to: login, mobile and access tokens. */
	public final Map<String, JsonObject> loginTokens = new ConcurrentHashMap<String, JsonObject>();
	public final Map<String, String> mobileTokens = new ConcurrentHashMap<String, String>();
	public final Map<String, JsonObject> accessTokens = new ConcurrentHashMap<String, JsonObject>();

	public String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The user a request's accessToken was issued to, or null. */
	public JsonObject user(StandInServer.Call call) {
		String token = call.param("accessToken");
		return token == null ? null : accessTokens.get(token);
	}
}

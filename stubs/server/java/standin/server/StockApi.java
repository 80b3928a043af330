/*
 * Stand-in for the promoter server's stocktaking paths (盘点单): a created sheet is kept with its goods lines and batches
 * in sheets("stock"); the list answers the store's sheets by date range, goods text and page; the details group the
 * sheet's lines by goods with their batch lines. ReceiveApi serves receiving sheets the same way. The same
 * repeat_req_token sent twice stores the sheet once and answers the first sheet's id.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StockApi {

	static void register(StandInServer server) {
		sheets(server, "clerk/stocktaking", "stock", "pddate");
	}

	/** create, list/search and details under a path prefix, kept in sheets(kind); dateField is the sheet's own date. */
	static void sheets(StandInServer server, String prefix, final String kind, final String dateField) {
		final Store store = server.store;
		// 新增单据：JSON custid, <dateField>, notes, items[goodsid, goodsname, spec, packunit, bulkunit, batchid, packqty, bulkqty]
		server.userRoute(prefix + "/create", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String token = call.param("repeat_req_token");
				JsonObject user = store.user(call);
				JsonObject body = call.json();
				String custid = text(body, "custid");
				if (token == null || token.isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "缺少repeat_req_token");
				}
				if (!isUsersStore(user, custid)) {
					return StandInServer.fail(StandInServer.FAIL, "门店不存在");
				}
				if (text(body, dateField).isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "日期不能为空");
				}
				JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
				if (items.size() == 0) {
					return StandInServer.fail(StandInServer.FAIL, "商品不能为空");
				}
				for (JsonElement item : items) {
					JsonObject goods = store.find("goods", "goodsid", text(item.getAsJsonObject(), "goodsid"));
					if (goods == null || !goods.get("eid").equals(user.get("eid"))) {
						return StandInServer.fail(StandInServer.FAIL, "商品不存在");
					}
				}
				JsonObject sheet = new JsonObject();
				sheet.addProperty("sheetid", store.nextId());
				sheet.addProperty("custid", Long.parseLong(custid));
				sheet.add("eid", user.get("eid"));
				sheet.add("userid", user.get("userid"));
				sheet.addProperty(dateField, text(body, dateField));
				sheet.addProperty("notes", text(body, "notes"));
				sheet.addProperty("editdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				sheet.add("items", items.deepCopy());
				sheet.addProperty("repeat_req_token", token);
				synchronized (store) {
					for (JsonObject kept : store.sheets(kind)) {
						if (token.equals(kept.get("repeat_req_token").getAsString())) {
							return StandInServer.ok(kept.get("sheetid").getAsLong());
						}
					}
					store.sheets(kind).add(sheet);
				}
				return StandInServer.ok(sheet.get("sheetid").getAsLong());
			}
		});
		// 单据列表：custid, stardate, enddate (yyyy/MM/dd，空为不限), filter (商品名称或条码), pageSize, pageNum；新的在前
		server.userRoute(prefix + "/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				String from = date(call.param("stardate"));
				String to = date(call.param("enddate"));
				String filter = call.param("filter") == null ? "" : call.param("filter").trim();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject sheet : mine(store, kind, user, call.param("custid"))) {
					String day = sheet.get("editdate").getAsString().substring(0, 10);
					if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0
							|| !filter.isEmpty() && !hasGoods(store, sheet, filter)) {
						continue;
					}
					JsonObject row = new JsonObject();
					row.addProperty("stype", 1);
					row.add("sheetid", sheet.get("sheetid"));
					row.add("eid", sheet.get("eid"));
					row.add("custid", sheet.get("custid"));
					row.add("editdate", sheet.get("editdate"));
					rows.add(row);
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return b.get("editdate").getAsString().compareTo(a.get("editdate").getAsString());
					}
				});
				return StandInServer.ok(Store.page(rows, Integer.parseInt(call.param("pageNum")), Integer.parseInt(call.param("pageSize"))));
			}
		});
		// 单据详情：custid, sheetid；商品按 goodsid 合并，每个批次一行
		server.userRoute(prefix + "/details", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject sheet = null;
				for (JsonObject one : mine(store, kind, store.user(call), call.param("custid"))) {
					if (one.get("sheetid").getAsString().equals(call.param("sheetid"))) {
						sheet = one;
					}
				}
				if (sheet == null) {
					return StandInServer.fail(StandInServer.FAIL, "单据不存在");
				}
				Map<String, JsonObject> goodsLines = new LinkedHashMap<String, JsonObject>();
				for (JsonElement element : sheet.getAsJsonArray("items")) {
					JsonObject item = element.getAsJsonObject();
					String goodsid = text(item, "goodsid");
					JsonObject line = goodsLines.get(goodsid);
					if (line == null) {
						JsonObject goods = store.find("goods", "goodsid", goodsid);
						line = new JsonObject();
						for (String field : new String[]{"picurl", "goodsname", "spec", "packunit", "bulkunit"}) {
							line.addProperty(field, text(item, field).isEmpty() ? text(goods, field) : text(item, field));
						}
						line.add("items", new JsonArray());
						goodsLines.put(goodsid, line);
					}
					JsonObject batch = new JsonObject();
					batch.add("packqty", item.get("packqty"));
					batch.add("bulkqty", item.get("bulkqty"));
					batch.addProperty("batchid", text(item, "batchid"));
					for (String field : new String[]{"reason", "notes"}) { // 退货单（ReturnApi）的行另有原因和备注
						if (item.has(field)) {
							batch.add(field, item.get(field));
						}
					}
					line.getAsJsonArray("items").add(batch);
				}
				JsonObject details = new JsonObject();
				details.add("sheetid", sheet.get("sheetid"));
				details.add(dateField, sheet.get(dateField));
				details.add("notes", sheet.get("notes"));
				details.add("editdate", sheet.get("editdate"));
				details.addProperty("custname", text(store.find("stores", "storeId", sheet.get("custid").getAsString()), "ename"));
				details.addProperty("goodtypes", String.valueOf(goodsLines.size()));
				JsonArray items = new JsonArray();
				for (JsonObject line : goodsLines.values()) {
					items.add(line);
				}
				details.add("items", items);
				return StandInServer.ok(details);
			}
		});
	}

	/** The user's enterprise's sheets of one kind at the store, oldest first. */
	private static List<JsonObject> mine(Store store, String kind, JsonObject user, String custid) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (store) {
			for (JsonObject sheet : store.sheets(kind)) {
				if (sheet.get("eid").equals(user.get("eid")) && sheet.get("custid").getAsString().equals(custid)) {
					found.add(sheet);
				}
			}
		}
		return found;
	}

	private static boolean hasGoods(Store store, JsonObject sheet, String filter) {
		for (JsonElement element : sheet.getAsJsonArray("items")) {
			JsonObject goods = store.find("goods", "goodsid", text(element.getAsJsonObject(), "goodsid"));
			if (text(goods, "goodsname").contains(filter) || text(goods, "barcode").equals(filter)) {
				return true;
			}
		}
		return false;
	}

	static boolean isUsersStore(JsonObject user, String custid) {
		for (JsonElement id : user.getAsJsonArray("stores")) {
			if (id.getAsString().equals(custid)) {
				return true;
			}
		}
		return false;
	}

	/** "yyyy/MM/dd" as "yyyy-MM-dd"; null stays "". */
	private static String date(String value) {
		return value == null ? "" : value.trim().replace('/', '-');
	}

	private static String text(JsonObject object, String field) {
		return object == null || !object.has(field) || object.get(field).isJsonNull() ? "" : object.get(field).getAsString();
	}
}

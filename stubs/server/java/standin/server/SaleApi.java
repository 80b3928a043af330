/*
 * Stand-in for the promoter server's sale report paths: create a sheet (kept in store.sheets("sale")), list the
 * user's sheets of a store (date range on the sale date, goods name/barcode text, paged, newest first) and a sheet's
 * details. The same repeat_req_token sent twice stores the sheet once and answers the first sheet's id.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SaleApi {

	static final int SUBMITTED = 1;

	static void register(StandInServer server) {
		final Store store = server.store;
		// 创建销售上报单（json 请求体，字段名见 CreateSaleOrderRequest / SaleGoodsBean）
		server.userRoute("clerk/salesreport/create", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String token = call.param("repeat_req_token");
				if (token == null || token.isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "缺少repeat_req_token");
				}
				JsonObject body = call.json();
				JsonObject user = store.user(call);
				String custid = text(body, "custid");
				if (custid == null || !ownsStore(user, custid)) {
					return StandInServer.fail(StandInServer.FAIL, "门店不存在或无权操作");
				}
				if (text(body, "saledate") == null || text(body, "saledate").isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "缺少销售日期");
				}
				if (!body.has("items") || !body.get("items").isJsonArray() || body.getAsJsonArray("items").size() == 0) {
					return StandInServer.fail(StandInServer.FAIL, "没有商品");
				}
				synchronized (store) {
					for (JsonObject sheet : store.sheets("sale")) {
						if (token.equals(sheet.get("repeat_req_token").getAsString())) {
							return StandInServer.ok(sheet.get("sheetid").getAsLong());
						}
					}
					JsonObject sheet = body.deepCopy();
					sheet.addProperty("sheetid", store.nextId());
					sheet.add("eid", user.get("eid"));
					sheet.add("userid", user.get("userid"));
					sheet.addProperty("status", SUBMITTED);
					sheet.addProperty("editdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					sheet.addProperty("repeat_req_token", token);
					store.sheets("sale").add(sheet);
					return StandInServer.ok(sheet.get("sheetid").getAsLong());
				}
			}
		});
		// 销售上报记录
		server.userRoute("clerk/salesreport/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				String from = day(call.param("stardate"));
				String to = day(call.param("enddate"));
				String filter = call.param("filter") == null ? "" : call.param("filter").trim();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				synchronized (store) {
					for (JsonObject sheet : store.sheets("sale")) {
						String saleDay = day(sheet.get("saledate").getAsString());
						if (!sheet.get("userid").equals(user.get("userid")) || !text(sheet, "custid").equals(call.param("custid"))
								|| !from.isEmpty() && saleDay.compareTo(from) < 0 || !to.isEmpty() && saleDay.compareTo(to) > 0
								|| !filter.isEmpty() && !hasGoods(sheet, filter)) {
							continue;
						}
						JsonObject row = new JsonObject();
						for (String field : new String[]{"eid", "custid", "sheetid", "status", "editdate"}) {
							row.add(field, sheet.get(field));
						}
						rows.add(0, row);
					}
				}
				return StandInServer.ok(GoodsApi.page(call, rows));
			}
		});
		// 销售上报单详情（字段名见 SaleOrderParam）
		server.userRoute("clerk/salesreport/details", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				JsonObject sheet = null;
				synchronized (store) {
					for (JsonObject candidate : store.sheets("sale")) {
						if (text(candidate, "sheetid").equals(call.param("sheetid")) && candidate.get("eid").equals(user.get("eid"))
								&& text(candidate, "custid").equals(call.param("custid"))) {
							sheet = candidate;
						}
					}
				}
				if (sheet == null) {
					return StandInServer.fail(StandInServer.FAIL, "单据不存在");
				}
				JsonObject details = new JsonObject();
				for (String field : new String[]{"sheetid", "editdate", "saledate", "discvalue", "notes"}) {
					details.add(field, sheet.get(field));
				}
				details.add("custname", store.find("stores", "storeId", text(sheet, "custid")).get("ename"));
				double value = 0;
				JsonArray items = new JsonArray();
				for (JsonElement element : sheet.getAsJsonArray("items")) {
					JsonObject line = element.getAsJsonObject();
					JsonObject item = new JsonObject();
					for (String field : new String[]{"goodsid", "goodsname", "spec", "barcode", "picurl", "packunit", "bulkunit",
							"salevalue", "retvalue", "itemvalue", "notes"}) {
						item.add(field, line.get(field));
					}
					// 件数与散数分开：销售/退货/赠送各自的包装数量和散装数量
					for (String kind : new String[]{"sale", "ret", "gift"}) {
						item.addProperty(kind + "packqty", (int) number(line, kind + "packqty"));
						item.addProperty(kind + "qty", number(line, kind + "bulkqty"));
					}
					value += number(line, "itemvalue");
					items.add(item);
				}
				details.addProperty("salevalue", value - number(sheet, "discvalue"));
				details.addProperty("goodtypes", items.size());
				details.add("items", items);
				return StandInServer.ok(details);
			}
		});
	}

	static boolean ownsStore(JsonObject user, String storeId) {
		for (JsonElement store : user.getAsJsonArray("stores")) {
			if (store.getAsString().equals(storeId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a sheet has a line whose goods name contains the text or whose barcode is it. */
	static boolean hasGoods(JsonObject sheet, String filter) {
		for (JsonElement element : sheet.getAsJsonArray("items")) {
			JsonObject line = element.getAsJsonObject();
			if (text(line, "goodsname") != null && text(line, "goodsname").contains(filter) || filter.equals(text(line, "barcode"))) {
				return true;
			}
		}
		return false;
	}

	/** A date as yyyy-MM-dd whether sent with '/' or '-'; empty when absent. */
	static String day(String date) {
		return date == null ? "" : date.trim().replace('/', '-');
	}

	static String text(JsonObject object, String field) {
		return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
	}

	static double number(JsonObject object, String field) {
		return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsDouble() : 0;
	}
}

/*
 * Stand-in for the promoter server's promotion application paths (促销申请): create an application (kept in
 * sheets("promotion")), list the user's applications of a store (date range on the submission day, goods or gift name
 * or barcode, paged, newest first) and an application's details: each goods line with its gift line. A period that ends
 * before it starts, or a gift limit below the promotion quantity (-1 or 0: unlimited), is refused. The same
 * repeat_req_token sent twice stores the application once.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PromotionApi {

	static void register(StandInServer server) {
		final Store store = server.store;
		// 促销申请：JSON custid, stardate, enddate, notes, items[goodsid, batchid, bulkqty, gbulkqty, ggoodsid, glimitgiftqty]
		server.userRoute("clerk/promapplication/create", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String token = call.param("repeat_req_token");
				JsonObject user = store.user(call);
				JsonObject body = call.json();
				String custid = SaleApi.text(body, "custid");
				String from = SaleApi.day(SaleApi.text(body, "stardate"));
				String to = SaleApi.day(SaleApi.text(body, "enddate"));
				if (token == null || token.isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "缺少repeat_req_token");
				}
				if (custid == null || !SaleApi.ownsStore(user, custid)) {
					return StandInServer.fail(StandInServer.FAIL, "门店不存在或无权操作");
				}
				if (from.isEmpty() || to.isEmpty() || to.compareTo(from) < 0) {
					return StandInServer.fail(StandInServer.FAIL, "促销时间不正确");
				}
				if (!body.has("items") || !body.get("items").isJsonArray() || body.getAsJsonArray("items").size() == 0) {
					return StandInServer.fail(StandInServer.FAIL, "没有商品");
				}
				for (JsonElement element : body.getAsJsonArray("items")) {
					JsonObject line = element.getAsJsonObject();
					if (goods(store, user, SaleApi.text(line, "goodsid")) == null || goods(store, user, SaleApi.text(line, "ggoodsid")) == null) {
						return StandInServer.fail(StandInServer.FAIL, "商品不存在");
					}
					double limit = SaleApi.number(line, "glimitgiftqty");
					if (SaleApi.number(line, "bulkqty") <= 0 || limit > 0 && limit < SaleApi.number(line, "gbulkqty")) {
						return StandInServer.fail(StandInServer.FAIL, "购买数量须大于零，赠品限量不能小于赠送数量");
					}
				}
				synchronized (store) {
					for (JsonObject sheet : store.sheets("promotion")) {
						if (token.equals(sheet.get("repeat_req_token").getAsString())) {
							return StandInServer.ok(sheet.get("sheetid").getAsLong());
						}
					}
					JsonObject sheet = body.deepCopy();
					sheet.addProperty("sheetid", store.nextId());
					sheet.add("eid", user.get("eid"));
					sheet.add("userid", user.get("userid"));
					sheet.addProperty("status", SaleApi.SUBMITTED);
					sheet.addProperty("editdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					sheet.addProperty("repeat_req_token", token);
					store.sheets("promotion").add(sheet);
					return StandInServer.ok(sheet.get("sheetid").getAsLong());
				}
			}
		});
		// 促销申请记录：custid, stardate, enddate (yyyy/MM/dd，空为不限), filter, pageSize, pageNum
		server.userRoute("clerk/promapplication/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				String from = SaleApi.day(call.param("stardate"));
				String to = SaleApi.day(call.param("enddate"));
				String filter = call.param("filter") == null ? "" : call.param("filter").trim();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject sheet : mine(store, user, call.param("custid"))) {
					String day = sheet.get("editdate").getAsString().substring(0, 10);
					if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0
							|| !filter.isEmpty() && !hasGoods(store, user, sheet, filter)) {
						continue;
					}
					JsonObject row = new JsonObject();
					for (String field : new String[]{"eid", "custid", "sheetid", "status", "editdate"}) {
						row.add(field, sheet.get(field));
					}
					rows.add(0, row);
				}
				return StandInServer.ok(GoodsApi.page(call, rows));
			}
		});
		// 促销申请详情（字段名见 ApplyOrderParam）：custid, sheetid
		server.userRoute("clerk/promapplication/details", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				JsonObject sheet = null;
				for (JsonObject one : mine(store, user, call.param("custid"))) {
					if (one.get("sheetid").getAsString().equals(call.param("sheetid"))) {
						sheet = one;
					}
				}
				if (sheet == null) {
					return StandInServer.fail(StandInServer.FAIL, "单据不存在");
				}
				JsonObject details = new JsonObject();
				for (String field : new String[]{"sheetid", "editdate", "stardate", "enddate", "notes"}) {
					details.add(field, sheet.get(field));
				}
				details.addProperty("saledate", sheet.get("editdate").getAsString().substring(0, 10));
				details.add("custname", store.find("stores", "storeId", SaleApi.text(sheet, "custid")).get("ename"));
				JsonArray items = new JsonArray();
				for (JsonElement element : sheet.getAsJsonArray("items")) {
					JsonObject line = element.getAsJsonObject();
					JsonObject goods = goods(store, user, SaleApi.text(line, "goodsid"));
					JsonObject gift = goods(store, user, SaleApi.text(line, "ggoodsid"));
					JsonObject item = new JsonObject();
					for (String field : new String[]{"goodsid", "goodsname", "spec", "bulkunit", "picurl"}) {
						item.add(field, goods.get(field));
					}
					JsonObject giftLine = new JsonObject();
					for (String field : new String[]{"goodsid", "goodsname", "spec", "bulkunit"}) {
						giftLine.add("g" + field, gift.get(field));
					}
					giftLine.add("giftbatchid", line.get("batchid"));
					for (String field : new String[]{"bulkqty", "gbulkqty", "glimitgiftqty"}) {
						giftLine.addProperty(field, SaleApi.number(line, field));
					}
					JsonArray gifts = new JsonArray();
					gifts.add(giftLine);
					item.add("items", gifts);
					items.add(item);
				}
				details.addProperty("goodtypes", items.size());
				details.add("items", items);
				return StandInServer.ok(details);
			}
		});
	}

	/** The enterprise's goods with that id, or null. */
	private static JsonObject goods(Store store, JsonObject user, String goodsid) {
		JsonObject goods = store.find("goods", "goodsid", goodsid);
		return goods != null && goods.get("eid").equals(user.get("eid")) ? goods : null;
	}

	/** The user's applications at the store, oldest first. */
	private static List<JsonObject> mine(Store store, JsonObject user, String custid) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (store) {
			for (JsonObject sheet : store.sheets("promotion")) {
				if (sheet.get("userid").equals(user.get("userid")) && SaleApi.text(sheet, "custid").equals(custid)) {
					found.add(sheet);
				}
			}
		}
		return found;
	}

	/** Whether an application's goods or gift goods has a name containing the text or that barcode. */
	private static boolean hasGoods(Store store, JsonObject user, JsonObject sheet, String filter) {
		for (JsonElement element : sheet.getAsJsonArray("items")) {
			for (String field : new String[]{"goodsid", "ggoodsid"}) {
				JsonObject goods = goods(store, user, SaleApi.text(element.getAsJsonObject(), field));
				if (goods != null && (goods.get("goodsname").getAsString().contains(filter) || goods.get("barcode").getAsString().equals(filter))) {
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * Stand-in for the promoter server's return report paths (退货上报): the return reasons (general parameter 1004 of the
 * seed's "paras"), and return sheets kept in sheets("return") in the shape StockApi keeps stocktaking sheets, so its
 * list (by date range, goods text and page) and details (lines grouped by goods, each batch with its reason and notes)
 * serve them. A created line names its reason by reasonid, the reason's itemid; the sheet keeps the reason's name.
 * The same repeat_req_token sent twice stores the sheet once.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ReturnApi {

	static void register(StandInServer server) {
		final Store store = server.store;
		// 通用参数列表（paraid 1004 为退货原因），按 itemid 顺序
		server.userRoute("general/query/list/para", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonArray items = new JsonArray();
				for (JsonElement element : store.array("paras")) {
					if (element.getAsJsonObject().get("paraid").getAsString().equals(call.param("paraid"))) {
						items.add(element);
					}
				}
				return StandInServer.ok(items);
			}
		});
		// list/search 与 details 同盘点单；create 在其后登记，替换盘点单的 create
		StockApi.sheets(server, "clerk/returnreport", "return", "saledate");
		// 退货上报：JSON custid, saledate, notes, items[goodsid, packunitqty, batchid, packqty, bulkqty, reasonid, reason, notes]
		server.userRoute("clerk/returnreport/create", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String token = call.param("repeat_req_token");
				JsonObject user = store.user(call);
				JsonObject body = call.json();
				String custid = SaleApi.text(body, "custid");
				if (token == null || token.isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "缺少repeat_req_token");
				}
				if (custid == null || !SaleApi.ownsStore(user, custid)) {
					return StandInServer.fail(StandInServer.FAIL, "门店不存在或无权操作");
				}
				if (SaleApi.text(body, "saledate") == null || SaleApi.text(body, "saledate").isEmpty()) {
					return StandInServer.fail(StandInServer.FAIL, "缺少退货日期");
				}
				JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items").deepCopy() : new JsonArray();
				if (items.size() == 0) {
					return StandInServer.fail(StandInServer.FAIL, "没有商品");
				}
				for (JsonElement element : items) {
					JsonObject line = element.getAsJsonObject();
					JsonObject goods = store.find("goods", "goodsid", SaleApi.text(line, "goodsid"));
					JsonObject reason = reason(store, SaleApi.text(line, "reasonid"));
					if (goods == null || !goods.get("eid").equals(user.get("eid"))) {
						return StandInServer.fail(StandInServer.FAIL, "商品不存在");
					}
					if (reason == null) {
						return StandInServer.fail(StandInServer.FAIL, "退货原因不存在");
					}
					if (SaleApi.number(line, "packqty") == 0 && SaleApi.number(line, "bulkqty") == 0) {
						return StandInServer.fail(StandInServer.FAIL, "退货数量不能为零");
					}
					line.add("reason", reason.get("paraname"));
				}
				synchronized (store) {
					for (JsonObject sheet : store.sheets("return")) {
						if (token.equals(sheet.get("repeat_req_token").getAsString())) {
							return StandInServer.ok(sheet.get("sheetid").getAsLong());
						}
					}
					JsonObject sheet = new JsonObject();
					sheet.addProperty("sheetid", store.nextId());
					sheet.addProperty("custid", Long.parseLong(custid));
					sheet.add("eid", user.get("eid"));
					sheet.add("userid", user.get("userid"));
					sheet.addProperty("saledate", SaleApi.text(body, "saledate"));
					sheet.addProperty("notes", SaleApi.text(body, "notes"));
					sheet.addProperty("editdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					sheet.addProperty("repeat_req_token", token);
					sheet.add("items", items);
					store.sheets("return").add(sheet);
					return StandInServer.ok(sheet.get("sheetid").getAsLong());
				}
			}
		});
	}

	/** The return reason (parameter 1004) with that itemid, or null. */
	private static JsonObject reason(Store store, String itemid) {
		for (JsonElement element : store.array("paras")) {
			JsonObject para = element.getAsJsonObject();
			if (para.get("paraid").getAsInt() == 1004 && para.get("itemid").getAsString().equals(itemid)) {
				return para;
			}
		}
		return null;
	}
}

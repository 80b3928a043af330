/*
 * Stand-in for the promoter server's supply (restock order) paths: create an order for one of the user's stores,
 * list and show the stored orders, and the goods the user ordered before, by order date and by number of orders.
 * Prices, units and minimum order quantities come from the seed's goods; the supplier's warehouse stock from the
 * seed's "supplyStock" (a goods missing there has none). The orders the seed's work messages name are the seed's
 * "supplyOrders". A stored order also becomes a work message in the "messages" list, the message server's store.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SupplyApi {

	static final String KIND = "supply";
	static final String WORK_TOPIC = "sl.zdb.work.promoter.agenteid";

	static void register(final StandInServer server) {
		final Store store = server.store;
		for (JsonElement element : store.array("supplyOrders")) {
			store.sheets(KIND).add(element.getAsJsonObject().deepCopy());
		}
		// 生成补货单：saveflag 0 时库存不足则不保存，savestatus 1 为有商品无库存、2 为部分库存不足可确认后再提交
		server.userRoute("clerk/supply/create", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject user = store.user(call);
				JsonObject body = call.json();
				JsonObject shop = userStore(store, user, body.has("custid") ? body.get("custid").getAsString() : null);
				if (shop == null) {
					return StandInServer.fail(StandInServer.FAIL, "门店不存在");
				}
				String token = call.param("repeat_req_token");
				for (JsonObject sheet : store.sheets(KIND)) {
					if (token != null && token.equals(sheet.get("token").getAsString())) {
						return StandInServer.ok(created(sheet));
					}
				}
				JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
				if (items.size() == 0) {
					return StandInServer.fail(StandInServer.FAIL, "没有补货商品");
				}
				JsonArray lines = new JsonArray();
				int savestatus = 0;
				for (JsonElement element : items) {
					JsonObject item = element.getAsJsonObject();
					JsonObject goods = store.find("goods", "goodsid", item.get("goodsid").getAsString());
					if (goods == null || !goods.get("eid").equals(user.get("eid"))) {
						return StandInServer.fail(StandInServer.FAIL, "商品不存在：" + item.get("goodsid").getAsString());
					}
					double qty = item.get("packqty").getAsDouble() * goods.get("packunitqty").getAsDouble() + item.get("bulkqty").getAsDouble();
					if (qty < goods.get("minorderqty").getAsDouble()) {
						return StandInServer.fail(StandInServer.FAIL, goods.get("goodsname").getAsString() + "数量小于最小起批量");
					}
					JsonObject stock = store.find("supplyStock", "goodsid", item.get("goodsid").getAsString());
					double inStock = stock == null ? 0 : stock.get("qty").getAsDouble();
					if (inStock <= 0) {
						savestatus = 1;
					} else if (qty > inStock && savestatus == 0) {
						savestatus = 2;
					}
					lines.add(line(goods, item));
				}
				if (savestatus == 1 || savestatus == 2 && !"1".equals(body.has("saveflag") ? body.get("saveflag").getAsString() : null)) {
					JsonObject answer = new JsonObject();
					answer.addProperty("savestatus", savestatus);
					return StandInServer.ok(answer);
				}
				JsonObject sheet = new JsonObject();
				sheet.addProperty("sheetid", store.nextId());
				sheet.addProperty("token", token == null ? "" : token);
				sheet.add("eid", user.get("eid"));
				sheet.add("userid", user.get("userid"));
				sheet.add("custid", shop.get("storeId"));
				sheet.add("custname", shop.get("ename"));
				sheet.add("address", shop.get("address"));
				sheet.add("manager", user.get("realname"));
				sheet.add("managermobile", user.get("mobile"));
				sheet.addProperty("editdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				sheet.addProperty("deliverydate", text(body, "deliverydate"));
				sheet.addProperty("notes", text(body, "notes"));
				sheet.addProperty("status", 0);
				sheet.addProperty("discvalue", 0);
				double pay = 0;
				for (JsonElement element : lines) {
					pay += element.getAsJsonObject().get("itemvalue").getAsDouble();
				}
				sheet.addProperty("payvalue", pay);
				sheet.addProperty("goodsnum", lines.size());
				sheet.add("items", lines);
				store.sheets(KIND).add(sheet);
				publish(server, store.user(call), sheet);
				return StandInServer.ok(created(sheet));
			}
		});
		// 补货记录：按日期范围（yyyy/MM/dd）、状态、门店文字、商品名称或条码筛选，分页
		server.userRoute("clerk/supply/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject user = store.user(call);
				String from = blankToNull(call.param("stardate"));
				String to = blankToNull(call.param("enddate"));
				String status = blankToNull(call.param("status"));
				String custname = blankToNull(call.param("custname"));
				String filter = blankToNull(call.param("filter"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject sheet : mine(store, user, call.param("custid"))) {
					String day = sheet.get("editdate").getAsString().substring(0, 10).replace('-', '/');
					if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0
							|| status != null && !status.equals(sheet.get("status").getAsString())
							|| custname != null && !(sheet.get("custname").getAsString().contains(custname)
							|| sheet.get("manager").getAsString().contains(custname) || sheet.get("managermobile").getAsString().contains(custname))
							|| filter != null && !hasGoods(sheet, filter)) {
						continue;
					}
					JsonObject row = new JsonObject();
					for (String field : new String[]{"sheetid", "custid", "custname", "editdate", "payvalue", "discvalue", "status"}) {
						row.add(field, sheet.get(field));
					}
					JsonArray pics = new JsonArray();
					for (JsonElement element : sheet.getAsJsonArray("items")) {
						JsonObject pic = new JsonObject();
						pic.add("goodsid", element.getAsJsonObject().get("goodsid"));
						pic.add("picurl", element.getAsJsonObject().get("picurl"));
						pics.add(pic);
					}
					row.add("items", pics);
					rows.add(row);
				}
				Collections.reverse(rows);
				return StandInServer.ok(GoodsApi.page(call, rows));
			}
		});
		// 补货单详情
		server.userRoute("clerk/supply/details", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				for (JsonObject sheet : mine(store, store.user(call), call.param("custid"))) {
					if (sheet.get("sheetid").getAsString().equals(call.param("sheetid"))) {
						return StandInServer.ok(sheet);
					}
				}
				// 应用对成功而无结果的应答显示提示并关闭详情页
				JsonObject answer = StandInServer.ok(null);
				answer.addProperty("retMsg", "补货单不存在");
				return answer;
			}
		});
		// 历史补货商品：按补货日期分组，最新的在前
		server.userRoute("clerk/supply/searchgoods/bydate", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject sheet : mine(store, store.user(call), call.param("custid"))) {
					JsonObject row = new JsonObject();
					for (String field : new String[]{"custid", "custname", "editdate", "sheetid", "payvalue", "items"}) {
						row.add(field, sheet.get(field));
					}
					row.add("goodtype", sheet.get("goodsnum"));
					rows.add(0, row);
				}
				return StandInServer.ok(rows);
			}
		});
		// 历史补货商品：每个商品被补货的次数
		server.userRoute("clerk/supply/searchgoods/bytimes", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				Map<String, JsonObject> byGoods = new LinkedHashMap<String, JsonObject>();
				for (JsonObject sheet : mine(store, store.user(call), call.param("custid"))) {
					for (JsonElement element : sheet.getAsJsonArray("items")) {
						JsonObject line = element.getAsJsonObject();
						JsonObject row = byGoods.get(line.get("goodsid").getAsString());
						if (row == null) {
							row = line.deepCopy();
							row.addProperty("count", 0);
							byGoods.put(line.get("goodsid").getAsString(), row);
						}
						row.addProperty("count", row.get("count").getAsInt() + 1);
					}
				}
				return StandInServer.ok(new ArrayList<JsonObject>(byGoods.values()));
			}
		});
	}

	/** One of the user's stores, or null. */
	static JsonObject userStore(Store store, JsonObject user, String storeId) {
		for (JsonElement id : user.getAsJsonArray("stores")) {
			if (id.getAsString().equals(storeId)) {
				return store.find("stores", "storeId", storeId);
			}
		}
		return null;
	}

	/** The user's stored orders for one store, oldest first. */
	static List<JsonObject> mine(Store store, JsonObject user, String storeId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject sheet : store.sheets(KIND)) {
			if (sheet.get("userid").equals(user.get("userid")) && sheet.get("custid").getAsString().equals(storeId)) {
				rows.add(sheet);
			}
		}
		return rows;
	}

	/** An order line with the goods' names, units and prices. */
	static JsonObject line(JsonObject goods, JsonObject item) {
		JsonObject line = new JsonObject();
		for (String field : new String[]{"goodsid", "goodsname", "spec", "barcode", "packunit", "bulkunit", "packunitqty",
				"packprice", "bulkprice", "minorderqty", "salepack", "picurl"}) {
			line.add(field, goods.get(field));
		}
		line.addProperty("packqty", item.get("packqty").getAsInt());
		line.addProperty("bulkqty", item.get("bulkqty").getAsDouble());
		double value = item.get("packqty").getAsInt() * goods.get("packprice").getAsDouble()
				+ item.get("bulkqty").getAsDouble() * goods.get("bulkprice").getAsDouble();
		line.addProperty("itemvalue", value);
		line.addProperty("payvalue", value);
		line.addProperty("discvalue", 0);
		return line;
	}

	/** The answer to create: the stored order's heading and pictures, with the save status. */
	static JsonObject created(JsonObject sheet) {
		JsonObject answer = new JsonObject();
		for (String field : new String[]{"sheetid", "eid", "custid", "custname", "manager", "managermobile", "payvalue",
				"discvalue", "address"}) {
			answer.add(field, sheet.get(field));
		}
		JsonArray pics = new JsonArray();
		for (JsonElement element : sheet.getAsJsonArray("items")) {
			JsonObject pic = new JsonObject();
			pic.add("goodsid", element.getAsJsonObject().get("goodsid"));
			pic.add("picurl", element.getAsJsonObject().get("picurl"));
			pics.add(pic);
		}
		answer.add("items", pics);
		answer.addProperty("savestatus", 0);
		return answer;
	}

	/** Publishes a work message about a stored order to the user on the message centre. */
	static void publish(StandInServer server, JsonObject user, JsonObject sheet) throws Exception {
		JsonObject data = new JsonObject();
		data.add("sheet_id", sheet.get("sheetid"));
		data.add("optime", sheet.get("editdate"));
		MessageApi.publish(server, user, WORK_TOPIC, "补货单" + sheet.get("sheetid").getAsString() + "已提交，待客审", data);
	}

	static boolean hasGoods(JsonObject sheet, String filter) {
		for (JsonElement element : sheet.getAsJsonArray("items")) {
			JsonObject line = element.getAsJsonObject();
			if (line.get("goodsname").getAsString().contains(filter) || line.get("barcode").getAsString().equals(filter)) {
				return true;
			}
		}
		return false;
	}

	static String text(JsonObject body, String field) {
		return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
	}

	static String blankToNull(String value) {
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}
}

/*
 * Stand-in for the promoter server's clerk daily report paths: each day's report status of a store for a month, the goods
 * a report may list (recently reported ones; the store's goods by category, name or barcode), submitting a day's report
 * and its details. Submitted reports are kept in store.sheets("daily"), one per store and day.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class DailyApi {

	static void register(StandInServer server) {
		final Store store = server.store;
		// 某月每天的日报状态：本店该月到今天为止未上报的日期
		server.userRoute("clerk/clerkdaily/reportstatus/bymonth", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String custid = call.param("custid");
				YearMonth month;
				if (custid == null) {
					return StandInServer.fail(StandInServer.FAIL, "缺少门店");
				}
				try {
					month = YearMonth.parse(String.valueOf(call.param("stardate")));
				} catch (RuntimeException e) {
					return StandInServer.fail(StandInServer.FAIL, "月份格式不正确");
				}
				JsonArray days = new JsonArray();
				for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(LocalDate.now());
						day = day.plusDays(1)) {
					if (report(store, custid, day.toString()) == null) {
						JsonObject notReported = new JsonObject();
						notReported.addProperty("notreportday", day.toString());
						days.add(notReported);
					}
				}
				return StandInServer.ok(days);
			}
		});
		// 最近上报过的商品：本店在该日之前的日报里的商品，新的在前
		server.userRoute("clerk/clerkdaily/recentdaily/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String custid = call.param("custid");
				String day = call.param("stardate");
				if (custid == null || day == null) {
					return StandInServer.fail(StandInServer.FAIL, "缺少门店或日期");
				}
				Set<String> ids = new LinkedHashSet<String>();
				List<JsonObject> reports = store.sheets("daily");
				synchronized (store) {
					for (int i = reports.size() - 1; i >= 0; i--) {
						JsonObject report = reports.get(i);
						if (report.get("custid").getAsString().equals(custid) && report.get("day").getAsString().compareTo(day) < 0) {
							for (JsonElement row : report.getAsJsonArray("rows")) {
								ids.add(row.getAsJsonObject().get("goodsid").getAsString());
							}
						}
					}
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (String id : ids) {
					rows.add(dailyGoods(store.find("goods", "goodsid", id)));
				}
				return StandInServer.ok(GoodsApi.page(call, rows));
			}
		});
		// 本店商品：按分类（-1 为全部）、名称或条码
		server.userRoute("clerk/clerkdaily/dailygoods/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String custid = call.param("custid");
				String catid = call.param("catid");
				String filter = call.param("filter") == null ? "" : call.param("filter").trim();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement element : store.array("goods")) {
					JsonObject goods = element.getAsJsonObject();
					if (GoodsApi.shelf(store, custid, goods.get("goodsid").getAsString()) == null) {
						continue;
					}
					if (catid != null && !"-1".equals(catid) && !goods.get("catid").getAsString().equals(catid)) {
						continue;
					}
					if (!filter.isEmpty() && !goods.get("goodsname").getAsString().contains(filter)
							&& !goods.get("barcode").getAsString().equals(filter)) {
						continue;
					}
					rows.add(dailyGoods(goods));
				}
				return StandInServer.ok(GoodsApi.page(call, rows));
			}
		});
		// 提交日报：一店一天一份
		server.userRoute("clerk/clerkdaily/create", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject request = call.json();
				JsonObject user = store.user(call);
				String custid = request.has("custid") ? request.get("custid").getAsString() : null;
				String sdate = request.has("sdate") && !request.get("sdate").isJsonNull() ? request.get("sdate").getAsString() : "";
				boolean own = false;
				for (JsonElement storeId : user.getAsJsonArray("stores")) {
					own |= storeId.getAsString().equals(custid);
				}
				if (!own) {
					return StandInServer.fail(StandInServer.FAIL, "门店不存在");
				}
				if (sdate.length() < 10) {
					return StandInServer.fail(StandInServer.FAIL, "请填写日报日期");
				}
				JsonArray rows = request.has("rows") && request.get("rows").isJsonArray() ? request.getAsJsonArray("rows") : new JsonArray();
				if (rows.size() == 0) {
					return StandInServer.fail(StandInServer.FAIL, "日报没有商品");
				}
				for (JsonElement row : rows) {
					if (store.find("goods", "goodsid", row.getAsJsonObject().get("goodsid").getAsString()) == null) {
						return StandInServer.fail(StandInServer.FAIL, "商品不存在：" + row.getAsJsonObject().get("goodsid"));
					}
				}
				String day = sdate.substring(0, 10);
				synchronized (store) {
					if (report(store, custid, day) != null) {
						return StandInServer.fail(StandInServer.FAIL, day + " 的日报已上报");
					}
					JsonObject report = request.deepCopy();
					report.addProperty("sheetid", store.nextId());
					report.addProperty("day", day);
					report.add("userid", user.get("userid"));
					store.sheets("daily").add(report);
					JsonObject result = new JsonObject();
					result.add("sheetid", report.get("sheetid"));
					return StandInServer.ok(result);
				}
			}
		});
		// 某日日报详情：提交的行（salpackqty/salbulkqty）以详情的名字（salepackqty/salebulkqty）答出，并带商品资料
		server.userRoute("clerk/clerkdaily/details", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String custid = call.param("custid");
				JsonObject report = report(store, custid, String.valueOf(call.param("stardate")));
				if (report == null) {
					return StandInServer.fail(StandInServer.FAIL, "该日没有日报");
				}
				JsonArray rows = new JsonArray();
				for (JsonElement element : report.getAsJsonArray("rows")) {
					JsonObject submitted = element.getAsJsonObject();
					JsonObject row = dailyGoods(store.find("goods", "goodsid", submitted.get("goodsid").getAsString()));
					row.add("spec", submitted.get("spec"));
					row.add("packunitqty", submitted.get("packunitqty"));
					row.add("salprice", submitted.get("salprice"));
					row.add("salepackqty", submitted.get("salpackqty"));
					row.add("salebulkqty", submitted.get("salbulkqty"));
					row.add("stkpackqty", submitted.get("stkpackqty"));
					row.add("stkbulkqty", submitted.get("stkbulkqty"));
					rows.add(row);
				}
				JsonObject result = new JsonObject();
				result.add("sheetid", report.get("sheetid"));
				result.add("custname", store.find("stores", "storeId", custid).get("ename"));
				result.add("notes", report.get("notes"));
				result.add("sdate", report.get("sdate"));
				result.add("rows", rows);
				return StandInServer.ok(result);
			}
		});
	}

	/** The store's report for a day (yyyy-MM-dd), or null. */
	static JsonObject report(Store store, String custid, String day) {
		synchronized (store) {
			for (JsonObject report : store.sheets("daily")) {
				if (report.get("custid").getAsString().equals(custid) && report.get("day").getAsString().equals(day)) {
					return report;
				}
			}
		}
		return null;
	}

	/** A goods as the app's DailyGoodDto reads it; the retail price is the bulk price. */
	static JsonObject dailyGoods(JsonObject goods) {
		JsonObject row = new JsonObject();
		for (String field : new String[]{"goodsid", "goodsname", "spec", "packunitqty", "packunit", "bulkunit", "picurl", "barcode"}) {
			row.add(field, goods.get(field));
		}
		row.add("salprice", goods.get("bulkprice"));
		return row;
	}
}

/*
 * Stand-in for the promoter server's goods paths shared by the goods pickers: categories, the store's on-shelf goods with
 * their stock and batches, and goods search by category, name or barcode. Goods, categories and each store's shelf come
 * from the seed ("goods", "categories", "storeGoods").
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class GoodsApi {

	static void register(StandInServer server) {
		final Store store = server.store;
		// 商品分类
		server.userRoute("clerk/common/category/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonArray categories = new JsonArray();
				for (JsonElement element : store.array("categories")) {
					if (element.getAsJsonObject().get("eid").equals(store.user(call).get("eid"))) {
						categories.add(element);
					}
				}
				return StandInServer.ok(categories);
			}
		});
		// 门店上架商品（含库存与批次）
		server.userRoute("clerk/common/stockgoods/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement element : store.array("storeGoods")) {
					JsonObject shelf = element.getAsJsonObject();
					if (shelf.get("storeId").getAsString().equals(call.param("custid"))) {
						rows.add(goods(store.find("goods", "goodsid", shelf.get("goodsid").getAsString()), shelf));
					}
				}
				return StandInServer.ok(page(call, rows));
			}
		});
		// 按分类、名称或条码查询商品：querytype 0 为门店经营的商品，1 为企业的全部商品
		server.userRoute("clerk/common/storegoods/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				String catid = call.param("catid");
				String filter = call.param("filter") == null ? "" : call.param("filter").trim();
				boolean wholeCatalog = "1".equals(call.param("querytype"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement element : store.array("goods")) {
					JsonObject goods = element.getAsJsonObject();
					JsonObject shelf = shelf(store, call.param("custid"), goods.get("goodsid").getAsString());
					if (!goods.get("eid").equals(store.user(call).get("eid")) || shelf == null && !wholeCatalog) {
						continue;
					}
					if (catid != null && !"-1".equals(catid) && !"0".equals(catid) && !goods.get("catid").getAsString().equals(catid)) {
						continue;
					}
					if (!filter.isEmpty() && !goods.get("goodsname").getAsString().contains(filter)
							&& !goods.get("barcode").getAsString().equals(filter)) {
						continue;
					}
					rows.add(goods(goods, shelf));
				}
				return StandInServer.ok(page(call, rows));
			}
		});
	}

	static List<JsonObject> page(StandInServer.Call call, List<JsonObject> rows) {
		return Store.page(rows, Integer.parseInt(call.param("pageNum")), Integer.parseInt(call.param("pageSize")));
	}

	/** The store's shelf entry for a goods, or null. */
	static JsonObject shelf(Store store, String storeId, String goodsId) {
		for (JsonElement element : store.array("storeGoods")) {
			JsonObject shelf = element.getAsJsonObject();
			if (shelf.get("storeId").getAsString().equals(storeId) && shelf.get("goodsid").getAsString().equals(goodsId)) {
				return shelf;
			}
		}
		return null;
	}

	/** A goods as the app's QueryPromoterStoreGoodsListResDto reads it: the seed's fields, stock and batches. */
	static JsonObject goods(JsonObject goods, JsonObject shelf) {
		JsonObject row = goods.deepCopy();
		double stock = 0;
		JsonArray items = new JsonArray();
		if (shelf != null) {
			for (JsonElement element : shelf.getAsJsonArray("batches")) {
				JsonObject batch = element.getAsJsonObject();
				stock += batch.get("packqty").getAsDouble() * goods.get("packunitqty").getAsDouble() + batch.get("bulkqty").getAsDouble();
				items.add(batch.deepCopy());
			}
		}
		row.addProperty("stockqty", stock);
		row.add("items", items);
		row.addProperty("salepackprice", goods.get("packprice").getAsDouble());
		row.addProperty("salebulkprice", goods.get("bulkprice").getAsDouble());
		row.addProperty("retpackprice", goods.get("packprice").getAsDouble());
		row.addProperty("retbulkprice", goods.get("bulkprice").getAsDouble());
		return row;
	}
}

/*
 * Relies on the login helpers of AppTestBase and on SheetTestBase's copy() for the intent each
 * screen is built with. extras() maps each activity's simple name to alternating extra names and
 * values built from lenient JSON seeds, and for two detail screens it first posts a real sheet to
 * the server so that the screen can load it. everyScreenOpens then walks the package's activity
 * list, builds each screen with its extras, runs the main looper for half a second and records
 * every screen that throws or finishes, so one run reports all broken screens together.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyGoodBean;
import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyGoodBean;
import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;
import com.torvodor.yoop.zdbpromoter.business.entity.MapBean;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateAskRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateRecRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateStockReportRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.CreateRestorkOrderResponse;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnReportGoodBean;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;
import com.torvodor.yoop.zdbpromoter.storage.PromoterServerStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens every activity the manifest declares, after login, with the extras its callers in the app pass, and checks that
 * none throws or closes itself.
 */
public class AllScreensTest extends SheetTestBase {

	/** A seed goods line in each bean's own field names. */
	private static final String GOODS = "{goodsid:10001,goodsId:10001,goodsname:'冰红茶',goodsName:'冰红茶',spec:'500ml*15',packunit:'箱',"
			+ "packUnit:'箱',bulkunit:'瓶',bulkUnit:'瓶',packunitqty:15,packUnitQty:15,barcode:'6901234500011',batchid:'20261101'}";

	/**
	 * Gson parses a string leniently, so the seeds can use unquoted keys and single quotes, and it
	 * skips JSON fields that the bean does not declare; that is what lets GOODS carry both
	 * spellings, such as goodsid and goodsId, for every bean type.
	 */
	private static <T> T bean(Class<T> type, String json) {
		return new Gson().fromJson(json, type);
	}

	/**
	 * Copies the items into a java.util.ArrayList, which is Serializable, so the list can go
	 * through putExtra(String, Serializable) below.
	 */
	private static <T> ArrayList<T> list(T... items) {
		return new ArrayList<T>(Arrays.asList(items));
	}

	/** Stores a sheet through the stand-in's create path, as a screen's submit does, and answers its id. */
	private long create(String path, String json) throws Exception {
		// Needs a logged-in Session, because the access token comes from its user; with no user
		// this throws, which is why extras() is only built after loginToHome(). The repeat token
		// is simply the path.
		String url = server.url() + path + "?repeat_req_token=" + path + "&accessToken=" + Session.getInstance().getUser().getAccessToken();
		Request post = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), json)).build();
		// The call runs synchronously on the test thread. The result is either an object holding
		// sheetid or the id itself: {"result":{"sheetid":7}} and {"result":7} both give 7.
		JsonElement result = JsonParser.parseString(new OkHttpClient().newCall(post).execute().body().string()).getAsJsonObject().get("result");
		return result.isJsonObject() ? result.getAsJsonObject().get("sheetid").getAsLong() : result.getAsLong();
	}

	/** Screen → extras (name, value, ...) as its callers pass them; screens not named get none. */
	private Map<String, Object[]> extras() throws Exception {
		// The daily report screens receive today's date, zero days ahead, in DateUtil's format.
		String today = DateUtil.afterNDayYMD(0);
		VisitPhotoBean photo = bean(VisitPhotoBean.class, "{fileUrl:'/sdcard/img/3001/1.jpg',notes:'货架'}");
		Map<String, Object[]> m = new HashMap<String, Object[]>();
		// Keys are matched against getSimpleName(), so a misspelled key silently leaves that
		// screen with no extras.
		m.put("ApplyGoodModifyActivity", new Object[]{"applyGoodBean", bean(ApplyGoodBean.class, GOODS)});
		m.put("ApplyOrderDetailsActivity", new Object[]{"sheetId", 1L});
		m.put("ApplySubmitActivity", new Object[]{"sheetId", 1L, "isSave", false, "goods", list(bean(ApplyGoodBean.class, GOODS))});
		m.put("ChooseGoodsActivity", new Object[]{"type", 1});
		m.put("ChooseCategoryActivity", new Object[]{"BusinessType", 1});
		m.put("DailyReportActivity", new Object[]{"dailyday", today});
		m.put("DailyReportCollectionActivity", new Object[]{"dailyday", today, "dailygoods", list(bean(DailyGoodBean.class, GOODS))});
		m.put("DailyReportDetailsActivity", new Object[]{"dailyday", today});
		m.put("ModifyDailyGoodActivity", new Object[]{"dailymodgood", bean(DailyGoodBean.class, GOODS)});
		// The browse screen gets two entries of the same photo and starts at index 0.
		m.put("NewPictureBrowseActivity", new Object[]{"key_photobrowse", list(photo, photo), "from", "StoreTakeActivity", "pos", 0});
		m.put("PictureBrowseActivity", new Object[]{"from", "StorePicActivity", "pos", 0, "pictureUrls", list("1.jpg"), "note", list("货架")});
		m.put("ExeStorePictureActivity", new Object[]{"MapBean", bean(MapBean.class, "{storeId:3001,storeName:'门店'}")});
		m.put("GoodsCategoryActivity", new Object[]{"from", 1});
		m.put("SaleReportCollectActivity", new Object[]{"sheetId", 1L, "isSave", false, "goods", list(bean(SaleGoodsBean.class, GOODS))});
		m.put("ResetPasswordActivity", new Object[]{"phone", "13800000001", "eid", 1001});
		m.put("YDXLIntroductionActivity", new Object[]{"title", "隐私协议", "url", "https://www.promoter-app.example/"});
		m.put("ModifyReceiveGoodsActivity", new Object[]{"goodsDto", bean(CreateRecDetails.class, GOODS), "position", -1});
		m.put("ReceiveGoodsCollectActivity", new Object[]{"sheetId", 1L, "isSave", false, "goods", list(bean(CreateRecDetails.class, GOODS))});
		m.put("ReceiveGoodsDetailsActivity", new Object[]{"sheetId", 1L});
		m.put("ReceiveGoodsSubmitActivity", new Object[]{"request", bean(CreateRecRequest.class, "{sheetId:1,custid:3001,items:[" + GOODS + "]}")});
		m.put("ReStorkCollectionActivity", new Object[]{"SheetId", 1L, "isChange", false,
				"mGoodsBeanList", list(bean(LocalGoodDto.class, "{packQty:1,goodDto:" + GOODS + "}"))});
		m.put("ReStorkCompletActivity", new Object[]{"come_from", 1, "successDetail", bean(CreateRestorkOrderResponse.class, "{sheetid:1}")});
		// detail screens are opened from their lists with a stored sheet's id
		m.put("ReStorkDetailsActivity", new Object[]{"sheetId", create("clerk/supply/create", "{custid:3001,items:[{goodsid:10001,packqty:2,bulkqty:0}]}")});
		// GOODS has one closing brace, at its end, so the replace appends reasonid, retnote and
		// notes as further fields of the same object.
		ReturnReportGoodBean returned = bean(ReturnReportGoodBean.class, GOODS.replace("}", ",reasonid:1,retnote:'过期',notes:''}"));
		m.put("ModifyReturnGoodsMsgActivity", new Object[]{"returnGoodsBean", returned});
		m.put("ReturnOrderSubmitActivity", new Object[]{"sheetId", 1L, "isSave", false, "goods", list(returned)});
		m.put("ReturnReportDetailsActivity", new Object[]{"sheetId", 1L});
		m.put("ModifyStockInfoActivity", new Object[]{"goodsDto", bean(CreateStockReportReqGoodsDto.class, GOODS), "position", -1});
		m.put("StockCollectActivity", new Object[]{"sheetId", 1L, "isSave", false, "goods", list(bean(CreateStockReportReqGoodsDto.class, GOODS))});
		m.put("StockSubmitActivity", new Object[]{"request", bean(CreateStockReportRequest.class, "{sheetid:1,custid:3001,items:[" + GOODS + "]}")});
		m.put("StocktakingDetailsActivity", new Object[]{"sheetId", 1L});
		m.put("ModifyReplenishmentActivity", new Object[]{"AskGoodsDetails", bean(AskGoodsDetails.class, GOODS), "position", -1});
		m.put("ReplenishmentDetailActivity", new Object[]{"sheetId", 1L});
		m.put("ReplenishmentSubmitActivity", new Object[]{"request", bean(CreateAskRequest.class, "{sheetId:1,custid:3001,items:[" + GOODS + "]}")});
		m.put("ModifyGoodMsgActivity", new Object[]{"saleGoodsBean", bean(SaleGoodsBean.class, GOODS)});
		// The sale sheet is posted with today's date, the same date the daily screens receive.
		m.put("SaleOrderDetailsActivity", new Object[]{"sheetId", create("clerk/salesreport/create",
				"{custid:3001,saledate:'" + today + "',items:[{goodsid:10001,salepackqty:1}]}")});
		m.put("SaleOrderSubmitActivity", new Object[]{"sheetId", 1L, "goods", list(bean(SaleGoodsBean.class, GOODS))});
		return m;
	}

	@Test
	public void everyScreenOpens() throws Exception {
		// Login comes first: the screens read the session, and extras() posts sheets with its
		// access token.
		loginToHome();
		// the older restock screens ask the site server, which SetIpDialog sets
		PromoterServerStorage.instance().setTempServer(server.url());
		Map<String, Object[]> extras = extras();
		List<String> failed = new ArrayList<String>();
		// Every activity the package declares is opened in the package manager's order, including
		// the launcher and login screens.
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
			Intent intent = new Intent(app, type);
			// A screen missing from the map is started with no extras at all.
			Object[] pairs = extras.containsKey(type.getSimpleName()) ? extras.get(type.getSimpleName()) : new Object[0];
			// The array holds names at even indexes and values after them; an odd length would
			// throw here, outside the try, and stop the whole test.
			for (int i = 0; i < pairs.length; i += 2) {
				// numbers, strings and lists go through the parcel (copy) in their own forms, as on a device
				if (pairs[i + 1] instanceof Parcelable) {
					// Parcelable is checked first. Any other value must be Serializable (boxed
					// Long, Integer and Boolean, String and ArrayList all are), or the cast
					// throws, also outside the try.
					intent.putExtra((String) pairs[i], (Parcelable) pairs[i + 1]);
				} else {
					intent.putExtra((String) pairs[i], (Serializable) pairs[i + 1]);
				}
			}
			// setup() then creates, starts and resumes the screen and makes it visible.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, copy(intent));
			try {
				screen.setup();
				// Unlike waitUntil, this has no condition: the looper is idled for a fixed 500 ms
				// in 20 ms steps, about 25 rounds, so replies posted back to the main thread reach
				// the screen and any throw lands inside this try.
				long end = System.currentTimeMillis() + 500;
				while (System.currentTimeMillis() < end) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
				}
				// A screen that called finish() counts as failed even though nothing threw.
				if (screen.get().isFinishing()) {
					failed.add(type.getSimpleName() + ": finished");
				}
				// A screen that opened is torn down before the next one is built, so its callbacks
				// do not run under the next screen.
				screen.pause().stop().destroy();
			} catch (Throwable e) {
				StringBuilder where = new StringBuilder(type.getSimpleName() + ": " + e);
				for (StackTraceElement frame : e.getStackTrace()) {
					// Only the app's own frames are kept, without classes whose names end in Test,
					// so each entry shows where in the app's code the screen failed.
					if (frame.getClassName().startsWith("com.torvodor") && !frame.getClassName().endsWith("Test")) {
						where.append("\n    at ").append(frame);
					}
				}
				failed.add(where.toString());
				try {
					// a screen that failed half-way is closed, so its views don't fail again under the next one
					screen.pause().stop().destroy();
				} catch (Throwable ignored) {
				}
			}
		}
		// Comparing with "" puts every failed screen into the failure message, one per line, and
		// passes only when none failed.
		assertEquals("", String.join("\n", failed));
	}
}

/*
 * Tests the sales-report flow: goods are picked on the category screen by category, barcode scan
 * or name search, each gets a loose quantity in an editor, and the sheet is sent through the
 * collect screen to the test server. Screens opened for a result are built by hand from the
 * recorded intent, and their result is delivered back with receiveResult. enterSale does this for
 * every quantity editor. Other tests cover a draft saved and reopened, the back key asking to
 * save, the editor's input limits, a failed category load, paging of the goods list, and the
 * standalone submit screen.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.GoodsCategoryActivity;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.SaleReportCollectActivity;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.salereport.ModifyGoodMsgActivity;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;
import com.torvodor.yoop.zdbpromoter.salereport.SaleOrderDetailsActivity;
import com.torvodor.yoop.zdbpromoter.salereport.SaleOrderSubmitActivity;
import com.torvodor.yoop.zdbpromoter.salereport.SaleRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaleReportTest extends AppTestBase {

	@Test
	public void twoGoodsPickedByCategoryAndScanAreReportedListedAndDetailed() throws Exception {
		HomeActivity home = loginToHome();
		clickTile(home, "销售上报");
		GoodsCategoryActivity picker = next(GoodsCategoryActivity.class);
		// The goods list loads after the screen opens, and its first row is 冰红茶 once it has.
		waitForGoods(picker, "冰红茶");
		ListView types = picker.findViewById(R.id.goods_category_typelist);
		// Category position 3 lists 原味薯片 first. Row 1, clicked next, is the goods stored as item 0
		// below.
		types.performItemClick(null, 3, 3);
		waitForGoods(picker, "原味薯片");
		clickGoods(picker, 1);
		enterSale(picker, "4");

		picker.findViewById(R.id.search_bar_right_img).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(picker).getNextStartedActivityForResult();
		// The scan intent is resolved in the package manager, and that activity is built and run
		// with a copy of the intent.
		ResolveInfo scanner = app.getPackageManager().resolveActivity(scan.intent, 0);
		Activity capture = Robolectric.buildActivity(Class.forName(scanner.activityInfo.name).asSubclass(Activity.class), new Intent(scan.intent)).setup().get();
		((EditText) capture.findViewById(android.R.id.edit)).setText("6901234500097");
		capture.findViewById(android.R.id.button1).performClick();
		// The capture screen's result goes back to the picker, which lists the scanned goods.
		shadowOf(picker).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		waitForGoods(picker, "酸奶");
		clickGoods(picker, 0);
		enterSale(picker, "2");
		assertEquals("¥59.0", ((TextView) picker.findViewById(R.id.goods_category_typeammount)).getText().toString());

		picker.findViewById(R.id.goods_category_next).performClick();
		SaleReportCollectActivity collect = next(SaleReportCollectActivity.class);
		((EditText) collect.findViewById(R.id.salereport_collect_note)).setText("周末促销");
		((EditText) collect.findViewById(R.id.salereport_collect_discvalue)).setText("5");
		// The discount of 5 comes off the picked total: 59.0 - 5 = 54.0.
		assertEquals("¥54.0", ((TextView) collect.findViewById(R.id.goods_collect_ammount)).getText().toString());
		collect.findViewById(R.id.salereport_collect_submit).performClick();
		next(HomeActivity.class);
		List<JsonObject> sheets = server.store.sheets("sale");
		assertEquals(1, sheets.size());
		// Items keep the order the goods were entered, so the scanned 酸奶 is item 1 with its 2
		// units.
		assertEquals("苏打饼干", sheets.get(0).getAsJsonArray("items").get(0).getAsJsonObject().get("goodsname").getAsString());
		assertEquals(2, sheets.get(0).getAsJsonArray("items").get(1).getAsJsonObject().get("salebulkqty").getAsDouble(), 0);

		clickTile(home, "销售上报");
		picker = next(GoodsCategoryActivity.class);
		picker.findViewById(R.id.new_header_img_right).performClick();
		SaleRecordActivity records = next(SaleRecordActivity.class);
		final PullToRefreshListView list = records.findViewById(R.id.record_pulllistview);
		waitUntil("the submitted sheet", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getRefreshableView().getAdapter().getCount() == 1;
			}
		});
		records.findViewById(R.id.good_filter_ll).performClick();
		View filter = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) filter.findViewById(R.id.search_bar_txt_name)).setText("可乐");
		filter.findViewById(R.id.search_bar_img_icon).performClick();
		waitUntil("no sheet with that goods", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getRefreshableView().getAdapter().getCount() == 0;
			}
		});
		// The filter is reopened and its earlier content view typed into again.
		records.findViewById(R.id.good_filter_ll).performClick();
		((EditText) filter.findViewById(R.id.search_bar_txt_name)).setText("酸奶");
		filter.findViewById(R.id.search_bar_img_icon).performClick();
		waitUntil("the sheet with that goods", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getRefreshableView().getAdapter().getCount() == 1;
			}
		});
		list.getRefreshableView().performItemClick(null, 0, 0);
		SaleOrderDetailsActivity details = next(SaleOrderDetailsActivity.class);
		final ListView lines = details.findViewById(R.id.sale_goodlist);
		waitUntil("the sheet's lines", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lines.getAdapter() != null;
			}
		});
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("备注：周末促销", ((TextView) details.findViewById(R.id.sale_note)).getText().toString());
		// The details show the amount with two decimals.
		assertEquals("¥54.00", ((TextView) details.findViewById(R.id.sale_amount_tv)).getText().toString());
	}

	@Test
	public void savedDraftReopensWithItsLinesForTheCollectScreensEditAndDelete() throws Exception {
		HomeActivity home = loginToHome();
		clickTile(home, "销售上报");
		GoodsCategoryActivity picker = next(GoodsCategoryActivity.class);
		waitForGoods(picker, "冰红茶");
		clickGoods(picker, 0);
		enterSale(picker, "3");
		// Saving stores the draft locally, and finish() then closes the picker without the
		// back-key dialog.
		picker.findViewById(R.id.goods_category_save).performClick();
		picker.finish();

		clickTile(home, "销售上报");
		picker = next(GoodsCategoryActivity.class);
		waitForGoods(picker, "冰红茶");
		picker.findViewById(R.id.new_header_img_right).performClick();
		ShadowActivity.IntentForResult history = shadowOf(picker).getNextStartedActivityForResult();
		// The records screen is built from the intent the picker started for a result, so it can
		// hand the chosen draft back.
		SaleRecordActivity records = Robolectric.buildActivity(SaleRecordActivity.class, history.intent).setup().get();
		final ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_pulllistview)).getRefreshableView();
		waitUntil("the draft", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		list.performItemClick(null, 0, 0);
		shadowOf(picker).receiveResult(history.intent, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
		// The draft's 3 units total ¥10.5, which is 3.5 each. The same price gives ¥14.0 for 4
		// below.
		assertEquals("¥10.5", ((TextView) picker.findViewById(R.id.goods_category_typeammount)).getText().toString());
		// Runs the updates the result posted to the main looper before the next click reads the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();

		// the collect screen edits and deletes the draft's line and hands the list back
		picker.findViewById(R.id.goods_category_next).performClick();
		ShadowActivity.IntentForResult next = shadowOf(picker).getNextStartedActivityForResult();
		SaleReportCollectActivity collect = Robolectric.buildActivity(SaleReportCollectActivity.class, next.intent).setup().get();
		assertEquals("种类数 1", ((TextView) collect.findViewById(R.id.salereport_collect_typecount)).getText().toString());
		RecyclerView lines = collect.findViewById(R.id.salereport_collect_goodslist);
		// The modify button starts an editor for the line, and enterSale answers it from the
		// collect screen.
		lines.getChildAt(0).findViewById(R.id.image_goods_modify).performClick();
		enterSale(collect, "4");
		assertEquals("¥14.0", ((TextView) collect.findViewById(R.id.goods_collect_ammount)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		lines.getChildAt(0).findViewById(R.id.image_goods_delete).performClick();
		collect.findViewById(R.id.salereport_collect_submit).performClick();
		// With its only line deleted, the collect screen refuses to submit.
		assertEquals("没有商品,不能进行上报!", ShadowToast.getTextOfLatestToast());
		// The back key on the collect screen returns the now empty list to the picker.
		collect.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(picker).receiveResult(next.intent, shadowOf(collect).getResultCode(), shadowOf(collect).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("种类数 0", ((TextView) picker.findViewById(R.id.goods_category_typecount)).getText().toString());
		ListView goods = ((PullToRefreshListView) picker.findViewById(R.id.goods_category_goodslist)).getRefreshableView();
		// The input marker on row 0 is hidden again once the line is gone.
		assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.image_is_input).getVisibility());
		assertTrue(server.store.sheets("sale").isEmpty());
	}

	@Test
	public void backWithPickedGoodsAsksToSaveThemFirst() throws Exception {
		clickTile(loginToHome(), "销售上报");
		GoodsCategoryActivity picker = next(GoodsCategoryActivity.class);
		waitForGoods(picker, "冰红茶");
		clickGoods(picker, 0);
		enterSale(picker, "3");
		// With goods picked, the back key shows a dialog instead of finishing. Its second button
		// leaves.
		pressBackKey(picker);
		assertFalse(picker.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt2).performClick();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void goodsFoundByNameOpenAnEditorThatRefusesZeroAndOverlongLooseQuantities() throws Exception {
		HomeActivity home = loginToHome();
		clickTile(home, "销售上报");
		GoodsCategoryActivity picker = next(GoodsCategoryActivity.class);
		waitForGoods(picker, "冰红茶");
		EditText search = picker.findViewById(R.id.search_bar_txt_name);
		search.setText("牛奶");
		// The Enter key on the search field runs the name search.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForGoods(picker, "纯牛奶");
		clickGoods(picker, 0);
		Intent editing = shadowOf(picker).getNextStartedActivityForResult().intent;
		ModifyGoodMsgActivity editor = Robolectric.buildActivity(ModifyGoodMsgActivity.class, editing).setup().get();
		// Confirming with every field empty is refused, and the editor stays open.
		editor.findViewById(R.id.dlg_mod_ok).performClick();
		assertEquals("数量和金额不能全部为零！", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		EditText sale = editor.findViewById(R.id.ed_dlg_sale_num);
		sale.requestFocus();
		sale.setText("2");
		// More than four decimals are rejected, and the field keeps its previous "2".
		sale.setText("2.12345");
		assertEquals("散数小数点后最多4位！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", sale.getText().toString());
		// Two units of this goods total 7.0, so 3.5 each.
		assertEquals("合计金额：7.0元", ((TextView) editor.findViewById(R.id.tv_total_num)).getText().toString());
		sale.setText("1234.5");
		// 1234.5 is accepted, but 12345.5 is replaced by 9999.
		sale.setText("12345.5");
		assertEquals("9999", sale.getText().toString());
	}

	@Test
	public void aKeywordSearchWorksWhenTheCategoriesFailedToLoad() throws Exception {
		HomeActivity home = loginToHome();
		// Every category request fails from here on, yet the name search still finds goods.
		server.route("clerk/common/category/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				return StandInServer.fail(StandInServer.FAIL, "分类查询失败");
			}
		});
		clickTile(home, "销售上报");
		GoodsCategoryActivity picker = next(GoodsCategoryActivity.class);
		EditText search = picker.findViewById(R.id.search_bar_txt_name);
		search.setText("牛奶");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForGoods(picker, "纯牛奶");
	}

	@Test
	public void aPullDownAfterTheLastPageLetsTheNextPullUpLoadMore() throws Exception {
		clickTile(loginToHome(), "销售上报");
		GoodsCategoryActivity picker = next(GoodsCategoryActivity.class);
		waitForGoods(picker, "冰红茶");
		// the shelf held one short page; four new goods make it two pages
		for (int id = 20001; id <= 20004; id++) {
			// Four copies of goods 10001 under ids 20001 to 20004, each also put on the store's
			// shelf.
			JsonObject goods = server.store.find("goods", "goodsid", 10001).deepCopy();
			goods.addProperty("goodsid", id);
			server.store.array("goods").add(goods);
			JsonObject shelf = server.store.find("storeGoods", "goodsid", 10001).deepCopy();
			shelf.addProperty("goodsid", id);
			server.store.array("storeGoods").add(shelf);
		}
		final PullToRefreshListView list = picker.findViewById(R.id.goods_category_goodslist);
		list.setRefreshing();
		// A refresh loads the first page of 10. The seven earlier goods plus four make 11, so one
		// is left for the next page.
		waitForCount(list, 10);
		// startRefresh is not public, so it is called by reflection. false starts the pull-up that
		// loads the next page.
		Method pullUp = PullToRefreshBase.class.getDeclaredMethod("startRefresh", boolean.class);
		pullUp.setAccessible(true);
		pullUp.invoke(list, false);
		waitForCount(list, 11);
	}

	@Test
	public void theSubmitScreenSendsItsGoodsWithTheReport() throws Exception {
		loginToHome();
		SaleGoodsBean goods = new SaleGoodsBean();
		goods.setGoodsId(10001);
		goods.setSaleQty(3);
		ArrayList<SaleGoodsBean> list = new ArrayList<SaleGoodsBean>();
		list.add(goods);
		// The standalone submit screen gets the sheet id and goods list as extras.
		Intent intent = new Intent(app, SaleOrderSubmitActivity.class).putExtra("sheetId", 1L).putExtra("goods", list);
		Robolectric.buildActivity(SaleOrderSubmitActivity.class, intent).setup().get().findViewById(R.id.sale_btn_submit).performClick();
		next(HomeActivity.class);
		JsonObject line = server.store.sheets("sale").get(0).getAsJsonArray("items").get(0).getAsJsonObject();
		// Lines from this screen are stored with goodsId and saleQty keys.
		assertEquals(10001, line.get("goodsId").getAsInt());
		assertEquals(3, line.get("saleQty").getAsDouble(), 0);
	}

	private void waitForCount(final PullToRefreshListView list, final int count) throws Exception {
		waitUntil(count + " goods", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count alone is not enough: the refresh must also have ended.
				return !list.isRefreshing() && list.getRefreshableView().getAdapter().getCount() == count;
			}
		});
	}

	private void waitForGoods(GoodsCategoryActivity picker, final String name) throws Exception {
		final ListView goods = ((PullToRefreshListView) picker.findViewById(R.id.goods_category_goodslist)).getRefreshableView();
		waitUntil(name + " in the goods list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = goods.getAdapter();
				// Matching the first row's name tells the load apart from the list shown before
				// it.
				return adapter != null && adapter.getCount() > 0
						&& name.equals(((GoodsResponse.QueryPromoterStoreGoodsListResDto) adapter.getItem(0)).getGoodsName());
			}
		});
	}

	/**
	 * Clicks with a null view, passing the position as the id as well.
	 */
	private void clickGoods(GoodsCategoryActivity picker, int position) {
		((PullToRefreshListView) picker.findViewById(R.id.goods_category_goodslist)).getRefreshableView().performItemClick(null, position, position);
	}

	/** Answers the editor the picker opened with a sale quantity in loose units. */
	private void enterSale(Activity picker, String qty) {
		// Builds the editor from the last intent the picker or collect screen started for a
		// result, and returns its result the same way.
		ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
		ModifyGoodMsgActivity editor = Robolectric.buildActivity(ModifyGoodMsgActivity.class, started.intent).setup().get();
		EditText sale = editor.findViewById(R.id.ed_dlg_sale_num);
		sale.requestFocus();
		sale.setText(qty);
		editor.findViewById(R.id.dlg_mod_ok).performClick();
		shadowOf(picker).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}
}

/*
 * Tests stocktaking across five screens: goods are picked in GoodsCategoryActivity, counted in
 * ModifyStockInfoActivity, reviewed and submitted or saved as a draft in StockCollectActivity,
 * then listed in StocktakingActivity and shown in StocktakingDetailsActivity. Each screen is
 * created from a parcelled copy of the intent the previous screen started, and results are handed
 * back with result, so screens share state only through intents, the server's "stock" sheets and
 * the local draft storage. submitted seeds sheets on the server for the tests of the records list.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.GoodsCategoryActivity;
import com.torvodor.yoop.zdbpromoter.business.stocktaking.ModifyStockInfoActivity;
import com.torvodor.yoop.zdbpromoter.business.stocktaking.StockCollectActivity;
import com.torvodor.yoop.zdbpromoter.business.stocktaking.StocktakingActivity;
import com.torvodor.yoop.zdbpromoter.business.stocktaking.StocktakingDetailsActivity;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StocktakingTest extends SheetTestBase {

	/**
	 * The picker must already show the goods. The editor gets pack, bulk and batch in that order
	 * and is confirmed; its result then goes back to the picker, so the counted line joins the
	 * picker's list.
	 */
	private void count(GoodsCategoryActivity picker, String name, String pack, String bulk, String batch) throws Exception {
		tapGoods(picker, name);
		ModifyStockInfoActivity editor = open(ModifyStockInfoActivity.class);
		type(editor, R.id.modifystocksnfo_stock_packqty, pack);
		type(editor, R.id.modifystocksnfo_stock_bulkqty, bulk);
		type(editor, R.id.modifystocksnfo_stock_edittext_batchId, batch);
		editor.findViewById(R.id.modifystocksnfo_text_ok).performClick();
		result(editor, picker);
	}

	@Test
	public void countTwoGoodsSubmitAndSeeThemInRecordsAndDetails() throws Exception {
		HomeActivity home = loginToHome();
		clickTile(home, "库存盘点");
		GoodsCategoryActivity picker = open(GoodsCategoryActivity.class);
		// The same goods counted twice with different batches gives two lines for one goods.
		count(picker, "冰红茶", "3", "5", "20261101");
		count(picker, "冰红茶", "2", "", "20261201");
		count(picker, "绿茶", "4", "0", "20261105");
		picker.findViewById(R.id.goods_category_next).performClick();
		StockCollectActivity collect = open(StockCollectActivity.class);
		// Three counted lines of two goods give a type count of 2, since kinds are counted, not
		// batches.
		assertEquals("种类数:2", text(collect, R.id.stockcollect_text_typecount));
		// the second batch's row is edited, not the first row of the same goods
		ListView rows = collect.findViewById(R.id.stockcollect_goodslist);
		// Row 1 is the 20261201 batch of 冰红茶, the line counted as 2 packs with an empty bulk.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		ModifyStockInfoActivity editor = open(ModifyStockInfoActivity.class);
		type(editor, R.id.modifystocksnfo_stock_bulkqty, "16");
		editor.findViewById(R.id.modifystocksnfo_text_ok).performClick();
		result(editor, collect);
		type(collect, R.id.stockcollect_edit_note, "月末盘点");
		collect.findViewById(R.id.stockcollect_text_submit).performClick();
		collect.findViewById(R.id.stockcollect_text_submit).performClick(); // a double tap stores one sheet
		home = open(HomeActivity.class);
		nextIntent(HomeActivity.class); // the second tap's answer
		assertEquals("库存盘点成功!", ShadowToast.getTextOfLatestToast());

		// One stored sheet confirms that the double tap submitted only once.
		assertEquals(1, server.store.sheets("stock").size());
		JsonObject sheet = server.store.sheets("stock").get(0);
		assertEquals(3001, sheet.get("custid").getAsLong());
		assertEquals("月末盘点", sheet.get("notes").getAsString());
		// Lines are "goodsid batchid packqty bulkqty" with bulk as a decimal. The edited batch,
		// entered as 2 packs with empty bulk and then given bulk 16, is stored as 3 packs and 1.0
		// bulk; 绿茶's typed "0" becomes 0.0.
		assertEquals("[10001 20261101 3 5.0, 10001 20261201 3 1.0, 10002 20261105 4 0.0]", lines(sheet));

		clickTile(home, "库存盘点");
		// The picker's right header image opens the records list.
		open(GoodsCategoryActivity.class).findViewById(R.id.new_header_img_right).performClick();
		StocktakingActivity records = open(StocktakingActivity.class);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.stocktaking_pulllistview)).getRefreshableView();
		View row = waitRow(list, 0);
		// Row 0 carries the sheetid the server assigned to the submitted sheet.
		assertEquals(sheet.get("sheetid").getAsString(), ((TextView) row.findViewById(R.id.item_stocktaking_sheetid)).getText().toString());
		list.performItemClick(row, 0, 0);
		final StocktakingDetailsActivity details = open(StocktakingDetailsActivity.class);
		final ListView goods = details.findViewById(R.id.stocktakingsetails_goodlist);
		waitUntil("the details", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return goods.getAdapter() != null;
			}
		});
		// Two goods are shown. The first goods' row groups its two batches as two child rows, and
		// the second child, the edited batch, reads 3 packs and 1 unit, matching the stored 3 and
		// 1.0.
		assertEquals("2", text(details, R.id.stocktakingsetails_text_goodsnum));
		assertEquals("联华超市张江店", text(details, R.id.stocktakingsetails_text_store));
		assertEquals(sheet.get("pddate").getAsString(), text(details, R.id.stocktakingsetails_text_editdate));
		assertEquals(2, goods.getAdapter().getCount());
		ViewGroup batches = goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_stocktakingdetails_linlayout);
		assertEquals(2, batches.getChildCount());
		assertEquals("3箱1瓶", ((TextView) batches.getChildAt(1).findViewById(R.id.linlay_text_stock)).getText().toString());
	}

	@Test
	public void aDraftSavedOnTheCollectScreenListsFirstAndReopensWithItsLines() throws Exception {
		// A server sheet numbered 77 is seeded so the list holds both a draft and a submitted
		// sheet.
		submitted(77, "2026-01-05 10:00:00", 10002);
		clickTile(loginToHome(), "库存盘点");
		GoodsCategoryActivity picker = open(GoodsCategoryActivity.class);
		count(picker, "冰红茶", "3", "", "20261101");
		count(picker, "绿茶", "4", "", "20261105");
		picker.findViewById(R.id.goods_category_next).performClick();
		StockCollectActivity collect = open(StockCollectActivity.class);
		collect.findViewById(R.id.stockcollect_text_save).performClick();
		assertEquals("草稿保存成功!", ShadowToast.getTextOfLatestToast());
		pressBack(collect);
		result(collect, picker);

		picker.findViewById(R.id.new_header_img_right).performClick();
		StocktakingActivity records = open(StocktakingActivity.class);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.stocktaking_pulllistview)).getRefreshableView();
		// Waiting for row 1 means both entries are loaded: the server sheet sits below the draft.
		assertEquals("77", ((TextView) waitRow(list, 1).findViewById(R.id.item_stocktaking_sheetid)).getText().toString());
		View draft = list.getAdapter().getView(0, null, list);
		// A draft row shows a label with a trailing space in place of a sheetid.
		assertEquals("草稿 ", ((TextView) draft.findViewById(R.id.item_stocktaking_sheetid)).getText().toString());
		list.performItemClick(draft, 0, 0);
		// Tapping the draft finishes the records screen with a result that hands the draft's lines
		// back to the picker.
		result(records, picker);
		picker.findViewById(R.id.goods_category_next).performClick();
		collect = open(StockCollectActivity.class);
		ListView rows = collect.findViewById(R.id.stockcollect_goodslist);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("绿茶", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_stockcollect_text_goodsname)).getText().toString());

		// a row deleted after the draft was saved leaves the goods unsaved: leaving the picker asks to save them
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_stockcollect_image_delete).performClick();
		pressBack(collect);
		result(collect, picker);
		pressBack(picker);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask != null && ask.isShowing());
		// The first button of the choice saves, after which the first stored stocktaking draft for
		// these keys holds one goods, the deleted row's goods gone.
		ask.findViewById(R.id.dlg_choose_bt1).performClick();
		List<?> kept = DraftStorage.getInstance().findDraftRelateGoods(DraftStorage.getInstance().findAllDraft(DraftStorage.StockTaking, 3001, 1001, 501).get(0));
		assertEquals(1, kept.size());
	}

	@Test
	public void anEmptyCountIsRefused() throws Exception {
		clickTile(loginToHome(), "库存盘点");
		GoodsCategoryActivity picker = open(GoodsCategoryActivity.class);
		tapGoods(picker, "矿泉水");
		ModifyStockInfoActivity editor = open(ModifyStockInfoActivity.class);
		// Both quantities empty triggers the refusal; the editor stays open, so no result reaches
		// the picker.
		type(editor, R.id.modifystocksnfo_stock_packqty, "");
		type(editor, R.id.modifystocksnfo_stock_bulkqty, "");
		editor.findViewById(R.id.modifystocksnfo_text_ok).performClick();
		assertEquals("请输入库存盘点数量!", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void theEditorCapsBulkAt9999AndKeepsAnEmptyBulkWhenRecreated() throws Exception {
		clickTile(loginToHome(), "库存盘点");
		tapGoods(open(GoodsCategoryActivity.class), "矿泉水");
		// Built directly instead of through open, so the controller is kept and recreate can be
		// called on it.
		ActivityController<ModifyStockInfoActivity> editor = Robolectric.buildActivity(ModifyStockInfoActivity.class, copy(nextIntent(ModifyStockInfoActivity.class))).setup();
		EditText bulk = editor.get().findViewById(R.id.modifystocksnfo_stock_bulkqty);
		bulk.setText("1234.5");
		// The insertion would make the text 11234.5, above the cap, and the field shows 9999
		// instead.
		bulk.getText().insert(0, "1");
		assertEquals("9999", bulk.getText().toString());
		bulk.setText("");
		// After recreation an emptied bulk stays empty rather than being filled with a value.
		editor.recreate();
		assertEquals("", text(editor.get(), R.id.modifystocksnfo_stock_bulkqty));
	}

	/** A sheet the server already holds for store 3001, with one line of the goods. */
	private void submitted(long sheetid, String editdate, int goodsid) {
		// Only sheetid, custid, eid, editdate and one goods line are set; the sheet goes straight
		// into the server's "stock" store.
		JsonObject sheet = new JsonObject();
		sheet.addProperty("sheetid", sheetid);
		sheet.addProperty("custid", 3001);
		sheet.addProperty("eid", 1001);
		sheet.addProperty("editdate", editdate);
		JsonObject line = new JsonObject();
		line.addProperty("goodsid", goodsid);
		sheet.add("items", new JsonArray());
		sheet.getAsJsonArray("items").add(line);
		server.store.sheets("stock").add(sheet);
	}

	@Test
	public void recordsArePagedAndFilteredByGoodsAndDate() throws Exception {
		// Today's date puts the eleven seeded sheets under the "today" filter, while sheet 200
		// from 2025 falls outside it.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int i = 0; i < 11; i++) {
			// Seconds 10 to 20 order the sheets. Newest first, 110 down to 101 fill rows 0 to 9 of
			// the first page of ten; 100 and then the older 200 come next.
			submitted(100 + i, today + " 08:00:" + (10 + i), 10001);
		}
		submitted(200, "2025-06-01 09:00:00", 10002);
		clickTile(loginToHome(), "库存盘点");
		open(GoodsCategoryActivity.class).findViewById(R.id.new_header_img_right).performClick();
		final StocktakingActivity records = open(StocktakingActivity.class);
		final ListView list = ((PullToRefreshListView) records.findViewById(R.id.stocktaking_pulllistview)).getRefreshableView();
		assertEquals("101", ((TextView) waitRow(list, 9).findViewById(R.id.item_stocktaking_sheetid)).getText().toString());
		assertEquals(10, list.getAdapter().getCount());
		// Selecting the last row of the first page loads the next one, which puts 100 at row 10
		// and 200 at row 11.
		list.setSelection(9);
		assertEquals("200", ((TextView) waitRow(list, 11).findViewById(R.id.item_stocktaking_sheetid)).getText().toString());

		records.findViewById(R.id.good_filter_ll).performClick();
		View search = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) search.findViewById(R.id.search_bar_txt_name)).setText("绿茶");
		// Only sheet 200 holds goods 10002, the id the first test stores for 绿茶, so one row
		// remains.
		search.findViewById(R.id.search_bar_img_icon).performClick();
		waitUntil("one row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		records.findViewById(R.id.date_filter_ll).performClick();
		ListView dates = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list_listview);
		// Item 1 of the date list is today. Combined with the goods filter, no sheet matches,
		// since sheet 200 dates from 2025.
		dates.performItemClick(null, 1, 1);
		assertEquals("今日", text(records, R.id.tv_filter_date));
		waitUntil("no rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An empty result also hides the list.
				return list.getAdapter().getCount() == 0 && list.getVisibility() != View.VISIBLE;
			}
		});
	}
}

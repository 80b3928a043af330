/*
 * Runs receiving registration: goods are picked in the category picker, given packs, loose units
 * and a batch in ModifyReceiveGoodsActivity, and collected, edited and submitted. The sheet is
 * then found in the records and its details. One test saves a draft, reopens it and checks what
 * DraftStorage keeps after a row is deleted. edit fills and confirms the editor, and receive adds
 * one line by tapping a goods and handing the editor's result back to the picker. The remaining
 * helpers open the picker, its records screen and the records list.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.GoodsCategoryActivity;
import com.torvodor.yoop.zdbpromoter.business.receivegoods.ModifyReceiveGoodsActivity;
import com.torvodor.yoop.zdbpromoter.business.receivegoods.ReceiveGoodsActivity;
import com.torvodor.yoop.zdbpromoter.business.receivegoods.ReceiveGoodsCollectActivity;
import com.torvodor.yoop.zdbpromoter.business.receivegoods.ReceiveGoodsDetailsActivity;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReceiveGoodsTest extends SheetTestBase {

	/**
	 * A blank string leaves a field empty. Ok is always pressed, so the caller decides whether the
	 * editor should finish and hand back its result, or stay open as in aZeroQuantityIsRefused.
	 */
	private ModifyReceiveGoodsActivity edit(String pack, String bulk, String batch) throws Exception {
		ModifyReceiveGoodsActivity editor = open(ModifyReceiveGoodsActivity.class);
		type(editor, R.id.modifyreceivegoods_stock_packqty, pack);
		type(editor, R.id.modifyreceivegoods_stock_bulkqty, bulk);
		type(editor, R.id.modifyreceivegoods_stock_edittext_batchId, batch);
		editor.findViewById(R.id.modifyreceivegoods_text_ok).performClick();
		return editor;
	}

	/**
	 * The editor's result goes back to the picker before the next tap, so the picker holds every
	 * line entered.
	 */
	private void receive(GoodsCategoryActivity picker, String name, String pack, String bulk, String batch) throws Exception {
		tapGoods(picker, name);
		result(edit(pack, bulk, batch), picker);
	}

	private GoodsCategoryActivity openPicker(HomeActivity home) throws Exception {
		clickTile(home, "收货登记");
		return open(GoodsCategoryActivity.class);
	}

	private ReceiveGoodsActivity records(GoodsCategoryActivity picker) throws Exception {
		picker.findViewById(R.id.new_header_img_right).performClick();
		return open(ReceiveGoodsActivity.class);
	}

	private static ListView rows(ReceiveGoodsActivity records) {
		return ((PullToRefreshListView) records.findViewById(R.id.receivegoods_pulllistview)).getRefreshableView();
	}

	@Test
	public void receiveTwoGoodsWithBatchesSubmitAndSeeThemInRecordsAndDetails() throws Exception {
		HomeActivity home = loginToHome();
		GoodsCategoryActivity picker = openPicker(home);
		receive(picker, "冰红茶", "2", "", "A01");
		receive(picker, "冰红茶", "", "20", "A02");
		receive(picker, "矿泉水", "5", "3", "B01");
		picker.findViewById(R.id.goods_category_next).performClick();
		ReceiveGoodsCollectActivity collect = open(ReceiveGoodsCollectActivity.class);
		// Two batches of 冰红茶 and one of 矿泉水 count as two kinds.
		assertEquals("种类数:2", text(collect, R.id.receivegoodscollect_text_typecount));
		ListView rows = collect.findViewById(R.id.receivegoodscollect_goodslist);
		// Row 1 is the A02 batch, which is edited again to 1 pack and 4 loose, and the editor
		// returns to the collect screen.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		result(edit("1", "4", "A02"), collect);
		type(collect, R.id.receivegoodscollect_edit_note, "到货两箱");
		collect.findViewById(R.id.receivegoodscollect_text_submit).performClick();
		home = open(HomeActivity.class);
		assertEquals("收货登记成功!", ShadowToast.getTextOfLatestToast());
		JsonObject sheet = server.store.sheets("receive").get(0);
		// Each line lists goods id, batch, packs and loose quantity; A01's blank loose field is
		// stored as 0.0, and A02 carries the second edit.
		assertEquals("[10001 A01 2 0.0, 10001 A02 1 4.0, 10003 B01 5 3.0]", lines(sheet));
		assertEquals("到货两箱", sheet.get("notes").getAsString());

		ListView list = rows(records(openPicker(home)));
		View row = waitRow(list, 0);
		assertEquals(sheet.get("sheetid").getAsString(), ((TextView) row.findViewById(R.id.item_receivegoods_sheetid)).getText().toString());
		list.performItemClick(row, 0, 0);
		ReceiveGoodsDetailsActivity details = open(ReceiveGoodsDetailsActivity.class);
		final ListView goods = details.findViewById(R.id.receivegoodsdetails_goodlist);
		// The details list has no adapter until its data arrives.
		waitUntil("the details", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return goods.getAdapter() != null;
			}
		});
		assertEquals(sheet.get("saledate").getAsString(), text(details, R.id.receivegoodsdetails_text_editdate));
		// The goods count is 2 although three lines were sent, because 冰红茶's row nests one child
		// view per batch.
		assertEquals("2", text(details, R.id.receivegoodsdetails_text_goodsnum));
		ViewGroup batches = goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_receivegoodsdetails_linlayout);
		assertEquals(2, batches.getChildCount());
		assertEquals("A02", ((TextView) batches.getChildAt(1).findViewById(R.id.linlay_text_batch)).getText().toString());
		// The second batch row shows the re-edited A02 as 1 pack and 4 loose units.
		assertEquals("1箱4瓶", ((TextView) batches.getChildAt(1).findViewById(R.id.linlay_text_stock)).getText().toString());
	}

	@Test
	public void aDraftReopensWithItsLines() throws Exception {
		GoodsCategoryActivity picker = openPicker(loginToHome());
		receive(picker, "冰红茶", "2", "", "A01");
		receive(picker, "矿泉水", "5", "", "B01");
		picker.findViewById(R.id.goods_category_next).performClick();
		ReceiveGoodsCollectActivity collect = open(ReceiveGoodsCollectActivity.class);
		collect.findViewById(R.id.receivegoodscollect_text_save).performClick();
		pressBack(collect);
		result(collect, picker);
		ReceiveGoodsActivity records = records(picker);
		View draft = waitRow(rows(records), 0);
		assertEquals("草稿 ", ((TextView) draft.findViewById(R.id.item_receivegoods_sheetid)).getText().toString());
		rows(records).performItemClick(draft, 0, 0);
		result(records, picker);
		picker.findViewById(R.id.goods_category_next).performClick();
		collect = open(ReceiveGoodsCollectActivity.class);
		ListView rows = collect.findViewById(R.id.receivegoodscollect_goodslist);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("B01", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_receivegoodscollect_text_batchId)).getText().toString());

		// a row deleted after the draft was saved leaves the goods unsaved: leaving the picker asks to save them
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_receivegoodscollect_image_delete).performClick();
		pressBack(collect);
		result(collect, picker);
		pressBack(picker);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask != null && ask.isShowing());
		ask.findViewById(R.id.dlg_choose_bt1).performClick();
		// The first choose button saves; the first Receiving draft found for these keys must now
		// hold only the one remaining goods.
		assertEquals(1, DraftStorage.getInstance().findDraftRelateGoods(
				DraftStorage.getInstance().findAllDraft(DraftStorage.Receiving, 3001, 1001, 501).get(0)).size());
	}

	@Test
	public void aZeroQuantityIsRefused() throws Exception {
		tapGoods(openPicker(loginToHome()), "冰红茶");
		ModifyReceiveGoodsActivity editor = edit("0", "", "");
		assertEquals("收货登记数量不能为0!", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}
}

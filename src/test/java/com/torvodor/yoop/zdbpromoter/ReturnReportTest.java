/*
 * Tests the return-report flow: picking goods on the category screen, editing each return line,
 * submitting, and reading the sheet back. edit() opens a goods' editor and waits for its four
 * reasons. enter() fills pack, bulk, batch, reason and notes and confirms, and result() hands the
 * editor's result to the screen that started it. The first test checks the stored sheet and the
 * record and detail screens. The second edits and deletes lines on the submit screen, passes them
 * back to the picker, and saves them as a draft that heads the records list.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.GoodsCategoryActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ModifyReturnGoodsMsgActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnOrderSubmitActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnReasonAdapter;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnRecordActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnReportDetailsActivity;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReturnReportTest extends SheetTestBase {

	/** Opens the editor for the goods, waits for the reasons and enters pack, bulk, batch, the reason at that index and notes. */
	private ModifyReturnGoodsMsgActivity edit(GoodsCategoryActivity picker, String name) throws Exception {
		tapGoods(picker, name);
		final ModifyReturnGoodsMsgActivity editor = open(ModifyReturnGoodsMsgActivity.class);
		waitUntil("the return reasons", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The reasons load from the server, and the editor is only usable once all four
				// are in the grid.
				return reasons(editor).getAdapter().getCount() == 4;
			}
		});
		return editor;
	}

	private void enter(ModifyReturnGoodsMsgActivity editor, String pack, String bulk, String batch, int reason, String notes) {
		type(editor, R.id.ed_dlg_return_num, pack);
		type(editor, R.id.ed_dlg_return_bulk_num, bulk);
		type(editor, R.id.ed_dlg_bachid_num, batch);
		// Selects a reason by clicking with a null view, passing the index as both position and
		// id.
		reasons(editor).performItemClick(null, reason, reason);
		type(editor, R.id.et_return_notes, notes);
		// The OK button closes the editor with the line in its result.
		editor.findViewById(R.id.dlg_mod_ok).performClick();
	}

	private static GridView reasons(ModifyReturnGoodsMsgActivity editor) {
		return editor.findViewById(R.id.ll_goods_return_reason_list);
	}

	private static int selectedReason(ModifyReturnGoodsMsgActivity editor) {
		return ((ReturnReasonAdapter) reasons(editor).getAdapter()).getSelectedIndex();
	}

	@Test
	public void twoGoodsReturnedForTheirReasonsAreHeldListedAndDetailed() throws Exception {
		HomeActivity home = loginToHome();
		clickTile(home, "退货上报");
		GoodsCategoryActivity picker = open(GoodsCategoryActivity.class);
		ModifyReturnGoodsMsgActivity editor = edit(picker, "冰红茶");
		// One pack with a batch, reason index 1 and a note.
		enter(editor, "1", "", "20261101", 1, "瓶身破裂");
		result(editor, picker);
		// Three loose units, no batch, reason index 0, no note.
		enter(editor = edit(picker, "酸奶"), "", "3", "", 0, "");
		result(editor, picker);
		picker.findViewById(R.id.goods_category_next).performClick();
		ReturnOrderSubmitActivity submit = open(ReturnOrderSubmitActivity.class);
		assertEquals("种类数:2", text(submit, R.id.good_types));
		type(submit, R.id.tv_note, "月底退货");
		submit.findViewById(R.id.tv_gonext).performClick();
		// A successful submit returns to Home with the success toast.
		home = open(HomeActivity.class);
		assertEquals("退货上报成功", ShadowToast.getTextOfLatestToast());

		JsonObject sheet = server.store.sheets("return").get(0);
		// the submit screen merges lines by batch and goods in a hash map: the server gets them in its order
		assertEquals("月底退货", sheet.get("notes").getAsString());
		// 酸奶, entered second, comes first here.
		assertEquals("[10009  0 3.0, 10001 20261101 1 0.0]", lines(sheet));
		JsonArray items = sheet.getAsJsonArray("items");
		String reasons = "";
		for (int i = 0; i < 2; i++) {
			JsonObject line = items.get(i).getAsJsonObject();
			reasons += line.get("goodsid") + ":" + line.get("reasonid") + line.get("reason").getAsString() + " ";
		}
		// In this seed the reason id is the picked index plus one: index 0 gives 1 临期 and index 1
		// gives 2 破损.
		assertEquals("10009:1临期 10001:2破损 ", reasons);

		clickTile(home, "退货上报");
		// The picker's header right image opens the return records.
		open(GoodsCategoryActivity.class).findViewById(R.id.new_header_img_right).performClick();
		ReturnRecordActivity records = open(ReturnRecordActivity.class);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.return_record_pulllistview)).getRefreshableView();
		View row = waitRow(list, 0);
		assertEquals("单号：" + sheet.get("sheetid").getAsString(), ((TextView) row.findViewById(R.id.sale_record_id)).getText().toString());
		list.performItemClick(row, 0, 0);
		ReturnReportDetailsActivity details = open(ReturnReportDetailsActivity.class);
		final ListView goods = details.findViewById(R.id.return_goodlist);
		waitUntil("the details", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return goods.getAdapter() != null;
			}
		});
		assertEquals("备注：月底退货", text(details, R.id.return_note));
		String shown = "";
		for (int i = 0; i < 2; i++) {
			// Each goods row holds its batches in the stock layout, and child 0 is the only batch
			// entered.
			ViewGroup batch = (ViewGroup) ((ViewGroup) goods.getAdapter().getView(i, null, goods).findViewById(R.id.stock_ll)).getChildAt(0);
			shown += ((TextView) batch.findViewById(R.id.tv_return_reason)).getText() + " " + ((TextView) batch.findViewById(R.id.tv_return_notes)).getText() + ";";
		}
		// An empty note is shown as 无.
		assertEquals("原因：临期 备注：无;原因：破损 备注：瓶身破裂;", shown);
	}

	@Test
	public void editsOnTheSubmitScreenGoBackToThePickerWhereTheLineReopensWithItsReason() throws Exception {
		HomeActivity home = loginToHome();
		JsonObject older = new JsonObject();
		// A submitted sheet with id 88 and an earlier edit date, so the records list has a row
		// after the draft.
		older.addProperty("sheetid", 88);
		older.addProperty("custid", 3001);
		older.addProperty("eid", 1001);
		older.addProperty("editdate", "2026-01-05 10:00:00");
		older.add("items", new JsonArray());
		server.store.sheets("return").add(older);
		clickTile(home, "退货上报");
		GoodsCategoryActivity picker = open(GoodsCategoryActivity.class);
		ModifyReturnGoodsMsgActivity editor = edit(picker, "冰红茶");
		enter(editor, "", "3", "", 2, "");
		result(editor, picker);
		enter(editor = edit(picker, "酸奶"), "", "2", "", 0, "");
		result(editor, picker);
		picker.findViewById(R.id.goods_category_next).performClick();
		ReturnOrderSubmitActivity submit = open(ReturnOrderSubmitActivity.class);
		ListView rows = submit.findViewById(R.id.collect_goog_listview);
		// Deleting row 1 (酸奶) leaves one goods type.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.img_del).performClick();
		assertEquals("种类数:1", text(submit, R.id.good_types));
		// Modifying row 0 reopens the editor with its reason index 2 still selected.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_mod).performClick();
		editor = open(ModifyReturnGoodsMsgActivity.class);
		assertEquals(2, selectedReason(editor));
		type(editor, R.id.ed_dlg_return_bulk_num, "5");
		editor.findViewById(R.id.dlg_mod_ok).performClick();
		result(editor, submit);
		// The row now shows the edited five loose units.
		assertEquals("退回：5瓶", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.return_num)).getText().toString());
		pressBack(submit);
		// Going back hands the submit screen's remaining lines to the picker.
		result(submit, picker);

		// The picker counts one type, because the deletion on the submit screen carried back.
		assertEquals("种类数 1", text(picker, R.id.goods_category_typecount));
		editor = edit(picker, "冰红茶");
		// The editor reopens with the edited quantity 5 and reason 2.
		assertEquals("5", text(editor, R.id.ed_dlg_return_bulk_num));
		assertEquals(2, selectedReason(editor));
		editor.finish();
		// the edited goods are not in a draft yet: leaving the picker asks to save them
		pressBack(picker);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask != null && ask.isShowing());
		// The first button saves the picked goods as a draft before leaving.
		ask.findViewById(R.id.dlg_choose_bt1).performClick();

		clickTile(home, "退货上报");
		open(GoodsCategoryActivity.class).findViewById(R.id.new_header_img_right).performClick();
		ReturnRecordActivity records = open(ReturnRecordActivity.class);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.return_record_pulllistview)).getRefreshableView();
		// Waiting for row 1 makes sure both rows have loaded. Row 0 is the draft, listed ahead of
		// sheet 88.
		assertEquals("单号：88", ((TextView) waitRow(list, 1).findViewById(R.id.sale_record_id)).getText().toString());
		assertEquals("草稿", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.sale_record_id)).getText().toString());
	}
}

/*
 * Builds the older restock screens directly with Robolectric and walks them in one test: the
 * suggestion list, a new sheet, the goods editor, the submit screen and the details. Each screen's
 * result is passed on by hand, because nothing starts these screens for real. Saving the sheet
 * before going on leaves a draft, and the reopened list then shows it ahead of other rows.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.replenishment.ModifyReplenishmentActivity;
import com.torvodor.yoop.zdbpromoter.replenishment.OperationReplenishmentActivity;
import com.torvodor.yoop.zdbpromoter.replenishment.ReplenishmentActivity;
import com.torvodor.yoop.zdbpromoter.replenishment.ReplenishmentDetailActivity;
import com.torvodor.yoop.zdbpromoter.replenishment.ReplenishmentSubmitActivity;
import com.torvodor.yoop.zdbpromoter.storage.PromoterServerStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older restock screens (top-level replenishment package), which nothing opens: each opens with the extras its
 * callers in the package pass, and a sheet saved as a draft comes back from the list.
 */
public class ReplenishmentOldScreensTest extends SheetTestBase {

	private static String title(FragmentActivity screen, int header) {
		// Reads the title from the Header fragment placed under the given id.
		return ((Header) screen.getSupportFragmentManager().findFragmentById(header)).txt_title.getText().toString();
	}

	@Test
	public void eachScreenOpensAndADraftComesBack() throws Exception {
		loginToHome();
		// its jsonsrv commands go to the site server SetIpDialog sets
		PromoterServerStorage.instance().setTempServer(server.url());
		ReplenishmentActivity list = Robolectric.buildActivity(ReplenishmentActivity.class).setup().get();
		assertEquals("补货建议", title(list, R.id.replenishment_header));
		((Header) list.getSupportFragmentManager().findFragmentById(R.id.replenishment_header)).img_right.performClick();
		OperationReplenishmentActivity sheet = open(OperationReplenishmentActivity.class);
		assertEquals("种类数:0", text(sheet, R.id.goodType_num));

		// a picked goods goes to the editor as chooseGoods hands it: 12 bottles a case, one batch in stock
		AskGoodsDetails goods = new AskGoodsDetails();
		goods.setGoodsId(10001);
		goods.setGoodsName("冰红茶");
		goods.setSpec("500ml");
		goods.setPackUnit("箱");
		goods.setBulkUnit("瓶");
		goods.setPackUnitQty(12);
		// PromoterStoreGoodsResDto is an inner class, so it needs an enclosing GoodsResponse
		// instance.
		GoodsResponse.PromoterStoreGoodsResDto batch = new GoodsResponse().new PromoterStoreGoodsResDto();
		batch.setPackQty(3);
		batch.setBatchId("20261101");
		goods.setItems(new ArrayList<GoodsResponse.PromoterStoreGoodsResDto>());
		goods.getItems().add(batch);
		Intent pick = new Intent(sheet, ModifyReplenishmentActivity.class).putExtra("AskGoodsDetails", goods).putExtra("position", -1);
		ModifyReplenishmentActivity editor = Robolectric.buildActivity(ModifyReplenishmentActivity.class, copy(pick)).setup().get();
		assertEquals("冰红茶", text(editor, R.id.modifyreplenishment_text_goodname));
		// One batch in the goods' items gives one stock row in the editor.
		assertEquals(1, ((LinearLayout) editor.findViewById(R.id.modifyreplenishment_linlayout_stock)).getChildCount());
		EditText bulk = editor.findViewById(R.id.modifyreplenishment_stock_bulkqty);
		bulk.requestFocus();
		bulk.setText("30");
		// Confirming finishes the editor with the goods and its quantity in the result intent.
		editor.findViewById(R.id.modifyreplenishment_text_ok).performClick();
		assertTrue(editor.isFinishing());
		// The editor's result goes to the sheet under request code 1.
		shadowOf(sheet).callOnActivityResult(1, Activity.RESULT_OK, copy(shadowOf(editor).getResultIntent()));
		// 30 bottles are 2 cases and 6 bottles
		ListView lines = sheet.findViewById(R.id.replenishment_list);
		// Thirty bottles at 12 a case give 2 in the pack column.
		assertEquals("2", text(lines.getAdapter().getView(0, null, lines), R.id.item_operationreplenishment_packqty));
		assertEquals("种类数:1", text(sheet, R.id.goodType_num));

		// Saving first makes the sheet a draft, so the reopened list can show it.
		sheet.findViewById(R.id.tv_save).performClick();
		sheet.findViewById(R.id.tv_gonext).performClick();
		ReplenishmentSubmitActivity submit = open(ReplenishmentSubmitActivity.class);
		assertEquals(Session.getInstance().getUser().getDefaultStore().getEname(), text(submit, R.id.store_name));

		// the list, opened again, shows the draft first; it reopens with its lines
		list = Robolectric.buildActivity(ReplenishmentActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.replenishment_pulllistview)).getRefreshableView();
		// waitRow waits for row 0, the draft, which reopens the sheet editor with its one line.
		rows.performItemClick(waitRow(rows, 0), 0, 0);
		assertEquals("种类数:1", text(open(OperationReplenishmentActivity.class), R.id.goodType_num));

		Intent details = new Intent(list, ReplenishmentDetailActivity.class).putExtra("sheetId", 1L);
		// The details screen, opened with sheet id 1, carries the same title as the list.
		assertEquals("补货建议", title(Robolectric.buildActivity(ReplenishmentDetailActivity.class, details).setup().get(), R.id.replenishmentdetail_header));
	}
}

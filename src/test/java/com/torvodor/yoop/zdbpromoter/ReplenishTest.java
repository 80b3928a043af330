/*
 * Drives the restock-request flow against the test server and checks both the screens and the
 * sheets the server stored. replenish() logs in once and opens the restock screen. collect() then
 * adds bulk quantities row by row and moves on to the collection screen, and order() submits from
 * there and waits for the complete screen. Orders placed earlier in a test feed the records,
 * history, draft and message screens it checks afterwards. stored() skips the seed's supply
 * orders, so its index 0 is the first sheet the test added. Lists fill asynchronously, so reads go
 * through filled() or waitUntil first.
 */
package com.torvodor.yoop.zdbpromoter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.message.MessageActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.PersonalActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReStorkCollectionActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReStorkCompletActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReStorkDetailsActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReStorkRecordsActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReplenishActivity;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplenishTest extends AppTestBase {

	/**
	 * Logged-in Home screen, set by the first replenish() call and reused by later calls so a test
	 * logs in only once. JUnit builds a new instance for each test method, so every test starts
	 * with it null.
	 */
	private HomeActivity home;

	@Test
	public void orderTwoGoodsThenFindItInRecords() throws Exception {
		// Three bulk units go on goods row 0 and two on row 1, and order() also types the note
		// checked below.
		ReStorkCompletActivity done = order(3, 2);
		JsonObject sheet = stored().get(0);
		// The complete screen shows the sheet id the server stored, after the 订单号： prefix.
		assertEquals("订单号：" + sheet.get("sheetid").getAsString(), text(done, R.id.tv_sheed_id));
		assertEquals("周五前送到", sheet.get("notes").getAsString());
		// Items keep the goods-list row order, so item 0 carries the 3 and item 1 the 2.
		assertEquals(3.0, sheet.getAsJsonArray("items").get(0).getAsJsonObject().get("bulkqty").getAsDouble(), 0);
		assertEquals(2.0, sheet.getAsJsonArray("items").get(1).getAsJsonObject().get("bulkqty").getAsDouble(), 0);
		// The header's right image on a fresh restock screen opens the records list.
		replenish().findViewById(R.id.new_header_img_right).performClick();
		ReStorkRecordsActivity records = next(ReStorkRecordsActivity.class);
		final ListView rows = filled(((PullToRefreshListView) records.findViewById(R.id.record_pulllistview)).getRefreshableView());
		filterGoods(records, "酸奶");
		// With no matching sheet the list view is hidden rather than left showing zero rows, so
		// the wait checks visibility.
		waitUntil("no records with 酸奶", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getVisibility() == View.GONE;
			}
		});
		// 绿茶 is in this order and in the seed's 9002
		filterGoods(records, "绿茶");
		waitUntil("the records with 绿茶", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Row 0 is opened next and its details must carry this order's sheet id, so the
				// new order is expected to head the two rows.
				return rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == 2;
			}
		});
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		ReStorkDetailsActivity details = next(ReStorkDetailsActivity.class);
		ListView lines = filled((ListView) details.findViewById(R.id.replenishmentdetail_goodlist));
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("冰红茶", text(lines.getAdapter().getView(0, null, lines), R.id.item_replenishmentdetail_text_goodsname));
		assertEquals(sheet.get("sheetid").getAsString(), text(details, R.id.replenishmentdetail_text_sheetId));
	}

	@Test
	public void historyListsOrderedGoodsAndReordersThem() throws Exception {
		// Two orders: the first takes rows 0 and 1, the second only row 0, so 冰红茶 is in both.
		order(3, 2);
		order(4);
		ReplenishActivity replenish = replenish();
		// The right button switches the restock screen to its ordered-goods history, grouped by
		// date.
		replenish.findViewById(R.id.bt_right_replenish).performClick();
		ExpandableListView byDate = filled((ExpandableListView) replenish.findViewById(R.id.elv_historygoods));
		// 种子里的两张单在后
		assertEquals(4, byDate.getExpandableListAdapter().getGroupCount());
		// Group 0 is the later one-item order and group 1 the earlier two-item order.
		assertEquals(1, byDate.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(2, byDate.getExpandableListAdapter().getChildrenCount(1));
		// Switches the history to grouping by how often goods were ordered.
		replenish.findViewById(R.id.ll_by_rate).performClick();
		ExpandableListView byCount = filled((ExpandableListView) replenish.findViewById(R.id.elv_historygoods_times));
		// Group 0's first child is 冰红茶, the one goods in both of this test's orders.
		assertEquals(3, byCount.getExpandableListAdapter().getGroupCount());
		View twice = byCount.getExpandableListAdapter().getChildView(0, 0, false, null, byCount);
		assertEquals("冰红茶", text(twice, R.id.restork_goods_name_tv));
		assertEquals(View.VISIBLE, replenish.findViewById(R.id.historygoods_mysidebar).getVisibility());
		// 再订一次较早的那张单
		View older = byDate.getExpandableListAdapter().getChildView(1, 0, false, null, byDate);
		// The reorder button on a child of group 1 opens a collection screen filled from that
		// two-item order.
		older.findViewById(R.id.bt_dategoodlist).performClick();
		ReStorkCollectionActivity collection = next(ReStorkCollectionActivity.class);
		ListView lines = collection.findViewById(R.id.good_list);
		assertEquals(2, lines.getAdapter().getCount());
		// Quantities carry over from the old order, so row 0 still shows its 3.
		assertEquals("3", text(lines.getAdapter().getView(0, null, lines), R.id.bulk_qty_number));
		assertEquals("种类数：2", text(collection, R.id.restork_collect_total_category));
		// 删去一行后提交
		lines.getAdapter().getView(1, null, lines).findViewById(R.id.del_good_img).performClick();
		// The first button of the delete dialog confirms removing the row.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		assertEquals("种类数：1", text(collection, R.id.restork_collect_total_category));
		collection.findViewById(R.id.tv_create_orders).performClick();
		next(ReStorkCompletActivity.class);
		// Index 2 is this test's third sheet: the two orders placed above, then this reorder with
		// its single remaining item.
		assertEquals(1, stored().get(2).getAsJsonArray("items").size());
	}

	@Test
	public void draftKeepsTheEnteredGoods() throws Exception {
		ReplenishActivity replenish = replenish();
		ListView goods = filled(goods(replenish));
		View row = goods.getAdapter().getView(1, null, goods);
		// Four clicks on row 1's plus button give a bulk quantity of 4.
		for (int i = 0; i < 4; i++) {
			row.findViewById(R.id.plus_bulk_img).performClick();
		}
		replenish.findViewById(R.id.tv_save).performClick();
		// After saving, the header's back image finishes the screen at once, without asking.
		replenish.findViewById(R.id.new_header_img_left).performClick();
		assertTrue(replenish.isFinishing());
		replenish = replenish();
		// Reopening restores the draft: one goods type, and row 1 still at 4.
		assertEquals("种类数：1", text(replenish, R.id.restork_total_category));
		goods = filled(goods(replenish));
		assertEquals("4", text(goods.getAdapter().getView(1, null, goods), R.id.bulk_qty_number));
		// 离开时不保存：草稿删除
		replenish.findViewById(R.id.new_header_img_left).performClick();
		// The second dialog button leaves without saving, and the draft is gone afterwards.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt2).performClick();
		assertNull(DraftStorage.getInstance().findDraftGoodsByType(3001, 3));
	}

	@Test
	public void keypadEntryIsKeptAndBackAsksToSaveIt() throws Exception {
		ReplenishActivity replenish = replenish();
		ListView goods = filled(goods(replenish));
		// Tapping the quantity opens a number keypad in a popup window rather than a dialog.
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.bulk_qty_number).performClick();
		View keypad = shadowOf(app).getLatestPopupWindow().getContentView();
		keypad.findViewById(R.id.number_keyboard_4).performClick();
		keypad.findViewById(R.id.number_keyboard_confirm).performClick();
		assertEquals("4", text(goods.getAdapter().getView(1, null, goods), R.id.bulk_qty_number));
		// With an unsaved entry the back key shows a choose dialog instead of finishing.
		pressBackKey(replenish);
		assertFalse(replenish.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt2).performClick();
		assertTrue(replenish.isFinishing());
	}

	@Test
	public void lineBelowTheMinimumOrderQuantityIsNotSent() throws Exception {
		// One unit of row 0 (冰红茶) is below that goods' minimum order quantity, so submitting only
		// shows a toast and the server stores nothing.
		ReStorkCollectionActivity collection = collect(1);
		collection.findViewById(R.id.tv_create_orders).performClick();
		assertEquals("您选择的商品:冰红茶,数量小于最小起批量！", ShadowToast.getTextOfLatestToast());
		assertTrue(stored().isEmpty());
	}

	@Test
	public void shortStockIsRefusedOrSentAfterConfirming() throws Exception {
		// 苏打饼干（第 5 行）仓库无货
		ReStorkCollectionActivity collection = collect(0, 0, 0, 0, 2);
		collection.findViewById(R.id.tv_create_orders).performClick();
		// The stock check happens on the server, so the toast is awaited. A line with no stock
		// refuses the whole order.
		waitUntil("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("抱歉,补货单中有部分商品库存不足");
			}
		});
		// 矿泉水（第 3 行）仓库只有 24 瓶
		collection = collect(0, 0, 30);
		collection.findViewById(R.id.tv_create_orders).performClick();
		// Thirty against 24 in stock brings a choose dialog instead of a refusal. Nothing is
		// stored until its first button confirms.
		waitUntil("the stock question", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ChooseDialog;
			}
		});
		assertTrue(stored().isEmpty());
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		next(ReStorkCompletActivity.class);
		// Item 0 is the only line with a quantity, and the confirmed order keeps the full 30.
		assertEquals(30.0, stored().get(0).getAsJsonArray("items").get(0).getAsJsonObject().get("bulkqty").getAsDouble(), 0);
	}

	@Test
	public void scanAfterTheCameraPermissionAndCategoryFindTheGoods() throws Exception {
		// Starting with the camera denied makes the scan button request the permission first.
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		ReplenishActivity replenish = replenish();
		filled(goods(replenish));
		replenish.findViewById(R.id.search_bar_right_img).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(replenish).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// The grant is handed to the activity directly, as if the user had answered the system
		// prompt.
		replenish.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		Intent scan = shadowOf(replenish).getNextStartedActivityForResult().intent;
		// The scanner is started for a result with the ZXing scan action.
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// The scanned code comes back in the "result" extra, and the goods list narrows to the one
		// matching goods.
		shadowOf(replenish).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234500080"));
		final ListView goods = goods(replenish);
		waitUntil("the scanned goods", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return goods.getAdapter().getCount() == 1;
			}
		});
		assertEquals("纯牛奶", text(goods.getAdapter().getView(0, null, goods), R.id.restork_goods_name_tv));
		// 按分类：乳制品共 3 种（含门店未上架的）
		ListView categories = filled((ListView) replenish.findViewById(R.id.goodscategory_listview_allgood));
		// The category at position 2 is clicked with a null view, which is enough for the list's
		// click listener.
		categories.performItemClick(null, 2, 0);
		waitUntil("the category's goods", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return goods.getAdapter().getCount() == 3;
			}
		});
	}

	@Test
	public void workMessageOpensTheOrdersDetails() throws Exception {
		// One order of three units of row 0, whose sheet the message must lead to.
		order(3);
		JsonObject sheet = stored().get(0);
		clickTile(home, "个人信息");
		PersonalActivity personal = next(PersonalActivity.class);
		((com.torvodor.yoop.zdbpromoter.common.ui.Header) personal.getSupportFragmentManager().findFragmentById(R.id.personalinfo_header)).img_right.performClick();
		MessageActivity messages = next(MessageActivity.class);
		// the message centre hands out two messages a pull: the seeded two, then the order's
		final PullToRefreshListView pulled = messages.findViewById(R.id.message_pulllistview);
		for (int i = 0; i < 2; i++) {
			pulled.setRefreshing();
			// Each pull waits until refreshing has ended, so the second pull starts only after the
			// first has delivered its messages.
			waitUntil("the pull", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return !pulled.isRefreshing();
				}
			});
		}
		ListView list = filled(((PullToRefreshListView) messages.findViewById(R.id.message_pulllistview)).getRefreshableView());
		// Message 0 opens the details of the order it refers to.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ReStorkDetailsActivity details = next(ReStorkDetailsActivity.class);
		filled((ListView) details.findViewById(R.id.replenishmentdetail_goodlist));
		assertEquals(sheet.get("sheetid").getAsString(), text(details, R.id.replenishmentdetail_text_sheetId));
	}

	/**
	 * Opens the records filter popup, types the keyword and taps the search icon. The filtered
	 * list arrives later, so callers wait for it.
	 */
	private void filterGoods(ReStorkRecordsActivity records, String text) {
		records.findViewById(R.id.good_filter_ll).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.search_bar_txt_name)).setText(text);
		popup.findViewById(R.id.search_bar_img_icon).performClick();
	}

	/** Opens the replenish screen from Home (logging in first). */
	private ReplenishActivity replenish() throws Exception {
		if (home == null) {
			home = loginToHome();
		}
		clickTile(home, "补货申请");
		return next(ReplenishActivity.class);
	}

	private ListView goods(ReplenishActivity replenish) {
		// The goods list sits inside a pull-to-refresh wrapper, and the inner ListView holds the
		// adapter.
		return ((PullToRefreshListView) replenish.findViewById(R.id.search_goods_listview)).getRefreshableView();
	}

	/** Adds the given bulk quantities to the first on-shelf goods and goes on to the collection screen. */
	private ReStorkCollectionActivity collect(int... bulk) throws Exception {
		ReplenishActivity replenish = replenish();
		ListView goods = filled(goods(replenish));
		// Row i gets bulk[i] plus clicks, so zeros leave rows untouched. For example, collect(0,
		// 0, 30) fills only row 2.
		for (int i = 0; i < bulk.length; i++) {
			View row = goods.getAdapter().getView(i, null, goods);
			for (int j = 0; j < bulk[i]; j++) {
				row.findViewById(R.id.plus_bulk_img).performClick();
			}
		}
		// Go-next carries the entered quantities to the collection screen.
		replenish.findViewById(R.id.tv_gonext).performClick();
		return next(ReStorkCollectionActivity.class);
	}

	/** Orders the given bulk quantities of the first on-shelf goods and waits for the complete screen. */
	private ReStorkCompletActivity order(int... bulk) throws Exception {
		ReStorkCollectionActivity collection = collect(bulk);
		((EditText) collection.findViewById(R.id.order_message)).setText("周五前送到");
		collection.findViewById(R.id.tv_create_orders).performClick();
		final ReStorkCompletActivity done = next(ReStorkCompletActivity.class);
		// The sheet id is filled in after the complete screen opens, so its text is awaited.
		waitUntil("the order number", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(done, R.id.tv_sheed_id).length() > 0;
			}
		});
		return done;
	}

	/** The orders this test stored, after the seed's. */
	private List<JsonObject> stored() {
		List<JsonObject> sheets = server.store.sheets("supply");
		// Skips as many leading sheets as the seed's supplyOrders array holds. With two seed
		// orders and one new sheet, subList(2, 3) holds only the new one.
		return sheets.subList(server.store.array("supplyOrders").size(), sheets.size());
	}

	private <T extends View> T filled(final T list) throws Exception {
		waitUntil("a filled list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// ExpandableListView extends ListView, so it must be tested first. For it only an
				// adapter is required, since the callers assert group counts themselves. A plain
				// ListView also needs at least one row.
				return list instanceof ExpandableListView ? ((ExpandableListView) list).getExpandableListAdapter() != null
						: ((ListView) list).getAdapter() != null && ((ListView) list).getAdapter().getCount() > 0;
			}
		});
		return list;
	}
}

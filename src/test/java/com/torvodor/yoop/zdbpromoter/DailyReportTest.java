/*
 * Drives the daily sales report under Robolectric: log in, open the month calendar, tap a day,
 * pick goods on the report screen, fill in their quantities, save a draft, go on to the collection
 * screen and submit, then check the calendar and the details screen. The private helpers do four
 * jobs: find the month grid the pager has scrolled to, find a day's cell by its number, wait for
 * the goods list to reach a given size, and act as the quantity editor. To act as the editor,
 * edit() takes the intent the caller started, builds the editor activity from it and feeds the
 * editor's result back to the caller. Every helper that touches the grid needs a calendar that
 * waitForCalendar has already let settle, because grid() returns null until a pager page lines up
 * with the scroll position.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyGoodBean;
import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyRecordActivity;
import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyReportActivity;
import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyReportCollectionActivity;
import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyReportDetailsActivity;
import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyReportService;
import com.torvodor.yoop.zdbpromoter.business.dailyreport.ModifyDailyGoodActivity;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.SubmitDailyGoodDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.SubmitDailyReportRequest;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyReportTest extends AppTestBase {

	@Test
	public void todaysReportIsSubmittedAndShownInTheCalendarAndDetails() throws Exception {
		DailyRecordActivity calendar = openCalendar();
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Today's cell shows its background while the day is unreported; after submission it turns
		// invisible.
		assertEquals(View.VISIBLE, cell(calendar, today).findViewById(R.id.daily_cell_bg).getVisibility());
		DailyReportActivity report = tapDay(calendar, today, DailyReportActivity.class);
		// nothing reported yet: the recent goods are empty and the store's goods are listed instead
		ListView goods = goods(report, 5);
		assertEquals("冰红茶", ((DailyGoodBean) goods.getAdapter().getItem(0)).getGoodsName());
		// The tap starts the quantity editor for a result; edit() takes that started intent, so
		// each edit needs its own fresh tap.
		goods.performItemClick(null, 0, 0);
		// Sale packs 1, sale bulk 3, stock packs 2, stock bulk blank; the details row below shows
		// this as 1箱3瓶 sold and 2箱 in stock.
		edit(report, "1", "3", "2", "");
		report.findViewById(R.id.search_bar_right_img).performClick();
		Intent scan = shadowOf(report).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// The scanner's answer comes back under the "result" extra and narrows the list to a
		// single good: the one the details later show as 原味薯片.
		shadowOf(report).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234500059"));
		goods = goods(report, 1);
		goods.performItemClick(null, 0, 0);
		edit(report, "", "4", "", "");
		// Both goods edited so far count as kinds.
		assertEquals("种类数：2", text(report, R.id.daily_good_types));
		// a code scanned after a category (休闲零食) is looked up among all goods
		((ListView) report.findViewById(R.id.goodscategory_listview)).performItemClick(null, 1, 0);
		// The second entry of the category list has two goods.
		goods(report, 2);
		report.findViewById(R.id.search_bar_right_img).performClick();
		scan = shadowOf(report).getNextStartedActivityForResult().intent;
		shadowOf(report).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234500035"));
		// 矿泉水 is found by the scan but never tapped, so it is not added and the report keeps two
		// kinds.
		assertEquals("矿泉水", ((DailyGoodBean) goods(report, 1).getAdapter().getItem(0)).getGoodsName());
		report.findViewById(R.id.daily_save_draft).performClick();
		// The draft's sheet id is today's yyyyMMdd digits read as a long, which matches the key
		// under which the report screen saves its draft.
		long sheetId = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
		assertNotNull(DraftStorage.getInstance().findDraftGoodsByType(sheetId, DraftStorage.Daily));

		report.findViewById(R.id.tv_gonext).performClick();
		DailyReportCollectionActivity collect = next(DailyReportCollectionActivity.class);
		ListView rows = collect.findViewById(R.id.collect_goog_listview);
		// A row's view is built straight from the adapter, because Robolectric lays out no list
		// rows to click on.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.edit_good_img).performClick();
		edit(collect, "", "4", "", "30"); // 30 袋 at 20 a box: 1 箱 10 袋
		((EditText) collect.findViewById(R.id.tv_note)).setText("货架已补满");
		collect.findViewById(R.id.tv_gonext).performClick();

		// Submitting returns to a new calendar, and the draft for that sheet is gone.
		calendar = next(DailyRecordActivity.class);
		assertNull(DraftStorage.getInstance().findDraftGoodsByType(sheetId, DraftStorage.Daily));
		// The new calendar loads the month's status again before its cells can be checked.
		waitForCalendar(calendar);
		assertEquals(View.INVISIBLE, cell(calendar, today).findViewById(R.id.daily_cell_bg).getVisibility());
		final DailyReportDetailsActivity details = tapDay(calendar, today, DailyReportDetailsActivity.class);
		final ListView list = details.findViewById(R.id.daily_good_list);
		// The details adapter is set only once the report has been fetched.
		waitUntil("the details", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals("2", text(details, R.id.daily_good_types));
		assertEquals("货架已补满", text(details, R.id.daily_note));
		// Each expected row is name, sales and stock text joined by single spaces, as row() builds
		// it.
		assertEquals("冰红茶 销售：1箱3瓶 库存：2箱", row(list, 0));
		assertEquals("原味薯片 销售：4袋 库存：1箱10袋", row(list, 1));
	}

	@Test
	public void aPastDaysDraftReopensFromThePreviousMonth() throws Exception {
		DailyRecordActivity calendar = openCalendar();
		Calendar previous = Calendar.getInstance();
		// The day is set to the 1st before a month is subtracted, so the date is the 1st of last
		// month, which is the cell checked below.
		previous.set(Calendar.DAY_OF_MONTH, 1);
		previous.add(Calendar.MONTH, -1);
		// another device reported the 1st of last month
		SubmitDailyGoodDto sold = new SubmitDailyGoodDto();
		sold.setGoodsId(10005);
		SubmitDailyReportRequest other = new SubmitDailyReportRequest();
		other.setCoEid(3001);
		// The report is sent straight through the service for company 3001, stamped 09:00 on that
		// 1st; the calendar should then treat that day as reported.
		other.setsDate(new SimpleDateFormat("yyyy-MM-dd 09:00:00").format(previous.getTime()));
		other.setRows(Collections.singletonList(sold));
		assertTrue(Engine.getRetrofitInstance().create(DailyReportService.class).submitdailyreport("t", other).execute().body().isSuccess());

		// In the current month there is no later month to move to, so the forward arrow is hidden.
		assertEquals(View.INVISIBLE, calendar.findViewById(R.id.img_plus_month).getVisibility());
		calendar.findViewById(R.id.img_reduce_month).performClick();
		// The month switch is posted, so the main looper is run for a second before the pager is
		// moved on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Robolectric draws no frames: run the two the pager's scroll needs to settle
		calendar.findViewById(R.id.daily_viewpager).computeScroll();
		calendar.findViewById(R.id.daily_viewpager).computeScroll();
		// The month title is formatted as yyyy年MM月.
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(previous.getTime()), text(calendar, R.id.tv_month));
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.img_plus_month).getVisibility());
		final DailyRecordActivity shown = calendar;
		// Cell 2's background shows once last month's status has loaded; cell 1 stays hidden
		// because it was reported above.
		waitUntil("the previous month's status", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cell(shown, 2).findViewById(R.id.daily_cell_bg).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.INVISIBLE, cell(calendar, 1).findViewById(R.id.daily_cell_bg).getVisibility());

		// the 2nd offers the goods reported before it
		DailyReportActivity report = tapDay(calendar, 2, DailyReportActivity.class);
		// The one good offered is goods id 10005, which the collection screen later names 原味薯片.
		goods(report, 1).performItemClick(null, 0, 0);
		edit(report, "2", "", "", "");
		// With a draft saved, the back button closes the screen, unlike the unsaved case in the
		// next test.
		report.findViewById(R.id.daily_save_draft).performClick();
		((Header) report.getSupportFragmentManager().findFragmentById(R.id.daily_report_header)).img_back.performClick();
		assertTrue(report.isFinishing());

		report = tapDay(calendar, 2, DailyReportActivity.class);
		// Tapping the 2nd again restores the draft, including its one kind and its 2 sale packs.
		assertEquals("种类数：1", text(report, R.id.daily_good_types));
		report.findViewById(R.id.tv_gonext).performClick();
		DailyReportCollectionActivity collect = next(DailyReportCollectionActivity.class);
		ListView rows = collect.findViewById(R.id.collect_goog_listview);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("原味薯片", text(row, R.id.restork_goods_name_tv));
		assertEquals("2", text(row, R.id.tv_sale_pack));
		// deleting the only row leaves nothing to submit
		row.findViewById(R.id.del_good_img).performClick();
		assertEquals("种类数：0", text(collect, R.id.daily_good_types));
		collect.findViewById(R.id.tv_gonext).performClick();
		assertEquals("您未选择任何商品,无法提交", ShadowToast.getTextOfLatestToast());
		// Only the sheet sent at the start exists, so the refused submit reached the server with
		// nothing.
		assertEquals(1, server.store.sheets("daily").size());
	}

	@Test
	public void backWithUnsavedGoodsAsksToSaveThemAndStays() throws Exception {
		DailyRecordActivity calendar = openCalendar();
		DailyReportActivity report = tapDay(calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), DailyReportActivity.class);
		goods(report, 5).performItemClick(null, 0, 0);
		edit(report, "1", "", "", "");
		pressBackKey(report);
		assertFalse(report.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The calendar opens from Home's fx_act_lyt_message tile and is returned once its grid has
	 * cells.
	 */
	private DailyRecordActivity openCalendar() throws Exception {
		HomeActivity home = loginToHome();
		home.findViewById(R.id.fx_act_lyt_message).performClick();
		DailyRecordActivity calendar = next(DailyRecordActivity.class);
		waitForCalendar(calendar);
		return calendar;
	}

	/**
	 * Waits until the visible grid exists and has child cells, which needs the month's status to
	 * have loaded.
	 */
	private void waitForCalendar(final DailyRecordActivity calendar) throws Exception {
		waitUntil("the month's status", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				GridView grid = grid(calendar);
				return grid != null && grid.getChildCount() > 0;
			}
		});
	}

	/** The grid of the month the pager shows. */
	private GridView grid(DailyRecordActivity calendar) {
		ViewGroup pager = calendar.findViewById(R.id.daily_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one on screen;
			// while the pager is between pages no page matches and null is returned.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i).findViewById(R.id.calendarView);
			}
		}
		return null;
	}

	/**
	 * Only visible cells are matched, so hidden cells carrying the same number are skipped; a day
	 * with no match fails the test.
	 */
	private View cell(DailyRecordActivity calendar, int day) {
		GridView grid = grid(calendar);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (cell.getVisibility() == View.VISIBLE && String.valueOf(day).equals(text(cell, R.id.daily_cell_num))) {
				return cell;
			}
		}
		throw new AssertionError("no cell for day " + day);
	}

	private <T extends Activity> T tapDay(DailyRecordActivity calendar, int day, Class<T> opens) throws Exception {
		GridView grid = grid(calendar);
		View cell = cell(calendar, day);
		// The click goes through the grid with the cell's adapter position, as a real tap would,
		// and next() returns the activity that this starts.
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		return next(opens);
	}

	/** Waits until the report screen lists the given number of goods. */
	private ListView goods(DailyReportActivity report, final int count) throws Exception {
		final ListView list = ((PullToRefreshListView) report.findViewById(R.id.search_goods_pulllistview)).getRefreshableView();
		waitUntil(count + " goods", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	/** Fills the editor the caller just opened (sale packs, sale bulk, stock packs, stock bulk) and hands back its result. */
	private void edit(Activity caller, String... quantities) {
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		getInstrumentation().callActivityOnPause(caller);
		ModifyDailyGoodActivity editor = Robolectric.buildActivity(ModifyDailyGoodActivity.class, intent).setup().get();
		int[] fields = {R.id.ed_daily_pack_num, R.id.ed_daily_bulk_num, R.id.ed_daily_stork_pack_num, R.id.ed_daily_stork_bulk_num};
		for (int i = 0; i < fields.length; i++) {
			((EditText) editor.findViewById(fields[i])).setText(quantities[i]);
		}
		editor.findViewById(R.id.dlg_mod_ok).performClick();
		// The OK button must close the editor; otherwise there is no result to hand back.
		assertTrue(editor.isFinishing());
		// The result reaches the caller under the same intent that started the editor.
		shadowOf(caller).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		getInstrumentation().callActivityOnResume(caller);
	}

	private String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.item_dailydetail_text_goodsname) + " " + text(row, R.id.item_dailydetail_saley_qty) + " "
				+ text(row, R.id.item_dailydetail_stork_qty);
	}
}

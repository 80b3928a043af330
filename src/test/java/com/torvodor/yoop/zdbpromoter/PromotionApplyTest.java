/*
 * Runs the promotion application flow: a goods is picked in the category picker, given quantities,
 * a batch and a gift in the editor, and the gift is chosen in the goods chooser. The application
 * is submitted with a period and a note, then found again in records and details. Each child
 * screen hands its result back to the screen that opened it through result, before that screen is
 * used again. Assertions read view text, the store's promotion sheet, and the chooser's goods list
 * through shows, which polls because the list fills after the screen opens.
 */
package com.torvodor.yoop.zdbpromoter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyGoodModifyActivity;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyOrderDetailsActivity;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyRecordActivity;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplySubmitActivity;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ChooseGoodsActivity;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.goodscategory.GoodsCategoryActivity;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PromotionApplyTest extends SheetTestBase {

	/** Waits for the chooser's goods list to show those goods names, in order. */
	private void shows(ChooseGoodsActivity chooser, final String names) throws Exception {
		// The pull-to-refresh view wraps the real ListView, and its adapter is read afresh on each
		// poll.
		final ListView list = ((PullToRefreshListView) chooser.findViewById(R.id.search_goods_pulllistview)).getRefreshableView();
		waitUntil(names, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Names are joined with spaces and trimmed, so "纯牛奶 酸奶" matches only a list of
				// exactly those two goods in that order; while there is no adapter the text stays
				// empty and the wait goes on.
				String shown = "";
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					shown += ((GoodsResponse.QueryPromoterStoreGoodsListResDto) list.getAdapter().getItem(i)).getGoodsName() + " ";
				}
				return shown.trim().equals(names);
			}
		});
	}

	@Test
	public void anApplicationWithAGiftAndALimitIsHeldListedAndDetailed() throws Exception {
		HomeActivity home = loginToHome();
		clickTile(home, "促销申请");
		GoodsCategoryActivity picker = open(GoodsCategoryActivity.class);
		tapGoods(picker, "冰红茶");
		ApplyGoodModifyActivity editor = open(ApplyGoodModifyActivity.class);
		type(editor, R.id.apply_buy_good_num, "10");
		type(editor, R.id.apply_prom_good_num, "2");
		type(editor, R.id.ed_apply_gift_num, "6");
		type(editor, R.id.apply_batch_id, "20261101");
		editor.findViewById(R.id.tv_choose_prom_good).performClick();
		ChooseGoodsActivity chooser = open(ChooseGoodsActivity.class);
		shows(chooser, "冰红茶 绿茶 矿泉水 原味薯片 苏打饼干 纯牛奶 酸奶");
		ListView list = ((PullToRefreshListView) chooser.findViewById(R.id.search_goods_pulllistview)).getRefreshableView();
		// Position 1 of the list just shown is 绿茶, which becomes the gift; no row view is passed.
		list.performItemClick(null, 1, 1);
		result(chooser, editor);
		assertEquals("赠品名称：绿茶", text(editor, R.id.prom_goodname));
		editor.findViewById(R.id.dlg_mod_ok).performClick();
		result(editor, picker);

		// the goods is edited again on the submit screen and the edit goes back to the picker
		picker.findViewById(R.id.goods_category_next).performClick();
		ApplySubmitActivity submit = open(ApplySubmitActivity.class);
		submit.findViewById(R.id.apply_good_rl).performClick();
		editor = open(ApplyGoodModifyActivity.class);
		type(editor, R.id.apply_prom_good_num, "3");
		editor.findViewById(R.id.dlg_mod_ok).performClick();
		// The editor reopened from submit returns its result to submit, and the back press then
		// carries submit's state back to the picker.
		result(editor, submit);
		pressBack(submit);
		result(submit, picker);
		picker.findViewById(R.id.goods_category_next).performClick();
		submit = open(ApplySubmitActivity.class);
		// Reopening submit from the picker shows the promotion quantity 3, so the picker kept the
		// second edit.
		assertEquals("3", text(submit, R.id.prom_bulk_num));
		assertEquals("赠品名称:绿茶", text(submit, R.id.apply_promgoodname));

		submit.findViewById(R.id.order_create_time_rl).performClick();
		View period = shadowOf(app).getLatestPopupWindow().getContentView();
		WheelView endYear = period.findViewById(R.id.date_two_end_year);
		// Moving the end-year wheel one item on makes the end date one year after today; the
		// expected start and end are built from today in the same yyyy-MM-dd form.
		endYear.setCurrentItem(endYear.getCurrentItem() + 1);
		period.findViewById(R.id.date_two_ok).performClick();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		String start = format.format(day.getTime());
		day.add(Calendar.YEAR, 1);
		String end = format.format(day.getTime());
		assertEquals(end, text(submit, R.id.apply_enddate));
		type(submit, R.id.tv_note, "国庆买十送三");
		submit.findViewById(R.id.tv_gonext).performClick();
		// Submitting goes back to Home, where the success toast is read.
		home = open(HomeActivity.class);
		assertEquals("促销申请成功！", ShadowToast.getTextOfLatestToast());

		JsonObject sheet = server.store.sheets("promotion").get(0);
		JsonObject line = sheet.getAsJsonArray("items").get(0).getAsJsonObject();
		assertEquals(start + " " + end + " 国庆买十送三", sheet.get("stardate").getAsString() + " " + sheet.get("enddate").getAsString() + " " + sheet.get("notes").getAsString());
		// The numbers are printed with JsonElement.toString, so they appear as stored (10.0, 3.0),
		// while batchid goes through getAsString to avoid quotes; gbulkqty is 3 from the second
		// edit, ggoodsid 10002 is 绿茶 and glimitgiftqty is the limit 6.
		assertEquals("10001 20261101 10.0 3.0 10002 6.0", line.get("goodsid") + " " + line.get("batchid").getAsString() + " " + line.get("bulkqty")
				+ " " + line.get("gbulkqty") + " " + line.get("ggoodsid") + " " + line.get("glimitgiftqty"));

		clickTile(home, "促销申请");
		// The picker header's right icon opens the application records.
		open(GoodsCategoryActivity.class).findViewById(R.id.new_header_img_right).performClick();
		ApplyRecordActivity records = open(ApplyRecordActivity.class);
		list = ((PullToRefreshListView) records.findViewById(R.id.record_pulllistview)).getRefreshableView();
		View row = waitRow(list, 0);
		// The first record row must carry the stored sheetid after the "单号：" label.
		assertEquals("单号：" + sheet.get("sheetid").getAsString(), ((TextView) row.findViewById(R.id.sale_record_id)).getText().toString());
		list.performItemClick(row, 0, 0);
		final ApplyOrderDetailsActivity details = open(ApplyOrderDetailsActivity.class);
		// The details fill after opening, so the test waits for the goods name before reading the
		// other fields.
		waitUntil("the details", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(details, R.id.goodname).equals("冰红茶");
			}
		});
		assertEquals("活动日期：" + start + " 至 " + end, text(details, R.id.apply_prom_time));
		assertEquals("赠品名称：绿茶", text(details, R.id.apply_details_promgoodname));
		assertEquals("10 3 6 20261101", text(details, R.id.prom_pack_num) + " " + text(details, R.id.prom_bulk_num) + " "
				+ text(details, R.id.gift_bulk_num) + " " + text(details, R.id.prom_batchid));
	}

	/**
	 * Pressing ok on an empty editor is refused because nothing is bought. With 10 bought, 5 given
	 * and a gift limit of 3, it is refused because 5 exceeds 3, and the editor stays open.
	 */
	@Test
	public void theEditorRefusesNoPurchaseAndAGiftLimitBelowThePromotionQuantity() throws Exception {
		clickTile(loginToHome(), "促销申请");
		GoodsCategoryActivity picker = open(GoodsCategoryActivity.class);
		tapGoods(picker, "纯牛奶");
		ApplyGoodModifyActivity editor = open(ApplyGoodModifyActivity.class);
		editor.findViewById(R.id.dlg_mod_ok).performClick();
		assertEquals("购买的数量不能为0", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.apply_buy_good_num, "10");
		type(editor, R.id.apply_prom_good_num, "5");
		type(editor, R.id.ed_apply_gift_num, "3");
		editor.findViewById(R.id.dlg_mod_ok).performClick();
		assertEquals("送的数量应不能大于赠品限量!", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	/**
	 * Opened from Home's "商品查询" tile, the chooser is titled "商品清单" and lists all seven goods.
	 * Category position 2 narrows the list to two goods, and a search for "茶" narrows it to the
	 * two teas.
	 */
	@Test
	public void goodsQueryFromHomeBrowsesTheShelfACategoryAndASearch() throws Exception {
		clickTile(loginToHome(), "商品查询");
		ChooseGoodsActivity chooser = open(ChooseGoodsActivity.class);
		assertEquals("商品清单", text(chooser, R.id.header_tv_title));
		shows(chooser, "冰红茶 绿茶 矿泉水 原味薯片 苏打饼干 纯牛奶 酸奶");
		final ListView categories = chooser.findViewById(R.id.goodscategory_listview);
		waitUntil("the categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The category list is ready once its adapter holds three entries.
				return categories.getAdapter() != null && categories.getAdapter().getCount() == 3;
			}
		});
		categories.performItemClick(null, 2, 2);
		shows(chooser, "纯牛奶 酸奶");
		EditText search = chooser.findViewById(R.id.search_bar_txt_name);
		search.setText("茶");
		// The search runs on an Enter key event sent to the search field.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shows(chooser, "冰红茶 绿茶");
		// browsing only: a tap picks nothing
		((PullToRefreshListView) chooser.findViewById(R.id.search_goods_pulllistview)).getRefreshableView().performItemClick(null, 0, 0);
		assertFalse(chooser.isFinishing());
	}
}

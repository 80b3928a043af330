package com.torvodor.yoop.zdbpromoter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods sheets (stocktaking, receiving): screens are handed their intents and results through a parcel, as a device
 * hands them from one screen to the next, so no two screens share one goods list.
 */
public abstract class SheetTestBase extends AppTestBase {

	@Before
	public void clearDrafts() throws Exception {
		// the app's database outlives the test's Application; a test starts with no drafts
		DraftStorage.updateDb1(DraftStorage.getInstance().getDbUtils());
	}

	static Intent copy(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** Waits for the app to start an activity of the given type and creates it from a copy of the app's intent. */
	protected <T extends Activity> T open(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, copy(nextIntent(type))).setup().get();
	}

	/** Hands the result of a finished screen to the screen that started it. */
	protected void result(Activity finished, Activity caller) {
		assertTrue(finished.isFinishing());
		Intent data = shadowOf(finished).getResultIntent();
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), data == null ? null : copy(data));
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the goods of that name in the picker's goods list. */
	protected void tapGoods(Activity picker, final String name) throws Exception {
		final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.goods_category_goodslist)).getRefreshableView();
		final int[] at = {-1};
		waitUntil(name + " in the goods list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					if (name.equals(((GoodsResponse.QueryPromoterStoreGoodsListResDto) list.getAdapter().getItem(i)).getGoodsName())) {
						at[0] = i;
					}
				}
				return at[0] >= 0;
			}
		});
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
	}

	/** Waits for a records list to show a row at that position and returns the row's view. */
	protected View waitRow(final ListView list, final int position) throws Exception {
		waitUntil("row " + position, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > position;
			}
		});
		return list.getAdapter().getView(position, null, list);
	}

	/** A stored sheet's lines as "goodsid batchid packqty bulkqty". */
	protected static String lines(JsonObject sheet) {
		List<String> lines = new ArrayList<String>();
		for (JsonElement item : sheet.getAsJsonArray("items")) {
			JsonObject line = item.getAsJsonObject();
			lines.add(line.get("goodsid") + " " + line.get("batchid").getAsString() + " " + line.get("packqty") + " " + line.get("bulkqty"));
		}
		return lines.toString();
	}

	protected void pressBack(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}

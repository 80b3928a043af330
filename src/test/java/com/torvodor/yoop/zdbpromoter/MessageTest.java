/*
 * Exercises the message centre: delivery through PushService, pull-to-refresh fetching, deletion,
 * mark-all-read, the type filter, quiet hours and clear-all, checking Home's unread badge along
 * the way. The home field keeps the logged-in HomeActivity for the whole test. openMessages logs
 * in and starts the push service only when home is still null, so push() relies on pushService
 * having run. The helpers act as a user: they pull the list until its spinner stops, pick filter
 * entries from the popup, and turn wheel pickers with synthetic touches. badgeIs builds a
 * waitUntil condition that reads the badge and treats a hidden badge as "".
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.message.MessageActivity;
import com.torvodor.yoop.zdbpromoter.business.message.MessageSettingActivity;
import com.torvodor.yoop.zdbpromoter.business.personal.PersonalActivity;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReStorkDetailsActivity;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.zdb.msg_client.message.service.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.MessageApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {

	/**
	 * JUnit makes a new instance for each test, so this starts out null in every test.
	 */
	private HomeActivity home;

	@Test
	public void registeredPushDeliversAMessageThatIsCountedNotifiedAndListed() throws Exception {
		home = loginToHome();
		pushService();
		push("sl.zdb.work.promoter.fetch", "补货单 9004 待提货");
		waitUntil("Home's unread count", badgeIs("1"));
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The notification's text is the pushed title.
		assertEquals("补货单 9004 待提货", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Arrays.asList("补货单 9004 待提货"), titles(openMessages()));
	}

	@Test
	public void pullDownFetchesTheSubscribedMessagesOnce() throws Exception {
		MessageActivity messages = openMessages();
		// Before any pull the list is empty and shows the no-message page.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.message_nomessage_page).getVisibility());
		pull(messages);
		// A second pull adds nothing, so the two messages are listed once.
		pull(messages);
		// the default settings receive business messages only: the notice stays on the server
		assertEquals(Arrays.asList("补货单 9002 已发货", "补货单 9001 已审核"), titles(messages));
		// Both fetched messages are unread.
		waitUntil("Home's unread count", badgeIs("2"));
	}

	@Test
	public void aFailedPullStopsItsSpinnerSoTheNextPullFetches() throws Exception {
		MessageActivity messages = openMessages();
		// Nothing listens on port 1, so this pull fails; pull() returns only after the spinner
		// stops, which the failure must cause.
		ServerAddressUtils.setServerAddr(app, "http://127.0.0.1:1/", ServerAddressUtils.MESSAGE);
		pull(messages);
		ServerAddressUtils.setServerAddr(app, server.url(), ServerAddressUtils.MESSAGE);
		pull(messages);
		assertEquals(Arrays.asList("补货单 9002 已发货", "补货单 9001 已审核"), titles(messages));
	}

	@Test
	public void deletingOneThenReadingTheNextOpensItsSupplyOrder() throws Exception {
		MessageActivity messages = openMessages();
		pull(messages);
		row(messages, 0).findViewById(R.id.tv_del).performClick();
		// Button one of the confirmation dialog confirms the deletion.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		assertEquals(Arrays.asList("补货单 9001 已审核"), titles(messages));
		waitUntil("one unread", badgeIs("1"));
		// Tapping the remaining message marks it read and opens its supply order with sheetId
		// 9001.
		list(messages).performItemClick(row(messages, 0), 0, 0);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(ReStorkDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(9001L, details.getLongExtra("sheetId", 0));
		waitUntil("no unread", badgeIs(""));
		// The details screen is built from the started intent, because Robolectric does not start
		// it by itself.
		final ListView lines = Robolectric.buildActivity(ReStorkDetailsActivity.class, details).setup().get().findViewById(R.id.replenishmentdetail_goodlist);
		waitUntil("the order's lines", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lines.getAdapter() != null;
			}
		});
		assertEquals("冰红茶", text(lines.getAdapter().getView(0, null, lines), R.id.item_replenishmentdetail_text_goodsname));
	}

	@Test
	public void markAllReadLeavesNoUnreadMessage() throws Exception {
		MessageActivity messages = openMessages();
		pull(messages);
		messages.findViewById(R.id.message_text_markRead).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		waitUntil("no unread", badgeIs(""));
		// The unread dot of the row is gone.
		assertEquals(View.GONE, row(messages, 0).findViewById(R.id.iv_warn_dot).getVisibility());
		// Entry 4 is the unread filter, which now finds nothing and shows its empty notice.
		choose(messages, 4);
		assertEquals("暂无未读消息，下拉获取最新消息", ((TextView) messages.findViewById(R.id.message_notice_nomessage)).getText().toString());
	}

	@Test
	public void businessFilterPullsBusinessTopicsOnlyWhenNoticesAreReceivedToo() throws Exception {
		MessageActivity messages = openMessages();
		MessageSettingActivity settings = openSettings(messages);
		// Turns on receiving notices, then leaves the settings.
		settings.findViewById(R.id.message_setting_cb_notice).performClick();
		settings.findViewById(R.id.header_img_return).performClick();
		choose(messages, 3);
		pull(messages);
		choose(messages, 0);
		// Pulled under the business filter, the notice is not fetched, so the full list holds
		// business messages only.
		assertEquals(Arrays.asList("补货单 9002 已发货", "补货单 9001 已审核"), titles(messages));
	}

	@Test
	public void quietHoursKeepTheNotificationBackWhileTheOpenListRefreshes() throws Exception {
		MessageActivity messages = openMessages();
		MessageSettingActivity settings = openSettings(messages);
		settings.findViewById(R.id.message_setting_cb_silence).performClick();
		settings.findViewById(R.id.message_setting_silence_time).performClick();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The quiet window runs from the hour before now to the hour after; for hour 0 it is 23 to
		// 1, so the current time always falls inside it.
		spin((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_start_time), (hour + 23) % 24);
		spin((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_end_time), (hour + 1) % 24);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// For hour 0 the start label reads 23:00.
		assertEquals((hour + 23) % 24 + ":00", ((TextView) settings.findViewById(R.id.message_setting_start_time)).getText().toString());
		settings.findViewById(R.id.header_img_return).performClick();
		push("sl.zdb.work.promoter.audit", "补货单 9005 已审核");
		waitUntil("Home's unread count", badgeIs("1"));
		assertEquals(Arrays.asList("补货单 9005 已审核"), titles(messages));
		// The message is counted and listed, but no notification is posted.
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void clearAllEmptiesTheList() throws Exception {
		MessageActivity messages = openMessages();
		pull(messages);
		MessageSettingActivity settings = openSettings(messages);
		settings.findViewById(R.id.message_setting_clear_all).performClick();
		// Confirming clears every message and the unread count.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		waitUntil("no unread", badgeIs(""));
		assertEquals(0, list(messages).getAdapter().getCount());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.message_nomessage_page).getVisibility());
	}

	/** Logs in and opens the message list from the personal centre's header, once push registration is done. */
	private MessageActivity openMessages() throws Exception {
		if (home == null) {
			home = loginToHome();
			pushService();
		}
		clickTile(home, "个人信息");
		next(PersonalActivity.class).findViewById(R.id.header_img_home).performClick();
		return next(MessageActivity.class);
	}

	private MessageSettingActivity openSettings(MessageActivity messages) throws Exception {
		messages.findViewById(R.id.header_img_home).performClick();
		return next(MessageSettingActivity.class);
	}

	/** The host's part: the start of the push service that registration leads to creates the service. */
	private void pushService() throws Exception {
		Robolectric.buildService(PushService.class, nextService(PushService.class)).create().startCommand(0, 1);
	}

	/** The message centre publishes to zhangsan; the broker brings it to the push service. */
	private void push(String topic, String title) throws Exception {
		JsonObject data = new JsonObject();
		data.addProperty("optime", "2024-05-08 08:00:00");
		data.addProperty("sheet_id", 9004);
		MessageApi.publish(server, server.store.find("users", "account", "zhangsan"), topic, title, data);
	}

	/**
	 * setRefreshing triggers the fetch, and the wait ends when the spinner stops; a pull that
	 * never ends times out in waitUntil.
	 */
	private void pull(MessageActivity messages) throws Exception {
		final PullToRefreshListView view = messages.findViewById(R.id.message_pulllistview);
		view.setRefreshing();
		waitUntil("the pull", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !view.isRefreshing();
			}
		});
	}

	/** Picks an entry of the type filter: 0 all, 1 notice, 2 system, 3 business, 4 unread. */
	private void choose(MessageActivity messages, int entry) {
		messages.findViewById(R.id.message_text_messag_type).performClick();
		ListView entries = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list_listview);
		entries.performItemClick(null, entry, entry);
	}

	/** Turns a wheel to an item as a user does: a drag past the touch slop and back; the wheel reports it when it settles. */
	private void spin(WheelView wheel, int item) {
		shadowOf(Looper.getMainLooper()).idle();
		wheel.setCurrentItem(item);
		int slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 40, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 5, 44 + slop, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, 5, 42, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 42, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private ListView list(MessageActivity messages) {
		return ((PullToRefreshListView) messages.findViewById(R.id.message_pulllistview)).getRefreshableView();
	}

	private View row(MessageActivity messages, int position) {
		// Rows are built from the adapter, because Robolectric lays out no list rows.
		return list(messages).getAdapter().getView(position, null, list(messages));
	}

	private List<String> titles(MessageActivity messages) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list(messages).getAdapter().getCount(); i++) {
			titles.add(((TextView) row(messages, i).findViewById(R.id.tv_content)).getText().toString());
		}
		return titles;
	}

	/** Home's unread badge shows the count ("" when hidden). */
	private Callable<Boolean> badgeIs(final String count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView badge = home.findViewById(R.id.message_unread_count);
				return count.equals(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
			}
		};
	}
}

package com.zdb.msg_client.message.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.zdb.msg_client.message.bean.MessageInfo;
import com.zdb.msg_client.message.sqlite.MessageService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the message-client library's push service (action "<package>.service.PushService"). The library
 * keeps an ActiveMQ connection to the broker ClientParamBean names and subscribes the channel to the given topics.
 * No broker runs here, so the service keeps the connection parameters and topics (preferences "msg_client_push"), and
 * a broker message handed to it in the extra "message" (the message centre's JSON: msgTitle, msgSource, topicId,
 * msgId, msgData with optime) is taken as the subscription would take it: on a subscribed topic and not yet stored,
 * it is stored unread for the channel's user (channel "zdb:<userId>@<eid>", user "<eid>@<userId>") and announced
 * with the broadcast "<package>.MSG" (extras msg = title, info = the stored MessageInfo, msgNum = the user's unread
 * count).
 */
public class PushService extends Service {

	public static final String EXTRA_MESSAGE = "message";
	private static final String PREFS = "msg_client_push";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			ClientParamBean params = (ClientParamBean) intent.getSerializableExtra("link_msgcenter_params");
			if (params != null) {
				ArrayList<String> topics = intent.getStringArrayListExtra("msg_topic_ids");
				getSharedPreferences(PREFS, MODE_PRIVATE).edit()
						.putString("host", params.getHost())
						.putInt("port", params.getPort())
						.putString("login", params.getLogin())
						.putString("passcode", params.getPasscode())
						.putString("destination", params.getDestination())
						.putString("topics", topics == null ? "" : TextUtils.join(",", topics))
						.commit();
			}
			String message = intent.getStringExtra(EXTRA_MESSAGE);
			if (message != null) {
				try {
					deliver(new JSONObject(message));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return START_STICKY;
	}

	private void deliver(JSONObject message) throws JSONException {
		SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		String destination = prefs.getString("destination", null);
		List<String> topics = Arrays.asList(prefs.getString("topics", "").split(","));
		String topicId = message.getString("topicId");
		if (destination == null || !destination.matches("zdb:\\d+@\\d+") || !topics.contains(topicId)) {
			return;
		}
		String[] consumer = destination.substring(4).split("@");
		String user = consumer[1] + "@" + consumer[0];
		int msgId = message.getInt("msgId");
		MessageService messageService = new MessageService(this);
		if (!messageService.findMessageInfoByMsgId(msgId).isEmpty()) {
			return;
		}
		String msgData = message.getString("msgData");
		MessageInfo info = new MessageInfo();
		info.setRef_id(msgId);
		info.setTitle(message.getString("msgTitle"));
		info.setCreate_time(new JSONObject(msgData).getString("optime"));
		info.setTopic_id(topicId);
		info.setMsg_data(msgData);
		info.setStatus(0);
		info.setmUser(user);
		messageService.insertMessageInfo(info);
		info = messageService.findMessageInfoByMsgId(msgId).get(0);

		Intent intent = new Intent(getPackageName() + ".MSG");
		intent.setPackage(getPackageName());
		intent.putExtra("msg", info.getTitle());
		intent.putExtra("info", info);
		intent.putExtra("msgNum", messageService.getUnreadMessageInfoCount(user));
		sendBroadcast(intent);
	}
}

package com.zdb.msg_client.message.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zdb.msg_client.message.bean.MessageInfo;
import com.zdb.msg_client.message.sqlite.MessageService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the message-client library's push service (action "<package>.service.PushService"). Started with
 * link_msgcenter_params (a ClientParamBean) and msg_topic_ids, it connects to the broker with STOMP (login and
 * passcode) and subscribes to the channel, the queue named by the destination; started again with new parameters it
 * drops the old connection, destroyed it disconnects. Each broker message (the message centre's JSON: msgTitle,
 * msgSource, topicId, msgId, msgData with optime) on a subscribed topic and not yet stored is stored unread for the
 * channel's user (channel "zdb:<userId>@<eid>", user "<eid>@<userId>") and announced with the broadcast
 * "<package>.MSG" (extras msg = title, info = the stored MessageInfo, msgNum = the user's unread count).
 */
public class PushService extends Service {

	private final Handler main = new Handler(Looper.getMainLooper());
	private Socket socket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ClientParamBean params = intent == null ? null : (ClientParamBean) intent.getSerializableExtra("link_msgcenter_params");
		if (params != null) {
			ArrayList<String> topics = intent.getStringArrayListExtra("msg_topic_ids");
			disconnect();
			connect(params, topics == null ? new ArrayList<String>() : topics);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		disconnect();
		super.onDestroy();
	}

	private synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/** Connects and subscribes on a thread of its own, which hands each message to the main thread. */
	private synchronized void connect(final ClientParamBean params, final List<String> topics) {
		final Socket connection = new Socket();
		socket = connection;
		new Thread("PushService") {
			@Override
			public void run() {
				try {
					connection.connect(new InetSocketAddress(params.getHost(), params.getPort()));
					OutputStream out = connection.getOutputStream();
					out.write(("CONNECT\nlogin:" + params.getLogin() + "\npasscode:" + params.getPasscode() + "\n\n\0"
							+ "SUBSCRIBE\ndestination:/queue/" + params.getDestination() + "\nack:auto\n\n\0").getBytes("UTF-8"));
					out.flush();
					InputStream in = new BufferedInputStream(connection.getInputStream());
					for (String frame; (frame = readFrame(in)) != null && !frame.startsWith("ERROR\n"); ) {
						if (frame.startsWith("MESSAGE\n")) {
							final String body = frame.substring(frame.indexOf("\n\n") + 2);
							main.post(new Runnable() {
								@Override
								public void run() {
									try {
										deliver(params.getDestination(), topics, new JSONObject(body));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						connection.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/** One STOMP frame as text, without the end-of-line bytes before it and its NUL; null at the end of the stream. */
	private static String readFrame(InputStream in) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != 0; ) {
			if (b < 0) {
				return null;
			}
			if (frame.size() > 0 || b != '\n' && b != '\r') {
				frame.write(b);
			}
		}
		return frame.toString("UTF-8");
	}

	private void deliver(String destination, List<String> topics, JSONObject message) throws JSONException {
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

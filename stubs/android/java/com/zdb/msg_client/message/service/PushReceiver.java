package com.zdb.msg_client.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the message-client library's push receiver: the broadcast
 * "com.zdb.msg_client.message.service.PUSH" (extras link_msgcenter_params, a ClientParamBean, and msg_topic_ids)
 * starts the library's push service, action "<package>.service.PushService", with those extras.
 */
public class PushReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH = "com.zdb.msg_client.message.service.PUSH";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH.equals(intent.getAction())) {
			Intent service = new Intent(context, PushService.class);
			service.setAction(context.getPackageName() + ".service.PushService");
			service.putExtras(intent);
			context.startService(service);
		}
	}
}

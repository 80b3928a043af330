/*
 * Stand-in for the message centre: push registration (it names the broker a client connects to and the client's
 * channel, which is named by its consumer id "zdb:<userid>@<eid>") and the search for a consumer's messages above the
 * highest id it holds. The message store starts from the seed's "messages" (topics from the seed's "topics"); every
 * message the centre publishes is put in that store and sent on the broker to the consumer's channel, a queue named by
 * the channel id.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.activemq.ActiveMQConnectionFactory;

import jakarta.jms.Connection;
import jakarta.jms.Session;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageApi {

	static void register(final StandInServer server) {
		final Store store = server.store;
		for (JsonElement element : store.array("messages")) {
			store.sheets("messages").add(element.getAsJsonObject().deepCopy());
		}
		// consumer id -> the app token issued at its registration
		final Map<String, String> appTokens = new ConcurrentHashMap<String, String>();
		// 推送注册：devicetype, deviceno, appno, consumerid, attrs
		server.userRoute("mescenter/client/registe", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				String consumer = call.param("consumerid");
				if (isBlank(call.param("devicetype")) || isBlank(call.param("appno")) || isBlank(consumer)) {
					return StandInServer.fail(StandInServer.FAIL, "缺少注册参数");
				}
				if (!consumer.equals(consumerOf(store.user(call)))) {
					return StandInServer.fail(StandInServer.FAIL, "消费者与登录用户不符");
				}
				String appToken = store.newToken();
				appTokens.put(consumer, appToken);
				URI broker = server.stomp.getConnectUri();
				JsonObject result = new JsonObject();
				result.addProperty("mqservicehost", broker.getHost());
				result.addProperty("mqserviceport", broker.getPort());
				result.addProperty("apptoken", appToken);
				result.addProperty("channelid", consumer);
				result.add("mquser", store.seed.getAsJsonObject("broker").get("user"));
				result.add("mqpassword", store.seed.getAsJsonObject("broker").get("password"));
				return StandInServer.ok(result);
			}
		});
		// 拉取消息：{appToken, consumerId, eid, userId, maxMsgId, pageSize, topicIds}
		server.userRoute("mescenter/client/message/list/search", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Call call) {
				JsonObject request = call.json();
				JsonObject user = store.user(call);
				String consumer = request.has("consumerId") ? request.get("consumerId").getAsString() : null;
				if (consumer == null || !consumer.equals(consumerOf(user))) {
					return StandInServer.fail(StandInServer.FAIL, "消费者与登录用户不符");
				}
				if (!request.has("appToken") || !request.get("appToken").getAsString().equals(appTokens.get(consumer))) {
					return StandInServer.fail(StandInServer.FAIL, "应用凭证无效");
				}
				if (!request.has("maxMsgId") || !request.has("pageSize") || !request.has("topicIds")) {
					return StandInServer.fail(StandInServer.FAIL, "缺少查询参数");
				}
				List<String> topics = new ArrayList<String>();
				for (JsonElement topic : request.getAsJsonArray("topicIds")) {
					if (store.find("topics", "topicId", topic.getAsString()) == null) {
						return StandInServer.fail(StandInServer.FAIL, "未知的消息主题：" + topic.getAsString());
					}
					topics.add(topic.getAsString());
				}
				long maxMsgId = request.get("maxMsgId").getAsLong();
				int pageSize = request.get("pageSize").getAsInt();
				JsonArray data = new JsonArray();
				synchronized (store) {
					for (JsonObject message : store.sheets("messages")) {
						if (data.size() < pageSize && message.get("msgId").getAsLong() > maxMsgId
								&& consumer.equals(consumerOf(message)) && topics.contains(message.get("topicId").getAsString())) {
							data.add(text(message));
							maxMsgId = message.get("msgId").getAsLong();
						}
					}
				}
				JsonObject result = new JsonObject();
				result.addProperty("maxMsgId", maxMsgId);
				result.add("data", data);
				return StandInServer.ok(result);
			}
		});
	}

	/**
	 * Publishes a message to one user on a topic: it is stored (next message id) and sent on the broker to the user's
	 * channel.
	 */
	public static void publish(StandInServer server, JsonObject user, String topicId, String title, JsonObject msgData) throws Exception {
		Store store = server.store;
		if (store.find("topics", "topicId", topicId) == null) {
			throw new IllegalArgumentException("unknown topic " + topicId);
		}
		JsonObject message = new JsonObject();
		synchronized (store) {
			long msgId = 0;
			for (JsonObject stored : store.sheets("messages")) {
				msgId = Math.max(msgId, stored.get("msgId").getAsLong());
			}
			message.addProperty("msgId", msgId + 1);
			message.add("eid", user.get("eid"));
			message.add("userid", user.get("userid"));
			message.addProperty("topicId", topicId);
			message.addProperty("msgTitle", title);
			message.addProperty("msgSource", "zdb");
			message.add("msgData", msgData);
			store.sheets("messages").add(message);
		}
		Connection connection = new ActiveMQConnectionFactory(server.broker.getVmConnectorURI() + "?create=false").createConnection();
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createProducer(session.createQueue(consumerOf(user))).send(session.createTextMessage(text(message)));
		} finally {
			connection.close();
		}
	}

	/** A message as the centre hands it out: JSON text with msgData as JSON text. */
	private static String text(JsonObject message) {
		JsonObject text = new JsonObject();
		text.add("msgId", message.get("msgId"));
		text.add("topicId", message.get("topicId"));
		text.add("msgTitle", message.get("msgTitle"));
		text.add("msgSource", message.get("msgSource"));
		text.addProperty("msgData", message.get("msgData").toString());
		return text.toString();
	}

	private static String consumerOf(JsonObject user) {
		return user == null ? null : "zdb:" + user.get("userid").getAsString() + "@" + user.get("eid").getAsString();
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}
}

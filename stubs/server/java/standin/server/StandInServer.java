/*
 * Stand-in for the app's back end: the promoter, login, message, update, switcher and file servers on one loopback
 * port, and the message broker the message centre publishes to (ActiveMQ, in memory, with a STOMP connector on
 * another loopback port). Plain JDK HTTP server and Gson. The data a real back end owns comes from the seed file
 * (stubs/server/seed.json); everything the app creates is kept in memory for the server's life. Each area registers
 * its paths in an *Api class.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

	public static final String SUCCESS = "S0000";
	public static final String FAIL = "E0001";
	public static final String TOKEN_EXPIRED = "E0401";

	public interface Route {
		/** Returns the answer: a JsonElement or bean (sent as JSON), a String or byte[] (sent as is). */
		Object handle(Call call) throws Exception;
	}

	/** One request: path, query, form fields, raw body. */
	public static class Call {
		public final String method;
		public final String path;
		public final Map<String, String> query;
		public final Map<String, String> form;
		public final byte[] body;

		Call(String method, String path, Map<String, String> query, Map<String, String> form, byte[] body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.form = form;
			this.body = body;
		}

		/** A parameter from the query string or, if absent there, from the form body. */
		public String param(String name) {
			String value = query.get(name);
			return value != null ? value : form.get(name);
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The JSON object a request carries: a JSON body, or the jsonsrv requestParam / param field. */
		public JsonObject json() {
			String text = param("requestParam");
			if (text == null) {
				text = param("param");
			}
			if (text == null) {
				text = bodyText();
			}
			JsonElement element = GSON.fromJson(text, JsonElement.class);
			return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
		}
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	public final Store store;
	private final HttpServer http;
	final BrokerService broker = new BrokerService();
	final TransportConnector stomp;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	public StandInServer(int port, File seed) throws Exception {
		store = new Store(seed);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		UpdateApi.register(this);
		LoginApi.register(this);
		GoodsApi.register(this);
		SignApi.register(this);
		LoginSideApi.register(this);
		PersonalApi.register(this);
		SupplyApi.register(this);
		PhotoApi.register(this);
		MessageApi.register(this);
		SaleApi.register(this);
		DailyApi.register(this);
		StockApi.register(this);
		ReceiveApi.register(this);
		ReturnApi.register(this);
		PromotionApi.register(this);
		broker.setBrokerName("standin-" + http.getAddress().getPort());
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		stomp = broker.addConnector("stomp://127.0.0.1:0");
		broker.start();
		broker.waitUntilStarted();
	}

	/** Starts a server on a free loopback port with the seed file under stubs/server. */
	public static StandInServer start() throws Exception {
		StandInServer server = new StandInServer(0, new File("stubs/server/seed.json"));
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer server = new StandInServer(port, new File(args.length > 1 ? args[1] : "stubs/server/seed.json"));
		server.http.start();
		System.out.println("stand-in server on " + server.url() + ", broker on " + server.stomp.getConnectUri());
	}

	/** Base URL, ending in "/". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() throws Exception {
		http.stop(0);
		broker.stop();
		broker.waitUntilStopped();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** A path for a logged-in user: an unknown or expired accessToken gets the token-expired answer. */
	public void userRoute(String path, final Route route) {
		routes.put(path, new Route() {
			@Override
			public Object handle(Call call) throws Exception {
				if (store.user(call) == null) {
					return fail(TOKEN_EXPIRED, "accessToken已过期");
				}
				return route.handle(call);
			}
		});
	}

	private void serve(HttpExchange exchange) throws IOException {
		// the raw request line: URI would read "//appupdate/jsonsrv" (base address ending in "/" + "/path") as a host
		String path = exchange.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/").replaceAll("^/|/$", "");
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), true);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			String text = new String(body, StandardCharsets.UTF_8);
			// HttpEngine sends "cmd=x&accessToken=y&requestParam=<raw json>" without encoding it.
			int raw = text.indexOf("requestParam=");
			int rawParam = text.indexOf("param=");
			if (raw >= 0 && text.startsWith("{", raw + 13)) {
				form.putAll(parse(text.substring(0, raw), false));
				form.put("requestParam", text.substring(raw + 13));
			} else if (rawParam >= 0 && text.startsWith("{", rawParam + 6)) {
				form.putAll(parse(text.substring(0, rawParam), false));
				form.put("param", text.substring(rawParam + 6));
			} else {
				form.putAll(parse(text, true));
			}
		}
		Call call = new Call(exchange.getRequestMethod(), path, query, form, body);
		Route route = routes.get(path);
		if (route == null && path.endsWith("jsonsrv")) {
			route = routes.get(path + "?cmd=" + call.param("cmd"));
		}
		int status = 200;
		byte[] answer;
		String contentType = "application/json; charset=UTF-8";
		try {
			if (route == null) {
				status = 404;
				answer = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
			} else {
				Object result = route.handle(call);
				if (result instanceof byte[]) {
					answer = (byte[]) result;
					contentType = "application/octet-stream";
				} else if (result instanceof String) {
					answer = ((String) result).getBytes(StandardCharsets.UTF_8);
				} else {
					answer = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static Map<String, String> parse(String text, boolean decode) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				map.put(decode ? URLDecoder.decode(key, "UTF-8") : key, decode ? URLDecoder.decode(value, "UTF-8") : value);
			} catch (IllegalArgumentException | IOException e) {
				map.put(key, value);
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The common answer {retCode, retMsg, result}. */
	public static JsonObject ok(Object result) {
		JsonObject answer = new JsonObject();
		answer.addProperty("retCode", SUCCESS);
		answer.addProperty("retMsg", "成功");
		answer.add("result", GSON.toJsonTree(result));
		return answer;
	}

	public static JsonObject fail(String code, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("retCode", code);
		answer.addProperty("retMsg", message);
		return answer;
	}
}

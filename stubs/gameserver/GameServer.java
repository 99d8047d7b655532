/*
 * Stand-in for the game's servers (the SDK's API, pay, UI-update and vest-switch hosts), which
 * can't be had here. One loopback HTTP server answers every request that the SDK sends, from the
 * request and its own in-memory state (sessions, orders, messages, switches). start() points the
 * JVM's http.proxyHost/http.proxyPort at it, so the SDK keeps its own URLs and no request leaves
 * this machine.
 */
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes each request by its path: the zip and the update check are built from public fields that
 * tests set, and /api.php bodies are parsed as forms and go to pay() when the host contains
 * "payforeign", else to api(). uiCheck makes that pay host by replacing "foreign." with
 * "payforeign." in the asking host, so pay calls come back here. Orders and logins last as long as
 * the server does. googlePayCheck removes each order it accepts, so checking the same purchase
 * again fails with code 3. Other paths get a 404 and are not recorded in calls.
 */
public class GameServer {
	private final String gameId;
	private final String appKey;
	private final HttpServer server;
	private final AtomicInteger counter = new AtomicInteger(1000);
	private final Map<String, JsonObject> usersByLogin = new ConcurrentHashMap<>();
	private final Map<String, String> orders = new ConcurrentHashMap<>();// orderNo -> productId
	private final Map<String, Integer> unread = new ConcurrentHashMap<>();// sessionId -> count
	private final String publicKey = UUID.randomUUID().toString().replace("-", "");
	/** The "method" (or path) of every request received, oldest first. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** The switch group that enterGameSwitch answers. */
	public final JsonObject config = new JsonObject();
	/** The UI version that the update check answers. */
	public volatile String uiVersion = "1";
	/** 1: Google direct pay; any other: the pay selection page. */
	public volatile int payWay = 1;
	/** The page that the vest switch answers; empty: switch off. */
	public volatile String vestUrl = "";
	/** The statistics channel: 1 AppsFlyer, 2 Facebook, other both. */
	public volatile int reportType = 1;

	private GameServer(String gameId, String appKey) throws IOException {
		this.gameId = gameId;
		this.appKey = appKey;
		for (String k : new String[]{"confirm", "customer", "community", "quickGame", "country", "google",
				"facebook", "ball", "msgball"}) {
			config.addProperty(k, "1");
		}
		config.addProperty("close", "0");
		config.addProperty("loginRealName", "0");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server for this game id and key, and routes the JVM's HTTP through it. */
	public static GameServer start(String gameId, String appKey) throws IOException {
		GameServer s = new GameServer(gameId, appKey);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	/** A new message for the user of sessionId. */
	public void postMessage(String sessionId) {
		unread.merge(sessionId, 1, Integer::sum);
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		String path = uri.getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] out;
		String type = "application/json";
		if (path.equals("/dist.zip")) {
			calls.add(path);
			out = uiZip();
			type = "application/zip";
		} else if (path.equals("/checkUpdate.php")) {
			calls.add(path);
			out = uiCheck(host).toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/api/config/launch")) {
			calls.add(path);
			JsonObject data = new JsonObject();
			data.addProperty("result", vestUrl);
			out = ok(data).toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/api.php")) {
			Map<String, String> p = form(body);
			calls.add(p.get("method"));
			JsonObject res = host.contains("payforeign") ? pay(p) : api(p);
			out = res.toString().getBytes(StandardCharsets.UTF_8);
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private JsonObject uiCheck(String host) {
		JsonObject data = new JsonObject();
		data.addProperty("new", uiVersion);
		data.addProperty("updateURL", "http://" + host + "/dist.zip");
		data.addProperty("payWayURL", "http://" + host.replace("foreign.", "payforeign.") + "/api.php");
		data.addProperty("htmlurl", "http://" + host + "/h5/");
		return ok(data);
	}

	private JsonObject api(Map<String, String> p) {
		String method = String.valueOf(p.get("method"));
		JsonObject data = new JsonObject();
		switch (method) {
			case "checkGameConfig":
				StringBuilder sb = new StringBuilder();
				for (char c : (gameId + appKey).toCharArray()) {
					sb.append(c).append('#');
				}
				return gameId.equals(p.get("gameId")) && md5(sb.toString()).equals(p.get("gameConfigSign"))
						? ok(data) : error(1, "game config sign mismatch");
			case "enterGameSwitch":
				data.add("info", config.deepCopy());
				return ok(data);
			case "getStatisticsChannel":
				data.addProperty("type", reportType);
				return ok(data);
			case "appInstall":
				return p.get("uuid") == null || p.get("uuid").isEmpty() ? error(1, "no uuid") : ok(data);
			case "quickGame":
				return ok(newSession(user("guest" + counter.incrementAndGet(), true)));
			case "loginFBAndGoogle":
				String token = p.get("token");
				if (token == null || token.isEmpty()) {
					return error(1, "no token");
				}
				String login = p.get("type") + ":" + token;
				return ok(newSession(usersByLogin.computeIfAbsent(login, k -> user(k, false))));
			case "getUnreadMsg":
				data.addProperty("count", unread.getOrDefault(String.valueOf(p.get("sessionId")), 0));
				return ok(data);
			default:
				return error(404, "unknown method " + method);
		}
	}

	private JsonObject pay(Map<String, String> p) {
		String method = String.valueOf(p.get("method"));
		JsonObject data = new JsonObject();
		if (p.get("sessionId") == null && !method.equals("googlePayCheck")) {
			return error(2, "no session");
		}
		switch (method) {
			case "getPayWay":
				data.addProperty("way", payWay);
				return ok(data);
			case "addOrder":
				String orderNo = "SDK" + counter.incrementAndGet();
				orders.put(orderNo, String.valueOf(p.get("productId")));
				data.addProperty("orderNo", orderNo);
				data.addProperty("publicKey", publicKey);
				return ok(data);
			case "googlePayCheck":
				String purchase = decode(p.get("inappPurchaseData"));
				String payload = JsonParser.parseString(purchase).getAsJsonObject().get("developerPayload").getAsString();
				String product = orders.get(String.valueOf(p.get("sdkOrderId")));
				if (product == null || !product.equals(p.get("productId")) || !payload.equals(p.get("sdkOrderId"))) {
					return error(3, "unknown order");
				}
				orders.remove(p.get("sdkOrderId"));
				return ok(data);
			default:
				return error(404, "unknown method " + method);
		}
	}

	private JsonObject user(String name, boolean tourist) {
		JsonObject u = new JsonObject();
		u.addProperty("uid", counter.incrementAndGet());
		u.addProperty("userName", name);
		u.addProperty("mobile", "");
		u.addProperty("isTourists", tourist);
		return u;
	}

	private static JsonObject newSession(JsonObject user) {
		JsonObject u = user.deepCopy();
		u.addProperty("sessionId", UUID.randomUUID().toString());
		return u;
	}

	private static JsonObject ok(JsonObject data) {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", 0);
		o.add("data", data);
		return o;
	}

	private static JsonObject error(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", code);
		o.addProperty("msg", msg);
		return o;
	}

	/** The UI pages that the update serves, zipped under one folder. */
	private static byte[] uiZip() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bos)) {
			for (String page : new String[]{"index.html", "index2.html", "html/close_app.html", "html/pay_select.html"}) {
				zip.putNextEntry(new ZipEntry("dist/" + page));
				zip.write(("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return bos.toByteArray();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
		}
		return map;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

// Stand-in for the app's server, which can't be had here: one HTTP server (JDK HttpServer + Gson)
// answering every path the app posts to in the envelope {"state","msg","body"}, the image storage
// (PUT and GET under files/), the update list and APKs (download/), the suggestion URL, pages for
// theme/share links, and an embedded MQTT broker (moquette) on which order messages are published.
// Business logic and state are in Api; the catalogue is catalogue.json beside this file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class StubServer {
	/** First path segments that name a group of the app's API; any prefix before them is ignored. */
	private static final Set<String> GROUPS = new HashSet<>(Arrays.asList("account", "shop", "mainpage", "order",
			"statistics", "appraisal", "credit", "voucher_order", "commons", "api", "files", "download", "page",
			"share", "stub"));
	static final File CATALOGUE = new File("stubs/server/stubserver/catalogue.json");

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private HttpServer http;
	private Server mqtt;
	private int mqttPort;
	private String base, catalogueText;
	private KeyPair rsa;
	private volatile Api api;

	/** Starts the HTTP server and the MQTT broker on 127.0.0.1; a port of 0 takes a free one. */
	public static StubServer start(int httpPort, int mqttPort) throws IOException {
		StubServer s = new StubServer();
		s.startAll(httpPort, mqttPort);
		return s;
	}

	public static void main(String[] args) throws IOException {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int mqttPort = args.length > 1 ? Integer.parseInt(args[1]) : 1883;
		StubServer s = start(httpPort, mqttPort);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("[stub-server] HTTP " + s.base() + "  MQTT " + s.mqttUri() + "  (Ctrl-C stops)");
		System.out.println("[stub-server] run the app with -Djuju.server=" + s.base() + " -Djuju.mqtt=" + s.mqttUri()
				+ " -Djuju.rsa.key=" + s.getPrivateKey());
	}

	private void startAll(int httpPort, int mqttPort) throws IOException {
		try { // the key of the juju.rsa.key setting when one is given, else a new one that the setting then names
			String given = System.getProperty("juju.rsa.key");
			KeyFactory f = KeyFactory.getInstance("RSA");
			if (given != null && !given.isEmpty()) {
				RSAPrivateCrtKey k = (RSAPrivateCrtKey) f.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(given)));
				rsa = new KeyPair(f.generatePublic(new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent())), k);
			} else {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				rsa = g.generateKeyPair();
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		System.setProperty("juju.rsa.key", getPrivateKey());
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server-http");
			t.setDaemon(true);
			return t;
		}));
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		catalogueText = new String(Files.readAllBytes(CATALOGUE.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
		api = new Api(this, JsonParser.parseString(catalogueText).getAsJsonObject());
		if (mqttPort == 0)
			try (ServerSocket ss = new ServerSocket(0)) {
				mqttPort = ss.getLocalPort();
			}
		this.mqttPort = mqttPort;
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", String.valueOf(mqttPort));
		p.setProperty("websocket_port", "disabled");
		p.setProperty("allow_anonymous", "true");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		mqtt = new Server();
		mqtt.startServer(new MemoryConfig(p));
		http.start();
	}

	/** Starts over from the catalogue: no users but its own, no orders, no uploads; the ports stay. */
	public void reset() {
		files.clear();
		api = new Api(this, JsonParser.parseString(catalogueText).getAsJsonObject());
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (mqtt != null)
			mqtt.stopServer();
		http = null;
		mqtt = null;
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getMqttPort() {
		return mqttPort;
	}

	/** Base URL, ending in "/": the value for the juju.server setting. */
	public String base() {
		return base;
	}

	/** Broker URI: the value for the juju.mqtt setting. */
	public String mqttUri() {
		return "tcp://127.0.0.1:" + mqttPort;
	}

	/** The server's RSA private key (PKCS#8, Base64) that decrypts the captcha number. */
	public String getPrivateKey() {
		return Base64.getEncoder().encodeToString(rsa.getPrivate().getEncoded());
	}

	/** The last SMS validation code sent to a mobile (the phone's inbox). */
	public synchronized String smsCode(String mobile) {
		return api.smsCodes.get(mobile);
	}

	/** The shop's side: sets an order's status (OrderConst codes) and publishes the order message. */
	public void shopSetOrderStatus(long orderId, int status) {
		synchronized (api) {
			Api.Order o = api.orders.get(orderId);
			if (o == null)
				throw new IllegalArgumentException("no order " + orderId);
			api.setStatus(o, status);
		}
	}

	/** Every order the server holds, oldest first, each as order/get_order_info shows it (JSON). */
	public String orders() {
		synchronized (api) {
			List<Object> r = new ArrayList<>();
			for (Api.Order o : api.orders.values())
				r.add(api.orderView(o));
			return gson.toJson(r);
		}
	}

	/** The payment platform's notice: the pay number (from add_order_pay_info etc.) is paid. */
	public void payNotify(String payNo, String platform) {
		synchronized (api) {
			api.paid(payNo, platform);
		}
	}

	/** Publishes a new version on the update list (until reset): its APK is diansima_<name>.apk. */
	public void addVersion(String name, int versionCode, int lastVersion) {
		JsonObject v = new JsonObject();
		v.addProperty("versionName", name);
		v.addProperty("versionCode", versionCode);
		v.addProperty("path", "diansima_" + name + ".apk");
		v.addProperty("lastVersion", lastVersion);
		v.addProperty("packageName", "com.zalrarex");
		synchronized (api) {
			api.cat.getAsJsonArray("versions").add(v);
		}
	}

	/** Other diners' reviews: n more reviews of a shop, each a copy of its first one. */
	public void addReviews(long shopId, int n) {
		synchronized (api) {
			Api.Appraisal first = api.appraisalsOf(shopId).get(0);
			for (int i = 0; i < n; i++) {
				Api.Appraisal r = new Api.Appraisal();
				r.id = ++api.seq;
				r.shopId = shopId;
				r.guid = r.orderNo = "SEED" + r.id;
				r.nickName = first.nickName;
				r.mobile = first.mobile;
				r.userLogo = first.userLogo;
				r.remark = first.remark;
				r.overall = r.taste = r.environment = r.service = first.overall;
				r.time = first.time;
				api.appraisals.add(r);
			}
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			List<String> segs = Arrays.asList(path.replaceAll("^/+", "").split("/+"));
			int i = 0;
			while (i < segs.size() && !GROUPS.contains(segs.get(i)))
				i++;
			String route = i < segs.size() ? String.join("/", segs.subList(i, segs.size())) : "";
			route = URLDecoder.decode(route, "UTF-8");
			String group = route.contains("/") ? route.substring(0, route.indexOf('/')) : route;
			byte[] in = readAll(ex.getRequestBody());
			switch (group) {
			case "files": files(ex, route.substring(6), in); return;
			case "download": download(ex, route.substring(9)); return;
			case "page": page(ex, route.substring(5)); return;
			case "share": share(ex, route); return;
			case "stub": hook(ex, route, body(in)); return;
			}
			if (route.equals("api/Suggestion/AddSuggestion")) {
				suggestion(ex, body(in));
				return;
			}
			String json;
			Api a = api;
			synchronized (a) { // replies are written under the lock too: they share the live state
				try {
					json = gson.toJson(Api.m("state", Api.OK, "msg", "成功", "body", a.call(route, body(in), session(a, ex))));
				} catch (Api.Fail f) {
					json = gson.toJson(Api.m("state", f.state, "msg", f.getMessage(), "body", f.body));
				}
			}
			send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json;charset=UTF-8",
					gson.toJson(Api.m("state", 500, "msg", "服务器错误: " + e, "body", null)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	private static JsonObject body(byte[] in) {
		String s = new String(in, StandardCharsets.UTF_8).trim();
		JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
		if (e == null || e.isJsonNull())
			return new JsonObject();
		if (!e.isJsonObject())
			throw Api.err("请求格式错误");
		return e.getAsJsonObject();
	}

	/** The user of the JSSESSION cookie ("JSSESSION=...,paySign=..." as HttpClientMgr sends it). */
	private static Api.User session(Api api, HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null)
			for (String c : cookies)
				for (String part : c.split("[;,]")) {
					String[] kv = part.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSSESSION"))
						return api.sessions.get(kv[1].trim());
				}
		return null;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(code, -1);
		} else {
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
		}
		ex.close();
	}

	private static void html(HttpExchange ex, int code, String title, String content) throws IOException {
		send(ex, code, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"/><title>" + title
				+ "</title></head><body>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** UpYun's storage: PUT stores, GET serves (any "!version" suffix is ignored). */
	private void files(HttpExchange ex, String path, byte[] in) throws IOException {
		String key = path.replaceAll("!.*$", "").replaceAll("^/+", "").replaceAll("/+", "/");
		if (ex.getRequestMethod().equals("PUT") || ex.getRequestMethod().equals("POST")) {
			if (key.isEmpty() || in.length == 0) {
				send(ex, 400, "text/plain", "empty".getBytes());
				return;
			}
			files.put(key, in);
			send(ex, 200, "text/plain", new byte[0]);
			return;
		}
		byte[] b = files.get(key);
		if (b == null && !key.isEmpty() && catalogueText.contains(key))
			b = placeholder(key);
		if (b == null) {
			send(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
				: "application/octet-stream";
		send(ex, 200, b == files.get(key) ? type : "image/png", b);
	}

	/** The update list (a bare JSON array of versions) and the APK of each listed version. */
	private void download(HttpExchange ex, String name) throws IOException {
		if (name.equals("update_list.json")) {
			send(ex, 200, "application/json;charset=UTF-8", gson.toJson(Api.objs(api.cat, "versions")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (JsonObject v : Api.objs(api.cat, "versions"))
			if (name.equals(Api.str(v, "path"))) {
				send(ex, 200, "application/vnd.android.package-archive",
						("stand-in package " + Api.str(v, "versionName")).getBytes(StandardCharsets.UTF_8));
				return;
			}
		send(ex, 404, "text/plain", "not found".getBytes());
	}

	private void page(HttpExchange ex, String name) throws IOException {
		String p = Api.str(api.cat.getAsJsonObject("pages"), name);
		if (p == null)
			html(ex, 404, "404", "<p>页面不存在</p>");
		else
			html(ex, 200, name, p);
	}

	/** The pages behind the share links the app builds (shop, dish, order, register). */
	private void share(HttpExchange ex, String route) throws IOException {
		Map<String, String> q = new java.util.HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String kv : raw.split("&")) {
				String[] p = kv.split("=", 2);
				q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
			}
		synchronized (api) {
			JsonObject s = null, d = null;
			try {
				if (route.startsWith("share/shop/"))
					s = api.shops.get(Long.parseLong(route.substring(11)));
				else if (route.equals("share/dish")) {
					d = api.dishes.get(Long.parseLong(q.get("dishId")));
					s = d == null ? null : api.shopOf(d);
				}
			} catch (RuntimeException e) {
				// a malformed id is a missing page
			}
			if (route.equals("share/register"))
				html(ex, 200, "注册", "<h2>来点什么</h2><p>注册即送新用户红包。</p>");
			else if (route.equals("share/order"))
				html(ex, 200, "订单分享", "<h2>我在点什么下了单</h2><p>订单号 " + q.get("orderNo") + "</p>");
			else if (s == null)
				html(ex, 404, "404", "<p>页面不存在</p>");
			else
				html(ex, 200, Api.str(s, "shopName"), "<h2>" + (d != null ? Api.str(d, "dishName") + " - " : "")
						+ Api.str(s, "shopName") + "</h2><p>" + Api.str(s, "shopAddr") + "</p><p>"
						+ Api.str(d != null ? d : s, d != null ? "dishDesc" : "shopDesc") + "</p>");
		}
	}

	/** The suggestion service replies {Status, CallBackType, Msg, Body}; Status 1 is success. */
	private void suggestion(HttpExchange ex, JsonObject q) throws IOException {
		Map<String, Object> r;
		if (Api.empty(Api.str(q, "Content")))
			r = Api.m("Status", 0, "CallBackType", 0, "Msg", "内容不能为空", "Body", false);
		else {
			synchronized (api) {
				api.suggestions.add(Api.m("Name", Api.str(q, "Name"), "Phone", Api.str(q, "Phone"), "Title",
						Api.str(q, "Title"), "Content", Api.str(q, "Content"), "time", System.currentTimeMillis()));
			}
			r = Api.m("Status", 1, "CallBackType", 0, "Msg", "提交成功", "Body", true);
		}
		send(ex, 200, "application/json;charset=UTF-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
	}

	/** The outside parties a manual run has no other way to play: the shop, the payment platform, the phone. */
	private void hook(HttpExchange ex, String route, JsonObject q) throws IOException {
		Map<String, Object> env;
		try {
			Object r;
			if (route.equals("stub/order_status")) {
				shopSetOrderStatus(Api.lng(q, "orderId", -1), (int) Api.lng(q, "orderStatus", -1));
				r = true;
			} else if (route.equals("stub/pay_notify")) {
				payNotify(Api.req(q, "payNo"), Api.str(q, "platform") == null ? "alipay" : Api.str(q, "platform"));
				r = true;
			} else if (route.equals("stub/sms_code"))
				r = smsCode(Api.req(q, "mobile"));
			else
				throw new Api.Fail(404, "未知接口: " + route);
			env = Api.m("state", Api.OK, "msg", "成功", "body", r);
		} catch (Api.Fail f) {
			env = Api.m("state", f.state, "msg", f.getMessage(), "body", null);
		} catch (IllegalArgumentException e) {
			env = Api.m("state", Api.ERROR, "msg", e.getMessage(), "body", null);
		}
		send(ex, 200, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ MQTT, images, RSA

	/** Publishes the order message (MessageInfo with MessageOrderInfo) to the owner's topic. */
	void publishOrder(Api.Order o, String content) {
		if (mqtt == null)
			return;
		Map<String, Object> msg = Api.m("session", o.user.session, "msgType", 1, "msgData",
				Api.m("orderId", o.id, "orderNo", o.no, "orderStatus", String.valueOf(o.status), "orderType",
						String.valueOf(o.type)),
				"msgContent", content, "sendTime", System.currentTimeMillis());
		mqtt.internalPublish(MqttMessageBuilders.publish().topicName(o.user.guid + "@diansima/android").retained(false)
				.qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(gson.toJson(msg).getBytes(StandardCharsets.UTF_8)))
				.build(), "stub-server");
	}

	byte[] rsaEncrypt(byte[] data) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.ENCRYPT_MODE, rsa.getPublic());
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001010010010",
			"111101111101111", "111101111001111" };

	/** The captcha picture: the digits drawn in blocks on a light background with a few lines. */
	byte[] captchaPng(String number) {
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEF3F7));
		g.fillRect(0, 0, 100, 40);
		java.util.Random r = new java.util.Random();
		for (int i = 0; i < 5; i++) {
			g.setColor(new Color(r.nextInt(0xFFFFFF)).brighter());
			g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
		}
		for (int k = 0; k < number.length(); k++) {
			String p = DIGITS[number.charAt(k) - '0'];
			g.setColor(new Color(40 + r.nextInt(80), 40 + r.nextInt(80), 120 + r.nextInt(100)));
			int x0 = 10 + k * 22, y0 = 6 + r.nextInt(6);
			for (int j = 0; j < 15; j++)
				if (p.charAt(j) == '1')
					g.fillRect(x0 + (j % 3) * 5, y0 + (j / 3) * 5, 5, 5);
		}
		g.dispose();
		return png(img);
	}

	/** A flat picture for catalogue images that nobody uploaded; its colour comes from the path. */
	private static byte[] placeholder(String path) {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
		g.setColor(c);
		g.fillRect(0, 0, 160, 120);
		g.setColor(c.darker());
		g.fillRect(0, 90, 160, 30);
		g.dispose();
		return png(img);
	}

	private static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

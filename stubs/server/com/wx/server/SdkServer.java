/*
 * Stand-in for the SDK's server, on loopback (the JDK's HTTP server), at the setting's BaseUrl.
 * getuser answers "adult" from a small uid table; payMethods an order's pay methods from a small
 * table; payOrder makes a pay order, unpaid until a test's own markPaid; payResult answers whether
 * a pay order is paid; toPay serves the pay page, which links to the outside app of its pay type.
 */
package com.wx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SdkServer {

	/** uid: "407" grown up, "408" under 18. */
	static final Map<String, String> USERS = Map.of("mi_adult", "407", "mi_minor", "408");

	/** order id: its pay methods, each pay type followed by its description. */
	static final Map<String, String[]> ORDERS = Map.of("G1001", new String[] {"6", "小米支付", "1", "微信支付", "2", ""});

	/** pay order id: "1" when paid. */
	private final Map<String, String> payOrders = new HashMap<>();

	private final HttpServer server;

	public SdkServer(String baseUrl) throws IOException {
		URI uri = URI.create(baseUrl);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void markPaid(String payOrderId) {
		payOrders.put(payOrderId, "1");
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				p.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String[] methods = ORDERS.get(p.getOrDefault("order_id", ""));
		String answer = null;
		switch (exchange.getRequestURI().getPath()) {
			case "/getuser":
				answer = USERS.containsKey(p.get("uid")) ? json("adult", USERS.get(p.get("uid"))) : json();
				break;
			case "/payMethods":
				answer = methods == null ? null : json(methods);
				break;
			case "/payOrder":
				if (methods != null) {
					String id = "P" + (payOrders.size() + 1);
					payOrders.put(id, "0");
					answer = json("pay_order_id", id);
				}
				break;
			case "/payResult":
				String paid = payOrders.get(p.get("pay_order_id"));
				answer = paid == null ? null : json("paid", paid, "msg", "1".equals(paid) ? "支付成功" : "未支付");
				break;
			case "/toPay":
				String scheme = "1".equals(p.get("pay_type")) ? "weixin" : "alipays";
				answer = "<html><body><a href=\"" + scheme + "://pay?order=" + p.get("order_id") + "\">pay</a></body></html>";
				break;
		}
		byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String json(String... fields) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < fields.length; i += 2) {
			json.append(i > 0 ? "," : "").append('"').append(fields[i]).append("\":\"").append(fields[i + 1]).append('"');
		}
		return json.append('}').toString();
	}

}

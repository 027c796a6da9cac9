/*
 * Stand-in for the SDK server (the game's server, not here): a small working server on this
 * machine for the SDK's calls. It checks each request's X-App-Sign, keeps accounts, codes and
 * sessions in memory, decrypts passwords with its own RSA key, and answers {result, msg, data}.
 */
package com.lorrato.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;

public class SdkServer {
	private final HttpServer http;
	private final String appKey;
	private final KeyPair keys;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> loginTokens = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> realNamed = new HashSet<String>();
	/** The charges posted after a paid order, in order. */
	public final List<Map<String, String>> charges = new ArrayList<Map<String, String>>();

	public SdkServer(int port, String appKey) throws Exception {
		this.appKey = appKey;
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		this.keys = generator.generateKeyPair();
		this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] reply;
				try {
					reply = answer(exchange).toString().getBytes("UTF-8");
				} catch (Exception e) {
					reply = reply(500, "server error: " + e, null).toString().getBytes("UTF-8");
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		this.http.start();
	}

	public void stop() {
		this.http.stop(0);
	}

	/** The last code sent to the phone or account, as it printed it. */
	public synchronized String codeSentTo(String sysType, String sendTo) {
		return codes.get(sysType + ":" + sendTo);
	}

	private synchronized JSONObject answer(HttpExchange exchange) throws Exception {
		Map<String, String> p = form(exchange.getRequestBody());
		TreeMap<String, String> signed = new TreeMap<String, String>();
		for (String name : exchange.getRequestHeaders().keySet()) {
			String lower = name.toLowerCase();
			if (lower.startsWith("x-app-") && !lower.equals("x-app-sign")) {
				signed.put(lower, exchange.getRequestHeaders().getFirst(name));
			}
		}
		if (!sign(p, signed).equals(exchange.getRequestHeaders().getFirst("X-App-Sign"))) {
			return reply(401, "签名错误", null);
		}
		String path = exchange.getRequestURI().getPath();
		String user = p.get("userName");
		if (path.equals("/v2/init")) {
			return reply(200, "ok", new JSONObject().put("time", System.currentTimeMillis())
					.put("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())).put("extInfo", "{}"));
		} else if (path.equals("/account/Login")) {
			if (!passwords.containsKey(user)) {
				return reply(1001, "账号不存在", null);
			}
			if (!passwords.get(user).equals(decrypt(p.get("password")))) {
				return reply(1002, "密码错误", null);
			}
			return loggedIn(user);
		} else if (path.equals("/account/Register")) {
			if (p.containsKey("vcode") && !p.get("vcode").equals(codes.remove("Register:" + user))) {
				return reply(1003, "验证码错误", null);
			}
			if (passwords.containsKey(user)) {
				return reply(1004, "账号已存在", null);
			}
			passwords.put(user, decrypt(p.get("password")));
			return loggedIn(user);
		} else if (path.equals("/account/SendVerifyCode")) {
			if (p.get("sysType").equals("Reset") && !passwords.containsKey(p.get("sendTo"))) {
				return reply(1001, "账号不存在", null);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(p.get("sysType") + ":" + p.get("sendTo"), code);
			System.out.println("SdkServer: " + p.get("sysType") + " code for " + p.get("sendTo") + ": " + code);
			return reply(200, "ok", null);
		} else if (path.equals("/account/ResetPassword")) {
			if (!p.get("vcode").equals(codes.get("Reset:" + user))) {
				return reply(1003, "验证码错误", null);
			}
			codes.remove("Reset:" + user);
			passwords.put(user, decrypt(p.get("npassword")));
			return reply(200, "ok", null);
		} else if (path.equals("/account/Passwd")) {
			if (!passwords.containsKey(user) || !passwords.get(user).equals(decrypt(p.get("password")))) {
				return reply(1002, "原密码错误", null);
			}
			passwords.put(user, decrypt(p.get("npassword")));
			return reply(200, "ok", null);
		} else if (path.equals("/v2/verify")) {
			// an account's login token, or a channel's login record, which its own service checked
			String id = user != null && user.equals(loginTokens.get(p.get("token"))) ? user
					: p.containsKey("openId") && !"".equals(p.get("accessToken")) ? p.get("platform") + "_" + p.get("openId") : null;
			if (id == null) {
				return reply(1005, "登录验证失败", null);
			}
			String session = newToken();
			sessions.put(session, id);
			return reply(200, "ok", new JSONObject().put("sdkUserID", id).put("token", session)
					.put("realNameFlag", realNamed.contains(id) ? 0 : 1).put("guestFlag", id.startsWith("guest") ? 1 : 0));
		} else if (path.equals("/v2/realname")) {
			if (!p.get("sdkUserID").equals(sessions.get(p.get("token")))) {
				return reply(1005, "登录已失效", null);
			}
			if (!p.get("idNumber").matches("\\d{17}[\\dXx]")) {
				return reply(1006, "身份证号格式错误", null);
			}
			realNamed.add(p.get("sdkUserID"));
			return reply(200, "ok", null);
		} else if (path.equals("/v2/charge")) {
			if (!sessions.containsKey(p.get("token"))) {
				return reply(1005, "登录已失效", null);
			}
			charges.add(p);
			return reply(200, "charge ok: " + p.get("orderId"), null);
		}
		return reply(404, "unknown " + path, null);
	}

	private JSONObject loggedIn(String user) throws Exception {
		String token = newToken();
		loginTokens.put(token, user);
		return reply(200, "ok", new JSONObject().put("userName", user).put("token", token));
	}

	private String newToken() {
		return Long.toHexString(random.nextLong());
	}

	private static JSONObject reply(int result, String msg, JSONObject data) {
		try {
			return new JSONObject().put("result", result).put("msg", msg).put("data", data == null ? new JSONObject() : data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
	}

	/** The client's sign: params, then headers by lower-case name, each sorted, then the app key. */
	private String sign(Map<String, String> params, TreeMap<String, String> headers) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		for (Map.Entry<String, String> e : headers.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		text.append(appKey);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}

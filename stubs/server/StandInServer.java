/*
 * Every request, whatever its method, goes to serve, which sends back a stored image, takes an
 * upload or runs the handler for the path; a handler sees the JSON body merged with the query
 * parameters.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, which can't be had here: a small server on the JDK's HTTP server,
 * state in memory, only the endpoints that the app calls. Accounts, SMS codes and sessions are made
 * from what the app sends; what the operator publishes (agreement texts) comes from the data files in
 * this folder. A code that the real server would send by SMS is printed to the log instead. The
 * IM tokens it issues are the ones the IM stand-in accepts (imToken).
 * Replies: {"status":0,...} on success, any other status with "msg".
 */
public class StandInServer {

	/** The signed-in account of a request, by its identity; null when it has none. */
	Account account(JsonObject request) {
		return sessions.get(str(request, "identity"));
	}

	/** One registered parent. */
	static class Account {
		String phone;
		String password;	// md5 of the password, as the register request sends it
		String userId;
		String rcToken;
		String name = "";
		String address = "";
		String headUrl = "";
		int age;			// sex: 1 male, 2 female
	}

	interface Handler {
		JsonObject handle(JsonObject request) throws IOException;
	}

	private final HttpServer http;
	private final File dataDir;
	private final SecureRandom random = new SecureRandom();
	final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();	// by phone
	final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();	// by identity
	final Map<String, String> codes = new ConcurrentHashMap<String, String>();		// phone -> SMS code
	final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();		// uploaded images by name

	public StandInServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		addMemberEndpoints();
		ChildEndpoints.add(this);
		ContentEndpoints.add(this);
		ContentEndpoints.addShop(this);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Starts the server on the given port (0: any free one) and prints its address. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/server");
		System.out.println("stand-in server at " + new StandInServer(port, dir).getUrl());
	}

	private void addMemberEndpoints() {
		String member = "childwatch/app/member/";
		handlers.put(member + "validateAccount", req -> {
			JsonObject reply = ok();
			reply.addProperty("isExists", accounts.containsKey(str(req, "account")) ? 1 : 0);
			return reply;
		});
		handlers.put(member + "getValidateCode", req -> {
			String phone = str(req, "account");
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(phone, code);
			System.out.println("[stand-in server] SMS to " + phone + ": code " + code);
			return ok();
		});
		handlers.put(member + "register", req -> {
			String phone = str(req, "account");
			if (accounts.containsKey(phone)) return fail("该号码已注册");
			if (!checkCode(phone, str(req, "email"))) return fail("验证码错误");
			Account account = new Account();
			account.phone = phone;
			account.password = str(req, "phone");
			// A user id is the account count plus one, so the first account gets "1".
			account.userId = String.valueOf(accounts.size() + 1);
			account.rcToken = imToken(account.userId);
			accounts.put(phone, account);
			return signIn(account);
		});
		handlers.put(member + "login", req -> {
			Account account = accounts.get(str(req, "account"));
			if (account == null) return fail("该号码尚未注册");
			// The password field must equal the md5 of the stored value joined with the nickName
			// field.
			if (!md5(account.password + str(req, "nickName")).equals(str(req, "password"))) return fail("密码错误");
			return signIn(account);
		});
		handlers.put("childwatch/app/logout", req -> {
			sessions.remove(str(req, "identity"));
			return ok();
		});
		handlers.put(member + "resetPwd", req -> {
			String phone = str(req, "account");
			Account account = accounts.get(phone);
			if (account == null) return fail("该号码尚未注册");
			if (!checkCode(phone, str(req, "email"))) return fail("验证码错误");
			account.password = str(req, "phone");
			return ok();
		});
		handlers.put(member + "queryMyInfo", req -> {
			Account account = account(req);
			if (account == null) return fail("请重新登录");
			JsonObject reply = ok();
			reply.addProperty("name", account.name);
			reply.addProperty("address", account.address);
			reply.addProperty("headUrl", account.headUrl);
			reply.addProperty("age", account.age);
			reply.addProperty("mobile", account.phone);
			return reply;
		});
		handlers.put(member + "modifyMyInfo", req -> {
			Account account = account(req);
			if (account == null) return fail("请重新登录");
			account.name = str(req, "name");
			account.address = str(req, "address");
			account.headUrl = str(req, "headUrl");
			account.age = req.has("age") ? req.get("age").getAsInt() : 0;
			return ok();
		});
		handlers.put(member + "getAgree", req -> {
			JsonObject texts = data("agree.json");
			String type = str(req, "gender");
			if (!texts.has(type)) return fail("没有该协议");
			JsonObject reply = ok();
			reply.addProperty("content", texts.get(type).getAsString());
			return reply;
		});
	}

	private JsonObject signIn(Account account) {
		String identity = UUID.randomUUID().toString();
		// A session lasts until logout or until the server stops; nothing expires it.
		sessions.put(identity, account);
		JsonObject reply = ok();
		reply.addProperty("identity", identity);
		reply.addProperty("rcToken", account.rcToken);
		reply.addProperty("userId", account.userId);
		return reply;
	}

	/**
	 * The IM service's token for a user: "userId@signature", signed with the secret that the app's
	 * backend shares with the IM service (the setting rong.appSecret, which the IM stand-in reads too).
	 */
	static String imToken(String userId) {
		return userId + "@" + md5(userId + ":" + System.getProperty("rong.appSecret", "jjb-stand-in"));
	}

	private boolean checkCode(String phone, String code) {
		return code.length() > 0 && code.equals(codes.get(phone));
	}

	JsonObject data(String name) throws IOException {
		byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
		return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 0);
		return reply;
	}

	static JsonObject fail(String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 1);
		reply.addProperty("msg", msg);
		return reply;
	}

	static String str(JsonObject request, String key) {
		return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
	}

	static String md5(String s) {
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

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1).trim();
		Handler handler = handlers.get(path);
		int code = 200;
		String body;
		byte[] image = images.get(path);
		try {
			if (image != null) {
				send(exchange, 200, "image/png", image);
				return;
			} else if (path.equals("childwatch/image/upload")) {
				body = upload(exchange).toString();
			} else if (handler == null) {
				code = 404;
				body = fail("no such endpoint: " + path).toString();
			} else {
				String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
				JsonObject request = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
				String query = exchange.getRequestURI().getRawQuery();
				// Query parameters are added after the body is parsed, so they replace body fields
				// of the same name.
				for (String pair : query == null ? new String[0] : query.split("&")) {
					String[] kv = pair.split("=", 2);
					request.addProperty(java.net.URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				body = handler.handle(request).toString();
			}
		} catch (Exception e) {
			code = 500;
			body = fail(String.valueOf(e)).toString();
		}
		send(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A multipart upload: the part "imgFile" is kept and served back at the returned url. */
	private JsonObject upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(exchange.getRequestBody());
		byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		for (int start = indexOf(body, boundary, 0); start >= 0; ) {
			int next = indexOf(body, boundary, start + boundary.length);
			if (next < 0) break;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			if (headers.contains("name=\"imgFile\"")) {
				String name = "childwatch/image/" + UUID.randomUUID() + ".png";
				// Ending at next - 2 drops the CRLF that comes before the following boundary.
				images.put(name, java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
				JsonObject reply = ok();
				reply.addProperty("url", getUrl() + name);
				return reply;
			}
			start = next;
		}
		return fail("没有图片");
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}
}

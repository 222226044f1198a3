/*
 * Creates accounts, sessions and children by posting JSON to the test server's endpoints through
 * post, the way the app's requests reach it. userId and code read the server's in-memory sessions
 * and codes directly instead.
 */
package server;

import com.nordezo.utils.Md5;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Accounts made through the stand-in server's own endpoints, the password hashed as the app hashes
 * it, the SMS code read from the server as a tester reads it from its log.
 */
public final class TestAccounts {

	public static void register(StandInServer server, String phone, String password) throws IOException {
		// The code must be requested first, because the next call reads it back with code(). The
		// hashed password goes in the field named phone and the code in the one named email.
		post(server, "childwatch/app/member/getValidateCode", "{\"account\":\"" + phone + "\",\"gender\":1}");
		post(server, "childwatch/app/member/register", "{\"account\":\"" + phone + "\",\"phone\":\""
				+ Md5.encode(password) + "\",\"email\":\"" + code(server, phone) + "\"}");
	}

	/** Registers and signs in; returns the session's identity. */
	public static String signIn(StandInServer server, String phone, String password) throws IOException {
		register(server, phone, password);
		// The login password is the MD5 of the password's MD5 hash followed by "1", the same 1
		// sent as nickName: Md5.encode(Md5.encode("secret") + "1") for "secret".
		String reply = post(server, "childwatch/app/member/login", "{\"account\":\"" + phone + "\",\"nickName\":\"1\",\"password\":\""
				+ Md5.encode(Md5.encode(password) + "1") + "\"}");
		// If the reply lacks identity, get returns null and getAsString throws a
		// NullPointerException.
		return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("identity").getAsString();
	}

	/** Adds a child with its watch to the signed-in account; returns the child's id. */
	public static String addChild(StandInServer server, String identity, String name, String watchPhone) throws IOException {
		// Values are pasted into the JSON unescaped, so they must not contain quotes or
		// backslashes.
		String reply = post(server, "childwatch/app/child/edit", "{\"identity\":\"" + identity + "\",\"name\":\"" + name
				+ "\",\"phone\":\"" + watchPhone + "\"}");
		return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("childId").getAsString();
	}

	/** The signed-in account's children, as the child list's JSON array. */
	public static String children(StandInServer server, String identity) throws IOException {
		return com.google.gson.JsonParser.parseString(post(server, "childwatch/app/child/list", "{\"identity\":\"" + identity + "\"}"))
				.getAsJsonObject().getAsJsonArray("childList").toString();
	}

	public static String userId(StandInServer server, String identity) {
		return server.sessions.get(identity).userId;
	}

	/**
	 * The code the server holds for the phone now. ResetPasswordTest waits for it to change after
	 * a new request.
	 */
	public static String code(StandInServer server, String phone) {
		return server.codes.get(phone);
	}

	public static String post(StandInServer server, String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
		// Writing output makes HttpURLConnection send a POST. No content type header is set.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException on an error status, which fails the calling test. The
		// reply is read whole and decoded as UTF-8.
		try (InputStream in = connection.getInputStream()) {
			return new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
		}
	}
}

/*
 * Stand-in for the app's server, which can't be had here: the action server at Url.url_base and the map cloud's
 * around search at Url.url_aMap_cloud. It answers each action with the JSON the app reads, from state it keeps in
 * memory, seeded from stubs/data.json, and refuses (403, empty body) a request whose signature is wrong.
 * The tests and the start run it on 127.0.0.1; alone: java stubserver.StubServer PORT.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class StubServer implements HttpHandler {

	/** The app's key for the action server (Constants.APPAPIKey) and its private key for the map cloud. */
	static final String APP_KEY = "YOUR_APP_API_KEY";
	static final String AMAP_KEY = "YOUR_AMAP_PRIVATE_KEY";

	private final JsonObject data;
	private final Random random = new Random();

	StubServer(JsonObject data) {
		this.data = data;
	}

	/** Starts a server seeded from stubs/data.json on a free port of 127.0.0.1 and returns its address. */
	public static String start() throws IOException {
		return start(0);
	}

	static String start(int port) throws IOException {
		String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new StubServer(JsonParser.parseString(json).getAsJsonObject()));
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(Integer.parseInt(args[0])));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new TreeMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				String[] nv = pair.split("=", 2);
				form.put(URLDecoder.decode(nv[0], "UTF-8"), nv.length > 1 ? URLDecoder.decode(nv[1], "UTF-8") : "");
			}
		}
		String path = exchange.getRequestURI().getPath();
		JsonObject reply;
		synchronized (this) {
			reply = answer(path.substring(path.lastIndexOf('/') + 1), form);
		}
		byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 403 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The reply to an action, or null to refuse it. */
	JsonObject answer(String action, Map<String, String> form) {
		if (action.equals("around")) {
			return signed(form, "sig", "", AMAP_KEY) ? around(form) : null;
		}
		if (!signed(form, "auth", APP_KEY, "")) {
			return null;
		}
		switch (action) {
		case "verification_genVerCode":
			return genVerCode(form.get("mobile"));
		case "applogin_login":
			return login(form);
		default:
			return null;
		}
	}

	/** The app signs the sorted name=value pairs (plus sig=APP_KEY for the action server) with MD5. */
	static boolean signed(Map<String, String> form, String field, String sig, String suffix) {
		Map<String, String> params = new TreeMap<String, String>(form);
		String given = params.remove(field);
		if (!sig.isEmpty()) {
			params.put("sig", sig);
		}
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(entry.getKey() + "=" + entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((String.join("&", pairs) + suffix).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest)).equals(given);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject status(String status) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		return reply;
	}

	private JsonObject userByMobile(String mobile) {
		for (JsonElement user : data.getAsJsonArray("users")) {
			if (user.getAsJsonObject().get("username").getAsString().equals(mobile)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject genVerCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject reply = status("1");
		reply.addProperty("vercode", code);
		reply.addProperty("mobile", mobile);
		reply.addProperty("isRegist", userByMobile(mobile) == null);
		return reply;
	}

	/** Logs in by mobile; the first login creates the user. */
	private JsonObject login(Map<String, String> form) {
		String mobile = form.get("mobile");
		JsonObject user = userByMobile(mobile);
		if (user == null) {
			if (!form.containsKey("token")) {
				return status("0");
			}
			JsonArray users = data.getAsJsonArray("users");
			user = new JsonObject();
			user.addProperty("id", String.valueOf(users.size() + 1));
			user.addProperty("username", mobile);
			user.addProperty("nickname", mobile);
			user.addProperty("integral", 0);
			user.addProperty("messageCount", 0);
			user.addProperty("invitationCode", Integer.toString(100000 + users.size(), 36).toUpperCase());
			users.add(user);
		}
		if (form.containsKey("token")) {
			user.addProperty("token", form.get("token"));
		}
		JsonObject reply = status("1");
		reply.add("user", user);
		return reply;
	}

	/** Metres between two points on the earth. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	/** The map cloud's around search: the stations within radius metres of center ("lng,lat"), nearest first. */
	private JsonObject around(Map<String, String> form) {
		String[] center = form.get("center").split(",");
		double lng = Double.parseDouble(center[0]);
		double lat = Double.parseDouble(center[1]);
		double radius = Double.parseDouble(form.get("radius"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : data.getAsJsonArray("stations")) {
			JsonObject station = element.getAsJsonObject();
			long metres = Math.round(distance(lat, lng, station.get("latitude").getAsDouble(),
					station.get("longitude").getAsDouble()));
			if (metres <= radius) {
				JsonObject row = new JsonObject();
				row.addProperty("_name", station.get("name").getAsString());
				row.addProperty("_address", station.get("location").getAsString());
				row.addProperty("_distance", metres);
				row.addProperty("mapId", station.get("mapId").getAsString());
				row.addProperty("isCooperate", station.get("isCooperate").getAsString());
				found.add(row);
			}
		}
		found.sort((a, b) -> Long.compare(a.get("_distance").getAsLong(), b.get("_distance").getAsLong()));
		JsonArray datas = new JsonArray();
		found.forEach(datas::add);
		JsonObject reply = status("1");
		reply.addProperty("count", datas.size());
		reply.add("datas", datas);
		return reply;
	}
}

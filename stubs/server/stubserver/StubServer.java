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
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class StubServer implements HttpHandler {

	/** The app's key for the action server (Constants.APPAPIKey) and its private key for the map cloud. */
	static final String APP_KEY = "YOUR_APP_API_KEY";
	static final String AMAP_KEY = "YOUR_AMAP_PRIVATE_KEY";

	private static StubServer current;
	private JsonObject data;
	private final Random random = new Random();
	private int serial = 1000;
	/** The key pair of the Alipay account that the app signs voucher orders with. */
	private final KeyPair keys;

	private StubServer() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject load() throws IOException {
		String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
		return JsonParser.parseString(json).getAsJsonObject();
	}

	/** Starts a server seeded from stubs/data.json on a free port of 127.0.0.1 and returns its address. */
	public static String start() throws IOException {
		return start(0);
	}

	static String start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		current = new StubServer();
		current.data = load();
		server.createContext("/", current);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Puts the last started server back to the state of the data file. */
	public static void reset() throws IOException {
		synchronized (current) {
			current.data = load();
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(Integer.parseInt(args[0])));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// Parameters come only from the request body, because the stub never reads the URL query;
		// the map cloud's real around search is a GET request whose parameters are carried in that
		// query.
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
		// For the map cloud, a bad signature gets a bare 403 with no body here, whereas the real
		// service answers with HTTP 200 and a JSON body whose status is 0 and whose info field
		// names the error.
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
		if (action.equals("appVoucher_findVoucherCity")) {
			JsonObject reply = status("1");
			reply.add("cityList", data.get("cities"));
			return reply;
		}
		if (action.equals("appConsume_addInvoice")) {
			return add("invoices", form.get("userId"), "title", form.get("invoiceTitle"));
		}
		if (!signed(form, "auth", APP_KEY, "")) {
			return null;
		}
		switch (action) {
		case "verification_genVerCode":
			return genVerCode(form.get("mobile"));
		case "applogin_login":
			return login(form);
		case "appUser_findNearbyStationList":
			return stationList("mapId", Arrays.asList(form.get("stationIds").split(",")), form);
		case "appConsume_findVipBookingStationList":
			return stationList("id", null, form);
		case "appConsume_findStoreStationList":
			List<String> ids = new ArrayList<String>();
			for (JsonElement row : rowsOf("favourites", form.get("userId"))) {
				ids.add(row.getAsJsonObject().get("stationId").getAsString());
			}
			return stationList("id", ids, form);
		case "appConsume_stationDetail":
			return stationDetail(form.get("stationId"), form.get("userId"));
		case "appConsume_storeStation":
		case "appConsume_cancelStoreStation":
			return favourite(form.get("stationId"), form.get("userId"), action.equals("appConsume_storeStation"));
		case "appComment_findAllComment":
			return page(commentsOf(form.get("comment.stationId"), form.get("type")), form);
		case "appConsume_scanToRefuel":
			return refuel(find("stations", "mapId", form.get("mapId")), form.get("userId"));
		case "appConsume_findCarnumList":
			return list("cars", form.get("userId"));
		case "appConsume_addCarnum":
			return add("cars", form.get("userId"), "carnum", form.get("carnum"));
		case "appConsume_deleteCarnum":
			return delete("cars", form.get("userId"), form.get("id"));
		case "appConsume_findInvoiceList":
			return list("invoices", form.get("userId"));
		case "appConsume_deleteInvoice":
			return delete("invoices", form.get("userId"), form.get("id"));
		case "appVoucher_genConsumerOrder":
			return order(form);
		case "appVoucher_confrimVoucherConsumerOrder":
			return payWithVouchers(form.get("userId"), form.get("userConsume.id"));
		case "appComment_payDoComment":
			return rate(form);
		case "appVoucher_findVoucherList":
			return voucherList(form.get("cityId"));
		case "appVoucher_genVoucherOrder":
			return voucherOrder(form.get("userId"), form.get("voucherId"));
		case "appVoucher_confrimVoucherOrder":
			return payVoucherOrder(form.get("userId"), form.get("voucherId"), form.get("payType"));
		case "appVoucher_findMyVoucherList":
			return myVouchers(form.get("userId"));
		case "appConsume_vipBooking":
			return vipBooking(form);
		case "appConsume_findMyVipBookingList":
			return vipBookings(form.get("userId"));
		case "appUser_findMessageList":
			return list("messages", form.get("userId"));
		case "appUser_updateUserBaseInfo":
			return updateUser(form);
		case "appUser_findUserScoreFlow":
			return page(rowsOf("scoreFlow", form.get("userId")), form);
		case "appConsume_findMyOilDiaryPage":
			JsonArray paid = new JsonArray();
			for (JsonElement order : rowsOf("orders", form.get("userId"))) {
				if (order.getAsJsonObject().get("orderStatus").getAsInt() == 1) {
					paid.add(order);
				}
			}
			return page(paid, form);
		case "appDiscount_findMyAllDiscount":
			JsonObject discounts = status("1");
			discounts.add("userDiscount", rowsOf("discounts", form.get("userId")));
			return discounts;
		case "appUser_updateUserInviteCode":
			return invited(form.get("userId"), form.get("invitedCode"));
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

	/** The rows of a collection that belong to a user. */
	private JsonArray rowsOf(String collection, String userId) {
		JsonArray rows = new JsonArray();
		for (JsonElement row : data.getAsJsonArray(collection)) {
			if (row.getAsJsonObject().get("userId").getAsString().equals(userId)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private JsonObject find(String collection, String field, String value) {
		for (JsonElement row : data.getAsJsonArray(collection)) {
			if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject genVerCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject reply = status("1");
		reply.addProperty("vercode", code);
		reply.addProperty("mobile", mobile);
		reply.addProperty("isRegist", find("users", "username", mobile) == null);
		return reply;
	}

	/** Logs in by mobile; the first login creates the user. */
	private JsonObject login(Map<String, String> form) {
		String mobile = form.get("mobile");
		JsonObject user = find("users", "username", mobile);
		if (user == null) {
			if (!form.containsKey("token")) {
				return status("0");
			}
			JsonArray users = data.getAsJsonArray("users");
			user = new JsonObject();
			user.addProperty("id", String.valueOf(users.size() + 1));
			user.addProperty("username", mobile);
			user.addProperty("nickname", mobile);
			user.addProperty("oiltype", "2");
			user.addProperty("integral", 0);
			user.addProperty("balance", "0");
			user.addProperty("voucherDiscountMoney", "0");
			user.addProperty("invitationCode", Integer.toString(100000 + users.size(), 36).toUpperCase());
			users.add(user);
		}
		if (form.containsKey("token")) {
			user.addProperty("token", form.get("token"));
		}
		JsonArray orders = rowsOf("orders", user.get("id").getAsString());
		double paid = 0;
		double saved = 0;
		for (JsonElement order : orders) {
			paid += order.getAsJsonObject().get("consumeMoney").getAsDouble();
			saved += order.getAsJsonObject().get("saveMoney").getAsDouble();
		}
		user.addProperty("consumenum", orders.size());
		user.addProperty("consumeMoney", paid);
		user.addProperty("saveMoney", saved);
		user.addProperty("messageCount", rowsOf("messages", user.get("id").getAsString()).size());
		JsonObject reply = status("1");
		reply.add("user", user);
		return reply;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A user's rows of a collection, as dataList. */
	private JsonObject list(String collection, String userId) {
		JsonObject reply = status("1");
		reply.add("dataList", rowsOf(collection, userId));
		return reply;
	}

	/** Adds a row with one field to a user's collection. */
	private JsonObject add(String collection, String userId, String field, String value) {
		if (find("users", "id", userId) == null || value == null || value.isEmpty()) {
			return status("0");
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(++serial));
		row.addProperty("userId", userId);
		row.addProperty(field, value);
		row.addProperty("updateTime", now());
		data.getAsJsonArray(collection).add(row);
		return status("1");
	}

	/** Deletes a row of a user's collection. */
	private JsonObject delete(String collection, String userId, String id) {
		JsonArray rows = data.getAsJsonArray(collection);
		for (int i = 0; i < rows.size(); i++) {
			JsonObject row = rows.get(i).getAsJsonObject();
			if (row.get("id").getAsString().equals(id) && row.get("userId").getAsString().equals(userId)) {
				rows.remove(i);
				return status("1");
			}
		}
		return status("0");
	}

	/** What paying at a station needs: its guns and prices, the user's plates and invoice titles. */
	private JsonObject refuel(JsonObject station, String userId) {
		if (station == null) {
			return status("0");
		}
		JsonObject reply = status("1");
		reply.add("stationId", station.get("id"));
		reply.add("stationName", station.get("name"));
		reply.add("stationLogo", station.get("logoUrl"));
		reply.add("isUseInvoice", station.get("isUseInvoice"));
		reply.add("gunList", station.get("guns"));
		reply.add("oilPriceList", station.get("prices"));
		reply.add("usercarList", rowsOf("cars", userId));
		reply.add("userInvoiceList", rowsOf("invoices", userId));
		return reply;
	}

	/** A user's vouchers that are still usable for an oil type. */
	private List<JsonObject> usableVouchers(String userId, String oilType) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : rowsOf("userVouchers", userId)) {
			JsonObject voucher = element.getAsJsonObject();
			if (voucher.get("state").getAsString().equals("use") && voucher.get("oilType").getAsString().equals(oilType)) {
				found.add(voucher);
			}
		}
		return found;
	}

	/**
	 * Creates a fuel order. Status 1: pay in cash (the user has no voucher for the oil, or chose to pay directly);
	 * 2: the user's vouchers for the oil are not enough; 3: they are, and are selected; 4: below the station's
	 * minimum; 5: the order lacks its user, station or plate.
	 */
	private JsonObject order(Map<String, String> form) {
		JsonObject user = find("users", "id", form.get("userId"));
		JsonObject station = find("stations", "id", form.get("stationId"));
		String carnum = form.get("userConsume.carnum");
		if (user == null || station == null || carnum == null || carnum.isEmpty()) {
			return status("5");
		}
		double money = Double.parseDouble(form.get("userConsume.consumeMoney"));
		if (money < station.get("minConsume").getAsDouble()) {
			return status("4");
		}
		String oilType = form.get("oilType");
		String status = "1";
		JsonArray selected = new JsonArray();
		List<String> ids = new ArrayList<String>();
		if (form.get("userVoucher").equals("0")) {
			double sum = 0;
			for (JsonObject voucher : usableVouchers(user.get("id").getAsString(), oilType)) {
				if (sum < money) {
					sum += voucher.get("remainMoney").getAsDouble();
					selected.add(voucher);
					ids.add(voucher.get("id").getAsString());
				}
			}
			status = ids.isEmpty() ? "1" : sum >= money ? "3" : "2";
		}
		JsonObject consume = new JsonObject();
		consume.addProperty("id", String.valueOf(++serial));
		consume.addProperty("userId", user.get("id").getAsString());
		consume.addProperty("stationId", station.get("id").getAsString());
		consume.addProperty("stationName", station.get("name").getAsString());
		consume.addProperty("stationLogo", station.get("logoUrl").getAsString());
		consume.addProperty("gunId", form.get("userConsume.oilGun.id"));
		consume.addProperty("oilType", Integer.parseInt(oilType));
		consume.addProperty("consumeMoney", money);
		consume.addProperty("saveMoney", 0.0);
		consume.addProperty("carnum", carnum);
		consume.addProperty("invoiceTitle", form.get("userConsume.invoiceTitle"));
		consume.addProperty("payWay", Integer.parseInt(form.get("userConsume.payWay")));
		consume.addProperty("vipStatus", form.containsKey("userConsume.vipStatus") ? "1" : "0");
		consume.addProperty("orderId", "GO" + serial);
		consume.addProperty("wxOrderId", "wx" + serial);
		consume.addProperty("wxPay", Integer.toHexString(("wx" + serial).hashCode()));
		consume.addProperty("consumeTime", now());
		consume.addProperty("orderStatus", 0);
		consume.addProperty("isComment", 0);
		consume.addProperty("selectVoucherIds", String.join(",", ids));
		if (!status.equals("2")) {
			data.getAsJsonArray("orders").add(consume);
		}
		JsonObject reply = status(status);
		reply.add("useConsume", consume);
		reply.addProperty("selectVoucherIds", String.join(",", ids));
		reply.add("voucherListAll", selected);
		return reply;
	}

	/** Pays a voucher order: the selected vouchers cover its amount, oldest first. */
	private JsonObject payWithVouchers(String userId, String orderId) {
		JsonObject order = find("orders", "id", orderId);
		if (order == null || !order.get("userId").getAsString().equals(userId) || order.get("orderStatus").getAsInt() == 1) {
			return status("0");
		}
		double left = order.get("consumeMoney").getAsDouble();
		for (String id : order.get("selectVoucherIds").getAsString().split(",")) {
			JsonObject voucher = find("userVouchers", "id", id);
			double used = Math.min(left, voucher.get("remainMoney").getAsDouble());
			voucher.addProperty("remainMoney", voucher.get("remainMoney").getAsDouble() - used);
			if (voucher.get("remainMoney").getAsDouble() == 0) {
				voucher.addProperty("state", "used");
			}
			left -= used;
		}
		order.addProperty("orderStatus", 1);
		return status("1");
	}

	/** A rating of a paid order becomes a comment of its station; an order is rated once. */
	private JsonObject rate(Map<String, String> form) {
		JsonObject user = find("users", "id", form.get("comment.user.id"));
		JsonObject order = find("orders", "id", form.get("comment.sourceId"));
		if (user == null || order == null || order.get("isComment").getAsInt() == 1) {
			return status("0");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("stationId", form.get("comment.station.id"));
		comment.add("nickName", user.get("nickname"));
		comment.addProperty("content", form.get("comment.content"));
		comment.addProperty("createTime", now());
		comment.addProperty("score", Integer.parseInt(form.get("comment.oilMean")));
		comment.addProperty("headURL", "");
		data.getAsJsonArray("comments").add(comment);
		order.addProperty("isComment", 1);
		return status("1");
	}

	/** The vouchers on sale in a city, by oil: 93 (type 2), 95 (3), 98 (4) and 0 (5). */
	private JsonObject voucherList(String cityId) {
		JsonObject city = find("cities", "id", cityId);
		if (city == null) {
			return status("0");
		}
		String[] names = { "voucherList93", "voucherList95", "voucherList98", "voucherList0" };
		JsonObject lists = new JsonObject();
		for (String name : names) {
			lists.add(name, new JsonArray());
		}
		for (JsonElement element : data.getAsJsonArray("vouchers")) {
			JsonObject voucher = element.getAsJsonObject();
			if (voucher.get("cityId").getAsString().equals(cityId)) {
				lists.getAsJsonArray(names[voucher.get("oilType").getAsInt() - 2]).add(voucher);
			}
		}
		JsonObject reply = status("1");
		reply.add("city", city.get("name"));
		reply.add("voucherlist", lists);
		return reply;
	}

	/** A voucher order waiting for its payment. */
	private JsonObject voucherOrder(String userId, String voucherId) {
		if (find("users", "id", userId) == null || find("vouchers", "id", voucherId) == null) {
			return status("0");
		}
		JsonObject order = new JsonObject();
		order.addProperty("id", String.valueOf(++serial));
		order.addProperty("userId", userId);
		order.addProperty("voucherId", voucherId);
		order.addProperty("orderId", "VO" + serial);
		data.getAsJsonArray("voucherOrders").add(order);
		JsonObject reply = status("1");
		reply.add("orderId", order.get("orderId"));
		reply.add("voucherId", order.get("id"));
		return reply;
	}

	/** What the app needs to pay a voucher order: WeChat's prepay (payType 1) or Alipay's order and key (2). */
	private JsonObject payVoucherOrder(String userId, String orderId, String payType) {
		JsonObject order = find("voucherOrders", "id", orderId);
		if (order == null || !order.get("userId").getAsString().equals(userId)) {
			return status("0");
		}
		JsonObject voucher = find("vouchers", "id", order.get("voucherId").getAsString());
		order.addProperty("payType", payType);
		JsonObject reply = status("1");
		if (payType.equals("1")) {
			reply.addProperty("appId", "YOUR_WX_APP_ID");
			reply.addProperty("partnerid", "YOUR_WX_MCH_ID");
			reply.addProperty("prepayid", "wx" + order.get("orderId").getAsString());
			reply.addProperty("packageStr", "Sign=WXPay");
			reply.addProperty("noncestr", Integer.toHexString(random.nextInt()));
			reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			reply.addProperty("paySign", Integer.toHexString(order.toString().hashCode()));
		} else {
			reply.add("subject", voucher.get("name"));
			reply.addProperty("totalFee", voucher.get("payMoney").getAsString());
			reply.addProperty("partner", "YOUR_ALIPAY_PARTNER");
			reply.addProperty("sellerEmail", "seller@example.com");
			reply.add("outTradeNo", order.get("orderId"));
			reply.addProperty("notifyUrl", "http://127.0.0.1/notify");
			reply.addProperty("privateKey", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
		}
		return reply;
	}

	/** A user's vouchers: usable, used and overdue. */
	private JsonObject myVouchers(String userId) {
		JsonObject reply = status("1");
		for (String state : new String[] { "Use", "Used", "OverDue" }) {
			reply.add("voucherList" + state, new JsonArray());
		}
		for (JsonElement voucher : rowsOf("userVouchers", userId)) {
			String state = voucher.getAsJsonObject().get("state").getAsString();
			reply.getAsJsonArray(state.equals("use") ? "voucherListUse" : state.equals("used") ? "voucherListUsed"
					: "voucherListOverDue").add(voucher);
		}
		return reply;
	}

	/** A VIP booking at the posted station, or else at the cooperating station nearest the position. */
	private JsonObject vipBooking(Map<String, String> form) {
		double lat = Double.parseDouble(form.get("latitude"));
		double lng = Double.parseDouble(form.get("longitude"));
		JsonObject station = form.containsKey("stationId") ? find("stations", "id", form.get("stationId")) : null;
		for (JsonElement element : station == null ? data.getAsJsonArray("stations") : new JsonArray()) {
			JsonObject other = element.getAsJsonObject();
			if (other.get("isCooperate").getAsString().equals("1")
					&& (station == null || distance(lat, lng, other) < distance(lat, lng, station))) {
				station = other;
			}
		}
		JsonObject reply = refuel(station, form.get("userId"));
		reply.addProperty("distance", (double) Math.round(distance(lat, lng, station)));
		return reply;
	}

	/** A user's VIP bookings, from their orders booked in advance. */
	private JsonObject vipBookings(String userId) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : rowsOf("orders", userId)) {
			JsonObject order = element.getAsJsonObject();
			if (order.get("vipStatus").getAsString().equals("1")) {
				JsonObject row = new JsonObject();
				row.add("id", order.get("id"));
				row.add("name", order.get("stationName"));
				row.add("consumeTime", order.get("consumeTime"));
				row.add("vipOilType", order.get("oilType"));
				row.addProperty("consumeMoney", order.get("consumeMoney").getAsString());
				row.add("carnum", order.get("carnum"));
				row.add("orderId", order.get("orderId"));
				row.add("logo", order.get("stationLogo"));
				rows.add(row);
			}
		}
		JsonObject reply = status("1");
		reply.add("dataList", rows);
		return reply;
	}

	private static double distance(double lat, double lng, JsonObject station) {
		return distance(lat, lng, station.get("latitude").getAsDouble(), station.get("longitude").getAsDouble());
	}

	/** A page (pm.pageNo of pm.pageSize rows) of rows, newest first, as pm. */
	private JsonObject page(JsonArray rows, Map<String, String> form) {
		int size = Integer.parseInt(form.get("pm.pageSize"));
		int pageNo = Integer.parseInt(form.get("pm.pageNo"));
		JsonArray data = new JsonArray();
		for (int i = rows.size() - 1 - (pageNo - 1) * size; i >= 0 && data.size() < size; i--) {
			data.add(rows.get(i));
		}
		JsonObject pm = new JsonObject();
		pm.add("data", data);
		pm.addProperty("pageNo", pageNo);
		pm.addProperty("totalRecords", rows.size());
		pm.addProperty("lastPage", pageNo * size >= rows.size());
		JsonObject reply = status("1");
		reply.add("pm", pm);
		return reply;
	}

	/** Changes a user's profile. */
	private JsonObject updateUser(Map<String, String> form) {
		JsonObject user = find("users", "id", form.get("userId"));
		if (user == null) {
			return status("0");
		}
		user.addProperty("nickname", form.get("nickName"));
		user.addProperty("gender", form.get("gender"));
		user.addProperty("oiltype", form.get("oilType"));
		user.addProperty("signature", form.get("signature"));
		JsonObject reply = status("1");
		reply.add("user", user);
		return reply;
	}

	/** A user who enters another's invitation code, once, gets a 5 yuan coupon; the reply names the other. */
	private JsonObject invited(String userId, String code) {
		JsonObject user = find("users", "id", userId);
		JsonObject inviter = find("users", "invitationCode", code);
		if (user == null || inviter == null || inviter == user || user.has("invitedBy")) {
			return status("0");
		}
		user.add("invitedBy", inviter.get("id"));
		JsonObject coupon = new JsonObject();
		coupon.addProperty("id", String.valueOf(++serial));
		coupon.addProperty("userId", userId);
		coupon.addProperty("voucherStatus", "0");
		coupon.addProperty("worth", 5);
		coupon.addProperty("validity", "2027-12-31");
		data.getAsJsonArray("discounts").add(coupon);
		JsonObject reply = status("1");
		reply.add("phone", inviter.get("username"));
		return reply;
	}

	/** A station's comments, oldest first, of a type: 0 all, 1 good (4 or 5), 2 middle (3), 3 bad (1 or 2). */
	private JsonArray commentsOf(String stationId, String type) {
		JsonArray found = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("comments")) {
			JsonObject comment = element.getAsJsonObject();
			int score = comment.get("score").getAsInt();
			int kind = score >= 4 ? 1 : score == 3 ? 2 : 3;
			if (comment.get("stationId").getAsString().equals(stationId)
					&& (type.equals("0") || type.equals(String.valueOf(kind)))) {
				found.add(comment);
			}
		}
		return found;
	}

	/**
	 * The stations whose idField is one of ids (with null, the cooperating ones), as list rows with their
	 * distance from the posted position.
	 */
	private JsonObject stationList(String idField, List<String> ids, Map<String, String> form) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("stations")) {
			JsonObject station = element.getAsJsonObject();
			if (ids == null ? !station.get("isCooperate").getAsString().equals("1")
					: !ids.contains(station.get(idField).getAsString())) {
				continue;
			}
			JsonObject row = station.deepCopy();
			row.remove("prices");
			row.remove("guns");
			if (form.containsKey("latitude")) {
				row.addProperty("distance", Math.round(distance(Double.parseDouble(form.get("latitude")),
						Double.parseDouble(form.get("longitude")), station)));
			}
			JsonArray comments = commentsOf(station.get("id").getAsString(), "0");
			if (comments.size() > 0) {
				double sum = 0;
				for (JsonElement comment : comments) {
					sum += comment.getAsJsonObject().get("score").getAsInt();
				}
				row.addProperty("score", String.valueOf(Math.round(sum / comments.size() * 2) / 2.0));
			}
			rows.add(row);
		}
		JsonObject reply = status("1");
		reply.add("dataList", rows);
		return reply;
	}

	private JsonObject stationDetail(String stationId, String userId) {
		JsonObject station = find("stations", "id", stationId);
		if (station == null) {
			return status("0");
		}
		JsonObject re = station.deepCopy();
		boolean stored = false;
		for (JsonElement row : rowsOf("favourites", userId)) {
			stored |= row.getAsJsonObject().get("stationId").getAsString().equals(stationId);
		}
		re.addProperty("isStore", stored ? "1" : "0");
		JsonArray comments = commentsOf(stationId, "0");
		JsonArray commentList = new JsonArray();
		for (int i = comments.size() - 1; i >= 0 && commentList.size() < 3; i--) {
			JsonObject comment = comments.get(i).getAsJsonObject();
			JsonObject row = comment.deepCopy();
			row.add("oilMean", comment.get("score"));
			row.add("headUrl", comment.get("headURL"));
			commentList.add(row);
		}
		JsonObject reply = status("1");
		reply.add("station_re", re);
		reply.add("commentList", commentList);
		reply.addProperty("commentNum", comments.size());
		return reply;
	}

	/** Stores or drops a user's favourite station. */
	private JsonObject favourite(String stationId, String userId, boolean store) {
		if (find("users", "id", userId) == null || find("stations", "id", stationId) == null) {
			return status("0");
		}
		JsonArray favourites = data.getAsJsonArray("favourites");
		for (int i = favourites.size() - 1; i >= 0; i--) {
			JsonObject row = favourites.get(i).getAsJsonObject();
			if (row.get("userId").getAsString().equals(userId) && row.get("stationId").getAsString().equals(stationId)) {
				favourites.remove(i);
			}
		}
		if (store) {
			JsonObject row = new JsonObject();
			row.addProperty("userId", userId);
			row.addProperty("stationId", stationId);
			favourites.add(row);
		}
		return status("1");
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
		// Only center and radius are read, and the table id, key, filter, sort rule, limit and
		// page that the real around search takes are ignored. So every station within the radius
		// comes back in one reply, where the real service returns results in pages.
		String[] center = form.get("center").split(",");
		double lng = Double.parseDouble(center[0]);
		double lat = Double.parseDouble(center[1]);
		double radius = Double.parseDouble(form.get("radius"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : data.getAsJsonArray("stations")) {
			JsonObject station = element.getAsJsonObject();
			long metres = Math.round(distance(lat, lng, station));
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

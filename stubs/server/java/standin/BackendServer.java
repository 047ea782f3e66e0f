/*
 * Answers each HTTPS request on a pool of eight daemon threads through handle. handle sends POST
 * bodies under /pushpal/ to push and every other path to answer. A null result becomes a 404, a
 * byte array is sent as image/png, anything else as JSON text, and an exception as a 500 carrying
 * its message. The catalogue arrays are read once in the constructor and only read afterwards. The
 * like counts and the push device records live only in memory and are lost on stop; the device
 * records are shared under the lock on mDevices. start and stop keep one shared instance, and
 * start retries every 200 ms while the port is still bound by another run.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's web service (https://service.example/appService/..., with the image files under
 * https://service.example/images/...) and for the push backend (https://s1.backend.example/pushpal/...).
 * It serves HTTPS on 127.0.0.1:443 with the certificate in stubs/standin.p12; stubs/hosts maps those names here.
 * At start it reads its catalogue from stubs/server/data/*.json and computes every answer from it and the request.
 * Start it in a test with {@code BackendServer.start()} and stop it with {@code BackendServer.stop()}, or run main.
 */
public class BackendServer implements HttpHandler {

	/** Entries per page of a paged list; a page past the end is empty. */
	public static final int PAGE_SIZE = 3;
	private static final String DATA = "stubs/server/data/";
	private static final String KEYSTORE = System.getProperty("javax.net.ssl.trustStore", "stubs/standin.p12");
	private static final String PASSWORD = System.getProperty("javax.net.ssl.trustStorePassword", "standin");
	private static final String SITE = "https://service.example/";

	private static BackendServer sRunning;

	private final HttpsServer mServer;
	private final ExecutorService mExecutor;
	private final JSONArray mAwards, mCategories, mCountries, mSpecials, mEntries, mJurors;
	private final Map<Integer, Integer> mLikes = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> mDevices = new HashMap<>();

	private BackendServer(int port) throws Exception {
		mAwards = read("awards");
		mCategories = read("categories");
		mCountries = read("countries");
		mSpecials = read("specials");
		mEntries = read("entries");
		mJurors = read("jurors");
		for (JSONObject e : list(mEntries)) mLikes.put(e.getInt("entryId"), e.optInt("likes"));

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(KEYSTORE)) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
		mServer.createContext("/", this);
		mExecutor = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "BackendServer");
			t.setDaemon(true);
			return t;
		});
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	/** Starts the stand-in on port 443 unless it runs already; waits up to two minutes while another run holds the port. */
	public static synchronized BackendServer start() throws Exception {
		for (int tries = 0; sRunning == null; tries++) {
			try {
				sRunning = new BackendServer(443);
			} catch (BindException e) {
				if (tries == 600) throw e;
				Thread.sleep(200);
			}
		}
		return sRunning;
	}

	public static synchronized void stop() {
		if (sRunning != null) {
			sRunning.mServer.stop(0);
			sRunning.mExecutor.shutdownNow();
			sRunning = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("BackendServer: serving https://service.example and https://s1.backend.example on 127.0.0.1:443");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			String path = exchange.getRequestURI().getPath();
			Object answer = path.startsWith("/pushpal/") ? push(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : answer(path, q);
			if (answer == null) {
				status = 404;
				answer = new JSONObject().put("info", "not found");
			}
			if (answer instanceof byte[]) {
				type = "image/png";
				body = (byte[]) answer;
			} else {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = ("{\"info\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Object answer(String path, Map<String, String> q) throws Exception {
		if (path.startsWith("/images/")) return png(path, q);
		switch (path) {
			case "/appService/awards":
				// clients older than 1.3 are told to update
				return Double.parseDouble(q.getOrDefault("version", "0")) < 1.3 ? new JSONObject().put("info", "version") : mAwards;
			case "/appService/categories":
				return categories(integer(q, "awardId"));
			case "/appService/countries":
				return mCountries;
			case "/appService/specials":
				return mSpecials;
			case "/appService/entry/specific":
				JSONObject entry = find(mEntries, "entryId", integer(q, "entryId"));
				return entry == null ? null : entry(entry);
			case "/appService/entries":
				return entries(q);
			case "/appService/jurors":
				return jurors(q);
			case "/appService/juror/specific":
				return find(mJurors, "jurorId", integer(q, "jurorId"));
			case "/appService/random":
				return random(q);
			case "/appService/search":
				return search(q);
			case "/appService/numberOfLikes":
				Integer likes = q.containsKey("entryId") ? mLikes.get(integer(q, "entryId")) : null;
				return likes == null ? null : new JSONObject().put("numberOfLikes", likes);
			case "/appService/liked":
				Integer id = integer(q, "entryId");
				return id == null || mLikes.computeIfPresent(id, (k, n) -> n + 1) == null ? new JSONObject().put("info", "unknown entry") : "true";
			default:
				return null;
		}
	}

	/**
	 * The push backend: a POST of a JSON object to /pushpal/{stage}/api/{applicationKey}/{operation} (BackendProvider).
	 * It keeps one record per application key and token and answers with it; an unknown device gets 404.
	 */
	private Object push(String path, String body) throws JSONException {
		String[] parts = path.split("/");
		if (parts.length != 6) return null;
		JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
		String key = parts[4] + "/" + request.optString("token");
		synchronized (mDevices) {
			JSONObject device = mDevices.get(key);
			switch (parts[5]) {
				case "subscribe":
					device = device == null ? new JSONObject().put("confirmedJobs", new JSONArray()) : device;
					for (String field : new String[] {"token", "platform", "target", "userId"}) device.put(field, request.opt(field));
					mDevices.put(key, device.put("subscribed", true));
					return device;
				case "unsubscribe":
					return device == null ? null : device.put("subscribed", false);
				case "device":
					return device;
				case "confirm":
					if (device != null) device.getJSONArray("confirmedJobs").put(request.optString("jobId"));
					return device;
				default:
					return null;
			}
		}
	}

	/** The push backend's record of a device (token, platform, target, userId, subscribed, confirmedJobs), or null. */
	public JSONObject pushDevice(String applicationKey, String token) {
		synchronized (mDevices) {
			return mDevices.get(applicationKey + "/" + token);
		}
	}

	/** The award's categories, each with the number of entries it lists. */
	private JSONArray categories(Integer awardId) throws JSONException {
		JSONArray result = new JSONArray();
		for (JSONObject c : list(mCategories)) {
			if (awardId != null && c.getInt("awardId") != awardId) continue;
			int count = 0;
			for (JSONObject e : list(mEntries)) if (inCategory(e, c)) count++;
			result.put(copy(c).put("numberOfItems", count));
		}
		return result;
	}

	/** Entries of a category, trend root, special award or design special, of an award, changed after a time. */
	private JSONArray entries(Map<String, String> q) throws JSONException {
		Long categoryId = q.containsKey("categoryId") ? Long.valueOf(q.get("categoryId")) : null;
		Integer awardId = integer(q, "awardId");
		JSONObject special = q.containsKey("categoryIsDesignSpecial") ? find(mSpecials, "designSpecialId", categoryId) : null;
		JSONObject category = special == null && categoryId != null ? find(mCategories, "categoryId", categoryId) : null;
		List<JSONObject> result = new ArrayList<>();
		for (JSONObject e : list(mEntries)) {
			if (special != null && !contains(special.getJSONArray("entryIds"), e.getInt("entryId"))) continue;
			if (special == null && categoryId != null && (category == null || !inCategory(e, category))) continue;
			if (awardId != null && award(e).getInt("awardId") != awardId) continue;
			if (q.containsKey("timestamp") && award(e).getLong("lastChange") <= Long.parseLong(q.get("timestamp"))) continue;
			result.add(e);
		}
		return page(result, q);
	}

	private JSONArray jurors(Map<String, String> q) throws JSONException {
		Integer year = integer(q, "year"), awardId = integer(q, "awardId");
		JSONArray result = new JSONArray();
		for (JSONObject j : list(mJurors)) {
			if (year != null && j.getInt("awardYear") != year) continue;
			if (awardId != null && !contains(j.getJSONArray("awardIds"), awardId)) continue;
			if (q.containsKey("timestamp")) {
				long changed = 0;
				for (int i = 0; i < j.getJSONArray("awardIds").length(); i++)
					changed = Math.max(changed, find(mAwards, "awardId", j.getJSONArray("awardIds").getLong(i)).getLong("lastChange"));
				if (changed <= Long.parseLong(q.get("timestamp"))) continue;
			}
			result.put(j);
		}
		return result;
	}

	private JSONArray random(Map<String, String> q) throws JSONException {
		Integer year = integer(q, "year"), awardId = integer(q, "awardId");
		List<JSONObject> result = new ArrayList<>();
		for (JSONObject e : list(mEntries)) {
			if (year != null && award(e).getInt("year") != year) continue;
			if (awardId != null && award(e).getInt("awardId") != awardId) continue;
			result.add(e);
		}
		Collections.shuffle(result);
		int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 30;
		return page(result.subList(0, Math.min(count, result.size())), Collections.emptyMap());
	}

	/** Entries whose texts or persons (in the given language, else in both) hold q, of a year and country, gold only. */
	private JSONArray search(Map<String, String> q) throws JSONException {
		String text = q.getOrDefault("q", "").toLowerCase();
		Integer year = integer(q, "year");
		String lang = q.get("lang");
		List<JSONObject> result = new ArrayList<>();
		for (JSONObject e : list(mEntries)) {
			if (year != null && award(e).getInt("year") != year) continue;
			if ("1".equals(q.get("gold")) && !e.optBoolean("isGoldAward")) continue;
			StringBuilder texts = new StringBuilder();
			for (String key : new String[] {"product", "description", "denotation"}) {
				for (String l : new String[] {"de", "en"}) {
					if (lang == null || lang.equals(l)) texts.append(e.getJSONObject(key).getString(l)).append('\n');
				}
			}
			boolean inCountry = !q.containsKey("country");
			for (String key : new String[] {"designer", "producer", "university"}) {
				for (JSONObject p : list(e.optJSONArray(key))) {
					texts.append(p.optString("company")).append('\n').append(p.optString("persons")).append('\n').append(p.optString("city")).append('\n');
					inCountry |= p.optString("country").equals(q.get("country"));
				}
			}
			if (inCountry && texts.toString().toLowerCase().contains(text)) result.add(e);
		}
		return page(result, q);
	}

	/** One page of full entry objects, or all of them when no page is asked for. */
	private JSONArray page(List<JSONObject> entries, Map<String, String> q) throws JSONException {
		int from = 0, to = entries.size();
		if (q.containsKey("page")) {
			from = Math.min(to, (Integer.parseInt(q.get("page")) - 1) * PAGE_SIZE);
			to = Math.min(to, from + PAGE_SIZE);
		}
		JSONArray result = new JSONArray();
		for (JSONObject e : entries.subList(from, to)) result.put(entry(e));
		return result;
	}

	/** The entry as the app reads it, with the titles and ids of its category, award, trend root and special awards. */
	private JSONObject entry(JSONObject e) throws JSONException {
		JSONObject award = award(e), category = find(mCategories, "categoryId", e.getLong("categoryId"));
		long trendrootId = e.optLong("trendrootId", -1);
		int id = e.getInt("entryId");
		JSONArray specialAwards = new JSONArray();
		for (JSONObject s : list(mCategories)) {
			if (contains(e.optJSONArray("specialAwardIds"), s.getLong("categoryId"))) {
				specialAwards.put(new JSONObject().put("specialAwardId", s.getLong("categoryId")).put("specialAwardTitle", s.getJSONObject("title").getString("en")));
			}
		}
		return copy(e).put("categoryTitle", category.getJSONObject("title")).put("awardId", award.getInt("awardId"))
				.put("awardTitle", award.getJSONObject("title").getString("en") + " " + award.getInt("year"))
				.put("trendrootId", trendrootId)
				.put("trendRootTitle", trendrootId == -1 ? "" : find(mCategories, "categoryId", trendrootId).getJSONObject("title").getString("en"))
				.put("specialAwards", specialAwards)
				.put("deeplink", new JSONObject().put("de", SITE + "de/entry/" + id).put("en", SITE + "en/entry/" + id))
				.put("priceMoney", e.optDouble("priceMoney", -1)).put("video", e.optString("video")).put("winnerComment", e.optString("winnerComment"));
	}

	private boolean inCategory(JSONObject e, JSONObject c) throws JSONException {
		long id = c.getLong("categoryId");
		if (c.optBoolean("isTrendroot")) return e.optLong("trendrootId", -1) == id;
		if (c.optBoolean("isSpecialAward")) return contains(e.optJSONArray("specialAwardIds"), id);
		JSONObject own = find(mCategories, "categoryId", e.getLong("categoryId"));
		return own.getLong("categoryId") == id || own.optLong("inParentCategory", -1) == id;
	}

	private JSONObject award(JSONObject e) throws JSONException {
		return find(mAwards, "awardId", find(mCategories, "categoryId", e.getLong("categoryId")).getLong("awardId"));
	}

	/** A placeholder PNG in the size width/height ask for, one colour per file name. */
	private static byte[] png(String path, Map<String, String> q) throws IOException {
		int w = Math.max(1, Math.min(2048, q.containsKey("width") ? Integer.parseInt(q.get("width")) : 600));
		int h = Math.max(1, Math.min(2048, q.containsKey("height") ? Integer.parseInt(q.get("height")) : 400));
		int rgb = path.hashCode() | 0x303030;
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < h; y++) z.write(row);
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(header);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		d.writeInt(data.length);
		d.write(name);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	private static JSONArray read(String name) throws IOException, JSONException {
		return new JSONArray(new String(Files.readAllBytes(Paths.get(DATA + name + ".json")), StandardCharsets.UTF_8));
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> result = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) result.add(array.getJSONObject(i));
		return result;
	}

	private static JSONObject find(JSONArray array, String key, Number id) throws JSONException {
		for (JSONObject o : list(array)) if (id != null && o.getLong(key) == id.longValue()) return o;
		return null;
	}

	private static boolean contains(JSONArray ids, long id) throws JSONException {
		for (int i = 0; ids != null && i < ids.length(); i++) if (ids.getLong(i) == id) return true;
		return false;
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	private static Integer integer(Map<String, String> q, String key) {
		return q.containsKey(key) ? Integer.valueOf(q.get(key)) : null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}
}

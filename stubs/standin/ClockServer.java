// Stand-in for the clock service (server stand-in): answers the clock service's URLs of com.alrinor.net
// (weather, advert page, spot pages, client update in the reply head) and the files it hands out, from
// the data files in stubs/standin/data/, encrypted with the app's Des3Encrypt; the geocoder path goes to
// GeocoderHandler. Reached through the proxy setting: start() sets http.proxyHost/http.proxyPort.
package standin;

import com.alrinor.security.Des3Encrypt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClockServer implements HttpHandler {
	static final File DATA = new File("stubs/standin/data");

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private ClockServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
		server.start();
	}

	/** Listens on 127.0.0.1 on a free port and points the proxy setting at it. */
	public static ClockServer start() throws IOException {
		ClockServer s = new ClockServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
		return s;
	}

	/** The proxy setting stays on 127.0.0.1, so the app finds the service down. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		// requests come through the proxy setting with an absolute URI: route on its path
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/geocoder")) {
				new GeocoderHandler().handle(ex);
			} else if (path.endsWith("!queryWeather.do")) {
				reply(ex, "weather");
			} else if (path.endsWith("!updateAdvertPage.do")) {
				reply(ex, "advert");
			} else if (path.endsWith("!updateSpotPage.do")) {
				reply(ex, "spot");
			} else {
				serveFile(ex, new File(DATA, "files/" + path.substring(path.lastIndexOf('/') + 1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void reply(HttpExchange ex, String kind) throws IOException {
		JsonObject request = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject client = request.getAsJsonObject("mobileHead").getAsJsonObject("client");
		JsonObject params = request.has("mobileBody") ? request.getAsJsonObject("mobileBody") : new JsonObject();
		JsonElement body;
		if ("weather".equals(kind)) {
			body = weather(str(params, "cityId"), str(params, "areaId"), str(params, "date"));
		} else if ("advert".equals(kind)) {
			body = newerPage(data("advert.json"), "advertPageVersion", str(params, "advertPageVersion"));
		} else {
			body = newerPage(data("spot.json"), "spotPageVersion", str(params, "spotPageVersion"));
		}
		JsonObject head = new JsonObject();
		head.addProperty("code", "1");
		head.addProperty("isShowAdvert", str(data("advert.json"), "showAdvert"));
		JsonObject update = clientUpdate(str(client, "version"));
		if (update != null) {
			head.add("clientUpdate", update);
		}
		JsonObject reply = new JsonObject();
		reply.add("mobileHead", head);
		reply.add("mobileBody", body);
		Des3Encrypt des3 = new Des3Encrypt();
		ex.getResponseHeaders().add("MOBILE_HEAD", des3.encryptStr("{\"returncode\":\"1\",\"errormsg\":\"\",\"cid\":\""
				+ str(client, "cid") + "\"}"));
		send(ex, 200, "text/plain; charset=UTF-8", des3.encryptStr(reply.toString()).getBytes(StandardCharsets.UTF_8));
	}

	/** The weather of the city (or area, when given) for the requested day: data holds today, tomorrow, ... */
	private JsonElement weather(String cityId, String areaId, String date) throws IOException {
		JsonObject result = new JsonObject();
		result.addProperty("date", date);
		com.google.gson.JsonArray list = new com.google.gson.JsonArray();
		String id = areaId != null && !"".equals(areaId) ? areaId : cityId;
		JsonObject city = id == null ? null : data("weather.json").getAsJsonObject(id);
		int day = dayOffset(date);
		if (city != null && day >= 0 && day < city.getAsJsonArray("days").size()) {
			JsonObject w = city.getAsJsonArray("days").get(day).getAsJsonObject().deepCopy();
			w.addProperty("cityId", id);
			w.addProperty("cityName", str(city, "cityName"));
			w.addProperty("cityType", id.equals(areaId) ? "1" : "0");
			w.addProperty("weatherId", id + "-" + day);
			list.add(w);
		}
		result.add("weathers", list);
		return result;
	}

	/** Days from today to the date whose digits read yyyyMMdd; today when there is no such date. */
	static int dayOffset(String date) {
		String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 12);
		if (digits.length() < 8) {
			return 0;
		}
		try {
			Date d = new SimpleDateFormat("yyyyMMddHH").parse(digits.substring(0, 8) + "12");
			return (int) Math.round((d.getTime() - today.getTimeInMillis()) / 86400000.0);
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The data's page when its version is newer than the client's, or none (an empty body). */
	private JsonElement newerPage(JsonObject page, String versionName, String clientVersion) {
		if (compareVersions(clientVersion, str(page, versionName)) < 0) {
			JsonObject body = page.deepCopy();
			body.remove("showAdvert");
			return body;
		}
		return new JsonObject();
	}

	/** The latest release when it is newer than the client; forced when a newer release is forced. */
	private JsonObject clientUpdate(String clientVersion) throws IOException {
		JsonObject latest = null;
		boolean force = false;
		for (JsonElement e : data("update.json").getAsJsonArray("releases")) {
			JsonObject release = e.getAsJsonObject();
			if (compareVersions(clientVersion, str(release, "versionId")) < 0) {
				force |= "Y".equals(str(release, "isForce"));
				if (latest == null || compareVersions(str(latest, "versionId"), str(release, "versionId")) < 0) {
					latest = release;
				}
			}
		}
		if (latest == null) {
			return null;
		}
		JsonObject update = latest.deepCopy();
		update.addProperty("isForce", force ? "Y" : "N");
		return update;
	}

	/** Dotted numbers compared part by part; a missing version is older than any. */
	static int compareVersions(String a, String b) {
		if (a == null || "".equals(a)) {
			return b == null || "".equals(b) ? 0 : -1;
		}
		if (b == null || "".equals(b)) {
			return 1;
		}
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private void serveFile(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static JsonObject data(String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
	}
}

// Stand-in for the Baidu geocoder (server stand-in): answers GET .../geocoder?output=json&location=lat,lng
// with the address of the place nearest the asked position among data/geocoder.csv (the cities and
// areas of the app's city data), as result.addressComponent province, city, district; a position
// over MAX_KM from every place gets a status that is not OK, as a place the service can't name.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GeocoderHandler implements HttpHandler {

	private static final double MAX_KM = 50;
	private static final double KM_PER_DEGREE = 111.2;

	@Override
	public void handle(HttpExchange ex) throws IOException {
		JsonObject reply = new JsonObject();
		double[] asked = location(ex.getRequestURI().getRawQuery());
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String line : Files.readAllLines(new File(ClockServer.DATA, "geocoder.csv").toPath(), StandardCharsets.UTF_8)) {
			if (asked == null || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",", -1);
			double dLat = Double.parseDouble(f[0]) - asked[0];
			double dLng = (Double.parseDouble(f[1]) - asked[1]) * Math.cos(Math.toRadians(asked[0]));
			if (dLat * dLat + dLng * dLng < best) {
				best = dLat * dLat + dLng * dLng;
				nearest = f;
			}
		}
		if (nearest == null || Math.sqrt(best) * KM_PER_DEGREE > MAX_KM) {
			reply.addProperty("status", "INVALID_PARAMETERS");
		} else {
			JsonObject component = new JsonObject();
			component.addProperty("province", nearest[2]);
			component.addProperty("city", nearest[3]);
			component.addProperty("district", nearest[4]);
			JsonObject result = new JsonObject();
			result.add("addressComponent", component);
			reply.addProperty("status", "OK");
			reply.add("result", result);
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/javascript; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** lat,lng of the location parameter (anything after a '%' is the radius), or null */
	private static double[] location(String query) {
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("location=")) {
				String[] latLng = param.substring(9).split("%")[0].split(",");
				try {
					return new double[] { Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]) };
				} catch (RuntimeException e) {
					return null;
				}
			}
		}
		return null;
	}
}

/*
 * Exercises the network layer against standin.ClockServer. Payloads are 3DES-encrypted and parsed
 * by DataClassDecorator into a returnHead and a typed mobileBody, and this covers weather, city
 * collection, advert and client-update replies. Some tests instead point the http.proxyPort system
 * property at their own socket to produce malformed or truncated replies, then restore it. Each
 * test that starts the shared server stores it in the field, so stopServer() shuts it down even
 * when an assertion fails.
 */
package com.alrinor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.alrinor.Alrinor;
import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.common.DBOpenHelper;
import com.alrinor.common.DataClassDecorator;
import com.alrinor.common.FormFile;
import com.alrinor.common.HttpRequest;
import com.alrinor.common.NewReturnHead;
import com.alrinor.dataclass.Advertise;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.dataclass.CityList;
import com.alrinor.dataclass.Weathers;
import com.alrinor.security.Des3Encrypt;
import com.alrinor.view.AdvertiesImageView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ClockServer;
import unnamed.AdvertNetParams;
import unnamed.WeatherNetParams;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ClockServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void des3FollowsTheProtocolAndFeedsTheDecorator() {
		Des3Encrypt des3 = new Des3Encrypt();
		// 3DES-CBC with the protocol's key and IV, as openssl computes it
		assertEquals("iB2TkI1YlZg=", des3.encryptStr("闹钟"));
		String reply = "{\"mobileHead\":{\"code\":\"1\",\"isShowAdvert\":\"Y\"},"
				+ "\"mobileBody\":{\"advertPageVersion\":\"7\",\"pageUrl\":\"http://a/b.png\",\"pageRef\":\"http://a/\"}}";
		// The decorator is built around an empty body instance, which it fills on a successful
		// parse; the body and head fields read below are valid only after getDataClassFromStr has
		// returned true.
		DataClassDecorator<Advertise> dcd = new DataClassDecorator<Advertise>(new Advertise());
		assertTrue(dcd.getDataClassFromStr(des3.encryptStr(reply)));
		// The reply's advertPageVersion key lands in the body field advertiesVersion, so the
		// version comes through even though the names differ.
		assertEquals("7", dcd.mobileBody.advertiesVersion);
		assertTrue(dcd.returnHead.isShowAdverties());
		// a reply that is not the protocol's ciphertext parses to nothing
		assertNull(des3.decryptStr("err:urlerr"));
		assertFalse(new DataClassDecorator<Advertise>(new Advertise()).getDataClassFromStr("err:urlerr"));
	}

	@Test
	public void weatherOfTheCurrentCityAndDayComesThroughTheProxy() throws Exception {
		server = ClockServer.start();
		AlrinorCityData city = new AlrinorCityData();
		city.cityName = "北京";
		city.cityId = "101010100";
		// Writing the city through the preferences and reading it back makes the request use the
		// stored copy, as the app itself does.
		AlrinorPreferences.setCurrentCity(app, city);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The date is formatted as yyyy-MM-dd, and the server returns weather for that day, so
		// today and tomorrow give different codes.
		Weathers.Weather w = loadWeather(AlrinorPreferences.getCurrentCity(app), today);
		assertEquals("北京", w.cityName);
		assertEquals("1", w.weatherCode);
		assertEquals("9", w.lowestTemp);
		assertEquals("22", w.highestTemp);
		// tomorrow's weather, and an area's own weather
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertEquals("2", loadWeather(city, tomorrow).weatherCode);
		// Once regionId is set, the request asks for that area rather than the city, and the reply
		// names the area.
		city.regionId = "101190102";
		assertEquals("溧水", loadWeather(city, today).cityName);
	}

	@Test
	public void decoratedClassesDoTheirOwnNetAndDatabaseWork() throws Exception {
		server = ClockServer.start();
		AlrinorCityData city = new AlrinorCityData();
		city.cityName = "北京";
		city.cityId = "101010100";
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// doNetWork returns a decorator whose head reports success, which checks the request path
		// without going through getDataClassFromNet.
		assertTrue(new DataClassDecorator<Weathers>(new Weathers()).doNetWork(new WeatherNetParams(null, city, today)).isResultSuc());

		// Emptying CITY_COLLECT first guarantees the city added next is the only row, which is why
		// the list's first entry must be it.
		DBOpenHelper.getDBOpenHelper(app).getWritableDatabase().execSQL("delete from CITY_COLLECT");
		new CityList().addCollectCity(app, city);
		DataClassDecorator<CityList> cities = new DataClassDecorator<CityList>(new CityList());
		assertTrue(cities.findFromDB(app));
		assertEquals("北京", cities.mobileBody.getList().get(0).cityName);
	}

	@Test
	public void replyWhoseBodyIsNotJsonIsAFailedLoad() throws Exception {
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			// The reply decrypts to a valid head with success code 1, but its mobileBody is a
			// string that is not a JSON object, so only the body parse can fail.
			byte[] reply = new Des3Encrypt().encryptStr("{\"mobileHead\":{\"code\":\"1\"},\"mobileBody\":\"{weathers\"}")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		broken.start();
		// Requests follow the http.proxyPort system property, so pointing it at this server sends
		// the decorator's request here; the finally block restores the value so later tests are
		// not affected.
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
		try {
			assertFalse(new DataClassDecorator<Weathers>(new Weathers()).getDataClassFromNet(
					new WeatherNetParams(null, AlrinorPreferences.getCurrentCity(app), "2026-12-15"), app));
		} finally {
			broken.stop(0);
			System.setProperty("http.proxyPort", "9");
		}
	}

	@Test
	public void uploadAnsweredWithNoStatusLineFails() throws Exception {
		// A single-connection listener on loopback lets the test control the raw reply byte by
		// byte.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket s = listener.accept()) {
					// Closing the output side at once gives the client end-of-stream with no HTTP
					// status line, while the loop keeps reading the upload until the client
					// closes, so the client never fails from a dead socket mid-write.
					s.shutdownOutput();
					while (s.getInputStream().read(new byte[1024]) != -1) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			FormFile part = new FormFile("alarm.txt", "七点".getBytes(StandardCharsets.UTF_8), "file", null);
			// post must report false when the reply has no status line, even though the whole
			// multipart body was accepted.
			assertFalse(HttpRequest.post("http://127.0.0.1:" + listener.getLocalPort() + "/upload", null, new FormFile[] { part }));
		}
	}

	private Weathers.Weather loadWeather(AlrinorCityData city, String date) {
		DataClassDecorator<Weathers> dcd = new DataClassDecorator<Weathers>(new Weathers());
		// Fails the calling test outright if the load does not succeed, then returns the first
		// entry of the weather list.
		assertTrue(dcd.getDataClassFromNet(new WeatherNetParams(null, city, date), app));
		return dcd.mobileBody.weatherList.get(0);
	}

	@Test
	public void replyHeadOffersTheUpdateTheClientVersionNeeds() throws Exception {
		server = ClockServer.start();
		// the app is 1.0: optional update to 1.1
		NewReturnHead head = lastUpdateHead();
		assertEquals("1.1", head.clientUpdate.versionId);
		assertEquals("N", head.clientUpdate.isForce);
		assertNotNull(head.clientUpdate.downloadUrl);
		// older than the forced 0.9: the update to 1.1 is forced
		setAppVersion("0.8");
		assertEquals("Y", lastUpdateHead().clientUpdate.isForce);
		// up to date: no update broadcast
		setAppVersion("1.1");
		assertNull(lastUpdateHead());
	}

	private void setAppVersion(String version) {
		// Changes versionName in the shadow package manager's own package info, which is what the
		// client version check reads on the next request.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
	}

	private NewReturnHead lastUpdateHead() {
		// Old broadcasts are cleared first so that an update broadcast from an earlier call cannot
		// be mistaken for this request's; null therefore means this request sent none.
		shadowOf(app).clearBroadcastIntents();
		DataClassDecorator<Advertise> dcd = new DataClassDecorator<Advertise>(new Advertise());
		dcd.getDataClassFromNet(new AdvertNetParams(null, "2"), app);
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Only the update action carries the reply head, as a serializable extra under
			// returnHead.
			if ("com.alrinor.alarmClock.update".equals(i.getAction())) {
				return (NewReturnHead) i.getSerializableExtra("returnHead");
			}
		}
		return null;
	}

	@Test
	public void advertIsStoredShownAtScreenWidthHiddenAfterTenSecondsAndShownAgainLater() throws Exception {
		server = ClockServer.start();
		AlrinorPreferences.setNotNeedRemindUserSelectCity(app);
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		AdvertiesImageView advert = waitForAdvert(first.get());
		// The stored advert version moves to the server's version once the picture has been saved.
		assertEquals("2", AlrinorPreferences.getAdvertiseVersion(app));
		int width = Alrinor.getWindowWidthInPx(app);
		assertEquals(width, advert.getLayoutParams().width);
		// The advert keeps a 480:80 aspect ratio at screen width. For example, a width of 320
		// gives 320 / 480 * 80 = 53.33, truncated to 53.
		assertEquals((int) (width * 1.0F / 480 * 80), advert.getLayoutParams().height);
		// a tap opens its link
		advert.performClick();
		Intent link = shadowOf(first.get()).getNextStartedActivity();
		assertEquals("http://clock.mo.example/clockapp/advert/2.html", link.getDataString());
		// The hide timer runs for ten seconds, so sleeping 10.5 s and then idling the looper
		// delivers it.
		Thread.sleep(10500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, advert.getVisibility());
		first.pause().stop().destroy();

		// a later launch: nothing newer on the server, the stored advert shows
		AdvertiesImageView again = waitForAdvert(Robolectric.buildActivity(MainActivity.class).setup().get());
		// The second launch shows the picture saved by the first, still 480 pixels wide, and the
		// stored version stays at 2 because the server has nothing newer.
		assertEquals(480, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
		assertEquals("2", AlrinorPreferences.getAdvertiseVersion(app));
	}

	private AdvertiesImageView waitForAdvert(MainActivity activity) throws InterruptedException {
		AdvertiesImageView view = (AdvertiesImageView) activity.findViewById(R.id.main_advertise_image);
		// Polls for up to 200 rounds of 50 ms, about ten seconds, idling the main looper each time
		// so that the posted image update can land.
		for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("advert picture shown", view.getDrawable());
		return view;
	}

	@Test
	public void serverDownShowsNoAdvertAndDoesNotCrash() throws Exception {
		AlrinorPreferences.setNotNeedRemindUserSelectCity(app);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdvertiesImageView view = (AdvertiesImageView) activity.findViewById(R.id.main_advertise_image);
		// Gives the failed load about one second to settle before checking that nothing was shown.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(view.getDrawable());
		// Without an advert, the view stays collapsed to zero height, and the stored version keeps
		// its initial "0".
		assertEquals(0, view.getLayoutParams().height);
		assertEquals("0", AlrinorPreferences.getAdvertiseVersion(app));
	}
}

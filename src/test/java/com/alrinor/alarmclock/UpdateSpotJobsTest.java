/*
 * Robolectric tests of two jobs: the update dialog that MainActivity shows from its update
 * broadcasts, and the spot-picture download that a connectivity broadcast starts through
 * DownloadService. A ClockServer is started before each test and stopped after it, so every test
 * talks to a fresh server. launchMain is the entry point for the dialog tests. It waits for the
 * advert version preference to reach "2" and then for the update broadcasts to stop arriving, so
 * the dialogs can be checked afterwards. The download tests call connectivityChangeRunsDownload,
 * which drives the started service to its stopSelf and then checks the picture files, the spotPic
 * rows and SpotVersions.
 */
package com.alrinor.alarmclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.alarmclock.service.DownloadService;
import com.alrinor.common.DBOpenHelper;
import com.alrinor.dataclass.Advertise;
import com.alrinor.dataclass.SpotPic;
import com.alrinor.dataclass.SpotVersions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import standin.ClockServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImplicitServices.class)
public class UpdateSpotJobsTest {
	/**
	 * The one Robolectric application that every helper reads from and changes: its sent
	 * broadcasts, its started services and its package info.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ClockServer server;

	@Before
	public void setUp() throws Exception {
		server = ClockServer.start();
		AlrinorPreferences.setNotNeedRemindUserSelectCity(app);
		// The APK and the spot pictures are expected under getExternalStorageDirectory, so storage
		// is reported as mounted before any activity or service runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void setAppVersion(String version) {
		// Sets the versionName that the package manager reports for this app. With 0.8 the forced
		// dialog appears and with 1.1 no dialog appears. Left unset, the tests get the optional
		// dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
	}

	/** Launches the main page; waits until its advert request has come back and no more heads arrive. */
	private ActivityController<MainActivity> launchMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Polls at most 100 times with 50 ms sleeps, about 5 s in all. If the preference never
		// becomes "2", the loop just ends and the launch goes on.
		for (int i = 0; i < 100 && !"2".equals(AlrinorPreferences.getAdvertiseVersion(app)); i++) {
			Thread.sleep(50);
		}
		int heads;
		// Repeats until one round of 300 ms plus idle brings no new update broadcast. For example,
		// counts of 0 then 1 start another round, while 1 then 1 ends the loop.
		do {
			heads = updateBroadcasts().size();
			Thread.sleep(300);
			idle();
		} while (heads != updateBroadcasts().size());
		return main;
	}

	private List<Intent> updateBroadcasts() {
		List<Intent> list = new ArrayList<Intent>();
		// The shadow keeps every intent sent through app, including ones the test sends itself, so
		// resent heads are counted too.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.alrinor.alarmClock.update".equals(i.getAction())) {
				list.add(i);
			}
		}
		return list;
	}

	private void idle() throws InterruptedException {
		// The sleep gives background threads time to post their results before idle runs what is
		// queued on the main looper. Idling first would run nothing new.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The update dialogs shown so far (the dialog whose layout holds confirmBtn). */
	private List<Dialog> updateDialogs() {
		List<Dialog> list = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs keeps dialogs that were shown earlier and are now closed. The
			// contains check lists each dialog only once.
			if (d.findViewById(R.id.confirmBtn) != null && !list.contains(d)) {
				list.add(d);
			}
		}
		return list;
	}

	private Dialog theUpdateDialog() {
		List<Dialog> dialogs = updateDialogs();
		// Fails unless exactly one update dialog was ever shown and it is still open.
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0).isShowing());
		return dialogs.get(0);
	}

	private String text(Dialog d, int id) {
		// If the id is not in the dialog, findViewById gives null and the test fails with a
		// NullPointerException.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void optionalUpdateShowsOnceAndDontPromptAgainStopsLaterPrompts() throws Exception {
		ActivityController<MainActivity> main = launchMain();
		// the same head arriving again while the dialog shows opens no second one
		app.sendBroadcast(updateBroadcasts().get(0));
		// Run after resending the first head, so that theUpdateDialog's count of one proves the
		// resend opened no second dialog.
		idle();
		Dialog d = theUpdateDialog();
		assertEquals("发现新版本", text(d, R.id.alert_cue_title));
		assertEquals("新版本：1.1", text(d, R.id.alert_new_version));
		assertEquals("新增天气提醒\n修正已知问题", text(d, R.id.alert_msg));
		assertEquals("以后再说", text(d, R.id.cancelBtn));
		View checkBox = d.findViewById(R.id.noPromptCheckBox);
		assertEquals(View.VISIBLE, checkBox.getVisibility());
		// Ticking the box before cancelling is what keeps the second launch below from showing the
		// dialog again.
		checkBox.performClick();
		d.findViewById(R.id.cancelBtn).performClick();
		idle();
		assertFalse(d.isShowing());
		// Takes the first activity all the way to destroy before a second MainActivity is built.
		main.pause().stop().destroy();

		// a later main page: the optional update is not offered again
		// forget the stored advert, so that launchMain sees when the new request has come back
		AlrinorPreferences.saveAdverties(app, new Advertise());
		launchMain();
		// The history still holds the closed dialog from the first launch, so a count of 1 means
		// the second launch showed none.
		assertEquals(1, updateDialogs().size());
		assertFalse(d.isShowing());
	}

	@Test
	public void forcedUpdateHasNoCheckboxAndCancelExits() throws Exception {
		setAppVersion("0.8");
		MainActivity main = launchMain().get();
		Dialog d = theUpdateDialog();
		assertEquals("重要更新", text(d, R.id.alert_cue_title));
		assertEquals("新版本：1.1（需更新后才能继续使用）", text(d, R.id.alert_new_version));
		assertEquals(View.GONE, d.findViewById(R.id.noPromptCheckBox).getVisibility());
		d.findViewById(R.id.cancelBtn).performClick();
		// Cancelling the forced dialog both finishes the activity and kills the process.
		// ShadowProcess records the kill instead of performing it.
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void confirmDownloadsWithProgressAndStartsTheInstall() throws Exception {
		MainActivity main = launchMain().get();
		Dialog d = theUpdateDialog();
		d.findViewById(R.id.confirmBtn).performClick();
		// Checked straight after the click and before any idle, so the progress view and the
		// disabled confirm button are the state while the download is still running.
		assertEquals(View.VISIBLE, d.findViewById(R.id.download_progress).getVisibility());
		assertFalse(d.findViewById(R.id.confirmBtn).isEnabled());
		Intent install = null;
		// Allows up to 100 idle rounds, each at least 100 ms, for the install activity to be
		// started.
		for (int i = 0; i < 100 && install == null; i++) {
			idle();
			install = shadowOf(main).getNextStartedActivity();
		}
		// One more idle runs any main-thread work queued with or after the install start, before
		// the progress and the dialog are checked.
		idle();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The APK must land in exampleClock/download on external storage and match the server's
		// file byte for byte.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "exampleClock/download").getAbsolutePath(),
				apk.getParentFile().getAbsolutePath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin/data/files/alarmclock_1.1.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertEquals(100, ((ProgressBar) d.findViewById(R.id.update_progressbar)).getProgress());
		assertEquals("100%", text(d, R.id.update_progressText));
		assertFalse(d.isShowing());
	}

	@Test
	public void sameVersionAsTheServerShowsNoDialog() throws Exception {
		setAppVersion("1.1");
		launchMain();
		assertEquals(0, updateDialogs().size());
	}

	/** Sends the connectivity broadcast; runs the started DownloadService to its end. */
	private boolean connectivityChangeRunsDownload() throws Exception {
		// Cleared so that getNextStartedService can only return a service started by this
		// broadcast and not one left from an earlier call.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling delivers the connectivity broadcast to its receivers on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// No service started returns false. noNetworkStartsNothing relies on this.
		if (started == null) {
			return false;
		}
		assertEquals("com.alrinor.alarmClock.zcs.download.distinctpic", started.getAction());
		// Robolectric does not run a started service by itself, so the test builds it from the
		// started intent and calls create and startCommand with flags 0 and startId 1.
		DownloadService service = Robolectric.buildService(DownloadService.class, started).create()
				.startCommand(0, 1).get();
		// Polls up to 100 idles for the service to call stopSelf, which marks the end of its work.
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
			idle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		return true;
	}

	private int spotRows() {
		// Counts the spotPic rows with version 2; the cursor is closed before the count is
		// returned.
		Cursor c = DBOpenHelper.getDBOpenHelper(app).getReadableDatabase()
				.rawQuery("select count(*) from spotPic where version=2", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void networkUpDownloadsNewerSpotPicturesOnceAndTheSpotScreenGetsThem() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "alrinorClock/img/spot");
		// A file placed in the spot folder beforehand. After the download it must be gone, leaving
		// only the two new pictures.
		dir.mkdirs();
		File old = new File(dir, "old.jpg");
		Files.write(old.toPath(), new byte[] { 1 });
		assertNull(SpotVersions.getSpotPic(app));

		assertTrue(connectivityChangeRunsDownload());
		assertEquals("2", AlrinorPreferences.getSpotVersion(app));
		assertFalse(old.exists());
		File[] files = dir.listFiles();
		assertEquals(2, files.length);
		assertEquals(2, spotRows());
		byte[] pic1 = Files.readAllBytes(new File("stubs/standin/data/files/spot_2_1.png").toPath());
		byte[] pic2 = Files.readAllBytes(new File("stubs/standin/data/files/spot_2_2.png").toPath());
		// The names of the saved files are not predicted. Each file is matched by its length
		// against the two server PNGs, even though it is saved with a .jpg name.
		List<Integer> sizes = Arrays.asList(pic1.length, pic2.length);
		for (File f : files) {
			assertTrue(f.getName().endsWith(".jpg"));
			assertTrue(sizes.contains((int) f.length()));
		}

		SpotPic pic = SpotVersions.getSpotPic(app);
		assertNotNull(pic.getBitmap());
		SpotPic.Rect left = pic.getRects().get(0), right = pic.getRects().get(1);
		// the rectangles of the page the picture came from (spot.json)
		if (left.xLeft == 243) {
			assertArrayEquals(new int[] { 321, 355, 410, 563, 641, 355, 410 },
					new int[] { left.xRight, left.yTop, left.yBottom, right.xLeft, right.xRight, right.yTop, right.yBottom });
		} else {
			assertArrayEquals(new int[] { 64, 158, 224, 304, 384, 478, 224, 304 },
					new int[] { left.xLeft, left.xRight, left.yTop, left.yBottom, right.xLeft, right.xRight, right.yTop, right.yBottom });
		}

		// the second broadcast finds nothing newer
		assertTrue(connectivityChangeRunsDownload());
		// The service still starts, but the same files, compared by path, and the same two rows
		// remain.
		assertEquals(Arrays.asList(files), Arrays.asList(dir.listFiles()));
		assertEquals(2, spotRows());
	}

	@Test
	public void noNetworkStartsNothing() throws Exception {
		// With no active network the broadcast is still sent, but no service may start.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(connectivityChangeRunsDownload());
	}
}

/*
 * Checks the splash screen's route to MainActivity under a simulated network state. Each test sets
 * the connectivity manager's active network before building SplashActivity, because the splash
 * decides at setup whether to offer wireless settings. With a network, the main page follows after
 * a delay; without one, a dialog decides when it follows. The last test places a picture in
 * external storage, which replaces the built-in splash image.
 */
package com.alrinor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.alarmclock.activity.SplashActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The splash page, the wireless settings offer without network, then the main page. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private void setNetwork(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network marks the device as online, and a null active network marks it
		// as offline.
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static ImageView picture(SplashActivity splash) {
		// The splash picture is taken as the first child of the content frame, which the splash
		// page fills with a single image view.
		return (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void assertStartsMain(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash must also finish, so that back from the main page does not return to it.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withNetworkShowsSplashThenMainPage() {
		setNetwork(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(R.drawable.splash, shadowOf(picture(splash).getDrawable()).getCreatedFromResId());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// the splash stays for a while first
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertStartsMain(splash);
	}

	@Test
	public void withoutNetworkOffersWirelessSettingsThenMainPage() {
		setNetwork(false);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// While the dialog is open, no timer moves on to the main page, even after five seconds.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

		// back from the settings screen
		controller.pause().stop().restart().start().resume();
		assertStartsMain(splash);
	}

	@Test
	public void withoutNetworkCancelGoesToMainPage() {
		setNetwork(false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancelling moves on straight away, without the splash delay.
		ShadowLooper.idleMainLooper();
		assertStartsMain(splash);
	}

	@Test
	public void newerSplashPictureFromStorageIsShown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "alrinor_app/splashPic");
		dir.mkdirs();
		// A 7-by-5 JPEG is written to the splash folder; a bitmap width of 7 proves it was shown
		// instead of the built-in picture.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "splash.jpg"));
		setNetwork(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(7, ((BitmapDrawable) picture(splash).getDrawable()).getBitmap().getWidth());
	}
}

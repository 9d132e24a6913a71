/*
 * Checks theming and sharing across activities, clearing ThemeUtil's in-memory theme before each
 * test so that only stored preferences decide the colours. The theme test follows a choice made in
 * SettingActivity into MainActivity, AlarmSetActivity and a fresh launch, using the intents each
 * activity starts. The share tests drive MyShareActivity's character counter and its send path. On
 * that path, the first send opens the authorisation dialog and stores a token, and a later send
 * uses that token directly.
 */
package com.alrinor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.activity.AlarmSetActivity;
import com.alrinor.alarmclock.activity.CitySetActivity;
import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.alarmclock.activity.SettingActivity;
import com.alrinor.dataclass.AlrinorCityData;
import com.alrinor.util.ThemeUtil;
import com.weibo.net.MyShareActivity;
import com.weibo.net.WeiboDialog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings page (theme, city, share entry) and the share screen over the Weibo stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsShareJobsTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// a fresh process: no theme in memory
		ReflectionHelpers.setStaticField(ThemeUtil.class, "currentTheme", null);
		AlrinorPreferences.setNotNeedRemindUserSelectCity(context);
		AlrinorCityData city = new AlrinorCityData();
		city.provinceName = "北京";
		city.cityName = "北京";
		city.cityId = "101010100";
		city.regionId = "101010100";
		AlrinorPreferences.setCurrentCity(context, city);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives background work up to 250 rounds of 20 ms, about five seconds, of real and looper
		// time, which leaves room for the network-backed share calls.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("condition not reached", condition.call());
	}

	private int rootColor(android.app.Activity a) {
		return ((ColorDrawable) a.findViewById(R.id.root_view).getBackground()).getColor();
	}

	private static int bgResId(View v) {
		// Reports which drawable resource a view's background was inflated from, so themed button
		// backgrounds can be compared by resource id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void themeChosenInSettingsRecoloursPagesAndSurvivesRestart() throws Exception {
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		// With no theme stored or cached, the main page starts in blue.
		assertEquals(context.getResources().getColor(R.color.bg_blue), rootColor(main));
		main.findViewById(R.id.main_setting_button).performClick();
		Intent toSettings = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());

		// The main activity is paused and stopped while settings is open, so that its later
		// restart exercises the path that reapplies the theme.
		mainController.pause().stop();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
		View cityBtn = settings.findViewById(R.id.setting_city_btn);
		assertEquals(R.drawable.button_input_blue, bgResId(cityBtn));
		settings.findViewById(R.id.setting_theme_red).performClick();
		// Choosing red recolours the open settings page at once, both its root background and the
		// city button, without restarting it.
		assertEquals(context.getResources().getColor(R.color.bg_red), rootColor(settings));
		assertEquals(R.drawable.button_input_red, bgResId(cityBtn));

		cityBtn.performClick();
		assertEquals(CitySetActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.setting_share_btn).performClick();
		assertEquals(MyShareActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// back on the main page it wears the new theme, and so does the alarm page
		mainController.restart().resume();
		assertEquals(context.getResources().getColor(R.color.bg_red), rootColor(main));
		main.findViewById(R.id.main_add_widget).performClick();
		// The alarm page is built from the intent that main started for a result, so it opens
		// exactly as the add button launches it.
		AlarmSetActivity alarmSet = Robolectric.buildActivity(AlarmSetActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		assertEquals(R.drawable.button_input_red, bgResId(alarmSet.findViewById(R.id.alarm_repeats_btn)));
		assertEquals(R.drawable.button_save_red, bgResId(alarmSet.findViewById(R.id.title_right_btn)));

		// restart: the theme comes back from storage
		ReflectionHelpers.setStaticField(ThemeUtil.class, "currentTheme", null);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(context.getResources().getColor(R.color.bg_red), rootColor(again));
		// The theme comes back from storage as the same enum constant, which is why reference
		// equality is enough here.
		assertSame(ThemeUtil.Theme.Red, ThemeUtil.getTheme());
	}

	@Test
	public void shareCounterShowsCharactersLeftAndExcessInRed() {
		MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		EditText content = share.findViewById(R.id.share_content);
		TextView count = share.findViewById(R.id.share_count);
		Button send = share.findViewById(R.id.title_right_btn);

		content.setText("早上好");
		// The counter shows how many of 140 characters are left, so the three-character text
		// leaves 137.
		assertEquals("137", count.getText().toString());
		assertEquals(context.getResources().getColor(R.color.share_count), count.getCurrentTextColor());
		content.setText(new String(new char[150]).replace('\0', 'a'));
		// Past the limit, it shows the excess in red instead: 150 characters give 150 - 140 = 10,
		// and sending is disabled.
		assertEquals("10", count.getText().toString());
		assertEquals(Color.RED, count.getCurrentTextColor());
		assertFalse(send.isEnabled());

		share.findViewById(R.id.share_clear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work posted by the dialog button before the text and
		// counter are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", content.getText().toString());
		assertEquals("140", count.getText().toString());
		assertTrue(send.isEnabled());
	}

	@Test
	public void sendWithoutTokenAuthorisesThenSharesAndEmptyTextFails() throws Exception {
		MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		EditText content = share.findViewById(R.id.share_content);
		content.setText("七点起床");
		share.findViewById(R.id.title_right_btn).performClick();

		// the authorise dialog shows the sign-in page; granting follows its link to the redirect URL
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WeiboDialog);
		// WeiboDialog.f hands back the dialog's content view, which is cast to the WebView that
		// holds the sign-in page.
		WebView webView = (WebView) WeiboDialog.f((WeiboDialog) dialog);
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
		assertTrue(link.find());
		// Passing the page's first link to the view's client, as if the page had been clicked,
		// completes authorisation; the dialog then closes and the token is saved to the
		// weibo_token preferences.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
		assertFalse(dialog.isShowing());
		assertNotNull(context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE).getString("token", null));
		// The share goes out in the background after authorisation, so the success toast is
		// awaited rather than checked at once.
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		// now with a stored token: no dialog; the service refuses an empty text
		content.setText("");
		share.findViewById(R.id.title_right_btn).performClick();
		// With the token now stored, sending skips the authorisation dialog. The server refuses
		// the empty text, and the failure toast's prefix is followed by the service's message.
		assertFalse(ShadowDialog.getLatestDialog() instanceof WeiboDialog);
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败:"));
	}
}

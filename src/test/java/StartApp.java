/*
 * Robolectric test that serves as a launcher. It starts the clock server, builds SplashActivity,
 * advances the main looper and then builds MainActivity from the intent the splash started,
 * printing every visible text. If the first-run city dialog is showing, it clicks its button whose
 * text starts with 默认城市 and prints again. It asserts nothing, so it passes unless something
 * throws, and finally always stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.alarmclock.activity.MainActivity;
import com.alrinor.alarmclock.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app on the host: the stand-in clock server on 127.0.0.1 (proxy properties set by it),
 * the launcher activity under Robolectric, then prints what the main page shows.
 * Run: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		standin.ClockServer server = standin.ClockServer.start();
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			System.out.println("SplashActivity shown");
			// Advances the looper clock by three seconds so delayed posts from the splash run; the
			// next line needs the splash to have started an activity by then.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			MainActivity main = Robolectric.buildActivity(MainActivity.class,
					shadowOf(splash).getNextStartedActivity()).setup().get();
			show(main);
			// first run: the city prompt; take the default city as a user would, then look again
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Searches the whole dialog view tree for a text that starts with the prefix, not
				// for an exact match.
				View button = find(dialog.getWindow().getDecorView(), "默认城市");
				if (dialog.isShowing() && button != null) {
					button.performClick();
					show(main);
					break;
				}
			}
		} finally {
			server.stop();
		}
	}

	private static void show(MainActivity main) throws InterruptedException {
		// let the page's background work (weather, advert) come back
		for (int i = 0; i < 20; i++) {
			Thread.sleep(250);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("== MainActivity, titles: " + main.getTitle(0) + " | " + main.getTitle(1));
		print(main.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== dialog:");
				print(dialog.getWindow().getDecorView());
			}
		}
	}

	/**
	 * Depth-first search that returns the first TextView, in child order, whose text starts with
	 * prefix.
	 */
	private static View find(View view, String prefix) {
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
			return view;
		}
		// The instanceof test in the loop condition makes plain views skip the loop and return
		// null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), prefix);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void print(View view) {
		// isShown skips views hidden by themselves or by an ancestor, and empty texts are skipped
		// as well.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

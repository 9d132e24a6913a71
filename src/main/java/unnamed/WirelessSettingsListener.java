/*
 * Dialog button handler for the splash screen: it dismisses the dialog and opens the system
 * wireless settings screen through ACTION_WIRELESS_SETTINGS, started from the splash activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.alrinor.alarmclock.activity.SplashActivity;

public class WirelessSettingsListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    public WirelessSettingsListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }
}

/*
 * Decides whether a splash picture should be shown and loads it as a Bitmap. hasNewPicToShow runs
 * three checks in order: a feature switch that currently returns true, an SD card mount check
 * through AppUtil, and whether the fixed file exists. getCurrentBitmap opens that same file and
 * decodes it.
 */
package com.alrinor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class LaunchPicLoadUtil {

    public static boolean hasNewPicToShow(Context context) {
        if (!isPicFeatureEnabled()) {
            return false;
        }
        if (!isStorageReady()) {
            return false;
        }

        // The file path is built from the SD root only after the mount check has passed.
        return splashPicExists(context);
    }

    private static boolean isPicFeatureEnabled() {
        return true;
    }

    private static boolean isStorageReady() {
        return AppUtil.isSDCardMounted();
    }

    private static String getSplashPicName(Context context) {
        return "splash.jpg";
    }

    private static boolean splashPicExists(Context context) {
        File file = getSplashPicFile(context);
        return file == null ? false : file.exists();
    }

    /**
     * The path is the SD root plus "/alrinor_app/splashPic/", and the name is always "splash.jpg".
     */
    private static File getSplashPicFile(Context context) {
        String fileName = getSplashPicName(context);
        // Logs only the directory; the File constructor on the next line appends the file name.
        Log.d("path", AppUtil.getSDPath() + "/alrinor_app" + "/splashPic" + "/");
        return new File(AppUtil.getSDPath() + "/alrinor_app" + "/splashPic" + "/", fileName);
    }

    public static Bitmap getCurrentBitmap(Context context) {
        Bitmap bmp = null;
        InputStream is = null;
        try {
            File file = getSplashPicFile(context);
            if (file == null) {
                return bmp;
            }

            is = new FileInputStream(file);
            // decodeStream gives null for data it cannot decode, so callers get null both for a
            // bad image and for any exception, such as a missing file.
            bmp = BitmapFactory.decodeStream(is);

            return bmp;

        } catch (Exception e) {
            e.printStackTrace();
            return bmp;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

/*
 * Holds two static bitmap slots that live as long as the process; no code in this class fills or
 * frees them.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Holds the decoded lock wallpapers for the whole process, so the passcode screens decode their
 * background once. Whoever changes the wallpaper recycles and clears them.
 */
public class MyApplication extends Application {
    public static Bitmap wallpaper;
    public static Bitmap blurredWallpaper;
}

/*
 * Provides stateless static helpers shared by the screens: system font faces, a drawable lookup by
 * name, memory-saving bitmap decoding, and the vibrate-and-shake feedback used on unlock or a
 * wrong passcode. vibrate reads its setting on every call.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AppUtils {

    public static Typeface loadLightFont(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface loadMediumFont(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /**
     * The id of the drawable with this name, or 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Decodes the resource at the largest power-of-two reduction that still covers reqWidth by
     * reqHeight.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        // Doubles while halving once more still meets both sizes. A 2000×1200 image asked for at
        // 480×300 goes 1, 2, 4 and stops, since 2000/8 = 250 is under 480, so it decodes at
        // 500×300.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * A short buzz, only while the "enable_vibrate" setting is on.
     */
    public static void vibrate(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_vibrate", true)) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        }
    }

    /**
     * Shakes each view side to side, as for a wrong entry.
     */
    public static void shakeViews(Context context, View... views) {
        for (View view : views) {
            // Moves 20 px to the right and back; CycleInterpolator(4) repeats that four times
            // within the 500 ms.
            TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
            shake.setDuration(500);
            shake.setInterpolator(new CycleInterpolator(4));
            view.startAnimation(shake);
        }
    }
}

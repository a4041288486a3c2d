/*
 * Robolectric tests covering the whole lock path: SettingActivity starting ScreenTrackerService,
 * screen-off broadcasts becoming lock-screen launches, and the lock screens' face, slider and
 * keypad. Tests write default shared preferences before building an activity, because the screens
 * read them in onCreate. They advance the main looper to run the service's delayed launch. Helpers
 * read the next started activity, a view's text and the shadow vibrator's last duration.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.LockHasPasscode;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.LockNoPasscode;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.SettingActivity;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Service.ScreenTrackerService;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Settings starts the service; the screen then goes off. */
    private void screenOff() {
        SettingActivityTest.openSettings();
        Robolectric.buildService(ScreenTrackerService.class, shadowOf(app).getNextStartedService()).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextLockScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Null means no activity has been started since the last read.
        return started == null ? null : started.getComponent().getClassName();
    }

    private static String text(LockNoPasscode lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private static void slide(LockNoPasscode lock) {
        SeekBar slider = lock.findViewById(R.id.sbUnlock);
        // setProgress fires onProgressChanged just as a drag would, reaching onSlideEnd without
        // touch events.
        slider.setProgress(slider.getMax());
    }

    private long vibrated() {
        // The shadow keeps the duration of the last vibrate call; 0 means nothing vibrated.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void settingsStartsTheServiceOnlyWithTheOverlayGrant() {
        SettingActivityTest.openSettings();
        assertEquals(ScreenTrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Without the overlay grant, settings must not start the service and must instead request
        // the grant with request code 1234.
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedService());
        Intent overlaySettings = null;
        // Drains every started-for-result request and keeps the last one with that code.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(settings).getNextStartedActivityForResult()) != null; ) {
            overlaySettings = r.requestCode == 1234 ? r.intent : overlaySettings;
        }
        assertNotNull(overlaySettings);
        // Back from the overlay settings with the grant given: the service starts.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(overlaySettings, 0, null);
        assertEquals(ScreenTrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOffBringsUpTheLockScreenThatMatchesThePasscodeSetting() {
        screenOff();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockNoPasscode.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The service reads "enable_passcode" only when the delayed launch runs, so changing it
        // between screen-offs switches the screen without recreating the service.
        prefs.edit().putBoolean("enable_passcode", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockHasPasscode.class.getName(), nextLockScreen());

        // With the lock turned off nothing is posted, so idling starts no activity.
        prefs.edit().putBoolean("activate_lock", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextLockScreen());
    }

    @Test
    public void timeoutDelaysTheLockAndScreenOnCancelsIt() {
        screenOff();
        // Takes the first, undelayed launch so that later checks see only the delayed one.
        assertEquals(LockNoPasscode.class.getName(), nextLockScreen());
        prefs.edit().putLong("time_out", 5000).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 4900 ms falls short of the 5000 ms timeout; the next 100 ms reaches it exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(nextLockScreen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LockNoPasscode.class.getName(), nextLockScreen());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Screen-on at 2 s removes the pending launch, so the next 10 s start nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(nextLockScreen());
    }

    @Test
    public void lockScreenShowsTheChosenFaceAndUnlocksAtTheEndOfTheSlide() {
        // b3 exercises the non-zero branch of showWallpaper, and time_format true selects the
        // 12-hour pattern, for example 9:05 PM.
        prefs.edit().putInt("background_resource_id", R.drawable.b3).putBoolean("time_format", true)
                .putString("unock_text", "swipe up").commit();
        LockNoPasscode lock = Robolectric.buildActivity(LockNoPasscode.class).setup().get();
        assertEquals(R.drawable.b3, shadowOf(((ImageView) lock.findViewById(R.id.imgLockBackground)).getDrawable()).getCreatedFromResId());
        assertTrue(text(lock, R.id.tvTime).matches("\\d{1,2}:\\d\\d [AP]M"));
        assertEquals("swipe up", text(lock, R.id.tvUnlock));
        assertFalse(text(lock, R.id.tvDate).isEmpty());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));

        // Back does nothing, and a half slide does not reach the maximum, so the screen stays
        // open.
        lock.onBackPressed();
        SeekBar slider = lock.findViewById(R.id.sbUnlock);
        slider.setProgress(slider.getMax() / 2);
        assertFalse(lock.isFinishing());
        slide(lock);
        assertTrue(lock.isFinishing());
        // Sound and vibration are on by default, so unlocking plays one tone and vibrates for 100
        // ms.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(100, vibrated());
    }

    @Test
    public void clockFollowsTheTimeFormatAndUnlockIsSilentWhenSoundAndVibrationAreOff() {
        prefs.edit().putBoolean("time_format", false).putBoolean("enable_sound", false).putBoolean("enable_vibrate", false).commit();
        LockNoPasscode lock = Robolectric.buildActivity(LockNoPasscode.class).setup().get();
        assertTrue(text(lock, R.id.tvTime).matches("\\d\\d:\\d\\d"));
        // No background_resource_id is stored in this test, so the default id 0 falls back to b1.
        assertEquals(R.drawable.b1, shadowOf(((ImageView) lock.findViewById(R.id.imgLockBackground)).getDrawable()).getCreatedFromResId());
        slide(lock);
        assertTrue(lock.isFinishing());
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(0, vibrated());
    }

    @Test
    public void passcodeLockOpensOnlyWithTheStoredCode() {
        prefs.edit().putString("passcode", "1234").commit();
        LockHasPasscode lock = Robolectric.buildActivity(LockHasPasscode.class).setup().get();
        // Its isShown follows the keypad: true after the slide, false after cancelling on an empty
        // entry.
        View keypad = lock.findViewById(R.id.imgbgBlur);
        slide(lock);
        assertFalse(lock.isFinishing());
        assertTrue(keypad.isShown());

        // A wrong code resets the entry, so dot 0 is hollow while its shake animation is still
        // attached.
        PasscodeTest.type(lock, "9999");
        assertFalse(lock.isFinishing());
        assertEquals("Try again", text(lock, R.id.tvTitle));
        assertNotNull(lock.findViewById(R.id.lock_passcode_dot0).getAnimation());
        assertEquals(R.drawable.passcode_dot_hollow, PasscodeTest.dot(lock, R.id.lock_passcode_dot0));
        assertEquals(100, vibrated());

        // "12x" leaves one digit, so dot 0 is filled and dot 1 hollow. "xx" then deletes that
        // digit and, on the empty entry, hides the keypad and rewinds the slider to 0.
        PasscodeTest.type(lock, "12x");
        assertEquals(R.drawable.passcode_dot_soild, PasscodeTest.dot(lock, R.id.lock_passcode_dot0));
        assertEquals(R.drawable.passcode_dot_hollow, PasscodeTest.dot(lock, R.id.lock_passcode_dot1));
        PasscodeTest.type(lock, "xx");
        assertFalse(lock.isFinishing());
        assertFalse(keypad.isShown());
        assertEquals(0, ((SeekBar) lock.findViewById(R.id.sbUnlock)).getProgress());

        // The keypad has to be reopened by a fresh slide before the right code can unlock.
        slide(lock);
        PasscodeTest.type(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void previewRowOpensTheLockScreenThatMatchesThePasscodeSetting() {
        SettingActivity settings = SettingActivityTest.openSettings();
        // The preview row chooses the lock screen by the same "enable_passcode" setting that the
        // service uses.
        settings.findViewById(R.id.menuReview).performClick();
        assertEquals(LockNoPasscode.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        prefs.edit().putBoolean("enable_passcode", true).commit();
        settings.findViewById(R.id.menuReview).performClick();
        assertEquals(LockHasPasscode.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests for setting, repeating, changing and turning off the passcode through the
 * screens that SettingActivity opens for a result. Helpers press keypad buttons by resource name
 * or touch the colored pads, and they read dot drawables and the title. A closed screen's result
 * is handed back to settings by hand. Each test then checks what settings stored in the default
 * shared preferences and what it shows. The last tests check that pad mode's highlight loop stops
 * and that typed codes stay out of the CODE log.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.ChangePassCodeActivity;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.DisablePass;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.SettingActivity;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.passcode.PasscodeFragment;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Taps a settings row and opens the passcode screen that it asks for. */
    static DisablePass openFromRow(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        // Peek leaves the request queued, so returnResult can take it later and answer it with the
        // matching request code.
        Intent intent = shadowOf(settings).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DisablePass.class, intent).setup().get();
    }

    static void type(Activity screen, String keys) {
        for (char key : keys.toCharArray()) {
            // Maps each character to a view id by name: "12x" clicks btn1, btn2 and then
            // btnCancel. Any other character must name a btn id that exists.
            String name = key == 'x' ? "btnCancel" : "btn" + key;
            screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName())).performClick();
        }
    }

    /** Hands the closed screen's result back to settings, as the system does. */
    private static void returnResult(SettingActivity settings, Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // Feeds the original request intent back with the screen's result code and result intent,
        // which settings needs in order to match the request and update preferences.
        shadowOf(settings).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
    }

    static int dot(Activity screen, int id) {
        // Compares drawables by the resource they were created from, such as passcode_dot_hollow.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ImageView[] pads(Activity screen) {
        ImageView[] pads = new ImageView[9];
        for (int i = 0; i < pads.length; i++) {
            // Pad i holds imgColor(i+1), so pads[0] is imgColor1.
            pads[i] = screen.findViewById(screen.getResources().getIdentifier("imgColor" + (i + 1), "id", screen.getPackageName()));
        }
        return pads;
    }

    /** A finger pressing the pads; a pad takes its digit on the press. */
    private static void touch(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '1' turns '4' into index 3, which is imgColor4; only a press is sent, never
            // a release.
            pads(screen)[digit - '1'].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
    }

    /** Blanks the pads and lets the highlight loop's time pass: a stopped loop draws nothing. */
    private static void assertLoopStopped(ImageView[] pads) {
        for (ImageView pad : pads) {
            // Blanking first means that any drawable seen after three seconds was drawn by a loop
            // that is still running.
            pad.setImageDrawable(null);
        }
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        for (ImageView pad : pads) {
            assertNull(pad.getDrawable());
        }
    }

    private void storePasscode(String code) {
        // Both keys are set, so settings treats a passcode as already turned on.
        prefs.edit().putString("passcode", code).putBoolean("enable_passcode", true).commit();
    }

    @Test
    public void newPasscodeEnteredTwiceIsStoredAndEnabled() {
        SettingActivity settings = SettingActivityTest.openSettings();
        DisablePass screen = openFromRow(settings, R.id.menuPass);
        // The extra differs by path: 1276 here with no passcode stored, 1213 in
        // rightCodeTurnsThePasscodeOff with one stored.
        assertEquals(1276, screen.getIntent().getIntExtra("request_code", 0));
        type(screen, "1234");
        assertEquals("Repeat passcode", title(screen));
        type(screen, "1234");
        assertTrue(screen.isFinishing());
        // Settings stores the code, ticks the checkbox and shows the change row only after the
        // result is handed back.
        returnResult(settings, screen);
        assertEquals("1234", prefs.getString("passcode", null));
        assertTrue(prefs.getBoolean("enable_passcode", false));
        assertTrue(((android.widget.CheckBox) settings.findViewById(R.id.cbPassCode)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.menuChangePass).getVisibility());
    }

    @Test
    public void differentRepeatClearsOnlyTheRepeat() {
        DisablePass screen = openFromRow(SettingActivityTest.openSettings(), R.id.menuPass);
        type(screen, "1234");
        // A repeat that differs empties only the second entry; the first 1234 is kept, so typing
        // it again completes.
        type(screen, "5678");
        assertFalse(screen.isFinishing());
        assertEquals(R.drawable.passcode_dot_hollow, dot(screen, R.id.lock_passcode_dot0));
        type(screen, "1234");
        assertEquals("1234", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void rightCodeTurnsThePasscodeOff() {
        storePasscode("1234");
        SettingActivity settings = SettingActivityTest.openSettings();
        DisablePass screen = openFromRow(settings, R.id.menuPass);
        assertEquals(1213, screen.getIntent().getIntExtra("request_code", 0));
        // The right code closes with a result that settings reads as turning the passcode off,
        // which also hides the change row.
        type(screen, "1234");
        returnResult(settings, screen);
        assertFalse(prefs.getBoolean("enable_passcode", true));
        assertEquals(View.GONE, settings.findViewById(R.id.menuChangePass).getVisibility());
    }

    @Test
    public void wrongCodeVibratesShakesAndClears() {
        storePasscode("1234");
        DisablePass screen = openFromRow(SettingActivityTest.openSettings(), R.id.menuPass);
        type(screen, "9999");
        assertFalse(screen.isFinishing());
        assertEquals("Try again", title(screen));
        assertNotNull(screen.findViewById(R.id.lock_passcode_dot3).getAnimation());
        assertEquals(100, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The dots are read only after a second of looper time has passed.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.passcode_dot_hollow, dot(screen, R.id.lock_passcode_dot3));
        // After a miss, the screen still accepts the right code and returns RESULT_OK.
        type(screen, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void changeAsksTheOldCodeThenStoresTheNewOne() {
        storePasscode("1234");
        SettingActivity settings = SettingActivityTest.openSettings();
        DisablePass screen = openFromRow(settings, R.id.menuChangePass);
        type(screen, "1234");
        // Lets the fragment swap that follows the old code run before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof PasscodeFragment);
        // Eight digits: the new code 5678 followed by its repeat.
        type(screen, "56785678");
        returnResult(settings, screen);
        assertEquals("5678", prefs.getString("passcode", null));
        assertTrue(prefs.getBoolean("enable_passcode", false));
    }

    @Test
    public void cancelDeletesADigitAndClosesWithoutResultWhenEmpty() {
        SettingActivity settings = SettingActivityTest.openSettings();
        DisablePass newCode = openFromRow(settings, R.id.menuPass);
        // "12x" leaves one digit, the next x empties the entry without closing, and x on an empty
        // entry closes the screen.
        type(newCode, "12x");
        assertEquals(R.drawable.passcode_dot_soild, dot(newCode, R.id.lock_passcode_dot0));
        assertEquals(R.drawable.passcode_dot_hollow, dot(newCode, R.id.lock_passcode_dot1));
        type(newCode, "x");
        assertFalse(newCode.isFinishing());
        type(newCode, "x");
        assertTrue(newCode.isFinishing());
        returnResult(settings, newCode);
        // Nothing was stored, because the screen closed without a code.
        assertFalse(prefs.contains("passcode"));

        storePasscode("1234");
        DisablePass turnOff = openFromRow(SettingActivityTest.openSettings(), R.id.menuPass);
        // "123xx" leaves 1, so dot 0 stays filled; "xx" then empties the entry and closes the
        // screen with RESULT_CANCELED.
        type(turnOff, "123xx");
        assertEquals(R.drawable.passcode_dot_soild, dot(turnOff, R.id.lock_passcode_dot0));
        type(turnOff, "xx");
        assertTrue(turnOff.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(turnOff).getResultCode());
    }

    @Test
    public void padModeLogsNoCodeAndItsLoopStopsWithTheScreen() {
        // "type_lock" set to 1 switches the screens to the colored pads, which are driven by touch
        // instead of key clicks.
        prefs.edit().putInt("type_lock", 1).commit();
        storePasscode("4321");
        SettingActivity settings = SettingActivityTest.openSettings();
        settings.findViewById(R.id.menuChangePass).performClick();
        ActivityController<DisablePass> change = Robolectric.buildActivity(DisablePass.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup();
        ImageView[] oldCodePads = pads(change.get());
        touch(change.get(), "4321");
        // Entering the old code swaps in a PasscodeFragment, and the old pads' loop must stop with
        // it.
        ShadowLooper.idleMainLooper();
        assertTrue(change.get().getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof PasscodeFragment);
        assertLoopStopped(oldCodePads);
        ImageView[] newCodePads = pads(change.get());
        touch(change.get(), "5671");
        // Destroying the screen mid-entry must stop the new pads' loop as well.
        change.destroy();
        assertLoopStopped(newCodePads);
        // No log line under the CODE tag may contain either of the typed codes.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CODE")) {
            assertFalse(item.msg, item.msg.contains("4321") || item.msg.contains("5671"));
        }

        // ChangePassCodeActivity must also stop its loop when it is destroyed after a partial
        // entry.
        ActivityController<ChangePassCodeActivity> newCode = Robolectric.buildActivity(ChangePassCodeActivity.class).setup();
        ImageView[] pads = pads(newCode.get());
        touch(newCode.get(), "12");
        newCode.destroy();
        assertLoopStopped(pads);
    }

    @Test
    public void changePassCodeActivityReturnsACodeEnteredTwice() {
        ChangePassCodeActivity screen = Robolectric.buildActivity(ChangePassCodeActivity.class).setup().get();
        type(screen, "4321");
        assertEquals("Repeat passcode", title(screen));
        // A different repeat leaves the screen open; the matching third entry returns 4321 in the
        // "result" extra.
        type(screen, "1111");
        assertFalse(screen.isFinishing());
        type(screen, "4321");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("4321", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }
}

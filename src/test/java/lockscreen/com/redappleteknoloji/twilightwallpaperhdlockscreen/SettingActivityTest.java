/*
 * Drives the settings screen under Robolectric and checks that each row reads or writes the
 * expected preference key, shows the expected dialog or starts the expected intent. Every test
 * gets a fresh activity from openSettings, which WallpaperTest also reuses. The prefs field reads
 * the same default preferences the activity stores into, so assertions check stored values
 * directly. Tests click views, press buttons on the dialog ShadowDialog saw last, or feed
 * permission and activity results by hand. They then assert on checkbox state, preferences, view
 * visibility, the next started intent, or the number of "Ads" log entries.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty unless the
     * test writes to them. Values written inside one test stay visible to every activity that test
     * opens.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static SettingActivity openSettings() {
        // Must run before setup(), because create, start and resume all happen inside setup() and
        // would not see a later change.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drops the intents the activity started while opening, so getNextStartedActivity in a
        // test returns only what that test's own clicks caused.
        shadowOf(settings).clearNextStartedActivities();
        return settings;
    }

    /**
     * Throws ClassCastException if the id is not a CheckBox.
     */
    private static boolean checked(SettingActivity settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    @Test
    public void opensWithStoredSettingsAndHidesFailedBanner() {
        // Only the sound key is stored. The other checkboxes therefore show the activity's
        // defaults for missing keys: vibrate and activate on, pass code off.
        prefs.edit().putBoolean("enable_sound", false).commit();
        SettingActivity settings = openSettings();
        assertFalse(checked(settings, R.id.cbSound));
        assertTrue(checked(settings, R.id.cbVibrate));
        assertTrue(checked(settings, R.id.cbActivate));
        assertFalse(checked(settings, R.id.cbPassCode));
        // The change-pass row stays hidden while the pass-code box is off.
        assertEquals(View.GONE, settings.findViewById(R.id.menuChangePass).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.menuWallpaperInLay).getVisibility());
        // AdView.loadAd in this document reports onAdFailedToLoad with no fill at once, so the
        // banner must already be GONE when setup() returns.
        assertEquals(View.GONE, settings.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void rowTapsFlipTheirCheckboxAndSetting() {
        SettingActivity settings = openSettings();
        // Each pair is a clickable row and the checkbox it drives; keys[i] is the preference
        // written for rows[i].
        int[][] rows = {{R.id.menuActivate, R.id.cbActivate}, {R.id.menuSound, R.id.cbSound}, {R.id.menuVibrate, R.id.cbVibrate}};
        String[] keys = {"activate_lock", "enable_sound", "enable_vibrate"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i][0]).performClick();
            assertFalse(checked(settings, rows[i][1]));
            // The default passed to getBoolean is the opposite of the expected value. The
            // assertion therefore fails if the key was never written, not just if it holds the
            // wrong value.
            assertFalse(prefs.getBoolean(keys[i], true));
            settings.findViewById(rows[i][0]).performClick();
            assertTrue(checked(settings, rows[i][1]));
            assertTrue(prefs.getBoolean(keys[i], false));
        }
    }

    @Test
    public void dialogsStoreTimeFormatTimeoutAndUnlockText() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.menuTimeFormat).performClick();
        // The list dialog is the support-library AlertDialog; a cast to android.app.AlertDialog
        // would throw. Item 0 must store time_format as true.
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertTrue(prefs.getBoolean("time_format", false));

        settings.findViewById(R.id.menuTimeout).performClick();
        // Item index 2 must store the long 10000 under time_out.
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        assertEquals(10000, prefs.getLong("time_out", 0));
        // Opening another settings activity must not reset the stored timeout to a default.
        openSettings();
        assertEquals(10000, prefs.getLong("time_out", 0));

        settings.findViewById(R.id.menuUnlockText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edtUnlock);
        // Shows this default text while unock_text is absent.
        assertEquals("slide to unlock", text.getText().toString());
        text.setText("");
        // An empty entry is rejected: the dialog stays open and nothing is stored.
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(prefs.contains("unock_text"));
        text.setText("swipe up");
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("swipe up", prefs.getString("unock_text", null));
    }

    @Test
    public void shareRateMoreAppsAndDeviceLockStartTheirIntents() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.menuShare).performClick();
        // The share row starts a chooser; the ACTION_SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + settings.getPackageName()));

        settings.findViewById(R.id.menuLauncher).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=RedAppleTeknoloji",
                shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.menuDisableLock).performClick();
        // The device-lock row must start the system's set-new-password action.
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(settings).getNextStartedActivity().getAction());

        // No store app: rating falls back to the web address.
        String web = "http://play.google.com/store/apps/details?id=" + settings.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a resolver only for the web address of this package.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checking on, startActivity throws ActivityNotFoundException for any intent nothing
        // resolves. Only the web intent registered above can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.menuRate).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesOnFirstRunThenAsksBeforeExit() {
        SettingActivity first = openSettings();
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        assertFalse(first.isFirstRun());

        // The first activity already cleared the first-run state in these shared preferences, so
        // this one must take the prompt path.
        SettingActivity later = openSettings();
        later.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(later.isFinishing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must leave the activity running.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs work posted to the main looper, so a deferred finish() would show up before the
        // assertion.
        ShadowLooper.idleMainLooper();
        assertFalse(later.isFinishing());
        later.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(later.isFinishing());
    }

    @Test
    public void storagePermissionRequestsAndRationaleDialogsOpen() {
        SettingActivity settings = openSettings();
        // Opening the screen alone must already have requested write storage permission.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        // With a rationale wanted for read storage, the gallery row must explain before asking.
        // Its positive button then requests with code 100.
        shadowOf(settings.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE", true);
        settings.findViewById(R.id.menuWallpaperGallery).performClick();
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This app needs storage permission.", ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(100, shadowOf(settings).getLastRequestedPermission().requestCode);

        // Refused while the system still wants a rationale: the app explains again.
        shadowOf(settings.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE", true);
        // -1 is PackageManager.PERMISSION_DENIED, so this replays a refusal for request code 100.
        settings.onRequestPermissionsResult(100, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        android.support.v7.app.AlertDialog again = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog must be showing, not the first rationale dialog.
        assertTrue(again != rationale && again.isShowing());
    }

    @Test
    public void interstitialComesEveryAdShowCounterTurns() {
        SettingActivity settings = openSettings();
        // InterstitialAd.show in this document writes one "Ads" warning per call, so the log count
        // equals the number of shows.
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
        settings.findViewById(R.id.menuUnlockText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Cancelling the unlock-text dialog must not show an ad.
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
        shadowOf(settings).callOnActivityResult(1213, 0, null);
        // Result 1213 shows one ad.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        for (int i = 0; i < 3; i++) {
            shadowOf(settings).callOnActivityResult(1276, 0, null);
        }
        // Three results with code 1276 add exactly one more show (1 + 1 = 2), so not every result
        // shows an ad.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }
}

/*
 * Follows a wallpaper choice from the settings screen, through the gallery and the full-image
 * preview, into three places: the preferences, WallpaperManager, and the background the passcode
 * and lock screens show. Robolectric does not start the next activity by itself. So each step
 * takes the intent the previous activity started and passes it to Robolectric.buildActivity.
 * Photos answers the picked-image query with a one-row cursor holding a temp file path. This lets
 * the gallery-photo path run against a real file.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.ActivityGallery;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.FullImageActivity;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.LockNoPasscode;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.SettingActivity;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void newProcess() {
        // Robolectric keeps static fields from test to test; each test starts the app anew.
        MyApplication.blurredWallpaper = null;
    }

    /** The media store's answer to the picked image's "_data" column. */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself in setupContentProvider.
         * The test sets it before delivering the pick result.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns are asked for, but the row holds a single value.
            // MatrixCursor.addRow throws IllegalArgumentException unless exactly one column, such
            // as "_data", is requested.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the settings' wallpaper row, through the gallery, to the preview of the given cell. */
    private static FullImageActivity preview(int cell) {
        SettingActivity settings = SettingActivityTest.openSettings();
        // The wallpaper row opens the gallery; its started intent builds the gallery activity.
        settings.findViewById(R.id.menuWallpaperInLay).performClick();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView);
        // The gallery holds three bundled wallpapers. In these tests, cell 1 previews b2 and cell
        // 2 previews b3.
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(cell);
        FullImageActivity preview = Robolectric.buildActivity(FullImageActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // Opens the choice dialog that choose() presses next.
        preview.findViewById(R.id.preview_set).performClick();
        return preview;
    }

    private static void choose(int button) {
        // Acts on the dialog shown last, so it must be called right after preview.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static int passcodeBackground() {
        Activity screen = PasscodeTest.openFromRow(SettingActivityTest.openSettings(), R.id.menuPass);
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgbgBlur)).getDrawable()).getBitmap();
        // The drawable resource the shown bitmap was decoded from. The cast throws if the
        // background is not a BitmapDrawable.
        return shadowOf(shown).getCreatedFromResId();
    }

    private static Bitmap homeWallpaper() throws InterruptedException {
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // The wallpaper may be stored after the click returns. This polls up to 100 times, 20 ms
        // apart (about 2 s), and returns null if it never appears.
        for (int i = 0; i < 100 && shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(20);
        }
        return shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void bundledWallpaperBecomesTheLockScreenImage() {
        // Before any choice, the passcode screen shows b1.
        assertEquals(R.drawable.b1, passcodeBackground());
        FullImageActivity preview = preview(1);
        assertEquals(R.drawable.b2, shadowOf(((ImageView) preview.findViewById(R.id.preview_back)).getDrawable()).getCreatedFromResId());
        choose(R.id.btnSetLockScreeen);
        assertTrue(preview.isFinishing());
        assertEquals("Set LockScreen Image Success", ShadowToast.getTextOfLatestToast());
        // The lock-screen choice stores both the resource id and the flag; the passcode screen
        // then shows b2.
        assertEquals(R.drawable.b2, prefs.getInt("background_resource_id", 0));
        assertTrue(prefs.getBoolean("background_resource_boolean", false));
        assertEquals(R.drawable.b2, passcodeBackground());
    }

    @Test
    public void homeBothAndCancelDoWhatTheySay() throws Exception {
        FullImageActivity cancelled = preview(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(R.id.btnCancelSetScreen);
        // Cancel closes only the dialog; the preview stays open.
        assertFalse(dialog.isShowing());
        assertFalse(cancelled.isFinishing());

        FullImageActivity home = preview(2);
        choose(R.id.btnSetHomeScreeen);
        assertTrue(home.isFinishing());
        assertEquals("Set Wallpaper Success", ShadowToast.getTextOfLatestToast());
        assertNotNull(homeWallpaper());
        // Setting the home wallpaper must not touch the lock-screen resource key.
        assertFalse(prefs.contains("background_resource_id"));

        // Clears the home wallpaper set above, so the non-null check below can only pass through
        // the "both" choice.
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        FullImageActivity both = preview(2);
        choose(R.id.btnSetBothScreeen);
        assertTrue(both.isFinishing());
        assertEquals("Set Image Success", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.b3, prefs.getInt("background_resource_id", 0));
        assertNotNull(homeWallpaper());
    }

    @Test
    public void pickedPhotoBecomesTheLockWallpaper() throws Exception {
        // With read permission granted, the gallery row goes straight to ACTION_PICK, not to a
        // rationale or the app settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        SettingActivity settings = SettingActivityTest.openSettings();
        settings.findViewById(R.id.menuWallpaperGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        // Reads the image from the source tree, relative to the working directory.
        Files.copy(Paths.get("src/main/res/drawable/b3s.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Photos.path = photo.getPath();
        // The authority "photos" matches the host of the content URI returned below, so the
        // activity's query reaches Photos.
        Robolectric.setupContentProvider(Photos.class, "photos");
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photos/images/7")));
        // The stored value is the file path from the "_data" column, not the content URI.
        assertEquals(Photos.path, prefs.getString("background_uri", null));

        Activity passcode = PasscodeTest.openFromRow(settings, R.id.menuPass);
        // The photo is the 45-pixel-wide thumbnail b3s; the default wallpaper b1 is 90 wide.
        Bitmap shown = ((BitmapDrawable) ((ImageView) passcode.findViewById(R.id.imgbgBlur)).getDrawable()).getBitmap();
        assertEquals(45, shown.getWidth());
        // The no-passcode lock screen must show the same picked photo.
        LockNoPasscode lock = Robolectric.buildActivity(LockNoPasscode.class).setup().get();
        Bitmap lockShown = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgLockBackground)).getDrawable()).getBitmap();
        assertEquals(45, lockShown.getWidth());
    }

    @Test
    public void photoRowWithoutPermissionOpensTheAppSettings() {
        SettingActivity settings = SettingActivityTest.openSettings();
        settings.findViewById(R.id.menuWallpaperGallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // Without the permission, and with no rationale asked for, the row opens this app's
        // details page with request code 101.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", request.intent.getAction());
        assertEquals(101, request.requestCode);
        // Nothing else is started for a result, so the pick intent is not sent as well.
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }
}

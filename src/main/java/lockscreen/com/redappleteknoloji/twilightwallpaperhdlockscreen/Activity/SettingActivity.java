/*
 * Settings screen for a lock-screen app. Each tappable row goes to onClick, which toggles a flag,
 * opens a choice dialog or starts another activity, and writes the result through one shared
 * editor on the default SharedPreferences. Passcode, overlay and gallery results come back through
 * onActivityResult, matched by request code, and storage-permission answers through
 * onRequestPermissionsResult. onCreate has to run first: it sets up the preferences and views,
 * loads the banner and interstitial ads, starts ScreenTrackerService and stores a default timeout.
 * A counter, bumped by dialogs, activity results, onResume and the exit prompt, decides when the
 * interstitial is shown.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;
import com.yalantis.ucrop.UCrop;

import dialogs.exit.prompt.ExitPrompt;
import dialogs.exit.prompt.ExitPromptListener;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Service.ScreenTrackerService;
import styled.toast.lib.StyledToast;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the preferences file that holds only the first-run flag, read by isFirstRun and
     * written by markFirstRunDone. It is separate from the default preferences used for settings.
     */
    public static String prefsName = "my_data";
    /**
     * Request code for the gallery pick. onActivityResult compares against it in its default
     * branch, so it must not equal any of the codes handled by the explicit cases.
     */
    private static int pickImageRequest = 1;
    private AdView bannerAdView;
    private AdRequest bannerAdRequest;
    /**
     * Default preferences that hold every setting on this screen; prefsEditor is the single editor
     * on them and is reused for every write.
     */
    private SharedPreferences defaultPrefs;
    private Editor prefsEditor;
    private CheckBox activateCheck;
    private CheckBox passcodeCheck;
    private RelativeLayout activateLayout;
    private RelativeLayout changePassLayout;
    private RelativeLayout disableLockLayout;
    private RelativeLayout launcherLayout;
    private RelativeLayout passcodeLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout reviewLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout soundLayout;
    private CheckBox soundCheck;
    private RelativeLayout timeFormatLayout;
    private RelativeLayout timeoutLayout;
    private RelativeLayout unlockTextLayout;
    private RelativeLayout vibrateLayout;

    private CheckBox vibrateCheck;

    private RelativeLayout wallpaperInLayLayout;
    private RelativeLayout wallpaperGalleryLayout;

    private Toolbar toolbar;
    /**
     * The "permissionStatus" preferences file. requestReadStoragePermission reads it to choose
     * between a direct request and the app-settings dialog.
     */
    private SharedPreferences permissionPrefs;
    /**
     * Refreshed from isFirstRun each time Back is pressed; an exception while reading counts as a
     * first run.
     */
    public boolean firstLaunch = true;
    private boolean awaitingSettingsReturn = false;

    private InterstitialAd interstitialAd;

    private AdRequest interstitialAdRequest;

    private boolean adsEnabled = true;
    /**
     * Counts calls to maybeShowInterstitial; it is kept only in memory, so it restarts at zero
     * with each new activity instance.
     */
    private int adCounter = 0;

    /**
     * Listener attached only to the banner in onCreate; the interstitial has its own anonymous
     * listener. The open and close callbacks do nothing.
     */
    class AdVisibilityListener extends AdListener {
        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // GONE removes the banner from the layout, so a failed load leaves no empty space.
            SettingActivity.this.bannerAdView.setVisibility(View.GONE);
        }

        @Override
        public void onAdOpened() {
        }
    }

    /**
     * Does anything only on API 23 and later, and only prompts when read access is missing. In
     * that case one of three paths runs: a rationale dialog whose Grant asks for write access, a
     * dialog that opens the app's settings page under code 101, or a direct write request. After
     * that branch, read access is requested under code 100 whenever the API level is 23 or higher.
     * Answers arrive in onRequestPermissionsResult, which handles code 100.
     */
    public void requestReadStoragePermission() {
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // True after an earlier denial in which the user did not choose to stop being
                // asked, so an explanation dialog comes before the request.
                if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    Builder builder = new Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new OnClickListener() {
                        @Override
                        @TargetApi(23)
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            SettingActivity.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                        }
                    });
                    builder.setNegativeButton("Cancel", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();
                } else if (this.permissionPrefs.getBoolean("android.permission.WRITE_EXTERNAL_STORAGE", false)) {
                    // Asked before: send the user to the app's settings page instead
                    Builder builder2 = new Builder(this);
                    builder2.setTitle("Need Storage Permission");
                    builder2.setMessage("This app needs storage permission.");
                    builder2.setPositiveButton("Grant", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            // Set before leaving for system settings; the result returns to
                            // onActivityResult under code 101.
                            SettingActivity.this.awaitingSettingsReturn = true;
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", SettingActivity.this.getPackageName(), null));
                            SettingActivity.this.startActivityForResult(intent, 101);
                            Toast.makeText(SettingActivity.this.getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder2.setNegativeButton("Cancel", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder2.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                }
            }
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 100);
        }
    }

    /**
     * Each load builds a fresh request tagged with a test device id. It does nothing when ads are
     * turned off, so show() then has nothing new to display.
     */
    private void loadInterstitialAd() {
        if (this.adsEnabled) {
            this.interstitialAdRequest = new AdRequest.Builder().addTestDevice("3932926101F13E43447F82D4386D061A").build();
            this.interstitialAd.loadAd(this.interstitialAdRequest);
        }
    }

    // Shows the interstitial on every ad_show_counter-th call
    private void maybeShowInterstitial() {
        if (this.adsEnabled) {
            this.adCounter++;
            if (this.adCounter % Integer.parseInt(getString(R.string.ad_show_counter)) == 0) {
                this.interstitialAd.show();
            }
        }
    }

    /**
     * Any result of the exit prompt counts toward the interstitial; the prompt itself decides
     * whether the app actually closes.
     */
    private void showExitPrompt() {
        ExitPrompt.with(this).setListener(new ExitPromptListener() {
            @Override
            public void onResult(int i) {
                SettingActivity.this.maybeShowInterstitial();
            }
        }).show(this);
    }

    /**
     * Shows the current unlock text, or R.string.slidetounlock if none is stored, in an editable
     * field. OK with an empty field does nothing and leaves the dialog open. A non-empty value is
     * saved under "unock_text", and that key must match wherever the text is read.
     */
    private void showUnlockTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_unlock_text);
        final EditText editText = (EditText) dialog.findViewById(R.id.edtUnlock);
        editText.setText(this.defaultPrefs.getString("unock_text", getString(R.string.slidetounlock)));
        dialog.findViewById(R.id.btnOk).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String unlockText = editText.getText().toString();
                // Empty input is rejected here, so a blank unlock text is never stored. Only a
                // successful save or Cancel counts toward the interstitial.
                if (unlockText.length() > 0) {
                    SettingActivity.this.prefsEditor.putString("unock_text", unlockText);
                    SettingActivity.this.prefsEditor.commit();
                    dialog.dismiss();
                    SettingActivity.this.maybeShowInterstitial();
                }
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SettingActivity.this.maybeShowInterstitial();
            }
        });
        dialog.show();
    }

    /**
     * "time_format" true maps to the first entry and false, the default, to the second. The dialog
     * preselects with the same mapping: a stored false gives checked index 1. Each tap is
     * committed at once, and the dialog stays open until dismissed.
     */
    private void showTimeFormatDialog() {
        Builder builder = new Builder(this);
        builder.setSingleChoiceItems(new CharSequence[]{getString(R.string.time_format_12), getString(R.string.time_format_24)}, !this.defaultPrefs.getBoolean("time_format", false) ? 1 : 0, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SettingActivity.this.prefsEditor.putBoolean("time_format", i == 0);
                SettingActivity.this.prefsEditor.commit();
            }
        });
        builder.show();
    }

    /**
     * Called from onCreate. It asks for write access under code 234 on API 23 and later when write
     * access is missing.
     */
    private void requestStoragePermission() {
        if (VERSION.SDK_INT >= VERSION_CODES.M && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 234);
        }
    }

    /**
     * Any exception from starting the store page, not only a missing handler, ends in the toast.
     */
    public void openDeveloperPage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.developerId))));
        } catch (Exception unused) {
            Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the market: scheme first. If no app handles it, it retries with the web store URL for
     * the same package, and shows a toast only when that also finds no handler.
     */
    public void openMarketPage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException unused) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception unused2) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void rateApp(Context context) {
        openMarketPage(context, context.getPackageName());
    }

    public void startLockService() {
        // Below API 23 no overlay permission exists, so the service is started directly. From API
        // 23 on, a missing overlay grant sends the user to the system overlay settings under code
        // 1234; with the grant the service starts.
        if (VERSION.SDK_INT < VERSION_CODES.M) {
            startService(new Intent(this, ScreenTrackerService.class));
        } else if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1234);
        } else {
            startService(new Intent(this, ScreenTrackerService.class));
        }
    }

    /**
     * Used on the first Back press: it records that the first run is over, so later Back presses
     * show the exit prompt instead of closing straight away.
     */
    public void saveAndFinish() {
        markFirstRunDone();
        finish();
    }

    public void markFirstRunDone() {
        // The flag lives in the prefsName file with MODE_PRIVATE. isFirstRun reads it with a
        // default of true, so a missing key counts as a first run.
        Editor edit = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        edit.putBoolean("check_first1", false);
        edit.commit();
    }

    public boolean isFirstRun() {
        return getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean("check_first1", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Result of the turn-off passcode flow started from menuPass. On success, passcode use
            // is turned off and the change-passcode row is hidden, matching the state onCreate
            // restores.
            case 1213:
                if (resultCode == RESULT_OK) {
                    this.changePassLayout.setVisibility(View.GONE);
                    this.passcodeCheck.setChecked(false);
                    this.prefsEditor.putBoolean("enable_passcode", false);
                    this.prefsEditor.commit();
                }
                break;
            // 1243 is a passcode change and 1276 a first passcode. Both store the new passcode
            // from the "result" extra, then turn passcode use on and show the change row. The
            // intent is only read when the result is RESULT_OK.
            case 1243:
            case 1276:
                if (resultCode == RESULT_OK) {
                    this.prefsEditor.putString("passcode", intent.getStringExtra("result"));
                    this.prefsEditor.commit();
                    this.changePassLayout.setVisibility(View.VISIBLE);
                    this.passcodeCheck.setChecked(true);
                    this.prefsEditor.putBoolean("enable_passcode", true);
                    this.prefsEditor.commit();
                }
                break;
            case 1234:
                // Back from the overlay settings, which only API 23 and later open: with the
                // grant now given, the service starts.
                if (Settings.canDrawOverlays(this)) {
                    startService(new Intent(this, ScreenTrackerService.class));
                }
                break;
            default:
                // Only the gallery pick with request code pickImageRequest reaches this branch.
                // The path from the "_data" column is stored in the separate "pref" file, together
                // with imageid "0", and as the lock wallpaper "background_uri" in the default
                // preferences.
                if (resultCode == RESULT_OK && requestCode == pickImageRequest && intent != null) {
                    String[] projection = {"_data"};
                    Cursor cursor = getContentResolver().query(intent.getData(), projection, null, null, null);
                    cursor.moveToFirst();
                    String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                    savePreference("ImagePath", imagePath);
                    savePreference("imageid", "0");
                    this.prefsEditor.putString("background_uri", imagePath);
                    this.prefsEditor.putBoolean("background_resource_boolean", false);
                    this.prefsEditor.commit();
                    Log.e("abcd", imagePath);
                } else if (resultCode == RESULT_OK && requestCode == 69) {
                    UCrop.getOutput(intent);
                } else if (resultCode == 96) {
                    UCrop.getError(intent);
                }
                break;
        }
        if (requestCode == 101) {
            ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        maybeShowInterstitial();
    }

    /**
     * Each row id from onCreate has its own case, and every case returns at once. Toggles commit
     * right away through the shared editor, so a setting survives even if the activity is killed
     * straight after.
     */
    @Override
    @TargetApi(23)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuActivate:
                // The new value is taken from the checkbox itself, while sound and vibrate below
                // take it from the stored preference. Both stay in step because onCreate loads
                // each checkbox from its preference.
                boolean isChecked = this.activateCheck.isChecked();
                this.activateCheck.setChecked(!isChecked);
                this.prefsEditor.putBoolean("activate_lock", !isChecked);
                this.prefsEditor.commit();
                return;
            case R.id.menuChangePass:
                // DisablePass receives the same code as an extra, so it can tell the change,
                // turn-off and set-new flows apart.
                Intent intent = new Intent(this, DisablePass.class);
                intent.putExtra("request_code", 1243);
                startActivityForResult(intent, 1243);
                return;
            case R.id.menuDisableLock:
                // Opens the system screen for setting the device's own screen lock, which is
                // separate from this app's passcode.
                startActivity(new Intent().setAction("android.app.action.SET_NEW_PASSWORD"));
                return;
            case R.id.menuLauncher:
                openDeveloperPage(this);
                return;
            case R.id.menuPass:
                // A checked box means a passcode is set, so the tap starts the turn-off flow
                // (1213); otherwise it starts the set-new flow (1276).
                if (this.passcodeCheck.isChecked()) {
                    Intent turnOffIntent = new Intent(this, DisablePass.class);
                    turnOffIntent.putExtra("request_code", 1213);
                    startActivityForResult(turnOffIntent, 1213);
                    return;
                }
                Intent setNewIntent = new Intent(this, DisablePass.class);
                setNewIntent.putExtra("request_code", 1276);
                startActivityForResult(setNewIntent, 1276);
                return;
            case R.id.menuRate:
                rateApp(this);
                return;
            case R.id.menuReview:
                // Previews the lock screen: the passcode variant if a passcode is enabled, the
                // plain variant otherwise.
                if (this.defaultPrefs.getBoolean("enable_passcode", false)) {
                    startActivity(new Intent(this, LockHasPasscode.class));
                    return;
                } else {
                    startActivity(new Intent(this, LockNoPasscode.class));
                    return;
                }
            case R.id.menuShare:
                // The app's own store URL is sent as plain text through a chooser, with the app
                // name as subject and in the chooser title.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share " + getString(R.string.app_name)));
                return;
            case R.id.menuSound:
                // Sound and vibrate both default to true when no value has been stored yet, the
                // same default onCreate uses.
                boolean soundOn = this.defaultPrefs.getBoolean("enable_sound", true);
                this.soundCheck.setChecked(!soundOn);
                this.prefsEditor.putBoolean("enable_sound", !soundOn);
                this.prefsEditor.commit();
                return;
            case R.id.menuTimeFormat:
                showTimeFormatDialog();
                return;
            case R.id.menuTimeout:
                String[] stringArray = getResources().getStringArray(R.array.time_out);
                // Timeouts in milliseconds; position i must match entry i of R.array.time_out,
                // because the chosen index is stored as timeouts[i]. Picking the third entry, for
                // example, stores 10000, which is 10 seconds. Both arrays must keep the same
                // length and order.
                final long[] timeouts = {0, 5000, 10000, 20000, 30000, 60000, 120000};
                Builder builder = new Builder(this);
                // Until a timeout is picked, onCreate stores 0, which matches the first entry. A
                // value stored elsewhere that is not in the list falls through to the fallback
                // dialog after the loop.
                long storedTimeout = this.defaultPrefs.getLong("time_out", 0);
                for (int index = 0; index < timeouts.length; index++) {
                    if (timeouts[index] == storedTimeout) {
                        builder.setSingleChoiceItems(stringArray, index, new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SettingActivity.this.prefsEditor.putLong("time_out", timeouts[i]);
                                SettingActivity.this.prefsEditor.commit();
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                        return;
                    }
                }
                // Stored timeout not in the list: preselect the second entry
                builder.setSingleChoiceItems(stringArray, 1, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SettingActivity.this.prefsEditor.putLong("time_out", timeouts[i]);
                        SettingActivity.this.prefsEditor.commit();
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
                return;
            case R.id.menuUnlockText:
                showUnlockTextDialog();
                return;
            case R.id.menuVibrate:
                boolean vibrateOn = this.defaultPrefs.getBoolean("enable_vibrate", true);
                this.vibrateCheck.setChecked(!vibrateOn);
                this.prefsEditor.putBoolean("enable_vibrate", !vibrateOn);
                this.prefsEditor.commit();
                return;
            case R.id.menuWallpaperGallery:
                // The permission prompt is asynchronous, so the check below sees the grant state
                // from before any answer. If read access is granted, the gallery picker opens
                // under pickImageRequest. Otherwise the app's settings page opens under code 101.
                requestReadStoragePermission();
                int requestCode = pickImageRequest;
                Intent requestIntent;
                if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    requestIntent = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
                } else {
                    requestIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    requestIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    requestCode = 101;
                }
                startActivityForResult(requestIntent, requestCode);
                // Below API 23 the permission helper does nothing, and this branch starts the
                // gallery pick here.
                if (VERSION.SDK_INT < VERSION_CODES.M) {
                    startActivityForResult(new Intent("android.intent.action.PICK", Media.EXTERNAL_CONTENT_URI), pickImageRequest);
                }
                return;
            case R.id.menuWallpaperInLay:
                startActivity(new Intent(this, ActivityGallery.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The screen is locked to portrait only below API 26.
        if (VERSION.SDK_INT < VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The preferences and editor are set up before any listener is registered, because every
        // click handler and dialog writes through prefsEditor.
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = this.defaultPrefs.edit();
        setContentView(R.layout.activity_setting);
        // Started on every creation. From API 23 on, a missing overlay grant sends the user to
        // system settings first, and the service start then happens in onActivityResult under code
        // 1234.
        startLockService();
        this.bannerAdRequest = new AdRequest.Builder().build();
        this.permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        requestStoragePermission();
        // Ads are initialized before the interstitial is created and loaded, and before the banner
        // loads further down.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.ad_unit_full));
        loadInterstitialAd();
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            // Each closed interstitial triggers a new load, so another ad is prepared for the next
            // counter hit.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SettingActivity.this.loadInterstitialAd();
            }
        });
        // The banner loads after its listener is attached, so a failed first load still hides it.
        this.bannerAdView = (AdView) findViewById(R.id.ad_view);
        this.bannerAdView.setAdListener(new AdVisibilityListener());
        this.bannerAdView.loadAd(this.bannerAdRequest);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.activateLayout = (RelativeLayout) findViewById(R.id.menuActivate);
        this.activateLayout.setOnClickListener(this);
        this.reviewLayout = (RelativeLayout) findViewById(R.id.menuReview);
        this.reviewLayout.setOnClickListener(this);
        this.shareLayout = (RelativeLayout) findViewById(R.id.menuShare);
        this.shareLayout.setOnClickListener(this);
        this.rateLayout = (RelativeLayout) findViewById(R.id.menuRate);
        this.rateLayout.setOnClickListener(this);
        this.launcherLayout = (RelativeLayout) findViewById(R.id.menuLauncher);
        this.launcherLayout.setOnClickListener(this);
        this.passcodeLayout = (RelativeLayout) findViewById(R.id.menuPass);
        this.passcodeLayout.setOnClickListener(this);
        this.changePassLayout = (RelativeLayout) findViewById(R.id.menuChangePass);
        this.changePassLayout.setOnClickListener(this);
        this.timeFormatLayout = (RelativeLayout) findViewById(R.id.menuTimeFormat);
        this.timeFormatLayout.setOnClickListener(this);
        this.wallpaperInLayLayout = (RelativeLayout) findViewById(R.id.menuWallpaperInLay);
        this.wallpaperInLayLayout.setOnClickListener(this);
        this.wallpaperGalleryLayout = (RelativeLayout) findViewById(R.id.menuWallpaperGallery);
        this.wallpaperGalleryLayout.setOnClickListener(this);
        this.unlockTextLayout = (RelativeLayout) findViewById(R.id.menuUnlockText);
        this.unlockTextLayout.setOnClickListener(this);
        this.soundLayout = (RelativeLayout) findViewById(R.id.menuSound);
        this.soundLayout.setOnClickListener(this);
        this.vibrateLayout = (RelativeLayout) findViewById(R.id.menuVibrate);
        this.vibrateLayout.setOnClickListener(this);
        this.disableLockLayout = (RelativeLayout) findViewById(R.id.menuDisableLock);
        this.disableLockLayout.setOnClickListener(this);
        this.timeoutLayout = (RelativeLayout) findViewById(R.id.menuTimeout);
        this.timeoutLayout.setOnClickListener(this);
        this.activateCheck = (CheckBox) findViewById(R.id.cbActivate);
        this.passcodeCheck = (CheckBox) findViewById(R.id.cbPassCode);
        this.soundCheck = (CheckBox) findViewById(R.id.cbSound);
        this.vibrateCheck = (CheckBox) findViewById(R.id.cbVibrate);
        this.soundCheck.setChecked(this.defaultPrefs.getBoolean("enable_sound", true));
        this.vibrateCheck.setChecked(this.defaultPrefs.getBoolean("enable_vibrate", true));
        boolean passcodeEnabled = this.defaultPrefs.getBoolean("enable_passcode", false);
        this.passcodeCheck.setChecked(passcodeEnabled);
        // The change-passcode row is shown only while passcode use is on. onActivityResult keeps
        // it in step after the passcode flows.
        this.changePassLayout.setVisibility(passcodeEnabled ? View.VISIBLE : View.GONE);
        this.activateCheck.setChecked(this.defaultPrefs.getBoolean("activate_lock", true));
        // Until the user picks a timeout, a timeout of 0 is stored, so the timeout dialog opens on
        // its first entry. apply() writes in the background, unlike the commit() calls elsewhere.
        if (!this.defaultPrefs.contains("time_out")) {
            this.prefsEditor.putLong("time_out", 0);
            this.prefsEditor.apply();
        }
    }

    @Override
    public void onDestroy() {
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        try {
            this.firstLaunch = isFirstRun();
        } catch (Exception unused) {
            this.firstLaunch = true;
        }
        if (this.firstLaunch) {
            saveAndFinish();
            return true;
        }
        showExitPrompt();
        return true;
    }

    @Override
    public void onPause() {
        if (this.bannerAdView != null) {
            this.bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 234 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            StyledToast.makeText(this, "You must allow permission write external storage to your mobile device.", Toast.LENGTH_SHORT).show();
        }
        if (requestCode != 100) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Builder builder = new Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission");
                builder.setPositiveButton("Grant", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
                return;
            }
            Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        if (this.bannerAdView != null) {
            this.bannerAdView.resume();
        }
        super.onResume();
        maybeShowInterstitial();
    }

    /**
     * Writes to the separate "pref" file, not the default preferences. Each call commits on its
     * own.
     */
    private void savePreference(String key, String value) {
        Editor edit = getSharedPreferences("pref", MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }
}

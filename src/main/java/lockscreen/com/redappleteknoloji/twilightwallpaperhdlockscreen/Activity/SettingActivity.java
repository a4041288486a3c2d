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
import android.database.Cursor;
import android.net.Uri;
import android.os.Build.VERSION;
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
    public static String prefsName = "my_data";
    /**
     * Request code for the gallery picker. It must stay distinct from 69, 101, 1213, 1234, 1243
     * and 1276, which onActivityResult also switches on.
     */
    private static int pickImageRequest = 1;
    private AdView bannerAdView;
    private AdRequest bannerAdRequest;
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
    private SharedPreferences permissionPrefs;
    public boolean firstLaunch = true;
    private boolean awaitingSettingsReturn = false;

    private InterstitialAd interstitialAd;

    private AdRequest interstitialAdRequest;

    private boolean adsEnabled = true;
    private int adCounter = 0;

    class AdVisibilityListener extends AdListener {
        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // GONE (8) removes the banner from the layout, so a failed load leaves no empty space.
            SettingActivity.this.bannerAdView.setVisibility(8);
        }

        @Override
        public void onAdOpened() {
        }
    }

    public void requestReadStoragePermission() {
        // Runtime permission checks apply only from API 23 on. Below that, permissions are granted
        // at install time.
        if (VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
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
                            SettingActivity.this.awaitingSettingsReturn = true;
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", SettingActivity.this.getPackageName(), null));
                            SettingActivity.this.startActivityForResult(intent, 101);
                            Toast.makeText(SettingActivity.this.getBaseContext(), "Go to Permissions to Grant Storage", 1).show();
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

    private void loadInterstitialAd() {
        if (this.adsEnabled) {
            this.interstitialAdRequest = new AdRequest.Builder().addTestDevice("397211EB77B2FE5D5A64B7069C17C99A").build();
            this.interstitialAd.loadAd(this.interstitialAdRequest);
        }
    }

    // Shows the interstitial on every ad_show_counter-th call
    private void maybeShowInterstitial() {
        if (this.adsEnabled) {
            this.adCounter++;
            // ad_show_counter must hold a positive whole number: a non-numeric string throws
            // NumberFormatException and "0" throws ArithmeticException here. With a value of 3,
            // calls 3, 6 and 9 reach the interstitial. The counter is shared by onResume, activity
            // results, dialogs and the exit prompt.
            if (this.adCounter % Integer.valueOf(getString(R.string.ad_show_counter)).intValue() == 0) {
                this.interstitialAd.show();
            }
        }
    }

    private void showExitPrompt() {
        ExitPrompt.with((Context) this).setListener(new ExitPromptListener() {
            @Override
            public void onResult(int i) {
                SettingActivity.this.maybeShowInterstitial();
            }
        }).show(this);
    }

    private void showUnlockTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_change_unlock_text);
        final EditText editText = (EditText) dialog.findViewById(R.id.edtUnlock);
        // The key "unock_text" must stay spelled exactly as it is, since the lock screens read the
        // text by that key.
        editText.setText(this.defaultPrefs.getString("unock_text", getString(R.string.slidetounlock)));
        dialog.findViewById(R.id.btnOk).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String obj = editText.getText().toString();
                // An empty entry is ignored and the dialog stays open, so the stored unlock text
                // is never blank from this dialog.
                if (obj.length() > 0) {
                    SettingActivity.this.prefsEditor.putString("unock_text", obj);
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

    private void showTimeFormatDialog() {
        Builder aVar = new Builder(this);
        // The stored flag true means the first entry (12-hour) is preselected and false means the
        // second. The click handler below keeps the same mapping by storing i == 0.
        aVar.setSingleChoiceItems(new CharSequence[]{getString(R.string.time_format_12), getString(R.string.time_format_24)}, !this.defaultPrefs.getBoolean("time_format", false) ? 1 : 0, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SettingActivity.this.prefsEditor.putBoolean("time_format", i == 0);
                SettingActivity.this.prefsEditor.commit();
            }
        });
        aVar.show();
    }

    private void requestStoragePermission() {
        if (VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 234);
        }
    }

    public void openDeveloperPage(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("https://play.google.com/store/apps/developer?id=");
            sb.append(getString(R.string.developerId));
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb.toString())));
        } catch (Exception unused) {
            Toast.makeText(this, "unable to find market app", 0).show();
        }
    }

    public void openMarketPage(Context context, String str) {
        // The market: scheme is tried first. If no store app handles it, ActivityNotFoundException
        // falls back to the web URL. A toast appears only if neither can be opened.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("market://details?id=");
            sb.append(str);
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb.toString())));
        } catch (ActivityNotFoundException unused) {
            try {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("http://play.google.com/store/apps/details?id=");
                sb2.append(str);
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb2.toString())));
            } catch (Exception unused2) {
                Toast.makeText(this, "unable to find market app", 0).show();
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
        if (VERSION.SDK_INT < 23) {
            startService(new Intent(this, ScreenTrackerService.class));
        } else if (!Settings.canDrawOverlays(this)) {
            StringBuilder sb = new StringBuilder();
            sb.append("package:");
            sb.append(getPackageName());
            startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(sb.toString())), 1234);
        } else {
            startService(new Intent(this, ScreenTrackerService.class));
        }
    }

    public void saveAndFinish() {
        markFirstRunDone();
        finish();
    }

    public void markFirstRunDone() {
        // The flag lives in the prefsName file with MODE_PRIVATE (0). isFirstRun reads it with a
        // default of true, so a missing key counts as a first run.
        Editor edit = getSharedPreferences(prefsName, 0).edit();
        edit.putBoolean("check_first1", false);
        edit.commit();
    }

    public boolean isFirstRun() {
        return getSharedPreferences(prefsName, 0).getBoolean("check_first1", true);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        switch (i) {
            // 1213 is the result of turning the passcode off through DisablePass. On RESULT_OK
            // (-1), the change-passcode row is hidden and the flag is cleared, matching the
            // visibility rule in onCreate.
            case 1213:
                if (i2 == -1) {
                    this.changePassLayout.setVisibility(8);
                    this.passcodeCheck.setChecked(false);
                    this.prefsEditor.putBoolean("enable_passcode", false);
                    this.prefsEditor.commit();
                    break;
                }
                break;
            case 1243:
            case 1276:
                if (i2 == -1) {
                    // The new passcode is written before the enable flag, so readers never see the
                    // passcode enabled with no passcode stored. Request codes 1243 (change) and
                    // 1276 (set new) both expect it in the "result" extra.
                    this.prefsEditor.putString("passcode", intent.getStringExtra("result"));
                    this.prefsEditor.commit();
                    this.changePassLayout.setVisibility(0);
                    this.passcodeCheck.setChecked(true);
                    this.prefsEditor.putBoolean("enable_passcode", true);
                    this.prefsEditor.commit();
                    break;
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
                if (i2 == -1 && i == pickImageRequest && intent != null) {
                    Uri data = intent.getData();
                    String[] strArr = {"_data"};
                    Cursor query = getContentResolver().query(data, strArr, null, null, null);
                    query.moveToFirst();
                    String string = query.getString(query.getColumnIndex(strArr[0]));
                    query.close();
                    String[] strArr2 = {"_data"};
                    Cursor query2 = getContentResolver().query(data, strArr2, null, null, null);
                    query2.moveToFirst();
                    query2.getString(query2.getColumnIndex(strArr2[0]));
                    savePreference("ImagePath", string);
                    savePreference("imageid", "0");
                    this.prefsEditor.putString("background_uri", string);
                    this.prefsEditor.putBoolean("background_resource_boolean", false);
                    this.prefsEditor.commit();
                    Log.e("abcd", string);
                    query2.close();
                } else if (i2 == -1 && i == 69) {
                    UCrop.getOutput(intent);
                } else if (i2 == 96) {
                    UCrop.getError(intent);
                }
                break;
        }
        if (i == 101) {
            ActivityCompat.checkSelfPermission((Context) this, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // Every activity result, including a cancelled one, advances the interstitial counter.
        maybeShowInterstitial();
    }

    @Override
    @TargetApi(23)
    public void onClick(View view) {
        boolean z = false;
        switch (view.getId()) {
            case R.id.menuActivate:
                // The previous checkbox state is read first, and its negation is both shown and
                // stored. The default of true in onCreate means the lock starts active.
                boolean isChecked = this.activateCheck.isChecked();
                this.activateCheck.setChecked(!isChecked);
                Editor editor = this.prefsEditor;
                String str = "activate_lock";
                if (!isChecked) {
                    z = true;
                }
                editor.putBoolean(str, z);
                this.prefsEditor.commit();
                return;
            case R.id.menuChangePass:
                Intent intent = new Intent(this, DisablePass.class);
                intent.putExtra("request_code", 1243);
                startActivityForResult(intent, 1243);
                return;
            case R.id.menuDisableLock:
                // This opens the system screen for changing the device's own lock, separate from
                // this app's passcode.
                startActivity(new Intent().setAction("android.app.action.SET_NEW_PASSWORD"));
                return;
            case R.id.menuLauncher:
                openDeveloperPage(this);
                return;
            // A checked box means a passcode is active, so this opens DisablePass in turn-off mode
            // (1213). Otherwise it opens DisablePass in set-new mode (1276). DisablePass receives
            // the same code in the "request_code" extra.
            case R.id.menuPass:
                if (this.passcodeCheck.isChecked()) {
                    Intent intent2 = new Intent(this, DisablePass.class);
                    intent2.putExtra("request_code", 1213);
                    startActivityForResult(intent2, 1213);
                    return;
                }
                Intent intent3 = new Intent(this, DisablePass.class);
                intent3.putExtra("request_code", 1276);
                startActivityForResult(intent3, 1276);
                return;
            case R.id.menuRate:
                rateApp(this);
                return;
            case R.id.menuReview:
                // The preview opens whichever lock screen matches the stored passcode flag, so it
                // shows what the user will actually get.
                if (this.defaultPrefs.getBoolean("enable_passcode", false)) {
                    startActivity(new Intent(this, LockHasPasscode.class));
                    return;
                } else {
                    startActivity(new Intent(this, LockNoPasscode.class));
                    return;
                }
            case R.id.menuShare:
                Intent intent4 = new Intent("android.intent.action.SEND");
                // FLAG_ACTIVITY_NEW_TASK starts the share chooser in its own task.
                intent4.addFlags(268435456);
                intent4.setType("text/plain");
                intent4.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                intent4.putExtra("android.intent.extra.TEXT", "http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent4, "Share " + getString(R.string.app_name)));
                return;
            case R.id.menuSound:
                // The toggle reads the stored preference rather than the checkbox, so the
                // preference is the source of truth. The default of true matches onCreate.
                boolean z2 = this.defaultPrefs.getBoolean("enable_sound", true);
                this.soundCheck.setChecked(!z2);
                this.prefsEditor.putBoolean("enable_sound", !z2);
                this.prefsEditor.commit();
                return;
            case R.id.menuTimeFormat:
                showTimeFormatDialog();
                return;
            case R.id.menuTimeout:
                String[] stringArray = getResources().getStringArray(R.array.time_out);
                // Timeouts in milliseconds; position i must match entry i of R.array.time_out,
                // because the chosen index is stored as jArr[i]. Picking the third entry, for
                // example, stores 10000, which is 10 seconds. Both arrays must keep the same
                // length and order.
                final long[] jArr = {0, 5000, 10000, 20000, 30000, 60000, 120000};
                Builder aVar = new Builder(this);
                long j = this.defaultPrefs.getLong("time_out", 0);
                for (int index = 0; index < jArr.length; index++) {
                    if (jArr[index] == j) {
                        aVar.setSingleChoiceItems(stringArray, index, new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SettingActivity.this.prefsEditor.putLong("time_out", jArr[i]);
                                SettingActivity.this.prefsEditor.commit();
                                dialogInterface.dismiss();
                            }
                        });
                        aVar.show();
                        return;
                    }
                }
                // Stored timeout not in the list: preselect the second entry
                aVar.setSingleChoiceItems(stringArray, 1, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SettingActivity.this.prefsEditor.putLong("time_out", jArr[i]);
                        SettingActivity.this.prefsEditor.commit();
                        dialogInterface.dismiss();
                    }
                });
                aVar.show();
                return;
            case R.id.menuUnlockText:
                showUnlockTextDialog();
                return;
            case R.id.menuVibrate:
                // Same as sound: the stored preference defaults to true and its negation is
                // written back.
                boolean z3 = this.defaultPrefs.getBoolean("enable_vibrate", true);
                this.vibrateCheck.setChecked(!z3);
                this.prefsEditor.putBoolean("enable_vibrate", !z3);
                this.prefsEditor.commit();
                return;
            case R.id.menuWallpaperGallery:
                requestReadStoragePermission();
                int i = pickImageRequest;
                Intent intent5;
                // With read access granted, this opens the image picker under pickImageRequest.
                // Otherwise it opens this app's settings page under code 101, so the result is not
                // treated as a picked image.
                if (ActivityCompat.checkSelfPermission((Context) this, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    intent5 = new Intent("android.intent.action.PICK", Media.EXTERNAL_CONTENT_URI);
                } else {
                    intent5 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent5.setData(Uri.fromParts("package", getPackageName(), null));
                    i = 101;
                }
                startActivityForResult(intent5, i);
                if (VERSION.SDK_INT < 23) {
                    startActivityForResult(new Intent("android.intent.action.PICK", Media.EXTERNAL_CONTENT_URI), pickImageRequest);
                    return;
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
        // The screen is locked to portrait (1) only below API 26.
        if (VERSION.SDK_INT < 26) {
            setRequestedOrientation(1);
        }
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = this.defaultPrefs.edit();
        setContentView(R.layout.activity_setting);
        startLockService();
        this.bannerAdRequest = new AdRequest.Builder().build();
        this.permissionPrefs = getSharedPreferences("permissionStatus", 0);
        requestStoragePermission();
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

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SettingActivity.this.loadInterstitialAd();
            }
        });
        // bannerAdView must be assigned before any load completes, because AdVisibilityListener
        // dereferences it on failure.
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
        // The change-passcode row is shown only while a passcode is enabled. onActivityResult
        // keeps the same rule.
        int visibility = 8;
        boolean z2 = this.defaultPrefs.getBoolean("enable_passcode", false);
        this.passcodeCheck.setChecked(z2);
        RelativeLayout relativeLayout = this.changePassLayout;
        if (z2) {
            visibility = 0;
        }
        relativeLayout.setVisibility(visibility);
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
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        try {
            // Back on first run marks the run done and closes at once. Later launches get the exit
            // prompt. If reading the flag throws, the code falls back to first-run behavior.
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
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == 234 && iArr.length > 0 && iArr[0] == 0) {
            StyledToast.makeText(this, "You must allow permission write external storage to your mobile device.", 0).show();
        }
        if (i != 100) {
            return;
        }
        if (iArr.length <= 0 || iArr[0] != 0) {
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
            Toast.makeText(getBaseContext(), "Unable to get Permission", 1).show();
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
     * The value is written synchronously with commit() to the "pref" file, separate from the
     * default preferences that the other settings use.
     */
    private void savePreference(String str, String str2) {
        Editor edit = getSharedPreferences("pref", 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }
}

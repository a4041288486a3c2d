/*
 * Shows a full-screen activity over the keyguard with the saved wallpaper, a clock, a date and a
 * seek bar used as an unlock slider. onCreate loads the default shared preferences once into
 * preferences, which showWallpaper, showTime and the subclass all read. A receiver for time
 * broadcasts keeps the clock current until onDestroy unregisters it. Reaching the slider's maximum
 * calls onSlideEnd; here that unlocks at once, while LockHasPasscode overrides it. unlock() beeps
 * and vibrates according to the settings, then finishes.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View.TextViewSanFranciscoLight;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View.TextViewSanFranciscoMedium;

/**
 * The lock screen shown over the keyguard: wallpaper, clock, date and a slider that unlocks once
 * it is pulled to the end.
 */
public class LockNoPasscode extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Protected so LockHasPasscode can read the stored passcode through it. It is set in onCreate,
     * so nothing may use it before super.onCreate has returned.
     */
    protected SharedPreferences preferences;
    protected SeekBar unlockSlider;
    private TextViewSanFranciscoMedium timeText;
    private TextViewSanFranciscoLight dateText;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        showWallpaper((ImageView) findViewById(R.id.imgLockBackground));
        timeText = (TextViewSanFranciscoMedium) findViewById(R.id.tvTime);
        dateText = (TextViewSanFranciscoLight) findViewById(R.id.tvDate);
        ((TextViewSanFranciscoLight) findViewById(R.id.tvUnlock)).setText(
                preferences.getString("unock_text", getString(R.string.slidetounlock)));
        unlockSlider = (SeekBar) findViewById(R.id.sbUnlock);
        unlockSlider.setOnSeekBarChangeListener(this);

        // Drawn once here because ACTION_TIME_TICK first arrives at the next minute boundary. The
        // two other actions redraw after a manual clock change or a time zone change.
        showTime();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; an activity destroyed with the
        // receiver still registered would leak it.
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    /**
     * The chosen wallpaper: a bundled drawable (id 0 meaning b1) or the picked file
     * "background_uri", under the keys that the passcode screens read.
     */
    protected void showWallpaper(ImageView view) {
        if (preferences.getBoolean("background_resource_boolean", true)) {
            int resourceId = preferences.getInt("background_resource_id", 0);
            view.setImageResource(resourceId == 0 ? R.drawable.b1 : resourceId);
        } else {
            view.setImageDrawable(Drawable.createFromPath(preferences.getString("background_uri", "")));
        }
    }

    private void showTime() {
        // "time_format" true is the 12-hour clock.
        long now = System.currentTimeMillis();
        // At 21:05, the value true shows "9:05 PM" and false shows "21:05".
        timeText.setText(DateFormat.format(preferences.getBoolean("time_format", false) ? "h:mm a" : "HH:mm", now));
        dateText.setText(DateFormat.format("EEEE, MMMM d", now));
    }

    protected void onSlideEnd() {
        unlock();
    }

    protected void unlock() {
        // Sound and vibration are read at unlock time, so a settings change applies to the next
        // unlock without recreating the screen.
        if (preferences.getBoolean("enable_sound", true)) {
            new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP, 50);
        }
        AppUtils.vibrate(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A lock screen is left only by unlocking.
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also fires for changes made in code, so setProgress(getMax()) unlocks just as a drag
        // does. The resets to 0 never match the maximum.
        if (progress == seekBar.getMax()) {
            onSlideEnd();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Let go before the end: the slider springs back.
        if (seekBar.getProgress() < seekBar.getMax()) {
            seekBar.setProgress(0);
        }
    }
}

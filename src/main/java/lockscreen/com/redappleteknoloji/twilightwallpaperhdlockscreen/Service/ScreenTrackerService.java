/*
 * Starts the lock screen after a delay each time the screen goes off. The receiver, registered in
 * onCreate, cancels any pending launch on every screen broadcast. On screen-off with
 * "activate_lock" on, it posts showLock to the handler after "time_out" ms. showLock chooses the
 * passcode or plain lock screen from "enable_passcode" when it runs.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.LockHasPasscode;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.LockNoPasscode;

/**
 * Watches the screen while it runs: "time_out" ms after the screen goes off it brings up the lock
 * screen, unless the lock is turned off or the screen comes back on first.
 */
public class ScreenTrackerService extends Service {

    private final Handler handler = new Handler();

    private final Runnable showLock = new Runnable() {
        @Override
        public void run() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ScreenTrackerService.this);
            Class<?> lockScreen = prefs.getBoolean("enable_passcode", false) ? LockHasPasscode.class : LockNoPasscode.class;
            Intent intent = new Intent(ScreenTrackerService.this, lockScreen);
            // Needed because the start comes from a service context, which has no task to put the
            // activity in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removing first means a second screen-off restarts the delay instead of queueing two
            // launches, and screen-on cancels the wait. With "time_out" at 5000, screen-on after 2
            // s means no lock appears.
            handler.removeCallbacks(showLock);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && prefs.getBoolean("activate_lock", true)) {
                handler.postDelayed(showLock, prefs.getLong("time_out", 0));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and recreating it
        // runs onCreate again, which re-registers the receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(showLock);
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

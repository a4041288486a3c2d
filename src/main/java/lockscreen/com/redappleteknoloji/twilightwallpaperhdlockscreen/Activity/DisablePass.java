/*
 * Shows one passcode fragment inside R.id.fragment, chosen by the "request_code" int extra; apart
 * from that, the activity only sets the orientation and layout.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.passcode.PasscodeFragment;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.passcode.PasscodeFragment2;

public class DisablePass extends AppCompatActivity {

    @Override
    @TargetApi(16)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_dissable_pass);

        Fragment fragment;
        // A missing extra reads as 0, which matches no case below.
        int requestCode = getIntent().getIntExtra("request_code", 0);

        // 1243 and 1213 both open PasscodeFragment2; 1276 opens PasscodeFragment.
        if (requestCode == 1243) {
            fragment = new PasscodeFragment2();
        } else if (requestCode == 1276) {
            fragment = new PasscodeFragment();
        } else if (requestCode == 1213) {
            fragment = new PasscodeFragment2();
        } else {
            // Any other code leaves the layout shown with no fragment added.
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment);
        // commit only schedules the transaction, so the fragment is attached after onCreate
        // returns.
        fragmentTransaction.commit();
    }
}

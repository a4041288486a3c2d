/*
 * Adds a four-digit keypad, laid over the plain lock screen it extends. Reaching the end of the
 * slider now shows the keypad instead of unlocking. Each press builds the entry in passcodeInput
 * and redraws the four dots. A full entry either unlocks through the inherited unlock() or
 * vibrates, shakes the dots and starts over. Cancel with nothing typed hides the keypad and
 * rewinds the slider, so the slide has to be made again.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View.TextViewSanFranciscoLight;

/**
 * The lock screen with a passcode: sliding shows the keypad, and only the stored "passcode"
 * unlocks.
 */
public class LockHasPasscode extends LockNoPasscode implements View.OnClickListener {

    private static final int[] DIGIT_BUTTONS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private View passcodeView;
    private ImageView[] passcodeDots;
    private TextViewSanFranciscoLight titleView;
    /**
     * Holds the digits typed so far and never more than four; after a wrong entry it is replaced
     * with a new, empty builder.
     */
    private StringBuilder passcodeInput = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passcodeView = getLayoutInflater().inflate(R.layout.fragment_lock_passcode, null);
        addContentView(passcodeView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        passcodeView.setVisibility(View.GONE);
        showWallpaper((ImageView) findViewById(R.id.imgbgBlur));
        // These lookups run after addContentView, so findViewById searches the keypad layout as
        // well as the lock layout.
        for (int id : DIGIT_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btnCancel).setOnClickListener(this);
        passcodeDots = new ImageView[]{(ImageView) findViewById(R.id.lock_passcode_dot0),
                (ImageView) findViewById(R.id.lock_passcode_dot1),
                (ImageView) findViewById(R.id.lock_passcode_dot2),
                (ImageView) findViewById(R.id.lock_passcode_dot3)};
        titleView = (TextViewSanFranciscoLight) findViewById(R.id.tvTitle);
    }

    @Override
    protected void onSlideEnd() {
        passcodeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCancel) {
            // Cancel deletes the last digit; on empty input it goes back to the slider.
            if (passcodeInput.length() > 0) {
                passcodeInput.deleteCharAt(passcodeInput.length() - 1);
            } else {
                passcodeView.setVisibility(View.GONE);
                unlockSlider.setProgress(0);
            }
        } else if (passcodeInput.length() < 4) {
            // The index of the matching button id is the digit itself, so a press on btn7 appends
            // 7.
            for (int digit = 0; digit < DIGIT_BUTTONS.length; digit++) {
                if (DIGIT_BUTTONS[digit] == view.getId()) {
                    passcodeInput.append(digit);
                }
            }
            if (passcodeInput.length() == 4) {
                // The check runs only when the fourth digit arrives; with "1234" stored, pressing
                // 1, 2, 3, 4 unlocks on the fourth press.
                if (passcodeInput.toString().equals(preferences.getString("passcode", ""))) {
                    unlock();
                    return;
                }
                AppUtils.vibrate(this);
                AppUtils.shakeViews(this, passcodeDots);
                titleView.setText(R.string.try_again);
                passcodeInput = new StringBuilder();
            }
        }
        // Runs on every path except a successful unlock. With two digits typed, dots 0 and 1 are
        // filled and dots 2 and 3 hollow; after a wrong entry all four are hollow.
        for (int i = 0; i < passcodeDots.length; i++) {
            passcodeDots[i].setImageResource(i < passcodeInput.length()
                    ? R.drawable.passcode_dot_soild : R.drawable.passcode_dot_hollow);
        }
    }
}

/*
 * Shows a lock screen that collects a four-digit code either from a numeric keypad or from a grid
 * of nine colored pads, chosen by the stored "type_lock" preference, and checks it against the
 * stored "passcode" string. Both input paths append digits to the shared passcodeInput buffer and
 * then call checkPasscode, which redraws the four dots and, at four digits, accepts or rejects the
 * entry. On a match the hosting activity's "request_code" extra decides whether the activity
 * finishes with RESULT_OK or this fragment is replaced by PasscodeFragment. On a mismatch the
 * buffer is cleared and the dots shake. In pad mode a Handler loop lights random pads every 500
 * ms, waits two seconds after each touch before restarting, and is stopped in onDestroyView.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.passcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Random;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.MyApplication;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View.TextViewSanFranciscoLight;

/**
 * Acts as its own click listener for the digit buttons and cancel and as its own touch listener
 * for the color pads, so each listener method dispatches on the view id.
 */
public class PasscodeFragment2 extends Fragment implements View.OnClickListener, View.OnTouchListener  {

    private TextViewSanFranciscoLight titleView, cancelButton;
    private ImageView digitButton0, digitButton1, digitButton2, digitButton3, digitButton4,digitButton5, digitButton6, digitButton7, digitButton8, digitButton9;
    private ImageView passcodeDot0, passcodeDot1, passcodeDot2, passcodeDot3;
    private ImageView colorImage1, colorImage2, colorImage3, colorImage4, colorImage5, colorImage6, colorImage7, colorImage8, colorImage9;
    /**
     * Digits entered so far. It is created in bindPasscodeViews, replaced by an empty builder
     * after a wrong entry, and read by checkPasscode for both its length and its content.
     */
    private StringBuilder passcodeInput;
    private SharedPreferences preferences;
    /**
     * Read from the activity intent's "request_code" extra with default 0; only 1213 and 1243 lead
     * anywhere after a correct entry.
     */
    private int requestCode;
    private ImageView backgroundView;
    private LinearLayout passcodeLayout;
    private RelativeLayout padLayout;

    /**
     * Both arrays are filled only by bindPadViews, so they stay null in keypad mode, where the
     * highlight task is never posted.
     */
    private ImageView[] padImages; // Track image views
    private int[] highlightDrawables; // Track drawable resources

    /**
     * Created only in pad mode to carry the highlight loop, which is why onDestroyView checks it
     * for null.
     */
    private Handler handler;
    private boolean active = false;

    /**
     * Reposts itself every 500 ms, so it keeps running until resetHighlights or onDestroyView
     * removes it from the handler. It needs padImages and highlightDrawables, which only bindPadViews sets.
     */
    Runnable randomHighlightTask = new Runnable() {
        @Override
        public void run() {
            Random random = new Random();

            // Pick 3 images to highlight
            int idx1 = random.nextInt(padImages.length);
            // Indices are drawn independently, so picks can coincide: with idx1=2, idx2=2 and
            // idx3=7 only pads 2 and 7 light up and the other seven are reset.
            int idx2 = random.nextInt(padImages.length);
            int idx3 = random.nextInt(padImages.length);


            // Pick 3 colors
            int col1 = random.nextInt(highlightDrawables.length);
            // Colors may repeat as well, and a pad picked twice keeps the color of its later
            // assignment, col3 over col1 when idx3 equals idx1.
            int col2 = random.nextInt(highlightDrawables.length);
            int col3 = random.nextInt(highlightDrawables.length);

            padImages[idx1].setImageResource(highlightDrawables[col1]);
            padImages[idx2].setImageResource(highlightDrawables[col2]);
            padImages[idx3].setImageResource(highlightDrawables[col3]);

            // Every pad not picked in this run goes back to inactive, so highlights from the
            // previous run do not linger.
            for (int i = padImages.length - 1; i >= 0; i--)
            {
                if (i != idx1 && i != idx2 && i != idx3)
                {
                    padImages[i].setImageResource(R.drawable.pad_inactive);
                }
            }

            // Reposting itself is what makes the loop; removing callbacks from handler is what
            // stops it.
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Redraws the dots from the buffer length and, only at exactly four digits, compares the
     * buffer with the stored "passcode" string, which defaults to empty, so with nothing stored
     * every four-digit entry is a mismatch. Lengths above four match no case and change nothing.
     */
    private void checkPasscode(){

        switch(passcodeInput.length()){
            case 0:
                updateDots(0);
                break;
            case 1:
                updateDots(1);
                break;
            case 2:
                updateDots(2);
                break;
            case 3:
                updateDots(3);
                break;
            case 4:
                updateDots(4);
                if(preferences.getString("passcode","").equals(passcodeInput.toString())) {
                    // A match with any request code other than 1213 or 1243 only leaves all four
                    // dots filled.
                    if (requestCode == 1213) {
                        Intent resultIntent = new Intent();
                        // The entered code is returned to the caller under the "result" extra.
                        resultIntent.putExtra("result", passcodeInput.toString());
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        getActivity().finish();
                    }else if (requestCode == 1243) {
                        PasscodeFragment psw = new PasscodeFragment();
                        // Replaces this fragment with PasscodeFragment in the R.id.fragment
                        // container.
                        getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.fragment,psw).commit();
                    }
                }else{
                    // vibrate device
                    AppUtils.vibrate(getActivity());
                    // A local Handler, separate from the highlight-loop field, schedules the
                    // delayed redraw below.
                    final Handler handler = new Handler();
                    // The buffer is cleared right away, so digits entered during the shake already
                    // count toward a new attempt.
                    passcodeInput = new StringBuilder();
                    titleView.setText(R.string.try_again);
                    AppUtils.shakeViews(getActivity(),passcodeDot0,passcodeDot1,passcodeDot2,passcodeDot3);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After one second the dots are redrawn from the current buffer; with
                            // nothing typed meanwhile that is length 0, so all dots go hollow
                            // while the "try again" title stays.
                            checkPasscode();
                        }
                    },1000);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Resets the pad highlights and restarts the random highlight loop after a delay.
     */

    private void resetHighlights() {

        // Removing all callbacks first keeps a single pending copy of the loop, so repeated
        // touches only push the restart to two seconds after the last touch.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(randomHighlightTask, 2000);

        // All pads go inactive here. onTouch lights the touched pad after this call, otherwise
        // this loop would overwrite it.
        for (int i = padImages.length - 1; i >= 0; i--)
        {
            padImages[i].setImageResource(R.drawable.pad_inactive);
        }
    }

    /**
     * Finds the nine pads, routes their touches to onTouch, fills the arrays the highlight task
     * reads and starts the loop at once; the arrays are built before handler.post because the task
     * indexes into them on its first run.
     */
    private void bindPadViews(View view){

        colorImage1=view.findViewById(R.id.imgColor1);
        colorImage2=view.findViewById(R.id.imgColor2);
        colorImage3=view.findViewById(R.id.imgColor3);
        colorImage4=view.findViewById(R.id.imgColor4);
        colorImage5=view.findViewById(R.id.imgColor5);
        colorImage6=view.findViewById(R.id.imgColor6);
        colorImage7=view.findViewById(R.id.imgColor7);
        colorImage8=view.findViewById(R.id.imgColor8);
        colorImage9=view.findViewById(R.id.imgColor9);

        colorImage1.setOnTouchListener(this);
        colorImage2.setOnTouchListener(this);
        colorImage3.setOnTouchListener(this);
        colorImage4.setOnTouchListener(this);
        colorImage5.setOnTouchListener(this);
        colorImage6.setOnTouchListener(this);
        colorImage7.setOnTouchListener(this);
        colorImage8.setOnTouchListener(this);
        colorImage9.setOnTouchListener(this);

        // Colors and pad views used by the random highlight loop

        highlightDrawables = new int[]{
                R.drawable.blue_highlight, R.drawable.green_highlight, R.drawable.purple_highlight, R.drawable.red_highlight,
                R.drawable.yellow_highlight
        };

        // Array order maps the pads to indices 0 to 8, the range the random task draws from.
        padImages = new ImageView[]{
                colorImage1, colorImage2, colorImage3, colorImage4, colorImage5,
                colorImage6, colorImage7, colorImage8, colorImage9
        };

        handler = new Handler();

        handler.post(randomHighlightTask);

    }

    /**
     * Runs for both lock types after the type-specific binder. It sets the background, binds the
     * keypad, title, cancel button and dots, and creates the empty input buffer, so in pad mode
     * the digit buttons also get click listeners.
     */
    private void bindPasscodeViews(View view){
        backgroundView = view.findViewById(R.id.imgbgBlur);
        // With no stored flag the built-in resource branch is taken, and a stored id of 0 falls
        // back to R.drawable.b1.
        boolean isSystemResource = preferences.getBoolean("background_resource_boolean", true);
        int resourceId = preferences.getInt("background_resource_id",0);
        try {
            if (isSystemResource){
                Log.d("ELSE2", "AAAAAAAAAAAAAA");
                if(resourceId==0){
                    resourceId = R.drawable.b1;
                }
                // The decoded bitmap, requested at a 720 by 1280 target through
                // AppUtils.decodeSampledBitmap, is kept in the static
                // MyApplication.blurredWallpaper and is decoded only while that field is null.
                if(MyApplication.blurredWallpaper==null) {
                    MyApplication.blurredWallpaper = AppUtils.decodeSampledBitmap(
                            getResources(),
                            resourceId,
                            720,
                            1280
                    );

                }
                backgroundView.setImageBitmap(MyApplication.blurredWallpaper);
            }else{
                Log.d("ELSE3", "AAAAAAAAAAAAAA");
                // The custom background is loaded from the file path stored under
                // "background_uri". A file that cannot be decoded yields null and a non-bitmap
                // drawable fails the cast, and both throw inside this try.
                Drawable drawable = Drawable.createFromPath(preferences.getString("background_uri", ""));
                BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                backgroundView.setImageBitmap(bitmap);
            }
        }catch (Exception ex) {
            // Swallow error
            Log.d("Exception", ex.toString());
        }
        // Any failure above is only logged, so the background keeps its inflated state and the
        // bindings below still run.
        digitButton0 = view.findViewById(R.id.btn0);
        digitButton0.setOnClickListener(this);
        digitButton1 = view.findViewById(R.id.btn1);
        digitButton1.setOnClickListener(this);
        digitButton2 = view.findViewById(R.id.btn2);
        digitButton2.setOnClickListener(this);
        digitButton3 = view.findViewById(R.id.btn3);
        digitButton3.setOnClickListener(this);
        digitButton4 = view.findViewById(R.id.btn4);
        digitButton4.setOnClickListener(this);
        digitButton5 = view.findViewById(R.id.btn5);
        digitButton5.setOnClickListener(this);
        digitButton6 = view.findViewById(R.id.btn6);
        digitButton6.setOnClickListener(this);
        digitButton7 = view.findViewById(R.id.btn7);
        digitButton7.setOnClickListener(this);
        digitButton8 = view.findViewById(R.id.btn8);
        digitButton8.setOnClickListener(this);
        digitButton9 = view.findViewById(R.id.btn9);
        digitButton9.setOnClickListener(this);

        titleView = view.findViewById(R.id.tvTitle);

        cancelButton = view.findViewById(R.id.btnCancel);
        passcodeDot0 = view.findViewById(R.id.lock_passcode_dot0);
        passcodeDot1 = view.findViewById(R.id.lock_passcode_dot1);
        passcodeDot2 = view.findViewById(R.id.lock_passcode_dot2);
        passcodeDot3 = view.findViewById(R.id.lock_passcode_dot3);
        cancelButton.setOnClickListener(this);
        // A fresh empty buffer on each view creation, so a recreated view starts with no digits.
        passcodeInput = new StringBuilder();
    }

    /**
     * Fills the first index dots solid and leaves the rest hollow; for example, index 2 gives two
     * solid dots and two hollow ones. Values outside 0 to 4 leave the dots unchanged.
     */
    private void updateDots(int index){
        switch (index){
            case 0:
                passcodeDot0.setImageResource(R.drawable.passcode_dot_hollow);
                passcodeDot1.setImageResource(R.drawable.passcode_dot_hollow);
                passcodeDot2.setImageResource(R.drawable.passcode_dot_hollow);
                passcodeDot3.setImageResource(R.drawable.passcode_dot_hollow);
                break;
            case 1:
                passcodeDot0.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot1.setImageResource(R.drawable.passcode_dot_hollow);
                passcodeDot2.setImageResource(R.drawable.passcode_dot_hollow);
                passcodeDot3.setImageResource(R.drawable.passcode_dot_hollow);
                break;
            case 2:
                passcodeDot0.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot1.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot2.setImageResource(R.drawable.passcode_dot_hollow);
                passcodeDot3.setImageResource(R.drawable.passcode_dot_hollow);
                break;
            case 3:
                passcodeDot0.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot1.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot2.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot3.setImageResource(R.drawable.passcode_dot_hollow);
                break;
            case 4:
                passcodeDot0.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot1.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot2.setImageResource(R.drawable.passcode_dot_soild);
                passcodeDot3.setImageResource(R.drawable.passcode_dot_soild);
                break;
        }
    }

    /**
     * Performs the same lookups and listener setup as the keypad part of bindPasscodeViews, which
     * runs right after it, so in keypad mode each button ends up bound the same way twice.
     */
    private void bindDigitButtons(View view){
        digitButton0 = view.findViewById(R.id.btn0);
        digitButton0.setOnClickListener(this);
        digitButton1 = view.findViewById(R.id.btn1);
        digitButton1.setOnClickListener(this);
        digitButton2 = view.findViewById(R.id.btn2);
        digitButton2.setOnClickListener(this);
        digitButton3 = view.findViewById(R.id.btn3);
        digitButton3.setOnClickListener(this);
        digitButton4 = view.findViewById(R.id.btn4);
        digitButton4.setOnClickListener(this);
        digitButton5 = view.findViewById(R.id.btn5);
        digitButton5.setOnClickListener(this);
        digitButton6 = view.findViewById(R.id.btn6);
        digitButton6.setOnClickListener(this);
        digitButton7 = view.findViewById(R.id.btn7);
        digitButton7.setOnClickListener(this);
        digitButton8 = view.findViewById(R.id.btn8);
        digitButton8.setOnClickListener(this);
        digitButton9 = view.findViewById(R.id.btn9);
        digitButton9.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_passcode, container, false);
        // Preferences must be loaded here, before bindPasscodeViews reads the background settings.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        padLayout=view.findViewById(R.id.layout_padlock);
        passcodeLayout=view.findViewById(R.id.layout_passcodelock);

        // A value of 0 shows the numeric keypad and 1 hides the passcode layout and starts the
        // color pads; any other value binds neither and leaves the layout's visibility as
        // inflated.
        int lockType=preferences.getInt("type_lock",0);

        // Taken from the hosting activity's intent with default 0.
        requestCode = getActivity().getIntent().getIntExtra("request_code",0);

        switch(lockType){
            case 0:
                passcodeLayout.setVisibility(View.VISIBLE);
                bindDigitButtons(view);
                break;
            case 1:
                passcodeLayout.setVisibility(View.GONE);
                bindPadViews(view);
                break;
        }
        bindPasscodeViews(view);
        return view;
    }

    /**
     * Each digit is appended only while fewer than four are held, so a full entry ignores further
     * digits. Cancel removes the last digit, for example "12" becomes "1" with one solid dot, and
     * with nothing entered it finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn0:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(0);
                    checkPasscode();
                }
                break;
            case R.id.btn1:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(1);
                    checkPasscode();
                }
                break;
            case R.id.btn2:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(2);
                    checkPasscode();
                }
                break;
            case R.id.btn3:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(3);
                    checkPasscode();
                }
                break;
            case R.id.btn4:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(4);
                    checkPasscode();
                }
                break;
            case R.id.btn5:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(5);
                    checkPasscode();
                }
                break;
            case R.id.btn6:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(6);
                    checkPasscode();
                }
                break;
            case R.id.btn7:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(7);
                    checkPasscode();
                }
                break;
            case R.id.btn8:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(8);
                    checkPasscode();
                }
                break;
            case R.id.btn9:
                if (passcodeInput.length() < 4) {
                    passcodeInput.append(9);
                    checkPasscode();
                }
                break;
            case R.id.btnCancel:
                if (passcodeInput.length() > 0) {
                    passcodeInput.deleteCharAt(passcodeInput.length()-1);
                    checkPasscode();
                }else{
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on ACTION_DOWN but returns true for every event, so the pads consume the whole
        // gesture.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;

        switch (view.getId()) {
            case R.id.imgColor1:
                // resetHighlights runs first because it sets every pad inactive and delays the
                // random loop by two seconds; only then does the touched pad get its own fixed
                // color and append its digit from 1 to 9.
                resetHighlights();
                colorImage1.setImageResource(R.drawable.blue_highlight);
                passcodeInput.append(1);
                Log.d("CODE", passcodeInput.length() + " digits");
                break;
            case R.id.imgColor2:
                resetHighlights();
                colorImage2.setImageResource(R.drawable.green_highlight);
                passcodeInput.append(2);
                break;
            case R.id.imgColor3:
                resetHighlights();
                colorImage3.setImageResource(R.drawable.purple_highlight);
                passcodeInput.append(3);
                break;
            case R.id.imgColor4:
                resetHighlights();
                colorImage4.setImageResource(R.drawable.red_highlight);
                passcodeInput.append(4);
                break;
            case R.id.imgColor5:
                resetHighlights();
                colorImage5.setImageResource(R.drawable.blue_highlight);
                passcodeInput.append(5);
                break;
            case R.id.imgColor6:
                resetHighlights();
                colorImage6.setImageResource(R.drawable.red_highlight);
                passcodeInput.append(6);
                break;
            case R.id.imgColor7:
                resetHighlights();
                colorImage7.setImageResource(R.drawable.blue_highlight);
                passcodeInput.append(7);
                break;
            case R.id.imgColor8:
                resetHighlights();
                colorImage8.setImageResource(R.drawable.red_highlight);
                passcodeInput.append(8);
                break;
            case R.id.imgColor9:
                resetHighlights();
                colorImage9.setImageResource(R.drawable.yellow_highlight);
                passcodeInput.append(9);
                break;
            // Touches on any other view are consumed without adding a digit or checking the code.
            default:
                return true;
        }
        // Shared with the keypad path: it redraws the dots and checks the code once four digits
        // are held.
        checkPasscode();
        return true;
    }
}

/*
 * Lets the user enter a new four-digit code twice and returns it to the caller. Input comes either
 * from a number pad or from a grid of nine colour pads, chosen by the saved "type_lock"
 * preference. onCreate loads a background image, shows one input layout and wires its views.
 * Button clicks and pad touches each append one digit to passcodeInput and then call
 * checkPasscode, which redraws the four dots and, at four digits, either stores the entry and asks
 * for it again or compares the two entries. A matching second entry is sent back with RESULT_OK,
 * and in padlock mode a Handler keeps re-randomising the pad highlights until the activity is
 * destroyed.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import java.util.Random;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.MyApplication;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View.TextViewSanFranciscoLight;

/**
 * The activity is its own listener: onClick serves the number pad and Cancel, and onTouch serves
 * the nine colour pads.
 */
public class ChangePassCodeActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    // Padlock:
    private RelativeLayout padlockLayout;
    private ImageView colorView1, colorView2, colorView3, colorView4, colorView5, colorView6, colorView7, colorView8, colorView9;
    /**
     * Holds the same nine pads in order, so index i is the pad that enters digit i + 1; the
     * shuffle and reset loops walk this array.
     */
    private ImageView[] colorViews;
    /**
     * Five highlight drawables that the shuffle picks from at random.
     */
    private int[] highlightResources;


    // Passcode:
    private LinearLayout passcodeLayout;
    private ImageView numberButton0, numberButton1, numberButton2, numberButton3, numberButton4, numberButton5, numberButton6, numberButton7, numberButton8, numberButton9;
    private ImageView passcodeDot0, passcodeDot1, passcodeDot2, passcodeDot3;
    private TextViewSanFranciscoLight titleText;
    private TextViewSanFranciscoLight cancelText;

    /**
     * Digits typed so far, from zero to four characters; every append is followed by
     * checkPasscode, which empties it on reaching four, so it never holds a fifth digit.
     */
    private StringBuilder passcodeInput;
    private ImageView backgroundView;
    private SharedPreferences preferences;

    // Color Shuffle:
    private Handler handler;
    /**
     * First complete entry, kept by taking over the filled builder just before passcodeInput is
     * replaced, then compared with the second entry.
     */
    private StringBuilder previousPasscode;
    /**
     * False while the first entry is typed and set once by showRepeatPrompt; no shown code sets it
     * back, so a wrong repeat is checked again against the same first entry.
     */
    private boolean confirming = false;

    /**
     * Fills the first code dots solid and leaves the rest hollow, e.g. 2 gives two solid then two
     * hollow; values outside 0 to 4 change nothing.
     */
    private void updateDots(int code) {
        switch (code) {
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
     * Binds the nine colour pads to onTouch and starts the shuffle loop at once; it is only called
     * for lock type 1, so handler stays null in number-pad mode.
     */
    private void initPadlock() {
        colorView1 = (ImageView) findViewById(R.id.imgColor1);
        colorView2 = (ImageView) findViewById(R.id.imgColor2);
        colorView3 = (ImageView) findViewById(R.id.imgColor3);
        colorView4 = (ImageView) findViewById(R.id.imgColor4);
        colorView5 = (ImageView) findViewById(R.id.imgColor5);
        colorView6 = (ImageView) findViewById(R.id.imgColor6);
        colorView7 = (ImageView) findViewById(R.id.imgColor7);
        colorView8 = (ImageView) findViewById(R.id.imgColor8);
        colorView9 = (ImageView) findViewById(R.id.imgColor9);

        colorView1.setOnTouchListener(this);
        colorView2.setOnTouchListener(this);
        colorView3.setOnTouchListener(this);
        colorView4.setOnTouchListener(this);
        colorView5.setOnTouchListener(this);
        colorView6.setOnTouchListener(this);
        colorView7.setOnTouchListener(this);
        colorView8.setOnTouchListener(this);
        colorView9.setOnTouchListener(this);


        highlightResources = new int[] {
                R.drawable.blue_highlight, R.drawable.green_highlight, R.drawable.purple_highlight, R.drawable.red_highlight, R.drawable.yellow_highlight
        };

        colorViews = new ImageView[]{colorView1, colorView2, colorView3, colorView4, colorView5, colorView6, colorView7, colorView8, colorView9};

        // Created during onCreate on the main thread, so shuffleTask runs there and can change the
        // views directly.
        handler = new Handler();
        handler.post(shuffleTask);
    }

    /**
     * Binds the ten digit buttons to onClick; Cancel is bound separately in onCreate, for both
     * modes.
     */
    private void initNumberPad() {
        numberButton0 = (ImageView) findViewById(R.id.btn0);
        numberButton0.setOnClickListener(this);
        numberButton1 = (ImageView) findViewById(R.id.btn1);
        numberButton1.setOnClickListener(this);
        numberButton2 = (ImageView) findViewById(R.id.btn2);
        numberButton2.setOnClickListener(this);
        numberButton3 = (ImageView) findViewById(R.id.btn3);
        numberButton3.setOnClickListener(this);
        numberButton4 = (ImageView) findViewById(R.id.btn4);
        numberButton4.setOnClickListener(this);
        numberButton5 = (ImageView) findViewById(R.id.btn5);
        numberButton5.setOnClickListener(this);
        numberButton6 = (ImageView) findViewById(R.id.btn6);
        numberButton6.setOnClickListener(this);
        numberButton7 = (ImageView) findViewById(R.id.btn7);
        numberButton7.setOnClickListener(this);
        numberButton8 = (ImageView) findViewById(R.id.btn8);
        numberButton8.setOnClickListener(this);
        numberButton9 = (ImageView) findViewById(R.id.btn9);
        numberButton9.setOnClickListener(this);
    }

    /**
     * Runs after every digit change: it redraws the dots for the current length and acts further
     * only at four digits.
     */
    private void checkPasscode() {
        switch(passcodeInput.length()) {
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
                if (!confirming) {
                    // The filled builder becomes the stored first entry and a new empty one
                    // replaces it, so later digits cannot alter the stored copy.
                    previousPasscode = passcodeInput;
                    // Must run while passcodeInput still holds four digits, because
                    // showRepeatPrompt checks that length before changing the title and the
                    // confirming flag.
                    showRepeatPrompt();
                    passcodeInput = new StringBuilder();
                    // With an empty input this recursive call only clears the dots (case 0), so it
                    // ends after one level.
                    checkPasscode();
                } else {
                    // check previous passcode
                    if (passcodeInput.toString().equals(previousPasscode.toString())) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", passcodeInput.toString());
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    } else {
                        passcodeInput = new StringBuilder();
                        checkPasscode();
                    }
                }
                break;
        }
    }

    /**
     * Runs on each pad touch. It cancels the pending shuffle, schedules the next one two seconds
     * later and darkens every pad, so the caller can then light only the touched one.
     */
    private void resetHighlights() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(shuffleTask, 2000); //pause shuffle for 2 seconds before continuing
        // Counts i down from length - 1 to 0, because the test reads i before the decrement.
        for (int i = colorViews.length; i-- != 0; ) {
            colorViews[i].setImageResource(R.drawable.pad_inactive);
        }
    }

    /**
     * Each run lights up to three random pads with random colours and darkens the rest, then
     * reposts itself every 500 ms; it stops only when the handler's callbacks are removed.
     */
    Runnable shuffleTask = new Runnable() {
        public void run() {
            // pick 3 random views and highlights, reset the rest to inactive
            Random r = new Random();
            // The three indices are drawn independently and may repeat. For example, 4, 4, 7
            // lights only two pads, and pad 4 keeps the resource set later.
            int colorView1Id = r.nextInt(colorViews.length);
            int colorView2Id = r.nextInt(colorViews.length);
            int colorView3Id = r.nextInt(colorViews.length);
            int resource1Id = r.nextInt(highlightResources.length);
            int resource2Id = r.nextInt(highlightResources.length);
            int resource3Id = r.nextInt(highlightResources.length);

            for (int i = colorViews.length; i-- != 0; ) {
                if (i != colorView1Id && i != colorView2Id && i != colorView3Id) {
                    colorViews[i].setImageResource(R.drawable.pad_inactive);
                }
            }

            // set random 3 to active
            colorViews[colorView1Id].setImageResource(highlightResources[resource1Id]);
            colorViews[colorView2Id].setImageResource(highlightResources[resource2Id]);
            colorViews[colorView3Id].setImageResource(highlightResources[resource3Id]);


            // Re-run again after half a second
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Acts only on the first full entry: it switches the title to the repeat prompt and turns
     * confirming on.
     */
    public void showRepeatPrompt() {
        if (passcodeInput.length() == 4 && !confirming) {
            titleText.setText(getString(R.string.repeat_enter_passcode));
            confirming = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each digit case appends one digit only while fewer than four are held, then rechecks.
        switch (v.getId()) {
            case R.id.btn1:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(1);
                    checkPasscode();
                }
                break;
            case R.id.btn2:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(2);
                    checkPasscode();
                }
                break;
            case R.id.btn3:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(3);
                    checkPasscode();
                }
                break;
            case R.id.btn4:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(4);
                    checkPasscode();
                }
                break;
            case R.id.btn5:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(5);
                    checkPasscode();
                }
                break;
            case R.id.btn6:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(6);
                    checkPasscode();
                }
                break;
            case R.id.btn7:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(7);
                    checkPasscode();
                }
                break;
            case R.id.btn8:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(8);
                    checkPasscode();
                }
                break;
            case R.id.btn9:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(9);
                    checkPasscode();
                }
                break;
            case R.id.btn0:
                if(passcodeInput.length() < 4) {
                    passcodeInput.append(0);
                    checkPasscode();
                }
                break;
            // Cancel removes the last digit. With nothing typed, it closes the activity without
            // calling setResult, so the caller receives RESULT_CANCELED.
            case R.id.btnCancel:
                if(passcodeInput.length() > 0) {
                    passcodeInput.deleteCharAt(passcodeInput.length() - 1);
                    checkPasscode();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked only below API 26.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.fragment_lock_passcode);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        backgroundView = (ImageView) findViewById(R.id.imgbgBlur);

        // By default the background is a drawable resource; otherwise it is an image file whose
        // path is stored under "background_uri".
        boolean isResourceBitmap = preferences.getBoolean("background_resource_boolean", true);
        int resId = preferences.getInt("background_resource_id", 0);

        // Any exception in either branch is caught below and only logged, for example when the
        // loaded drawable is not a BitmapDrawable; the background image is then left unset.
        try{
            if(isResourceBitmap) {
                Log.d("ELSE2","AAAAAAAAAAAAAA");
                // An unset id (0) falls back to drawable b1.
                if(resId == 0){resId =  R.drawable.b1;}


                // The decoded bitmap is cached in MyApplication.blurredWallpaper and reused while
                // that field is non-null, so a different background_resource_id has no effect here
                // while it is set.
                if(MyApplication.blurredWallpaper==null){
                    final int width = 720;
                    final int height = 1280;

                    // Decoded from resId with a 720 x 1280 target size.
                    MyApplication.blurredWallpaper = AppUtils.decodeSampledBitmap(this.getResources(),
                            resId, width, height);
                }
                backgroundView.setImageBitmap(MyApplication.blurredWallpaper);
            }else{
                Log.d("ELSE3","AAAAAAAAAAAAAA");
                Drawable d = Drawable.createFromPath(preferences.getString("background_uri", ""));
                Bitmap bitmap = ((BitmapDrawable)d).getBitmap();

                backgroundView.setImageBitmap(bitmap);
            }
        }catch(Exception e){
            Log.d("Exception",e.toString());
        }



        padlockLayout = (RelativeLayout) findViewById(R.id.layout_padlock);
        passcodeLayout = (LinearLayout) findViewById(R.id.layout_passcodelock);

        // 0 shows the number pad and 1 the colour pads; any other value initialises neither input,
        // leaving only Cancel wired.
        int lockType = preferences.getInt("type_lock", 0);
        Log.d("TYPELOCK", ""+lockType);
        switch (lockType) {
            case 0: // passcode
                padlockLayout.setVisibility(View.GONE);
                passcodeLayout.setVisibility(View.VISIBLE);
                initNumberPad();
                break;
            case 1: // padlock
                padlockLayout.setVisibility(View.VISIBLE);
                passcodeLayout.setVisibility(View.GONE);
                initPadlock();
                break;
        }

        // The dots are bound after the switch in both modes. checkPasscode runs only on user input
        // after onCreate returns, so the dots are set before their first use.
        passcodeDot0 = (ImageView) findViewById(R.id.lock_passcode_dot0);
        passcodeDot1 = (ImageView) findViewById(R.id.lock_passcode_dot1);
        passcodeDot2 = (ImageView) findViewById(R.id.lock_passcode_dot2);
        passcodeDot3 = (ImageView) findViewById(R.id.lock_passcode_dot3);

        titleText = (TextViewSanFranciscoLight) findViewById(R.id.tvTitle);

        cancelText = (TextViewSanFranciscoLight) findViewById(R.id.btnCancel);
        cancelText.setOnClickListener(this);

        // Created last; clicks and touches cannot arrive before onCreate has finished.
        passcodeInput = new StringBuilder();
    }

    @Override
    protected void onDestroy() {
        // handler is null in number-pad mode; otherwise removing all callbacks stops the shuffle
        // loop from reposting after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN enters a digit, so each touch adds one digit however long it is held;
        // moves and lifts are consumed with no effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.imgColor1:
                        // The reset must come first because it darkens every pad; the touched pad
                        // is then lit with its own fixed colour.
                        resetHighlights();
                        colorView1.setImageResource(R.drawable.blue_highlight);
                        passcodeInput.append(1);
                        break;
                    case R.id.imgColor2:
                        resetHighlights();
                        colorView2.setImageResource(R.drawable.green_highlight);
                        passcodeInput.append(2);
                        break;
                    case R.id.imgColor3:
                        resetHighlights();
                        colorView3.setImageResource(R.drawable.purple_highlight);
                        passcodeInput.append(3);
                        break;
                    case R.id.imgColor4:
                        resetHighlights();
                        colorView4.setImageResource(R.drawable.red_highlight);
                        passcodeInput.append(4);
                        break;
                    case R.id.imgColor5:
                        resetHighlights();
                        colorView5.setImageResource(R.drawable.blue_highlight);
                        passcodeInput.append(5);
                        break;
                    case R.id.imgColor6:
                        resetHighlights();
                        colorView6.setImageResource(R.drawable.red_highlight);
                        passcodeInput.append(6);
                        break;
                    case R.id.imgColor7:
                        resetHighlights();
                        colorView7.setImageResource(R.drawable.blue_highlight);
                        passcodeInput.append(7);
                        break;
                    case R.id.imgColor8:
                        resetHighlights();
                        colorView8.setImageResource(R.drawable.red_highlight);
                        passcodeInput.append(8);
                        break;
                    case R.id.imgColor9:
                        resetHighlights();
                        colorView9.setImageResource(R.drawable.yellow_highlight);
                        passcodeInput.append(9);
                        break;
                    default:
                        // Touches on any other view are consumed without entering a digit.
                        return true;
                }
                // Unlike onClick, the pads have no length guard. This call keeps the length at
                // four or less, and on a fourth digit it may clear the input or finish the
                // activity.
                checkPasscode();
                break;
        }

        return true;
    }
}

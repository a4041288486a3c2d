/*
 * A lock-screen fragment that has the user set a four-digit passcode by entering it twice and
 * returns it to the hosting activity. The stored "type_lock" preference chooses the input: 0 shows
 * a ten-key number pad wired to onClick, 1 uses a nine-pad color grid wired to onTouch, with a
 * Handler-driven random highlight animation. Both inputs append digits to passcodeBuilder and then
 * call checkPasscode, which updates the four dots, stores the first entry, and compares the second
 * against it. On a match the activity finishes with RESULT_OK and the code in the "result" extra;
 * cancel deletes a digit or closes the activity when nothing is entered.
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

public class PasscodeFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener
{

    /**
     * Default shared preferences, read in onCreateView for the background choice and the lock
     * type.
     */
    private SharedPreferences prefs;
    private ImageView passcodeDot0, passcodeDot1, passcodeDot2, passcodeDot3;
    private ImageView backgroundBlur;
    private TextViewSanFranciscoLight cancelButton;
    /**
     * Digits of the entry in progress; never holds more than four, because checkPasscode replaces
     * it with an empty builder as soon as it reaches four.
     */
    private StringBuilder passcodeBuilder;
    private TextViewSanFranciscoLight titleView;
    /**
     * Holds the first four-digit entry once confirming is true; it stays unchanged through every
     * failed repeat attempt.
     */
    private StringBuilder firstPasscode;
    /**
     * False while the first entry is typed and true from then on; it is never set back, so every
     * later four-digit entry is compared against firstPasscode.
     */
    private boolean confirming = false;
    private ImageView button0, button1, button2, button3, button4,
            button5, button6, button7, button8, button9;

    private LinearLayout passcodeLayout;
    private RelativeLayout padLayout;

    private ImageView colorView1,colorView2,colorView3,colorView4,colorView5,colorView6
            ,colorView7,colorView8,colorView9;

    /**
     * Drawable ids the animation picks colors from; only set in pad-lock mode.
     */
    private int[] highlightColors;
    /**
     * Created only in initPadLock, so it stays null in number-pad mode, which is why onDestroyView
     * checks it.
     */
    private Handler handler;
    /**
     * The nine color pads in order, letting the animation and resetColorPad address them by index
     * 0..8.
     */
    private ImageView[] colorViews;

    /**
     * One animation frame: lights three randomly chosen pads in random highlight colors and dims
     * the others. The picks are independent, so two or three may hit the same pad; then fewer pads
     * light and the last setImageResource call on that pad sets its color.
     */
    Runnable animationRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            Random r = new Random();

            // Each index is in 0..8 because colorViews has nine entries.
            int highlight1 = r.nextInt(colorViews.length);
            int highlight2 = r.nextInt(colorViews.length);
            int highlight3 = r.nextInt(colorViews.length);

            // Each color index is in 0..4 for the five highlight drawables.
            int color1 = r.nextInt(highlightColors.length);
            int color2 = r.nextInt(highlightColors.length);
            int color3 = r.nextInt(highlightColors.length);

            // Visits every index from length-1 down to 0.
            for (int i = colorViews.length - 1; i >= 0; i--)
            {
                // Only non-picked pads are dimmed, so a picked pad changes straight to its new
                // color rather than dimming first.
                if (i != highlight1 && i != highlight2 && i != highlight3)
                {
                    colorViews[i].setImageResource(R.drawable.pad_inactive);
                }
            }

            colorViews[highlight1].setImageResource(highlightColors[color1]);
            colorViews[highlight2].setImageResource(highlightColors[color2]);
            colorViews[highlight3].setImageResource(highlightColors[color3]);

            // Reposts itself every 500 ms. resetColorPad pauses and restarts this loop, and
            // onDestroyView stops it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater
                .inflate(R.layout.fragment_lock_passcode, container, false);
        // The preferences are read before the lock type switch below because that switch depends
        // on them.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        //BLUR RESIM SETTINGS
        backgroundBlur = (ImageView) view.findViewById(R.id.imgbgBlur);
        // When true the background comes from a bundled drawable id, otherwise from a file path
        // stored under "background_uri".
        final boolean isDrawable = prefs.getBoolean("background_resource_boolean", true);
        int drawableID = prefs.getInt("background_resource_id", 0);
        try {
            if (isDrawable) {
                Log.d("ELSE2", "AAAAAAAAAAAAAA");
                // A stored id of 0 falls back to the bundled b1 drawable.
                if (drawableID == 0) {
                    drawableID = R.drawable.b1;
                }
                // The decoded bitmap is cached in a static field shared across instances, so it is
                // decoded only once; after that the cached bitmap is shown even if the stored
                // drawable id later changes.
                if (MyApplication.blurredWallpaper == null) {
                    MyApplication.blurredWallpaper  =AppUtils.decodeSampledBitmap(  getResources(),
                                                                    drawableID,
                                                                    720, 1280); // Set width and height
                }
                backgroundBlur.setImageBitmap(MyApplication.blurredWallpaper);

            }

            else {
                Log.d("ELSE3", "AAAAAAAAAAAAAA");
                // Loads the image file at the stored path; any exception while loading or casting
                // is caught below, and the blur view keeps its inflated content.
                Bitmap bm = ((BitmapDrawable) Drawable.createFromPath(prefs.getString("background_uri", ""))).getBitmap();
                backgroundBlur.setImageBitmap(bm);

            }}catch (Exception e) {
            Log.d("Exception", e.toString());
        }

        padLayout=(RelativeLayout)view.findViewById(R.id.layout_padlock);
        passcodeLayout=(LinearLayout)view.findViewById(R.id.layout_passcodelock);

        int type = prefs.getInt("type_lock", 0);
        Log.d("TYPELOCK", ""+type);

        // Values other than 0 and 1 match no case, so neither input is wired and the layouts keep
        // their inflated visibility.
        switch (type){
            case 0:
                passcodeLayout.setVisibility(View.VISIBLE);
                initPasscodeButtons(view);
                break;
            case 1:
                passcodeLayout.setVisibility(View.GONE);
                initPadLock(view);
                break;
        }

        // The dots, title and cancel button are found after the switch in both modes because
        // checkPasscode, promptRepeat and onClick use them whichever input is active.
        passcodeDot0 = (ImageView) view
                .findViewById(R.id.lock_passcode_dot0);
        passcodeDot1 = (ImageView) view
                .findViewById(R.id.lock_passcode_dot1);
        passcodeDot2 = (ImageView) view
                .findViewById(R.id.lock_passcode_dot2);
        passcodeDot3 = (ImageView) view
                .findViewById(R.id.lock_passcode_dot3);
        titleView = (TextViewSanFranciscoLight) view.findViewById(R.id.tvTitle);
        cancelButton = (TextViewSanFranciscoLight) view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        // Created last but before any input can arrive, since touches and clicks are only
        // delivered after the view is returned.
        passcodeBuilder = new StringBuilder();

        return view;
    }

    /**
     * Wires the nine color pads to onTouch, fills the color and pad arrays used by the animation,
     * and starts the animation loop on the main thread.
     */
    private void initPadLock(View view) {
        colorView1=(ImageView)view.findViewById(R.id.imgColor1);
        colorView2=(ImageView)view.findViewById(R.id.imgColor2);
        colorView3=(ImageView)view.findViewById(R.id.imgColor3);
        colorView4=(ImageView)view.findViewById(R.id.imgColor4);
        colorView5=(ImageView)view.findViewById(R.id.imgColor5);
        colorView6=(ImageView)view.findViewById(R.id.imgColor6);
        colorView7=(ImageView)view.findViewById(R.id.imgColor7);
        colorView8=(ImageView)view.findViewById(R.id.imgColor8);
        colorView9=(ImageView)view.findViewById(R.id.imgColor9);

        colorView1.setOnTouchListener(this);
        colorView2.setOnTouchListener(this);
        colorView3.setOnTouchListener(this);
        colorView4.setOnTouchListener(this);
        colorView5.setOnTouchListener(this);
        colorView6.setOnTouchListener(this);
        colorView7.setOnTouchListener(this);
        colorView8.setOnTouchListener(this);
        colorView9.setOnTouchListener(this);

        // Five colors; the order only matters as the index range the animation picks from.
        highlightColors = new int[]
                {
                        R.drawable.blue_highlight, R.drawable.green_highlight, R.drawable.purple_highlight,
                        R.drawable.red_highlight, R.drawable.yellow_highlight
                };

        colorViews=new ImageView[]
                {
                        colorView1,colorView2,colorView3,colorView4,colorView5,colorView6,colorView7,colorView8,colorView9
                };

        handler = new Handler();
        // The first frame runs on the next message loop pass, and each frame then reposts itself.
        handler.post(animationRunnable);

    }

    /**
     * Wires the ten digit keys to onClick; the cancel button is wired separately in onCreateView
     * for both modes.
     */
    private void initPasscodeButtons(View view) {
        button0 = (ImageView) view.findViewById(R.id.btn0);
        button0.setOnClickListener(this);
        button1 = (ImageView) view.findViewById(R.id.btn1);
        button1.setOnClickListener(this);
        button2 = (ImageView) view.findViewById(R.id.btn2);
        button2.setOnClickListener(this);
        button3 = (ImageView) view.findViewById(R.id.btn3);
        button3.setOnClickListener(this);
        button4 = (ImageView) view.findViewById(R.id.btn4);
        button4.setOnClickListener(this);
        button5 = (ImageView) view.findViewById(R.id.btn5);
        button5.setOnClickListener(this);
        button6 = (ImageView) view.findViewById(R.id.btn6);
        button6.setOnClickListener(this);
        button7 = (ImageView) view.findViewById(R.id.btn7);
        button7.setOnClickListener(this);
        button8 = (ImageView) view.findViewById(R.id.btn8);
        button8.setOnClickListener(this);
        button9 = (ImageView) view.findViewById(R.id.btn9);
        button9.setOnClickListener(this);
    }

    /**
     * Each digit key appends its digit only while fewer than four are entered, then lets
     * checkPasscode refresh the dots and act on a full entry.
     */
    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.btn0:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(0);
                    checkPasscode();
                }
                break;
            case R.id.btn1:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(1);
                    checkPasscode();
                }
                break;
            case R.id.btn2:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(2);
                    checkPasscode();
                }
                break;
            case R.id.btn3:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(3);
                    checkPasscode();
                }
                break;
            case R.id.btn4:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(4);
                    checkPasscode();
                }
                break;
            case R.id.btn5:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(5);
                    checkPasscode();
                }
                break;
            case R.id.btn6:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(6);
                    checkPasscode();
                }
                break;
            case R.id.btn7:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(7);
                    checkPasscode();
                }
                break;
            case R.id.btn8:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(8);
                    checkPasscode();
                }
                break;
            case R.id.btn9:
                if (passcodeBuilder.length() < 4)
                {
                    passcodeBuilder.append(9);
                    checkPasscode();
                }
                break;
            // Cancel works as backspace: with digits entered it removes the last one and redraws
            // the dots; with none it closes the activity without calling setResult, so the result
            // stays the activity default, RESULT_CANCELED.
            case R.id.btnCancel:
                if (passcodeBuilder.length() > 0)
                {
                    passcodeBuilder.deleteCharAt(passcodeBuilder.length() - 1);
                    checkPasscode();
                }
                else
                {
                    getActivity().finish();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Refreshes the dots for the current length and, at four digits, moves the two-step flow
     * forward. For example, entering 1234 stores it and asks for a repeat; entering 1243 then
     * clears the entry for another try, and entering 1234 finishes with "1234" as the result.
     */
    private void checkPasscode()
    {
        switch (passcodeBuilder.length())
        {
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
                // The first full entry: the builder object itself is kept as firstPasscode and a
                // new one takes its place, so later appends never change the stored code.
                if (!confirming)
                {
                    firstPasscode = passcodeBuilder;
                    // promptRepeat must run before passcodeBuilder is replaced, because it only
                    // switches to confirming when the current length is exactly four.
                    promptRepeat();
                    passcodeBuilder = new StringBuilder();
                    // The recursive call sees length 0 and clears all four dots for the repeat
                    // entry.
                    checkPasscode();
                } else
                {
                    // Compares the text of both entries, since StringBuilder does not compare by
                    // content.
                    if (passcodeBuilder.toString().equals(
                            firstPasscode.toString()))
                    {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result",
                                passcodeBuilder.toString());
                        getActivity().setResult(Activity.RESULT_OK, returnIntent);
                        getActivity().finish();
                    } else
                    {
                        // On a mismatch only the repeat entry is cleared; confirming and
                        // firstPasscode are kept, so the user retries the second entry, not the
                        // whole setup.
                        passcodeBuilder = new StringBuilder();
                        checkPasscode();
                    }
                }
                break;
        }
    }

    /**
     * Shows numberDots solid dots from the left and hollow ones after. Values outside 0..4 leave
     * the dots unchanged.
     */
    private void updateDots(int numberDots)
    {
        switch (numberDots)
        {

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
     * Changes the title to the repeat prompt and turns on confirming, but only for a full first
     * entry; any other call does nothing.
     */
    public void promptRepeat()
    {
        if (passcodeBuilder.length() == 4 && !confirming)
        {
            titleView.setText(getString(R.string.repeat_enter_passcode));
            confirming = true;
        }
    }

    /**
     * Color-pad input: each pad gives a fixed digit from 1 to 9 and a fixed highlight color, so no
     * digit 0 can be entered in this mode.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN counts as a press; moves and releases are consumed with true so one
        // touch adds one digit.
        if (event.getAction() !=MotionEvent.ACTION_DOWN)
            return true;

        switch (v.getId())
        {
            case R.id.imgColor1:
                // Clears all pads and delays the animation before the touched pad is lit, so the
                // pressed pad stays visible for two seconds.
                resetColorPad();
                colorView1.setImageResource(R.drawable.blue_highlight);
                // No length check is needed here, since checkPasscode resets the builder whenever
                // it reaches four digits.
                passcodeBuilder.append(1);
                Log.d("CODE", passcodeBuilder.length() + " digits");
                break;
            case R.id.imgColor2:
                resetColorPad();
                colorView2.setImageResource(R.drawable.green_highlight);
                passcodeBuilder.append(2);
                break;
            case R.id.imgColor3:
                resetColorPad();
                colorView3.setImageResource(R.drawable.purple_highlight);
                passcodeBuilder.append(3);
                break;
            case R.id.imgColor4:
                resetColorPad();
                colorView4.setImageResource(R.drawable.red_highlight);
                passcodeBuilder.append(4);
                break;
            case R.id.imgColor5:
                resetColorPad();
                colorView5.setImageResource(R.drawable.blue_highlight);
                passcodeBuilder.append(5);
                break;
            case R.id.imgColor6:
                resetColorPad();
                colorView6.setImageResource(R.drawable.red_highlight);
                passcodeBuilder.append(6);
                break;
            case R.id.imgColor7:
                resetColorPad();
                colorView7.setImageResource(R.drawable.blue_highlight);
                passcodeBuilder.append(7);
                break;
            case R.id.imgColor8:
                resetColorPad();
                colorView8.setImageResource(R.drawable.red_highlight);
                passcodeBuilder.append(8);
                break;

            case R.id.imgColor9:
                resetColorPad();
                colorView9.setImageResource(R.drawable.yellow_highlight);
                passcodeBuilder.append(9);
                break;
            default:
                // Views without a known pad id are consumed without adding a digit or running
                // checkPasscode.
                return true;
        }

        checkPasscode();
        return true;

    }

    /**
     * Removes the pending animation frame so the self-reposting runnable stops with the view and
     * does not touch the destroyed pads.
     */
    @Override
    public void onDestroyView()
    {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Pauses the animation by removing every pending callback on this handler, schedules its
     * restart in 2000 ms, and dims all nine pads. It relies on handler and colorViews from
     * initPadLock, so it is only valid in pad-lock mode.
     */
    private void resetColorPad() {

        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(animationRunnable, 2000);

        for (int i = colorViews.length - 1; i >= 0; i--)
            colorViews[i].setImageResource(R.drawable.pad_inactive);


    }
}

/*
 * Shows one bundled drawable full screen, picked by the "id" extra as an index into a list of
 * drawable ids, and lets the user apply it to the home screen, the lock screen or both. onCreate
 * builds that list, shows the preview, and starts loading an interstitial ad. The set button opens
 * a bottom dialog whose buttons call setHomeScreenImage and/or setLockScreenImage. Each of those
 * passes through showAdIfDue, which bumps a counter in the "OPENING_APP_COUNT" preferences that
 * onCreate and the ad listener also read, and then finishes the activity.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.redappleteknoloji.twilight.wallpaper.hd.lock.screen.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;
import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.MyApplication;
import styled.toast.lib.StyledToast;

public class FullImageActivity extends Activity implements View.OnClickListener {


    private FrameLayout frameLayout;
    private LinearLayout previewSetLayout;
    private LinearLayout previewCancelLayout ;

    /**
     * Default preferences, created in onCreate; setLockScreenImage writes the chosen drawable
     * through the editor below, which is made once and reused.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Index into imageIds, not a drawable id; read from the "id" extra in onCreate.
     */
    private int selectedPosition ;


    /**
     * Created in onCreate; reloaded after every close so a later showAdIfDue can find it loaded.
     */
    private InterstitialAd interstitialAd ;
    private AdRequest adRequest ;


    /**
     * Filled in name order b1..b50, skipping names with no id, so with b3 absent position 2 holds
     * b4 rather than b3.
     */
    public List<Integer> imageIds = new ArrayList<>();


    private void saveStringPref(String pref, String value)
    {
        // This file is separate from the default preferences used for the background keys.
        SharedPreferences sp = getSharedPreferences("pref" , MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(pref, value);

        editor.apply();
    }

    /**
     * Must run before selectedPosition is used; the list is not cleared, so a second call would
     * append the ids again.
     */
    private void loadImageIds(){
        for (int i = 1 ; i <= 50 ; i++){
            int imageId = AppUtils.getDrawableId(FullImageActivity.this , "b" + i);

            // Only ids above zero are kept.
            if (imageId > 0 )
                imageIds.add(imageId);
        }

    }


    private void loadInterstitialAd(){
        adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * commit() writes synchronously, so the new id and flag are stored before finish() below.
     */
    private void setLockScreenImage(){
        preferencesEditor.putInt("background_resource_id",
                imageIds.get(selectedPosition));
        preferencesEditor.putBoolean("background_resource_boolean", true);
        preferencesEditor.commit();
        saveStringPref("imageid","abc");
        // The passcode screens decode the new choice again.
        if (MyApplication.blurredWallpaper != null) {
            MyApplication.blurredWallpaper.recycle();
            MyApplication.blurredWallpaper = null;
        }

        showAdIfDue();
       finish();
    }

    /**
     * Increments first and then tests the new count against the string resource, which must parse
     * to a nonzero integer. With the resource at 4, a count going from 7 to 8 shows the ad if one
     * has loaded, and going from 6 to 7 does not.
     */
    private void showAdIfDue(){
        incrementOpenCount();

        if ((getOpenCount() % Integer.parseInt(getString(R.string.ad_show_counter))) == 0
                && interstitialAd.isLoaded()){

            interstitialAd.show();
        }
    }

    private void setHomeScreenImage(){
        // The stream is decoded and closed here on the calling thread, before finish(), so only
        // the finished Bitmap is handed to the background task.
        InputStream stream = getResources().openRawResource(imageIds.get(selectedPosition));
        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The counter is bumped here before the wallpaper task is queued, so the ad check does not
        // wait on the wallpaper write.
        showAdIfDue();
        // The runnable runs on the AsyncTask executor, off the UI thread, and reads the display
        // size there. finish() below can run before it completes.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                DisplayMetrics displayMetric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
                int  height = displayMetric.heightPixels;
                int width =displayMetric.widthPixels;

                WallpaperManager myWallpaperManager = WallpaperManager .getInstance(getApplication());

                try {
                    myWallpaperManager.setBitmap(bitmap);

                    // Called after setBitmap, with the default display's full pixel size as the
                    // suggested wallpaper size.
                    myWallpaperManager.suggestDesiredDimensions(width, height);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        finish();
    }


    /**
     * Shared counter for onCreate, showAdIfDue and the ad listener; starts at 0 when nothing is
     * stored.
     */
    public int getOpenCount() {
        SharedPreferences settings = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
        return settings.getInt("numOfOpenning", 0);
    }

    /**
     * Read-modify-write through getOpenCount; commit() makes the new value visible to the next
     * read at once.
     */
    public void incrementOpenCount() {
        SharedPreferences settings = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("numOfOpenning", getOpenCount()+1);
        editor.commit();

    }


    /**
     * Only the two preview layouts register this listener; any other id matches no case and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        {
            switch (v.getId())
            {
                case R.id.preview_cancel:
                    finish();
                    break;
                case R.id.preview_set :
                    // The dialog's four buttons are wired below before it is shown. Each set
                    // button dismisses it and shows a success toast.
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FullImageActivity.this, R.style.CustomDialog);
                    LayoutInflater inflater = FullImageActivity.this.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.popup_menu_item_preview , null);
                    builder.setView(dialogView);

                    Button btnSetLockScreen , btnSetHomeScreen, btnSetBoth , btnCancel ;

                    btnSetLockScreen = (Button) dialogView.findViewById(R.id.btnSetLockScreeen);
                    btnSetHomeScreen= (Button) dialogView.findViewById(R.id.btnSetHomeScreeen);
                    btnSetBoth= (Button) dialogView.findViewById(R.id.btnSetBothScreeen);
                    btnCancel= (Button) dialogView.findViewById(R.id.btnCancelSetScreen);


                    final android.support.v7.app.AlertDialog dialog = builder.create();

                    btnSetBoth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Home first, then lock: each call runs showAdIfDue and finish(), so
                            // this path advances the counter by two.
                            setHomeScreenImage();
                            setLockScreenImage();


                            dialog.dismiss();
                            StyledToast.makeText(FullImageActivity.this,
                                    "Set Image Success",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });


                    btnSetHomeScreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setHomeScreenImage();

                            dialog.dismiss();
                            StyledToast.makeText(FullImageActivity.this,
                                    "Set Wallpaper Success",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    btnSetLockScreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLockScreenImage();

                            dialog.dismiss();
                            StyledToast.makeText(FullImageActivity.this,
                                    "Set LockScreen Image Success",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Window settings are changed before show(), which displays the dialog with
                    // them.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                    // The dialog sits at the bottom center and y lifts it 100 pixels from that edge.
                    wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    wmlp.y = 100;   //y position

                    dialog.show();
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_full_image);

        loadImageIds();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        frameLayout= (FrameLayout) findViewById(R.id.layout_frame_full_image);
        previewSetLayout= (LinearLayout) findViewById(R.id.preview_set);
        previewCancelLayout= (LinearLayout) findViewById(R.id.preview_cancel);

        previewSetLayout.setOnClickListener(this);
        previewCancelLayout.setOnClickListener(this);

        // The extra is used as a position in imageIds, not as a resource id.
        selectedPosition = getIntent().getExtras().getInt("id");

        ImageView mPreviewImage = (ImageView) findViewById(R.id.preview_back);
        mPreviewImage.setImageResource(imageIds.get(selectedPosition));

        // Initializes the ads SDK with the app id before the interstitial is created and loaded.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_full));

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Uses a fixed divisor of 3, unlike showAdIfDue. Because the open count is already
                // incremented in onCreate before the load completes, a count that went from 2 to 3
                // shows the ad as soon as it loads.
                if (getOpenCount() % 3 ==0){
                    interstitialAd.show();

                }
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

                // Builds a new request each time, so another load follows every onAdClosed() callback.
                loadInterstitialAd();
            }




        });

        // Runs before the load starts so onAdLoaded sees this opening in the count.
        incrementOpenCount();
        // load interstitial
        loadInterstitialAd();


    }
}

/*
 * A full-screen overlay that previews one of the drawables named b1 to b50. It lets the user apply
 * that image as the device wallpaper, as the app's lock screen background, or both, then closes
 * the hosting activity. The constructor inflates the layout, gathers the ids, wires the buttons
 * and loads an interstitial ad. setPosition picks which id the actions use. The lock screen path
 * stores the id in default shared preferences and recycles the bitmaps cached in MyApplication.
 * The wallpaper path decodes the drawable and hands it to WallpaperManager on a background thread.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.overlay;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

public class WallpaperPreviewLayout extends RelativeLayout {

    private AdRequest adRequest;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
    /**
     * Filled once during construction; position indexes into it.
     */
    public List<Integer> imageIds = new ArrayList<Integer>();

    private LinearLayout setLayout, cancelLayout;
    private InterstitialAd interstitialAd;
    /**
     * Defaults to 0 until setPosition is called.
     */
    private int position;
    private Activity activity;

    public WallpaperPreviewLayout(Context context, Activity activity) {
		super(context);

		// setupViews runs before activity is assigned; this works only because its listeners read
		// activity when clicked, not while they are being set up.
		setupViews();

        this.activity = activity;
	}

    // Collects the ids of the existing drawables named b1 .. b50
    private void loadImageIds() {
        // Missing ids are skipped, so later images shift down. These names lack the trailing s
        // used for ImageAdapter's grid images.
        for(int i=1;i<=50;i++){
            String idString = "b" + i;
            int id = AppUtils.getDrawableId(getContext(),idString);
            if(id >0){
                imageIds.add(id);
            }
        }
    }

    private void loadAd() {
        // Builds a fresh request on each call; onAdClosed calls this again so a new interstitial
        // is loading after each one is dismissed.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

	private void applyWallpaper() {
		
        // commit writes synchronously, so the id and flag are saved before the activity finishes
        // below.
        editor.putInt("background_resource_id", imageIds.get(position));
        editor.putBoolean("background_resource_boolean", true);
        editor.commit();

        showAd();

        // Both cached bitmaps are recycled and set to null, so MyApplication holds neither until
        // something assigns them again.
        if(MyApplication.wallpaper != null){
            MyApplication.wallpaper.recycle();
            MyApplication.wallpaper = null;
        }

        if(MyApplication.blurredWallpaper != null){
            MyApplication.blurredWallpaper.recycle();
            MyApplication.blurredWallpaper = null;
        }

        activity.finish();
	}

    private void showAd(){
        interstitialAd.show();
    }

    private void setWallpaper() {

        // openRawResource gives the image file's bytes as stored, which decodeStream decodes
        // without density scaling.
        InputStream stream = getResources().openRawResource(imageIds.get(position));
        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        showAd();

        // AsyncTask.execute queues the runnable on the shared serial background executor;
        // activity.finish below does not wait for it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                WallpaperManager wpm = WallpaperManager.getInstance(getContext());
                try {
                    wpm.setBitmap(bitmap);
                    // Hints the display's pixel size, for example 1080 by 1920, as the wallpaper's
                    // desired dimensions after the bitmap is set.
                    wpm.suggestDesiredDimensions(width,height);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });



        activity.finish();

	}

	private void setupViews() {

		// Inflates into this layout itself, so the findViewById calls below reach the preview
		// buttons as its children.
		inflate(getContext(), R.layout.cw_select_image_overlay, this);

        loadImageIds();

		setLayout = (LinearLayout) findViewById(R.id.preview_set);
		
		setLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {


                // A new dialog is built on each tap, with four choices wired below.
                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.CustomDialog);
                View mView = LayoutInflater.from(getContext()).inflate(R.layout.popup_menu_item_preview, null);
                builder.setView(mView);

                Button btnSetLockScreeen = (Button)mView.findViewById(R.id.btnSetLockScreeen);
                Button btnSetHomeScreeen = (Button)mView.findViewById(R.id.btnSetHomeScreeen);
                Button btnSetBothScreeen = (Button)mView.findViewById(R.id.btnSetBothScreeen);
                Button btnCancelSetScreen = (Button)mView.findViewById(R.id.btnCancelSetScreen);

                final android.support.v7.app.AlertDialog dialog = builder.create();

                // Both screens: sets the device wallpaper, then stores the lock screen id. Each of
                // the two calls shows the ad and finishes the activity.
                btnSetBothScreeen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setWallpaper();
                        applyWallpaper();
                        dialog.dismiss();
                        StyledToast.makeText(getContext(), "Set Image Success", Toast.LENGTH_SHORT).show();
                    }
                });

                // Home screen only: the system wallpaper changes and the lock screen preferences
                // are left as they were.
                btnSetHomeScreeen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWallpaper();
                        dialog.dismiss();
                        StyledToast.makeText(getContext(), "Set Wallpaper Success", Toast.LENGTH_SHORT).show();
                    }
                });

                btnCancelSetScreen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Lock screen only: saves the id to preferences without touching the system
                // wallpaper.
                btnSetLockScreeen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyWallpaper();
                        dialog.dismiss();
                        StyledToast.makeText(getContext(), "Set LockScreen Image Success", Toast.LENGTH_SHORT).show();
                    }
                });

                // Window features must be requested before the dialog is shown.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // With bottom gravity, y is an offset in pixels upward from the bottom edge.
                wmlp.y = 100;

                dialog.show();
            }
        });
		cancelLayout = (LinearLayout) findViewById(R.id.preview_cancel);
		cancelLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.finish();
				
			}
		});

		// One editor is created here and reused by each applyWallpaper call.
		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		editor = preferences.edit();



        // Initializes the ads SDK with the app id before the first interstitial is created and
        // loaded.
        MobileAds.initialize(getContext(),getResources().getString(R.string.app_id));

        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_full));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            // Loads the next interstitial
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAd();
            }
        });

        // The first ad starts loading at construction, so one may be ready by the time a wallpaper
        // is applied.
        loadAd();
	}

	/**
	 * Call this before the set buttons are used; an index outside imageIds makes both apply paths
	 * throw.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}

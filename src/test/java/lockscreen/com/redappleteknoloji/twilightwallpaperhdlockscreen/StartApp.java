/*
 * Opens the settings activity the way its launcher does, then prints the text of every visible
 * view, depth first. It draws the decor view into an ARGB bitmap and saves it as a PNG. NATIVE
 * graphics mode makes Robolectric render real pixels rather than empty bitmaps.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Activity.SettingActivity;

/** Starts the app as its launcher does: prints what the settings screen shows, saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The size comes from the layout done inside setup(). A zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is resolved against the working directory. If the target folder does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // CheckBox extends TextView, so it lands in this branch; the prefix shows whether it
            // is ticked. Buttons and other TextView subclasses also print.
            String box = view instanceof android.widget.CheckBox
                    ? (((android.widget.CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println(box + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * A text view that swaps in the font returned by AppUtils.loadLightFont in each of its three
 * constructors, once the superclass has applied its XML attributes and style.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;

public class TextViewRobotoLight extends AppCompatTextView {

    public TextViewRobotoLight(Context context) {
        super(context);

        // Runs after super, so it replaces any typeface set from the layout attributes.
        this.setTypeface(AppUtils.loadLightFont(context));
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(AppUtils.loadLightFont(context));
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setTypeface(AppUtils.loadLightFont(context));
    }

}

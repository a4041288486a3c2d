/*
 * A text view that applies the same AppUtils.loadLightFont typeface as TextViewRobotoLight in each
 * constructor, so the two classes render text identically.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;

public class TextViewSanFranciscoLight extends AppCompatTextView {

    public TextViewSanFranciscoLight(Context context) {
        super(context);

        // Set after the superclass constructor so it overrides any typeface set in XML.
        this.setTypeface(AppUtils.loadLightFont(context));
    }

    public TextViewSanFranciscoLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(AppUtils.loadLightFont(context));
    }

    public TextViewSanFranciscoLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setTypeface(AppUtils.loadLightFont(context));
    }
}

/*
 * A text view that sets the font from AppUtils.loadMediumFont in each of its three constructors,
 * after the superclass has processed attributes and style.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.Util.AppUtils;

public class TextViewSanFranciscoMedium extends AppCompatTextView {

    public TextViewSanFranciscoMedium(Context context) {
        super(context);

        // Applied after super so it wins over any typeface from the layout.
        this.setTypeface(AppUtils.loadMediumFont(context));
    }

    public TextViewSanFranciscoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(AppUtils.loadMediumFont(context));
    }

    public TextViewSanFranciscoMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setTypeface(AppUtils.loadMediumFont(context));
    }
}

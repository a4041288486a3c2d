/*
 * Lays the image view out as a tall portrait frame whose height follows only the width it is
 * given, at 16 units of height for every 9 of width, ignoring whatever height the parent offers.
 */
package lockscreen.com.redappleteknoloji.twilightwallpaperhdlockscreen.View;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ImageView16_9 extends AppCompatImageView {


    // Height is derived from the width in a 9:16 ratio
    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {

        int imageViewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Division happens before multiplication, so the width is rounded down to a multiple of 9
        // first: 1080 gives 120 * 16 = 1920, but 100 gives 11 * 16 = 176 rather than 177.
        int imageViewHeight = (imageViewWidth / 9) * 16;
        int imageViewWidthSpec = View.MeasureSpec.makeMeasureSpec(imageViewWidth,
                View.MeasureSpec.getMode(widthMeasureSpec));
        // The height spec reuses the width's mode, so an exact width also forces an exact height.
        int imageViewHeightSpec = View.MeasureSpec.makeMeasureSpec(imageViewHeight,
                View.MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(imageViewWidthSpec, imageViewHeightSpec);
    }

    public ImageView16_9(Context context) {
        super(context);
    }

    public ImageView16_9(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}

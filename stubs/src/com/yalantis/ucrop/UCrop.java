// Stand-in for the image-cropping library (not served here): reads a crop's result from its
// result Intent.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

public class UCrop {
    private static final String EXTRA_OUTPUT_URI = UCrop.class.getName() + ".OutputUri";
    private static final String EXTRA_ERROR = UCrop.class.getName() + ".Error";

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }
}

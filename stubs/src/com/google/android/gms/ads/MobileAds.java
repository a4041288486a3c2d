// Stand-in for the ads SDK's entry point (no ad service here): there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here; the SDK starts its services.
     */
    public static void initialize(Context context, String applicationId) {
    }
}

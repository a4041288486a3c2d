// Stand-in for the ads SDK's AdRequest (no ad service here): a request that nothing answers.
package com.google.android.gms.ads;

public class AdRequest {
    /** What the SDK reports when no ad is there to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * The device id is ignored here; the SDK records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Writes info-level lines under the one tag Church, so all of the app's log lines can be filtered
 * together.
 */
package mcs.church.app.util;

import android.util.Log;

/**
 * Short logging under the app's tag.
 */
public class L {
    private static final String TAG = "Church";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}

/*
 * Keeps the cache file names and the share text in one place, so the code that writes each cache
 * and the code that reads it use the same name.
 */
package mcs.church.app.util;

import android.content.Context;

public class Constants {
    /** Internal storage files of the cached message pages, indicator entries and questions. */
    public static final String file_gospel_message = "gospel_message";
    public static final String file_indicator = "gospel_indicator";
    public static final String file_gospel_qa = "gospel_qa";

    /**
     * The text that the share item sends: the app's store page, named by its package.
     */
    public static String share_appId(Context context) {
        // The text ends with the package name. For mcs.church.app it ends in id=mcs.church.app,
        // which is what the share test checks.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}

/*
 * Builds the full API URLs and turns on runtime permission checks when the process starts.
 */
package mcs.church.app.core;

import android.app.Application;

import mcs.church.app.api.APIConfig;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        APIConfig.init();
        AppConfig.isSupportAndroid23AndAbove = true;
    }
}

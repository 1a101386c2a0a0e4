package com.fentetro.laio.common;

import android.app.Application;
import android.content.Context;

import com.fentetro.laio.config.Config;

/**
 * The app's Application: keeps a process-wide context and restores the saved settings.
 */
public class MyStudentApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Config.init(this);
    }
}

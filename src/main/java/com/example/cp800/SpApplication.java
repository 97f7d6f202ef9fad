/*
 * Keeps the Application in the static instance field once onCreate runs; until then it is null.
 */
package com.example.cp800;

import android.app.Application;

public class SpApplication extends Application {

    public static SpApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

/*
 * Builds the AppContainer at process start, so activities and services find getInstance already
 * set.
 */
package com.miverix.onetaptorch;

import android.app.Application;

import app.AppContainer;

public class TorchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContainer.Companion.init(this);
    }
}

/*
 * A process-wide singleton that owns the rate helper, built over the "config" preferences, and one
 * exit handler. Companion.init must run before getInstance, which returns null until then, and
 * each init replaces the previous instance.
 */
package app;

import android.content.Context;

import rate.RateHelper;

/**
 * The app-wide container, created once by the application.
 */
public final class AppContainer {

    public static final Companion Companion = new Companion();
    private static AppContainer instance;

    public final RateHelper rateHelper;
    public final ExitHandler exitHandler = new ExitHandler();

    private AppContainer(Context context) {
        rateHelper = new RateHelper(new ConfigStore(context));
    }

    public void prepareForExternalActivity() {
        exitHandler.prepareForExternalActivity();
    }

    public static final class Companion {

        public void init(Context context) {
            instance = new AppContainer(context);
        }

        public AppContainer getInstance() {
            return instance;
        }
    }
}

package unnamed;

import android.content.Context;

/** Set-up state: initialize keeps the application context, prepare marks it ready, refresh clears that mark. */
final class AppInitializer {
    static Context appContext;
    static boolean prepared;

    static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    static void prepare() {
        prepared = true;
    }

    static void refresh() {
        prepared = false;
    }
}

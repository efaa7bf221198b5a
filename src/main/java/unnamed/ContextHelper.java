package unnamed;

import android.content.Context;

/** Keeps the application context of the last caller. */
final class ContextHelper {
    static Context appContext;

    static void sync(Context context) {
        appContext = context.getApplicationContext();
    }
}

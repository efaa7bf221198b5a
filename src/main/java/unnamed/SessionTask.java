/*
 * Task that starts a session through the SessionManager singleton or tells the listener it
 * stopped; both paths then call ContextHelper.sync and AppInitializer.initialize with the same
 * context.
 */
package unnamed;

import android.content.Context;

final class SessionTask extends Task {
    final Context context;
    final SessionListener listener;
    final String key;

    SessionTask(Context context, String key, SessionListener listener) {
        this.context = context;
        this.key = key;
        this.listener = listener;
    }

    @Override
    void start() {
        SessionManager.getInstance().start(context, key, listener);
        ContextHelper.sync(context);
        AppInitializer.initialize(context);
    }

    @Override
    void stop() {
        // With a null listener, stop only runs the two calls below.
        if (listener != null) {
            listener.onStopped();
        }
        ContextHelper.sync(context);
        AppInitializer.initialize(context);
    }
}

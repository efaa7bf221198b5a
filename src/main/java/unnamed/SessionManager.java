package unnamed;

import android.content.Context;

/** Holds the session that was started last: its key and its listener. */
final class SessionManager {
    private static final SessionManager instance = new SessionManager();

    String key;
    SessionListener listener;

    static SessionManager getInstance() {
        return instance;
    }

    void start(Context context, String key, SessionListener listener) {
        this.key = key;
        this.listener = listener;
    }
}

/*
 * A one-method callback for a session that has stopped.
 */
package unnamed;

interface SessionListener {
    void onStopped();
}

/*
 * Event carrying a single progress value.
 */
package unnamed

data class SeeBarEvent(val progress: Int)

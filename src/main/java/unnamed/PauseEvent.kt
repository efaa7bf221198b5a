/*
 * Pause event with a position and a flag, defaulting to 0 and false.
 */
package unnamed

data class PauseEvent(val position: Int = 0, val b: Boolean = false)

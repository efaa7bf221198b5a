/*
 * Event carrying a single message string.
 */
package unnamed

data class RateEvent(val message: String)

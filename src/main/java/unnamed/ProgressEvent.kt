/*
 * Event pairing a process value with a position.
 */
package unnamed

data class ProgressEvent(val process: Int, val position: Int)

/*
 * Play event with a position and a flag, both required.
 */
package unnamed

data class PlayAudioEvent(val position: Int, val b: Boolean)

/*
 * Event carrying the path of a file.
 */
package unnamed

data class StopSaveFile(val path: String)

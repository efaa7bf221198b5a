/*
 * Event carrying a newFile string and a path.
 */
package unnamed

data class UpdateViewEvent(val newFile: String, val path: String)

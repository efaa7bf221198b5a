/*
 * Carries a name that only equality, hashing and toString expose.
 */
package unnamed

data class DeleteEvent(private val name: String)

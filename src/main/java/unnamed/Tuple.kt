/*
 * Immutable, serializable pair that prints as (first, second), e.g. (1, a).
 */
package unnamed

data class Tuple<out A, out B>(val first: A, val second: B) : java.io.Serializable {

    override fun toString(): String = "($first, $second)"
}

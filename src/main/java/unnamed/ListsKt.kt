/*
 * Builds empty and vararg lists, throws on index overflow, and shrinks read-only lists, mapping
 * size 0 to EmptyList and size 1 to a singleton list.
 */
package unnamed

public fun <T> emptyList(): List<T> = EmptyList

public fun <T> listOf(vararg elements: T): List<T> {
    // With no arguments the shared EmptyList is returned instead of wrapping an empty array.
    return if (elements.size > 0) elements.asList() else emptyList()
}

@PublishedApi
internal fun <T> List<T>.optimizeReadOnlyList(): List<T> {
    return when (size) {
        0 -> emptyList()
        1 -> singletonList(this[0])
        else -> this
    }
}

@PublishedApi
internal fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}

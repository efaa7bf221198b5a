/*
 * A stateless singleton that answers every List query as a list with no elements: size is 0,
 * lookups give -1 or false, and any index access throws. Its equals accepts any empty List and
 * hashCode returns 1, the List hash of no elements, so it matches other empty lists in hash-based
 * collections.
 */
package unnamed

import java.util.Collections

/**
 * The one empty list that emptyList() returns.
 */
internal object EmptyList : List<Nothing>, RandomAccess, java.io.Serializable {
    override val size: Int get() = 0
    override fun isEmpty(): Boolean = true
    override fun contains(element: Nothing): Boolean = false
    override fun containsAll(elements: Collection<Nothing>): Boolean = elements.isEmpty()
    override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
    override fun indexOf(element: Nothing): Int = -1
    override fun lastIndexOf(element: Nothing): Int = -1
    override fun iterator(): Iterator<Nothing> = Collections.emptyIterator()
    override fun listIterator(): ListIterator<Nothing> = Collections.emptyListIterator()
    override fun listIterator(index: Int): ListIterator<Nothing> {
        if (index != 0) throw IndexOutOfBoundsException("Index: $index")
        return Collections.emptyListIterator()
    }
    override fun subList(fromIndex: Int, toIndex: Int): List<Nothing> {
        // Only the empty range 0..0 is valid, and it returns this same instance.
        if (fromIndex == 0 && toIndex == 0) return this
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex")
    }
    override fun equals(other: Any?): Boolean = other is List<*> && other.isEmpty()
    override fun hashCode(): Int = 1
    override fun toString(): String = "[]"
}

/*
 * Adds every element of an iterable to a mutable collection, returning true if any add changed it.
 */
package unnamed

public fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean {
    if (elements is Collection)
        // A Collection goes to the member addAll in one call; any other iterable is added item by
        // item.
        return this.addAll(elements)
    else {
        var result = false
        for (item in elements)
            if (add(item)) result = true
        return result
    }
}

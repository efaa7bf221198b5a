/*
 * Builds an immutable one-element list with java.util.Collections.singletonList.
 */
package unnamed

import java.util.Collections

@PublishedApi
internal fun <T> singletonList(element: T): List<T> =
    Collections.singletonList(element)

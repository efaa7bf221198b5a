/*
 * Wraps an exception in a TryResult.Failure and rethrows it from such a value; any other value
 * passes through without effect.
 */
package unnamed

@PublishedApi
internal fun createFailure(exception: Throwable): Any
		= TryResult.Failure(exception)

@PublishedApi
internal fun throwOnFailure(value: Any?) {
    if (value is TryResult.Failure) throw value.exception
}

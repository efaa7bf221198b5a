/*
 * Creates a lazy value backed by SynchronizedLazy, which locks on itself.
 */
package unnamed

fun <T> createLazy(initializer: () -> T): LazyValue<T>
	= SynchronizedLazy(initializer)

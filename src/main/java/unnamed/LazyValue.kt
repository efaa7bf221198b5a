/*
 * Read-only holder of a single value; SynchronizedLazy implements it for lazy initialization.
 */
package unnamed

interface LazyValue<out T> {
    val value: T
}

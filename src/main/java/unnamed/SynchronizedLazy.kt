/*
 * Computes a value on the first read and caches it for every later read, using double-checked
 * locking. A volatile read returns an existing value without taking the lock; otherwise the value
 * is computed under the lock. The initializer is dropped after a successful run so that whatever
 * it captured can be collected.
 */
package unnamed

import java.io.Serializable

internal class SynchronizedLazy<out T>(initializer: () -> T, lock: Any? = null) : LazyValue<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile
    private var currentValue: Any? = UninitializedValue
    // Guards initialization; the instance itself when no lock is given
    private val lock = lock ?: this

    override val value: T
        get() {
            val cached = currentValue
            if (cached !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return cached as T
            }
            return synchronized(lock) {
                val locked = currentValue
                // Checked again under the lock, because another thread may have finished
                // initializing while this one waited.
                if (locked !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (locked as T)
                } else {
                    // If the initializer throws, currentValue stays unset and the initializer is
                    // kept, so the next read tries again.
                    val created = initializer!!()
                    currentValue = created
                    initializer = null
                    created
                }
            }
        }

    /**
     * Neither locks nor triggers initialization.
     */
    fun isInitialized(): Boolean = currentValue !== UninitializedValue

    /**
     * Prints a placeholder instead of forcing initialization.
     */
    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}

/*
 * Inline wrapper around either a success value or a Failure that carries an exception. isSuccess,
 * isFailure, exceptionOrNull and toString all decide by testing whether the stored value is a
 * Failure.
 */
package unnamed

@JvmInline
value class TryResult<out T>(internal val value: Any?) : java.io.Serializable {

    /**
     * Any stored value that is not a Failure, null included, counts as success.
     */
    val isSuccess: Boolean get() = value !is TryResult.Failure

    val isFailure: Boolean get() = value is TryResult.Failure

    fun exceptionOrNull(): Throwable? = if (value is TryResult.Failure) value.exception else null

    override fun toString(): String =
        if (value is TryResult.Failure) value.toString() else "Success($value)"

    companion object

    class Failure(@JvmField val exception: Throwable) : java.io.Serializable {

        /**
         * Two failures are equal when their exceptions are equal, and hashCode follows the
         * exception to stay consistent with this.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"
    }
}

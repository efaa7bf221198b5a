package unnamed

/**
 * What the running platform offers to the helpers; this one uses the JVM's own suppressed exceptions.
 */
internal open class PlatformSupport {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (cause !== exception) cause.addSuppressed(exception)
    }

    companion object {
        @JvmField
        val implementation = PlatformSupport()
    }
}

/*
 * Attaches a suppressed exception by delegating to PlatformSupport's implementation.
 */
package unnamed

fun Throwable.addSuppressed(exception: Throwable)
	= PlatformSupport.implementation.addSuppressed(this, exception)

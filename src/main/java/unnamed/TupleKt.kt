/*
 * Infix builder, so that a to b yields Tuple(a, b).
 */
package unnamed

infix fun <A, B> A.to(that: B): Tuple<A, B> = Tuple(this, that)

/*
 * Robolectric tests for small helpers in this package, several of which share names with Kotlin
 * standard-library functions. Unqualified listOf, emptyList and to resolve to the package's own
 * versions, and kotlin.collections is written out where the library version is meant. The tests
 * cover colour blending, dp and sp conversion, read-only lists, a lazy holder that retries after a
 * failure, tuples and a result type, adding suppressed exceptions, and addAll over an Iterable.
 */
package unnamed

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.addSuppressed as addSuppressedHelper

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    @Test
    fun colorInterpolatorBlendsHueAndKeepsEndpoints() {
        val colors = ColorInterpolator(Color.RED, Color.BLUE)
        // Fractions outside 0..1 are expected to clamp to the endpoint colours.
        assertEquals(Color.RED, colors.getColorAt(-1f))
        assertEquals(Color.BLUE, colors.getColorAt(1.5f))
        // A plain per-channel RGB average of red and blue would be a purple, so this passes only
        // if the blend goes through hue.
        assertEquals("hue 0 to 240 passes 120", Color.GREEN, colors.getColorAt(0.5f))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun dimensionConvertersScaleByDensity() {
        // The xhdpi qualifier gives density 2, so 8 dp is 16 px.
        assertEquals(16f, DimensionConverter.dpToPx(RuntimeEnvironment.getApplication(), 8), 0f)
        // A second DimensionConverter in another package is reached by reflection and invoked
        // statically with 8. spToPx giving 16 assumes the default font scale of 1.
        val system = Class.forName("androidx.notifications.DimensionConverter")
        fun call(name: String) = system.getDeclaredMethod(name, Int::class.java).apply { isAccessible = true }.invoke(null, 8)
        assertEquals(16, call("dpToPx"))
        assertEquals(16, call("spToPx"))
    }

    @Test
    fun listsAreViewsOrTheOneEmptyList() {
        // Calling listOf with no arguments is expected to return the shared empty instance itself.
        assertSame(emptyList<Int>(), listOf<Int>())
        // List equality compares contents, so an empty ArrayList equals the empty list.
        assertEquals(emptyList<Int>(), java.util.ArrayList<Int>())
        assertEquals("[]", emptyList<Int>().toString())
        try {
            emptyList<Int>()[0]
            fail()
        } catch (expected: IndexOutOfBoundsException) {
        }
        val array = arrayOf("a", "b")
        val list = listOf(*array)
        assertEquals(kotlin.collections.listOf("a", "b"), list)
        // A one-element list keeps its element, while an empty list collapses to the shared empty
        // instance.
        assertEquals(1, listOf("x").optimizeReadOnlyList().size)
        assertSame(emptyList<String>(), java.util.ArrayList<String>().optimizeReadOnlyList())
    }

    @Test
    fun lazyRunsItsInitializerOnceAndRetriesAfterAFailure() {
        var runs = 0
        // The first run throws and later runs succeed, which checks that a failure is not cached.
        val lazy = createLazy { if (++runs == 1) throw IllegalStateException() else "v$runs" }
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        try {
            lazy.value
            fail()
        } catch (expected: IllegalStateException) {
        }
        // The second access runs the initializer again, and the third reuses the cached value, so
        // runs ends at 2.
        assertEquals("v2", lazy.value)
        assertEquals("v2", lazy.value)
        assertEquals(2, runs)
    }

    @Test
    fun tuplesAndResults() {
        // The to in scope is expected to build a Tuple that compares by its components.
        assertEquals(Tuple(1, "a"), 1 to "a")
        assertEquals("(1, a)", (1 to "a").toString())
        val boom = RuntimeException("boom")
        val failure = TryResult<Int>(createFailure(boom))
        assertTrue(failure.isFailure)
        assertSame(boom, failure.exceptionOrNull())
        assertEquals("Failure(java.lang.RuntimeException: boom)", failure.toString())
        // A null value is a success, not a failure, even though exceptionOrNull also gives null.
        val success = TryResult<Int?>(null)
        assertTrue(success.isSuccess)
        assertEquals(null, success.exceptionOrNull())
        assertEquals("Success(null)", success.toString())
        throwOnFailure(5)
        try {
            throwOnFailure(createFailure(boom))
            fail()
        } catch (e: RuntimeException) {
            assertSame(boom, e)
        }
        val first = RuntimeException()
        // The alias is needed because Throwable's own addSuppressed member would win over an
        // extension of the same name, and that member throws when given the throwable itself. The
        // helper is expected to skip the self case and keep only boom.
        first.addSuppressedHelper(first)
        first.addSuppressedHelper(boom)
        assertEquals(listOf(boom), first.suppressed.asList())
    }

    @Test
    fun addAllReportsWhetherTheCollectionChanged() {
        val set = HashSet<Int>(kotlin.collections.listOf(1))
        // The Iterable lambdas hide the Collection type, so these calls take the Iterable
        // overload, which must report false when nothing new was added.
        assertFalse(set.addAll(Iterable { kotlin.collections.listOf(1).iterator() }))
        assertTrue(set.addAll(Iterable { kotlin.collections.listOf(1, 2).iterator() }))
        // The cast picks the Iterable overload even though the object is a real list.
        assertTrue(set.addAll(kotlin.collections.listOf(3) as Iterable<Int>))
        assertEquals(setOf(1, 2, 3), set)
    }
}

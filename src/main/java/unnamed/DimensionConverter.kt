/*
 * Converts dp to pixels with the context's display metrics, e.g. 10 dp at density 2 gives 20 px; a
 * null context throws.
 */
package unnamed

import android.content.Context
import android.util.TypedValue

object DimensionConverter {

    fun dpToPx(context: Context?, dp: Int): Float {
        val displayMetrics = context!!.resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), displayMetrics
        )
    }
}

package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

/**
 * A 2dp-wide white bar that starts at x = maxX, moves left one pixel per call and grows towards
 * maxHeight.
 */
internal class AmplitudeBar(context: Context, private val maxX: Int, private val maxHeight: Int) :
    View(context) {

    private var reachedEdge = false

    init {
        x = maxX.toFloat()
        setBackgroundColor(Color.parseColor("#FFFFFF"))
    }

    private var layoutParams: RelativeLayout.LayoutParams? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout params exist only after addView, so they are set here rather than in init. The
        // height starts at 0.
        getLayoutParams().width = dpToPx(context, 2f).toInt()
        getLayoutParams().height = 0
        // Throws ClassCastException unless the parent is a RelativeLayout.
        layoutParams = getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams?.addRule(RelativeLayout.CENTER_VERTICAL)
    }

    /**
     * Handles scrolling.
     */
    fun moveLeft() {
        // reachedEdge is set on the first call after x has reached 0.
        if (x > 0) x--
        else {
            reachedEdge = true
        }
    }

    /**
     * Grows the bar towards maxHeight, more slowly once it has passed half of it.
     */
    fun grow() {
        // Growing before attachment does nothing.
        if (layoutParams == null) return

        // With maxHeight 60, the bar grows 3 px per call until it is 30 px high, then 1 px per
        // call.
        if (height < this.maxHeight) {
            if (height.toDouble() >= 0.5 * this.maxHeight) {
                layoutParams!!.height++
            } else {
                layoutParams!!.height += 3
            }
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Used by the timer loop to remove the bar once it has reached the left edge.
     */
    fun hasReachedEdge(): Boolean {
        return reachedEdge
    }

    private fun dpToPx(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dp * scale
    }
}

/*
 * Blends two colors by converting both to HSV once at construction and then linearly interpolating
 * hue, saturation and value for positions strictly between 0 and 1. Positions at or outside those
 * bounds return the original start or end color unchanged.
 */
package unnamed

import android.graphics.Color

class ColorInterpolator(private val mStartColor: Int, private val mEndColor: Int) {

    private val startHsv = toHsv(mStartColor)
    private val endHsv = toHsv(mEndColor)
    /**
     * Shared scratch buffer that each interpolateHsv call overwrites and returns, so the result
     * must be used before the next call.
     */
    private val hsvOut = FloatArray(3)

    fun getColorAt(position: Float): Int {
        if (position <= 0) {
            return mStartColor
        } else if (position >= 1) {
            return mEndColor
        } else {
            return Color.HSVToColor(interpolateHsv(position))
        }
    }

    private fun interpolateHsv(position: Float): FloatArray {
        // Example: a hue of 0 to 240 at position 0.25 gives a hue of 60.
        hsvOut[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * position
        hsvOut[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * position
        hsvOut[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * position
        return hsvOut
    }

    private fun toHsv(color: Int): FloatArray {
        val out = FloatArray(3)
        Color.colorToHSV(color, out)
        return out
    }
}

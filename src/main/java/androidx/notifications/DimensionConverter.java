/*
 * Converts whole dp or sp sizes to pixels from the system display metrics, truncating the result
 * toward zero.
 */
package androidx.notifications;

import android.content.res.Resources;
import android.util.TypedValue;

class DimensionConverter {

  /**
   * At density 2.625, 10 dp gives 26.25, which the cast cuts to 26.
   */
  static int dpToPx(int dimensionDp) {
    return (int)
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dimensionDp,
            Resources.getSystem().getDisplayMetrics());
  }

  /**
   * The sp scale also follows the user's font size setting.
   */
  static int spToPx(int dimensionSp) {
    return (int)
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            dimensionSp,
            Resources.getSystem().getDisplayMetrics());
  }
}

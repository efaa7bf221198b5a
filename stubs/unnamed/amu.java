// Stand-in for the scroll picker library's scale transformer (the original is not served), written
// from its callers: built by amu.a().a(minScale).a(), it shrinks DiscreteScrollView's items
// linearly from full size at the centre to minScale one item width away.
package unnamed;

import android.view.View;

public class amu {
    private final float minScale;

    private amu(float minScale) {
        this.minScale = minScale;
    }

    /** position: the item's distance from the centre in item widths. */
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class a {
        private float minScale = 1f;

        public a a(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public amu a() {
            return new amu(minScale);
        }
    }
}

// A stand-in for the RingProgressBar view of the hotbitmapgg ring progress library, written from its
// caller (SaveFileActivity): a ring whose arc shows progress out of max (1000).
package io.netopen.hotbitmapgg.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RingProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private static final int MAX = 1000;
    private int progress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
        oval.set(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2);
        paint.setStrokeWidth(width);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}

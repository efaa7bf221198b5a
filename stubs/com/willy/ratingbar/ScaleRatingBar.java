// A stand-in for the rating bar view com.willy.ratingbar.ScaleRatingBar (the library is not served),
// written from its caller RateDialog: a row of five stars; tapping one sets the rating and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In this stub the row always holds five text stars, and a tap sets a whole rating from 1 to 5;
 * code cannot set the rating, unlike the library's public setRating.
 */
public class ScaleRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private float rating;
    private OnRatingChangeListener listener;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            final int stars = i + 1;
            TextView star = new TextView(context);
            star.setTextSize(32);
            star.setTextColor(Color.rgb(255, 179, 0));
            star.setPadding(8, 0, 8, 0);
            star.setOnClickListener(v -> setRating(stars, true));
            addView(star);
        }
        showRating();
    }

    private void setRating(float value, boolean fromUser) {
        rating = value;
        showRating();
        if (listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    private void showRating() {
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setText(i < rating ? "\u2605" : "\u2606");
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}

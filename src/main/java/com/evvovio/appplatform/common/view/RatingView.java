package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Five stars that the user taps to rate, in whole stars.
 */
public class RatingView extends RatingBar {

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        // Ratings move in whole stars, so the int cast in getRaing loses nothing.
        setStepSize(1);
    }

    public int getRaing() {
        return (int) getRating();
    }

    public void setRaing(int raing) {
        setRating(raing);
    }
}

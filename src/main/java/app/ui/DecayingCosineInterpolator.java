/*
 * Maps animation progress x to 1 − e^(−x/decay)·cos(frequency·x), which starts at 0 and oscillates
 * while settling toward 1.
 */
package app.ui;

import android.view.animation.Interpolator;

public final class DecayingCosineInterpolator implements Interpolator {

    public double decay;
    public double frequency;

    @Override
    public float getInterpolation(float x) {
        return (float)((-1 * Math.pow(Math.E, -x / decay)) * Math.cos(frequency * x) + 1f);
    }

}

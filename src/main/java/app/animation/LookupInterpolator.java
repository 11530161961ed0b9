/*
 * Maps an animation fraction through a table of evenly spaced samples by straight-line
 * interpolation between the two nearest samples. Inputs at or past 0 and 1 return exactly 0 and 1,
 * and the table needs at least two values.
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float stepSize;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.stepSize = 1.0f / ((float) (values.length - 1));
    }

    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        float[] table = this.values;
        // Capping at length-2 keeps min+1 in range. For example, five samples at input 0.6 give
        // min 2, offset 0.1 and a result of t[2] plus 0.4 of t[3]-t[2].
        int min = Math.min((int) (((float) (table.length - 1)) * input), table.length - 2);
        float offset = input - (((float) min) * this.stepSize);
        float start = table[min];
        return (table[min + 1] - start) * (offset / this.stepSize) + start;
    }
}

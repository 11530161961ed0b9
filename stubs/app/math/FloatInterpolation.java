// Stand-in for the minified outline of a linear interpolation step: (a - b) * t + c, called as lerp(end, start, fraction, start).
package app.math;

public final class FloatInterpolation {
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}

// Stand-in for a minified string-concatenation outline of Play services measurement: the prefix followed by the value.
package com.google.android.gms.internal.measurement;

public final class z2_2 {
    public static String h(int value, String prefix) {
        return prefix + value;
    }
}

/*
 * Static helpers with no state: one fills a label's drawable with a resolved colour, the other
 * appends text and a closing character to a builder.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

/**
 * Small shared helpers: the colour of a dietary flag's label and a bracketed text form.
 */
public final class DietaryIconHelper {

    /**
     * Fills the label's drawable with the colour resource.
     */
    public static void applyColor(Context context, int colorResId, GradientDrawable drawable) {
        // ContextCompat resolves the resource to a colour int, so the argument must be a colour
        // resource id, not a colour value.
        drawable.setColor(ContextCompat.getColor(context, colorResId));
    }

    public static void setBackgroundColor(Context context, int colorResId, GradientDrawable drawable) {
        applyColor(context, colorResId, drawable);
    }

    public static String appendAndClose(StringBuilder sb, String s, char c) {
        // The builder is changed in place: with sb holding "(", appending "vegan" and ')' gives
        // "(vegan)", which is also returned.
        sb.append(s);
        sb.append(c);
        return sb.toString();
    }
}

// Stand-in: the settings getter under its minified name; hands on to prefs.AppPreferences.
package k4;

import android.content.Context;

import prefs.AppPreferences;

public final class m0_2 {

    public static Object F0(Context context, String key) {
        return AppPreferences.get(context, key);
    }
}

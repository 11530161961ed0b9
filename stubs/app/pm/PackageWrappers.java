// Stand-in for Play services' Wrappers.packageManager: a package manager wrapper on the application's context.
package app.pm;

import android.content.Context;

public final class PackageWrappers {
    public Context context;

    public static PackageWrappers forContext(Context context) {
        PackageWrappers wrappers = new PackageWrappers();
        Context application = context.getApplicationContext();
        wrappers.context = application != null ? application : context;
        return wrappers;
    }
}

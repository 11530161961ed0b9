// Stand-in for Realm Java's BaseRealm under its minified name: the application context set by init.
package io.realm;

import android.content.Context;

public class c_2 {

    public static Context D;
}

// Stand-in for Realm Java's RealmConfiguration.Builder under its minified name: holds the settings.
package io.realm;

import android.content.Context;

public class B_2 {

    public final Context context;
    /** schemaVersion */
    public long c;
    /** deleteRealmIfMigrationNeeded */
    public boolean d;

    public B_2(Context context) {
        this.context = context;
    }

    /** build() */
    public Object a() {
        return this;
    }
}

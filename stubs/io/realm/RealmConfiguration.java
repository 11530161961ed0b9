// Stand-in for Realm Java's RealmConfiguration and its Builder: holds the settings; the in-memory
// store has no file or schema to configure.
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(long schemaVersion, boolean deleteRealmIfMigrationNeeded) {
        this.schemaVersion = schemaVersion;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public static class Builder {

        private final Context context;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        /** Takes the application context given to Realm.init. */
        public Builder() {
            // Takes a null context if init was not called; Realm Java's Builder throws then.
            this(BaseRealm.applicationContext);
        }

        Builder(Context context) {
            this.context = context;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are accepted; Realm Java rejects them.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(schemaVersion, deleteRealmIfMigrationNeeded);
        }
    }
}

// Stand-in for Realm Java's Realm under its minified name: init, default configuration and instance,
// createObject; shares io.realm.Realm's in-memory store.
package io.realm;

import android.content.Context;

import records.DeliveryAddressRecord;

public class r_2 extends Realm {

    /** Realm.init(Context) */
    public static void E(Context context) {
        c_2.D = context.getApplicationContext();
    }

    /** Realm.setDefaultConfiguration: the in-memory store has no file or schema to configure. */
    public static void I(Object configuration) {
    }

    /** Realm.getDefaultInstance() */
    public static r_2 D() {
        return new r_2();
    }

    /**
     * createObject(DeliveryAddressRecord.class, postcode): the only class created this way, keyed by
     * its postcode.
     */
    public Object A(String postcode) {
        DeliveryAddressRecord record = new DeliveryAddressRecord();
        record.setPostcode(postcode);
        return z(record);
    }
}

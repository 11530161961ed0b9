// Stand-in for Realm Java's Realm (its native engine can't run here): one in-memory store, a list
// of objects per entity class, shared by every instance and kept for the life of the process.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import records.DeliveryAddressRecord;

public class Realm extends BaseRealm {

    static final Map<Class<?>, List<Object>> store = new HashMap<>();

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The in-memory store has no file or schema to configure. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    /**
     * Each call gives a new instance over the shared store; Realm Java reuses a reference-counted
     * one per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** A query over the objects of that class stored now. */
    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> clazz) {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
        List<Object> rows = store.get(clazz);
        return new RealmQuery<>(rows == null ? new ArrayList<E>() : new ArrayList<>((List<E>) rows));
    }

    boolean closed;

    /** Releases this instance; it must not be used afterwards. */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    // Writes apply at once, so transactions have nothing to do.

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** Stores the object itself and the elements of its RealmLists. */
    public <E> E copyToRealm(E object) {
        // Works outside a transaction; Realm Java throws there and returns a managed copy, not the
        // object passed.
        add(object);
        return object;
    }

    /** DeliveryAddressRecord is the only class created this way, keyed by its postcode. */
    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // No check for an existing postcode; Realm Java throws on a duplicate primary key.
        DeliveryAddressRecord record = new DeliveryAddressRecord();
        record.setPostcode((String) primaryKeyValue);
        return clazz.cast(copyToRealm(record));
    }

    static void add(Object object) {
        List<Object> rows = store.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
        if (rows.contains(object)) {
            return;
        }
        rows.add(object);
        // Elements added to the object's lists later are stored as they are added.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        RealmList<?> list = (RealmList<?>) field.get(object);
                        if (list != null) {
                            list.managed = true;
                            for (Object element : list) {
                                add(element);
                            }
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    static void remove(Object object) {
        List<Object> rows = store.get(object.getClass());
        if (rows != null) {
            rows.remove(object);
        }
    }
}

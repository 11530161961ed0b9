// Stand-in for Realm Java's Realm (its native engine can't run here): one in-memory store, a list
// of objects per entity class, shared by every instance and kept for the life of the process.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    static final Map<Class<?>, List<Object>> store = new HashMap<>();

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** where(Class): a query over the objects of that class stored now. */
    public <E> RealmQuery<E> L(Class<E> clazz) {
        return where(clazz);
    }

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

    /** beginTransaction() */
    public void a() {
    }

    /** commitTransaction() */
    public void j() {
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** copyToRealm(E): stores the object itself and the elements of its RealmLists. */
    public <E> E z(E object) {
        add(object);
        return object;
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

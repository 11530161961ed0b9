// Stand-in for Realm Java's RealmQuery: filters and sorts a snapshot of the stored objects. A field
// name is read from the field, else from its get/is getter.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmResults<E> findAll() {
        // The results hold the rows filtered so far, not live results as in Realm Java.
        return new RealmResults<>(rows);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Null when nothing matches. */
    public Number max(String field) {
        Number max = null;
        for (E row : rows) {
            Number value = (Number) value(row, field);
            if (value != null && (max == null || value.longValue() > max.longValue())) {
                max = value;
            }
        }
        return max;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        // A null value throws here; Realm Java matches null fields.
        rows.removeIf(row -> !value.equals(value(row, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        rows.removeIf(row -> !value.equals(value(row, field)));
        return this;
    }

    /** Ascending on each field in turn; nulls first. Stable, so equal rows keep their order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        // orders is ignored, so every field sorts ascending; Realm Java applies each field's Sort.
        Comparator<E> order = (x, y) -> 0;
        for (String field : fields) {
            order = order.thenComparing(row -> (Comparable) value(row, field),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
        }
        rows.sort(order);
        return this;
    }

    static Object value(Object row, String name) {
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        return field.get(row);
                    }
                }
            }
            for (Method method : row.getClass().getMethods()) {
                if (method.getParameterCount() == 0
                        && (method.getName().equals("get" + suffix) || method.getName().equals("is" + suffix))) {
                    return method.invoke(row);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No field " + name + " in " + row.getClass().getName());
    }
}

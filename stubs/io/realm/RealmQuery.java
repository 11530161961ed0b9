// Stand-in for Realm Java's RealmQuery: filters and sorts a snapshot of the stored objects. A field
// name is read from the field, else from its get/is getter.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmResults<E> findAll() {
        return c();
    }

    /** findAll() */
    public O_2<E> c() {
        return new O_2<>(rows);
    }

    public E findFirst() {
        return d();
    }

    /** findFirst() */
    public E d() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** max("basketItemId"), null when nothing matches. */
    public Number e() {
        Number max = null;
        for (E row : rows) {
            Number value = (Number) value(row, "basketItemId");
            if (value != null && (max == null || value.longValue() > max.longValue())) {
                max = value;
            }
        }
        return max;
    }

    /** equalTo("loyaltyRedemption", value) */
    public RealmQuery<E> a(Boolean flag) {
        rows.removeIf(row -> !flag.equals(value(row, "loyaltyRedemption")));
        return this;
    }

    /** equalTo(field, value) */
    public RealmQuery<E> b(int number, String field) {
        rows.removeIf(row -> !Integer.valueOf(number).equals(value(row, field)));
        return this;
    }

    /** Ascending on each field in turn; nulls first. Stable, so equal rows keep their order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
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

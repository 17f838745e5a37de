// Stand-in for Realm written for this project: a query over one class's rows, matched by field values read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Map<Class<?>, List<RealmModel>> store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Map<Class<?>, List<RealmModel>> store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return where(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return where(fieldName, v -> v instanceof String text && value != null && text.endsWith(value));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return where(fieldName, v -> {
            for (Long value : values) {
                if (compare(v, value) == 0) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<Object> byField = (a, b) -> compare(Realm.read(field, a), Realm.read(field, b));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    /** The matching stored rows themselves, so changes made to them inside a transaction persist. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // Rows are copied once here, so these results are a fixed snapshot that later inserts or
        // deletes never change, unlike Realm's live, auto-updating results.
        List<E> rows;
        synchronized (store) {
            rows = new ArrayList<>((List<E>) store.getOrDefault(clazz, List.of()));
        }
        rows.removeIf(row -> !conditions.stream().allMatch(condition -> condition.test(row)));
        if (order != null) rows.sort(order);
        return new RealmResults<>(store, rows);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /** Largest value of a numeric field over the matching rows, or null when none match. */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E row : findAll()) {
            // Values that are not numbers are skipped here, where Realm rejects max over a
            // non-numeric field.
            if (Realm.read(field, row) instanceof Number value && (max == null || compare(value, max) > 0)) max = value;
        }
        return max;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> test.test(Realm.read(field, row)));
        return this;
    }

    /** Nulls first; whole numbers of any width compare by value, as do other numbers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number x && b instanceof Number y) {
            boolean whole = !(x instanceof Float || x instanceof Double || y instanceof Float || y instanceof Double);
            return whole ? Long.compare(x.longValue(), y.longValue()) : Double.compare(x.doubleValue(), y.doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}

// Stand-in for Realm written for this project: an in-memory store shared by every instance opened with the same configuration.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {
    /** One store per configuration path; a store maps each model class to its rows. */
    private static final Map<String, Map<Class<?>, List<RealmModel>>> STORES = new HashMap<>();
    static File defaultDirectory;

    private final Map<Class<?>, List<RealmModel>> store;
    /** Taken by beginTransaction so that cancelTransaction (or close inside a transaction) can roll back. */
    private Map<Class<?>, List<RealmModel>> savedTables;
    private Map<RealmModel, RealmModel> savedRows;

    private Realm(Map<Class<?>, List<RealmModel>> store) {
        this.store = store;
    }

    public static void init(Context context) {
        defaultDirectory = context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            return new Realm(STORES.computeIfAbsent(configuration.getPath(), path -> new HashMap<>()));
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        synchronized (store) {
            savedTables = new HashMap<>();
            savedRows = new IdentityHashMap<>();
            store.forEach((clazz, rows) -> {
                savedTables.put(clazz, new ArrayList<>(rows));
                rows.forEach(row -> savedRows.put(row, copyOf(row)));
            });
        }
    }

    public void commitTransaction() {
        savedTables = null;
        savedRows = null;
    }

    public boolean isInTransaction() {
        return savedRows != null;
    }

    public void cancelTransaction() {
        synchronized (store) {
            store.values().forEach(rows -> rows.forEach(row -> ((RealmObject) row).realm$store = null));
            store.clear();
            store.putAll(savedTables);
            savedRows.forEach((row, saved) -> {
                copyFields(saved, row);
                ((RealmObject) row).realm$store = store;
            });
        }
        commitTransaction();
    }

    /** Stores a copy of the object and returns that managed copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (isManagedHere(object)) return object;
        synchronized (store) {
            Field key = primaryKey(object.getClass());
            if (key != null && find(object, key) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
            }
            return insert(copyOf(object));
        }
    }

    /** Overwrites the stored row with the same primary key (and returns it), or stores a copy. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (isManagedHere(object)) return object;
        synchronized (store) {
            Field key = primaryKey(object.getClass());
            if (key == null) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey, so it cannot be updated");
            }
            E row = find(object, key);
            if (row == null) return insert(copyOf(object));
            copyFields(object, row);
            return row;
        }
    }

    /** Detached copy; changes to it do not reach the store. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyOf(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyOf(object));
        return copies;
    }

    public void deleteAll() {
        synchronized (store) {
            store.values().forEach(rows -> rows.forEach(row -> ((RealmObject) row).realm$store = null));
            store.clear();
        }
    }

    /** Closing inside a write transaction cancels it. */
    @Override
    public void close() {
        if (savedRows != null) cancelTransaction();
    }

    private boolean isManagedHere(RealmModel object) {
        return ((RealmObject) object).realm$store == store;
    }

    private <E extends RealmModel> E insert(E row) {
        ((RealmObject) row).realm$store = store;
        store.computeIfAbsent(row.getClass(), clazz -> new ArrayList<>()).add(row);
        return row;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E find(E object, Field key) {
        Object value = read(key, object);
        for (RealmModel row : store.getOrDefault(object.getClass(), List.of())) {
            if (Objects.equals(read(key, row), value)) return (E) row;
        }
        return null;
    }

    static void remove(Map<Class<?>, List<RealmModel>> store, Object row) {
        synchronized (store) {
            List<RealmModel> rows = store.get(row.getClass());
            if (rows != null) rows.removeIf(stored -> stored == row);
            ((RealmObject) row).realm$store = null;
        }
    }

    /** Persisted fields: declared in the model classes below RealmObject, not static, transient or @Ignore. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " needs a no-argument constructor", e);
        }
    }

    /** Shallow copy of the persisted fields; a RealmList gets a list of its own. */
    static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                Object value = field.get(from);
                if (value instanceof RealmList<?> list) {
                    RealmList<Object> copy = new RealmList<>();
                    copy.addAll(list);
                    value = copy;
                }
                field.set(to, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

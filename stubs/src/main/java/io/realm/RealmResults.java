// Stand-in for Realm written for this project: the rows a query found, in query order.
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.Map;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Map<Class<?>, List<RealmModel>> store;
    private final List<E> rows;

    RealmResults(Map<Class<?>, List<RealmModel>> store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes every row of these results from the store; true when there was any. */
    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) return false;
        for (E row : rows) Realm.remove(store, row);
        rows.clear();
        return true;
    }
}

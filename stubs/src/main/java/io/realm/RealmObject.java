// Stand-in for Realm written for this project: base class of the stored models.
package io.realm;

import java.util.List;
import java.util.Map;

public abstract class RealmObject implements RealmModel {
    /** The store holding this object while it is a stored row, else null. Transient, so Gson leaves it out. */
    transient Map<Class<?>, List<RealmModel>> realm$store;

    public final void deleteFromRealm() {
        if (realm$store == null) throw new IllegalStateException("Object not managed by Realm, so it cannot be removed");
        Realm.remove(realm$store, this);
    }
}

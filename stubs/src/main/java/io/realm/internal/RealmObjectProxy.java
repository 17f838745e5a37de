// Stand-in for Realm written for this project: the interface of generated proxies, which this stand-in does not make.
package io.realm.internal;

/**
 * Only this method is declared here, while Realm's interface also has realmGet$proxyState.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

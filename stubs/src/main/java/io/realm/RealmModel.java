// Stand-in for Realm written for this project: marker of classes that can be stored.
package io.realm;

public interface RealmModel {
}

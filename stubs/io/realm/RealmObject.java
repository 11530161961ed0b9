// Stand-in for Realm Java's RealmObject: the base of the stored entities.
package io.realm;

public abstract class RealmObject {

    public void deleteFromRealm() {
        Realm.remove(this);
    }
}

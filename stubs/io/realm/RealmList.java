// Stand-in for Realm Java's RealmList: a list field of an entity; once its owner is stored, what is
// added to it is stored too.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    boolean managed;

    public RealmList() {
    }

    @Override
    public boolean add(E element) {
        if (managed) {
            Realm.add(element);
        }
        return super.add(element);
    }

    public RealmQuery<E> where() {
        // Works on unmanaged lists too; Realm Java's where throws for those.
        return new RealmQuery<>(new ArrayList<>(this));
    }

    public void deleteAllFromRealm() {
        for (E element : this) {
            Realm.remove(element);
        }
        clear();
    }
}

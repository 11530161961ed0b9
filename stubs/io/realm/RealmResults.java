// Stand-in for Realm Java's RealmResults: a snapshot list of query results.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    public void deleteAllFromRealm() {
        for (E row : this) {
            Realm.remove(row);
        }
        clear();
    }
}

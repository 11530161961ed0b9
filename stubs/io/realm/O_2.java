// Stand-in for Realm Java's RealmResults under its minified name.
package io.realm;

import java.util.Collection;

public class O_2<E> extends RealmResults<E> {

    O_2(Collection<E> rows) {
        super(rows);
    }
}

// Stand-in for a Realm Java internal interface under its minified name; nothing is called on it.
package io.realm.internal;

public interface a_2 {
}

// Stand-in for Realm Java's Sort.
package io.realm;

public enum Sort {
    /**
     * Realm Java also has DESCENDING.
     */
    ASCENDING
}

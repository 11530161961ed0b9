// Stand-in: Compose's saveable-state holder: groups of registered keys with saved states, each
// key's entry of values, and the dispose handles of a registration.
package saveable

class KeyEntry {
    @JvmField val values: MutableMap<String, Any?> = LinkedHashMap()
}

class KeyGroup {
    @JvmField val registryHolders: MutableMap<Any?, KeyEntry> = LinkedHashMap()
    @JvmField val savedStates: MutableMap<Any?, Any?> = LinkedHashMap()
}

class KeyDisposable(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val kind: Int) {
    constructor(a: Any?, b: Any?, c: Any?) : this(a, b, c, 1)

    // Kind 0 (entry, group, key) saves the entry's values under the key and unregisters it.
    fun dispose() {
        if (kind == 0) {
            val entry = a as KeyEntry
            val group = b as KeyGroup
            if (entry.values.isEmpty()) group.savedStates.remove(c) else group.savedStates[c] = LinkedHashMap(entry.values)
            group.registryHolders.remove(c)
        }
    }
}

// Stand-in: Compose semantics: a property map scope (the semantics configuration), property keys
// (in the order of the semantics properties: 2 = pane title, 4 = focused), the text and boolean
// property setters, the dismiss and request-focus actions and an accessibility action.
package semantics

class SemanticsKey(@JvmField val name: String) {
    override fun toString() = name
}

class SemanticsScope {
    @JvmField val properties: MutableMap<SemanticsKey, Any?> = LinkedHashMap()

    operator fun set(key: SemanticsKey, value: Any?) {
        properties[key] = value
    }
}

class TextProperty {
    fun setValue(scope: SemanticsScope, property: SemanticsKey, value: String) {
        scope.properties[property] = value
    }
}

class BooleanProperty {
    fun setValue(scope: SemanticsScope, property: SemanticsKey, value: Boolean) {
        scope.properties[property] = value
    }
}

object SemanticsEntries {
    @JvmField val text = TextProperty()
    @JvmField val focused = BooleanProperty()
}

object SemanticsKeys {
    @JvmField val all = arrayOf(
        SemanticsKey("StateDescription"), SemanticsKey("ProgressBarRangeInfo"), SemanticsKey("PaneTitle"),
        SemanticsKey("LiveRegion"), SemanticsKey("Focused")
    )
    @JvmField val DISMISS = SemanticsKey("Dismiss")
    @JvmField val REQUEST_FOCUS = SemanticsKey("RequestFocus")

    @JvmStatic
    fun action(scope: SemanticsScope, action: () -> Boolean) {
        // Stores the bare lambda; Compose's dismiss stores an AccessibilityAction with its label.
        scope.properties[DISMISS] = action
    }
}

class AccessibilityAction(@JvmField val label: String?, @JvmField val action: () -> Any?)

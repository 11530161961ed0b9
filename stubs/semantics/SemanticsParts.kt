// Stand-in: Compose semantics for the drawer: a property map scope, property keys (2 = pane title),
// the text property setter and the dismiss action.
package semantics

class SemanticsKey(@JvmField val name: String) {
    override fun toString() = name
}

class SemanticsScope {
    @JvmField val properties: MutableMap<SemanticsKey, Any?> = LinkedHashMap()
}

class TextProperty {
    fun setValue(scope: SemanticsScope, property: SemanticsKey, value: String) {
        scope.properties[property] = value
    }
}

object SemanticsEntries {
    @JvmField val text = TextProperty()
}

object SemanticsKeys {
    @JvmField val all = arrayOf(SemanticsKey("StateDescription"), SemanticsKey("ProgressBarRangeInfo"), SemanticsKey("PaneTitle"))
    @JvmField val DISMISS = SemanticsKey("Dismiss")

    @JvmStatic
    fun action(scope: SemanticsScope, action: () -> Boolean) {
        scope.properties[DISMISS] = action
    }
}

// Stand-in: Compose semantics as minified: a property map receiver (t_2/h), the boolean property
// setter (o_2.k), the property keys (q_2.a; 4 is Focused), the request-focus action key and an
// accessibility action.
package v0

interface t_2

class SemanticsKey(@JvmField val name: String) {
    override fun toString() = name
}

open class h : t_2 {
    @JvmField val properties = LinkedHashMap<Any?, Any?>()

    fun f(key: Any?, value: Any?) {
        properties[key] = value
    }
}

class BooleanProperty {
    fun a(receiver: t_2, property: SemanticsKey, value: Boolean) = (receiver as h).f(property, value)
}

object o_2 {
    @JvmField val k = BooleanProperty()
}

object q_2 {
    @JvmField
    val a = arrayOf(
        SemanticsKey("StateDescription"), SemanticsKey("ProgressBarRangeInfo"), SemanticsKey("PaneTitle"),
        SemanticsKey("LiveRegion"), SemanticsKey("Focused")
    )
}

object g_2 {
    @JvmField val o = SemanticsKey("RequestFocus")
}

class a_2(@JvmField val label: String?, @JvmField val action: () -> Any?)

// Stand-in: the snapshot-flow block that reads three suppliers together.
package foundation

class SelectionCombine(
    @JvmField val a: () -> Any?,
    @JvmField val b: () -> Any?,
    @JvmField val c: () -> Any?,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = Triple(a(), b(), c())
}

// Stand-in: the minified name of kotlin.Unit's instance.
package E5

object v_2 {
    @JvmField
    val a: Unit = Unit
}

// Stand-in: the minified focus requester: asks for focus, answering whether it was granted.
package a0

fun interface m_2 {
    fun a(): Boolean
}

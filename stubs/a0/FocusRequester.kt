// Stand-in: the focus requester: asks for focus, answering whether it was granted.
package a0

fun interface FocusRequester {
    fun requestFocus(): Boolean
}

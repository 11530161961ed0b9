// Stand-in: the minified name of kotlin.coroutines.Continuation.
package I5

typealias d_2 = kotlin.coroutines.Continuation<Any?>

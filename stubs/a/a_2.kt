// Stand-in: the minified result helper (kotlin.ResultKt.throwOnFailure); failures reach
// invokeSuspend wrapped in Failure by K5.i_2.
package a

object a_2 {
    @JvmStatic
    fun S(o: Any?) {
        if (o is Failure) throw o.exception
    }

    class Failure(@JvmField val exception: Throwable)
}

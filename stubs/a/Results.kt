// Stand-in: the result check of the compiled suspend blocks (kotlin.ResultKt.throwOnFailure);
// failures reach invokeSuspend wrapped in Failure by K5.SuspendLambdaBase.
package a

object Results {
    @JvmStatic
    fun throwOnFailure(o: Any?) {
        if (o is Failure) throw o.exception
    }

    class Failure(@JvmField val exception: Throwable)
}

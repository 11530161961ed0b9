/*
 * A zero-argument function that always returns null, shared through INSTANCE.
 */
package app.lambdas

import kotlin.jvm.internal.Lambda

class NullLambda(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val INSTANCE = NullLambda(0)
    }
}

// Stand-in: the shared undelivered-element callback of a producer: the element is dropped.
package handlers

object UndeliveredHandler {
    @JvmField
    val instance: (Any?, Throwable) -> Any? = { _, _ -> Unit }
}

// Stand-in: kotlinx's call of an undelivered-element handler that returns its failure instead of
// throwing it.
package scopes

object UndeliveredCheck {
    @JvmStatic
    fun callUndeliveredElementCatchingException(handler: (Any?) -> Unit, element: Any?, previous: Throwable?): Throwable? {
        try {
            handler(element)
        } catch (e: Throwable) {
            if (previous != null && previous.cause !== e) {
                previous.addSuppressed(e)
                return previous
            }
            // A plain RuntimeException; kotlinx returns its UndeliveredElementException here.
            return RuntimeException("Exception in undelivered element handler for $element", e)
        }
        return previous
    }
}

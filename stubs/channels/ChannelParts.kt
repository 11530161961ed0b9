// Stand-in: kotlinx channel internals the merged code calls: a buffered channel (hands on to a
// kotlinx Channel) with its undelivered-element handler, the no-element marker and the closed marker.
package channels

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel

class ChannelHolder(capacity: Int, @JvmField val onUndeliveredElement: (Any?) -> Unit) {
    /**
     * The handler is not passed to the channel, so elements dropped on cancel never reach it. A
     * kotlinx Channel given onUndeliveredElement would call it for those elements.
     */
    @JvmField val channel = Channel<Any?>(capacity)

    fun close(cancel: Boolean, cause: Throwable?) {
        if (cancel) channel.cancel(cause as? CancellationException ?: CancellationException(null, cause)) else channel.close(cause)
    }

    // The next buffered element, or a closed marker once a closed channel is empty, or null while
    // an open channel is empty.
    fun receiveOrNull(): Any? {
        val result = channel.tryReceive()
        return when {
            result.isSuccess -> result.getOrNull()
            result.isClosed -> ClosedMarkerType(result.exceptionOrNull())
            else -> null
        }
    }
}

object ChannelSymbols {
    @JvmField
    val noElement: Any = Any()
}

class ClosedMarkerType(@JvmField val cause: Throwable?)

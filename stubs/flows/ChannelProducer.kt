// Stand-in: a producer holding the channel it sends to.
package flows

class ChannelProducer(@JvmField val channel: Any)

/*
 * Holds the ChannelSource it was built with, and nothing else.
 */
package channel

class ChannelWrapper(val source: ChannelSource)

package channel

/** Where a [ChannelWrapper]'s messages come from. */
interface ChannelSource

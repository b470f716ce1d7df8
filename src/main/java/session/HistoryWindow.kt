package session

/** How many recent entries to keep. */
class HistoryWindow(val size: Int)

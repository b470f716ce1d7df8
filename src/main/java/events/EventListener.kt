package events

/** Marks a listener of app events; each listens through its own interfaces. */
interface EventListener

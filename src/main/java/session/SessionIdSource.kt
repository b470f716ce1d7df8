package session

/** Something that is handed a new session id. */
interface SessionIdSource

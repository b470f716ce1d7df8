package common

/** A pointer input event as the hit path receives it. */
class InputEvent

package actionmode

/** A running action mode. */
abstract class ActionModeHandle

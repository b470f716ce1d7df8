package lifecycle

/** The object that lifecycle calls are forwarded to once it exists. */
interface LifecycleDelegate

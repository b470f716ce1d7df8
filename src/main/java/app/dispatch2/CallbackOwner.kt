package app.dispatch2

/** Marks an object that owns a TaggedCallback. */
interface CallbackOwner

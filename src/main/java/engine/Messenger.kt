package engine

import io.flutter.plugin.common.BinaryMessenger

/** The engine's messenger, as the embedding hands it to the platform channels. */
interface Messenger : BinaryMessenger

/*
 * Maps Flutter's enum names to Android integer constants. Names must match exactly, including the
 * type prefix. An unknown name throws NoSuchFieldException rather than falling back to a default
 * value.
 */
package types

/** Flutter's sound and haptic type names; haptic types map to HapticFeedbackConstants. */
object PlatformTypes {
    /**
     * Only the two names click and alert are accepted.
     */
    fun soundType(name: String) = when (name) {
        "SystemSoundType.click" -> 1
        "SystemSoundType.alert" -> 2
        else -> throw NoSuchFieldException("No such SoundType: $name")
    }

    /**
     * Four impact and selection names are accepted; any other name throws.
     */
    fun hapticType(name: String) = when (name) {
        "HapticFeedbackType.lightImpact" -> 1
        "HapticFeedbackType.mediumImpact" -> 3
        "HapticFeedbackType.heavyImpact" -> 6
        "HapticFeedbackType.selectionClick" -> 4
        else -> throw NoSuchFieldException("No such HapticFeedbackType: $name")
    }
}

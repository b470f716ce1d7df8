/*
 * Holds START, one shared InitialStage of rank zero, which callers can compare by identity.
 */
package stage

object StageDefaults {
    @JvmField val START: Stage = InitialStage()
}

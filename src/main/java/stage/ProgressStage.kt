/*
 * Stage whose rank the caller chooses; for example, ProgressStage(2) ranks above the zero of
 * InitialStage.
 */
package stage

class ProgressStage(rank: Int) : Stage(rank)

/*
 * Stage with rank Int.MAX_VALUE, so no other stage can outrank it.
 */
package stage

class FinalStage : Stage(Int.MAX_VALUE)

/*
 * Stage with rank zero, the rank that StageDefaults.START carries.
 */
package stage

class InitialStage : Stage(0)

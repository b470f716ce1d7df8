package stage

/** A step of a staged process; a higher [rank] is further on. */
abstract class Stage(val rank: Int)

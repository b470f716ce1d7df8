package layout

/** The layout coordinates a pointer event is dispatched in. */
class Coordinates

// Stand-in for the EVA player's native library: per-player render state in memory.
package com.yy.yyeva.util

class EvaJniUtil {
    /** The last render call per player id. */
    val state = HashMap<Int, String>()

    fun renderClearFrame(id: Int) {
        state[id] = "cleared"
    }

    fun releaseTexture(id: Int) {
        state[id] = "released"
    }

    companion object {
        val a = EvaJniUtil()
    }
}

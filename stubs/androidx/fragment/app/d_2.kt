// Stand-in for AndroidX Fragment's special effect, run while an operation completes.
package androidx.fragment.app

class d_2(val c: Info) {
    class Info(val a: Operation)

    /** Complete once each of its [effects] is. */
    class Operation {
        val effects = HashSet<d_2>()
        var isComplete = false

        fun c(effect: d_2) {
            effects -= effect
            isComplete = effects.isEmpty()
        }
    }
}

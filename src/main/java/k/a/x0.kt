/*
 * An abstract node holding h and implementing f0 and o0, with b() fixed to true and e() fixed to
 * null. c() clears this node from h's state.
 */
package k.a

abstract class x0<out J : t0>(
    @JvmField val h: J
): s_2(), f0, o0 {
    override fun b(): Boolean = true

    override fun e(): c1? = null

    override fun c() {
        val job = h as y0
        // Clears the job's state if this node is still stored there
        while (true) {
            // The loop repeats only if the compare-and-set loses a race.
            val state = job.v()
            if (state !is x0<*>) {
                // If the state has moved on to another o0 with a non-null e(), this node is
                // removed through l() instead.
                if (state is o0 && state.e() != null) {
                    l()
                }
                return
            }
            // Another node now holds the state, so nothing is done.
            if (state !== this) return
            if (y0.e_3.compareAndSet(job, state, z0.g)) return
        }
    }
}

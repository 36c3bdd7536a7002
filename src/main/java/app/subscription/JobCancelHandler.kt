package app.subscription

import Kb.s0_2
import Z.P_2
import kotlin.jvm.internal.H_2

/**
 * Cancels the job held in the given reference, if any, when disposed.
 */
class JobCancelHandler(val jobRef: H_2) : P_2 {
    /**
     * Does nothing when the reference holds no job.
     */
    override fun b() {
        (jobRef.a as s0_2?)?.b(null)
    }
}

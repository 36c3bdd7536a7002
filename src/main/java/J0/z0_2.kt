/*
 * Calls X(false) on the given state only when its K() returns true.
 */
package J0

object z0_2 : (F_2) -> Unit {
    override fun invoke(state: F_2) {
        if (state.K()) {
            state.X(false)
        }
    }
}

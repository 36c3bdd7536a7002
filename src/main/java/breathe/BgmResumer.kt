/*
 * Ignores the Int it receives and switches the view model timer from BgmState.PlayOff to PlayOn;
 * any other state is left unchanged.
 */
package breathe

import io.mimera.fenlenix.data.state.BgmState

class BgmResumer(private val fragment: BreathePlayFragment) : (Int) -> Unit {

    override fun invoke(value: Int) {
        with(fragment) {
            if (viewModel.timer.value == BgmState.PlayOff) {
                viewModel.timer.value = (BgmState.PlayOn)
            }
        }
    }
}

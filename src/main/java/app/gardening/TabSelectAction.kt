package app.gardening

import androidx.compose.runtime.State
import io.mimera.fenlenix.viewmodels.GardeningViewModel

/**
 * Click action of a filter tab: selects the tab at [index] unless it is already selected.
 */
class TabSelectAction(
    val index: Int,
    val viewModel: GardeningViewModel,
    val selectedIndex: State<Int>
) : () -> Unit {
    override fun invoke() {
        // Tapping the tab that is already selected writes nothing to the view model.
        if (index != selectedIndex.value) {
            viewModel.selectedIndex.value = index
        }
    }
}

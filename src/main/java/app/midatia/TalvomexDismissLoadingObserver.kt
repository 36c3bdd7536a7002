/*
 * Ends the loading state as soon as a URL value arrives, whatever it is, even null.
 */
package app.midatia

import callback.Callback1
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexDismissLoadingObserver(private val activity: TalvomexActivity): Callback1<String?> {
    override operator fun invoke(url: String?) {
        activity.viewModel.loadingState.value = LoadingState.Dismiss
    }
}

package app.talvomex

import timber.log.Timber

import io.mimera.fenlenix.data.state.LoadingState

/**
 * Boolean handler: content is ready to be displayed
 * - hides loading
 * - disables btnPlay when there is no music
 * - shows title/content from talvomexState
 */
class ContentDisplayHandler(
    private val fragment: TalvomexRecordFragment,
) : (Boolean?) -> Unit {
    override fun invoke(ready: Boolean?) {
        // A null value throws; false does nothing and leaves loading shown.
        if (ready!!) {
            fragment.viewModel.loadingState.value = LoadingState.Dismiss
            Timber.w("ContentImage=${fragment.viewModel.titleState.value}")
            Timber.w("Music=${fragment.viewModel.bodyState.value}")
            // A null or empty body means no music, so play is shown selected and disabled.
            if (fragment.viewModel.bodyState.value.isNullOrEmpty()) {
                fragment.binding!!.btnPlay.apply {
                    isSelected = true
                    isEnabled = false
                }
            }
            // Text is filled only if the content was already stored by the load handler.
            fragment.viewModel.talvomexState.value?.let { data ->
                fragment.binding!!.tvTitle.text = data.title
                fragment.binding!!.tvContent.text = data.content
            }
        }
    }
}

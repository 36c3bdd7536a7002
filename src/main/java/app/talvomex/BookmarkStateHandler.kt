package app.talvomex

/**
 * Handles bookmark state changes from the ViewModel.
 *
 * Behavior:
 * - Sets binding.btnScrap.isSelected to the new bookmark state
 * - Ignores null states
 */
class BookmarkStateHandler(
    private val fragment: TalvomexSaveFragment,
) : (Boolean?) -> Unit {
    override fun invoke(state: Boolean?) {
        // Null is skipped, so an unset value never clears the current selection.
        state?.let {
            fragment.binding!!.btnScrap.isSelected = it
        }
    }
}

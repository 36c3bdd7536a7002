package app.talvomex

/**
 * Handles bookmark state changes from the ViewModel.
 *
 * Behavior:
 * - Sets binding.bookmarkButton.isSelected to the new bookmark state
 * - Ignores null states
 */
class BookmarkStateHandler(
    private val fragment: TalvomexPlayFragment,
) : (Boolean?) -> Unit {
    override fun invoke(state: Boolean?) {
        // Null is skipped, so an unset value never clears the current selection.
        state?.let {
            fragment.binding!!.bookmarkButton.isSelected = it
        }
    }
}

package app.talvomex

/**
 * Bookmark-state handler of the recording screen: keeps the content's bookmark flag on the
 * scrap button's activated state.
 */
class CanSaveHandler(
    private val fragment: TalvomexRecordFragment,
) : (Boolean?) -> Unit {
    override fun invoke(bookmarked: Boolean?) {
        fragment.binding?.btnScrap?.isActivated = bookmarked == true
    }
}

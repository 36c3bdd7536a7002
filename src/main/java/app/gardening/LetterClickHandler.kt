package app.gardening

import analytics.Analytics
import io.mimera.fenlenix.data.ContentData

/**
 * Click handler of a letter card: logs the click and opens [letter].
 */
class LetterClickHandler(
    val onClick: (ContentData) -> Unit,
    val letter: ContentData.Letter
) : (ContentData.Letter) -> Unit {
    /**
     * Ignores its argument and always opens the letter it was built with.
     */
    override fun invoke(it: ContentData.Letter) {
        // Logs the click before opening the letter.
        Analytics.logEvent("LetterCardClick")
        onClick(letter)
    }
}

/*
 * Shows MailBoxScreen, sending its back navigation to the activity's backHandler and letter
 * selection to its closeAction.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.Composable
import app.mailbox.MailBoxScreen

class MailBoxListContent(private val activity: MailBoxActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MailBoxScreen(
            onNav = activity.backHandler,
            onLetter = activity.closeAction,
        )
    }
}

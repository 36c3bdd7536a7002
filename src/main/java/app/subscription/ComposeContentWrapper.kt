/*
 * Turns stored content and a key into a (Composer, Int) callback that calls
 * EditUserInfoScreenConfirm, passing the key with bit 1 set through P0_2.p, so a key of 4 becomes
 * 5.
 */
package app.subscription

import Z.P0_2
import androidx.compose.runtime.Composer

class ComposeContentWrapper(
    val content: () -> Unit,
    val key: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        io.mimera.fenlenix.ui.compose.EditUserInfoScreenConfirm(
            content,
            composer,
            P0_2.p(key or 1)
        )
    }
}

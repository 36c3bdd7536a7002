/*
 * Function object that finishes the given edit-user-info activity when invoked.
 */
package io.mimera.fenlenix.ui.compose

internal class CloseEditUserInfoAction(private val activity: EditUserInfoActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}

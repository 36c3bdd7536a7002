/*
 * Function object that finishes the given web view activity when invoked.
 */
package io.mimera.fenlenix.ui.compose

internal class CloseWebViewAction(private val activity: WebViewActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}

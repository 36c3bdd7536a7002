/*
 * Lists fourteen constants kept by @Keep; the last seven share one declaration line.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class SettingsRoute {
    Alarm,
    Bookmark,
    License,
    Settings,
    AppInfo,
    WithdrawReason,
    WithdrawConfirm,
    Terms, EULA, PP, PIC, PIA, TP, Marketing
}

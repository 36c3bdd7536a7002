/*
 * Lists the event kinds used across the app; each constant's ordinal follows its position here.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
enum class EventType {
    ASSESS_ENTRY,
    SUBSCRIPTION_START,
    PAID_CONTENT,
    FEATURED_PROGRAM,
    ONBOARDING,
    ENTER_LEVEL_PAGE_IN_MAIN,
    LETTER_2024_EVENT
}

/*
 * Subscription plans; each one carries its plan id string and a string resource id for its label.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import io.mimera.fenlenix.R
import serialization.JsonName

@Keep
enum class MembershipPlan(val planId: String, val text: Int) {
    @JsonName("kit-year") YEARLY("kit-year", R.string.all_label_year),

    @JsonName("kit-month") MONTHLY("kit-month", R.string.all_label_month);
}

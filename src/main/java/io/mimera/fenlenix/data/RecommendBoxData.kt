/*
 * Bundles an image, a tags string and a title into one immutable value.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class RecommendBoxData(val image: String, val tags: String, val title: String)

package io.mimera.fenlenix.data

import androidx.annotation.Keep

/** The colour group of a list of emotion tags, as the server names it. */
@Keep
enum class TagColor { POSITIVE, NEUTRAL, NEGATIVE }

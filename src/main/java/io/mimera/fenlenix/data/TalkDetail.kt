/*
 * Groups uid, contentId and title strings into one immutable value.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class TalkDetail(val uid: String, val contentId: String, val title: String)

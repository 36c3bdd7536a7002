/*
 * Single flag, false by default; isInit is a var, so it can change after construction.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class ChannelData(var isInit: Boolean = false)

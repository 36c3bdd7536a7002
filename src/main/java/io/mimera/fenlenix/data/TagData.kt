/*
 * Pairs an integer id with a name; both stay reassignable after construction.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class TagData(var id: Int, var name: String)

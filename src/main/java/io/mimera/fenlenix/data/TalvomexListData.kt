/*
 * Bundles a language, an integer level and a list of ContentData.Summary entries.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class TalvomexListData(val language: String, val level: Int, val list: List<ContentData.Summary>)

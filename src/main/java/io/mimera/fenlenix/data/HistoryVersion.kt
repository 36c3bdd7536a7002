/*
 * Record format versions that Gson reads and writes as "V1" or "V2".
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
enum class HistoryVersion {
    @JsonName("V1")
    V1,

    @JsonName("V2")
    V2,
}

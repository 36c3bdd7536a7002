/*
 * Maps JSON strings to constants through Gson's SerializedName, and type repeats each string, so
 * Breathe pairs with "breath" and Talvomex with "talk".
 */
package io.mimera.fenlenix.data.state

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
enum class ContentType(val type: String) {
    @SerializedName("breath")Breathe("breath"), @SerializedName("talk")Talvomex("talk"), @SerializedName("action")Action("action"), @SerializedName("letter")Letter("letter"), @SerializedName("column")Column("column")
}

package io.mimera.fenlenix.data.state

import com.google.gson.annotations.SerializedName as b
import androidx.annotation.Keep

@Keep
enum class ContentType(val type: String) {
    /**
     * Each type string repeats its annotation argument, so a rename has to change both.
     */
    @b("breath")Breathe("breath"), @b("talk")Talvomex("talk"), @b("action")Action("action"), @b("letter")Letter("letter"), @b("column")Column("column")
}

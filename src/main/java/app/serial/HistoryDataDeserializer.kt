/*
 * Gson deserializer that maps the "programType" string onto a HistoryData subtype and parses the
 * element with its own lenient Gson. The values letter, breath, action and talk pick Letter,
 * Breathe, Action and Talvomex.
 */
package app.serial

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import io.mimera.fenlenix.data.HistoryData

class HistoryDataDeserializer : JsonDeserializer<HistoryData> {

    val gson = GsonBuilder().also { it.setLenient() }.create()

    override fun deserialize(jsonElement: JsonElement, typeOfT: java.lang.reflect.Type?, context: JsonDeserializationContext?): HistoryData {
        val jsonObject = jsonElement as JsonObject
        // A missing key, a JSON null or any other string falls to Column, so "walk" gives Column.
        // Matching is case-sensitive, so "Letter" also ends in Column.
        return when (jsonObject.get("programType")?.takeIf { !it.isJsonNull }?.asString) {
            "letter" -> gson.fromJson(jsonElement, HistoryData.Letter::class.java)
            "breath" -> gson.fromJson(jsonElement, HistoryData.Breathe::class.java)
            "action" -> gson.fromJson(jsonElement, HistoryData.Action::class.java)
            "talk" -> gson.fromJson(jsonElement, HistoryData.Talvomex::class.java)
            else -> gson.fromJson(jsonElement, HistoryData.Column::class.java)
        }
    }
}

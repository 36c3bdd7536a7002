package app.serial

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.g_2
import io.mimera.fenlenix.data.HistoryData

class HistoryDataDeserializer : g_2<HistoryData> {

    val gson = GsonBuilder().also { it.k = true }.create()

    override fun a(jsonElement: JsonElement): HistoryData {
        val jsonObject = jsonElement as JsonObject
        // programType picks the subclass; any value not listed deserializes as Column.
        return when (jsonObject.l("programType").asString) {
            "letter" -> gson.fromJson(jsonElement, HistoryData.Letter::class.java)
            "breath" -> gson.fromJson(jsonElement, HistoryData.Breathe::class.java)
            "action" -> gson.fromJson(jsonElement, HistoryData.Action::class.java)
            "talk" -> gson.fromJson(jsonElement, HistoryData.Talvomex::class.java)
            else -> gson.fromJson(jsonElement, HistoryData.Column::class.java)
        }
    }
}

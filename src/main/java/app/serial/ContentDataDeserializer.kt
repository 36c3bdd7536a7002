package app.serial

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.g_2
import io.mimera.fenlenix.data.ContentData

class ContentDataDeserializer : g_2<ContentData> {

    val gson = GsonBuilder().also { it.k = true }.create()

    override fun a(jsonElement: JsonElement): ContentData {
        val jsonObject = jsonElement as JsonObject
        // Only the key's presence decides; its value is never read.
        return if (jsonObject.a.containsKey("programType")) {
            gson.fromJson(jsonElement, ContentData.Summary::class.java)
        } else {
            gson.fromJson(jsonElement, ContentData.Talvomex::class.java)
        }
    }
}

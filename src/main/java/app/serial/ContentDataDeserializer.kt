/*
 * Gson deserializer that picks a ContentData subtype by whether a "programType" key is present. It
 * then parses the same element again with its own lenient Gson.
 */
package app.serial

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import io.mimera.fenlenix.data.ContentData

class ContentDataDeserializer : JsonDeserializer<ContentData> {

    val gson = GsonBuilder().also { it.setLenient() }.create()

    override fun deserialize(jsonElement: JsonElement, typeOfT: java.lang.reflect.Type?, context: JsonDeserializationContext?): ContentData {
        // Any element that is not a JSON object makes this cast throw ClassCastException.
        val jsonObject = jsonElement as JsonObject
        // Only the key is checked, so "programType": null still selects Summary.
        return if (jsonObject.asMap().containsKey("programType")) {
            gson.fromJson(jsonElement, ContentData.Summary::class.java)
        } else {
            gson.fromJson(jsonElement, ContentData.Talvomex::class.java)
        }
    }
}

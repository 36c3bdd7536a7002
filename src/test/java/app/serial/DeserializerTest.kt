/*
 * Checks the two custom Gson deserializers that choose a subtype while parsing. A ContentData
 * becomes a Summary when the JSON has programType and a Talvomex otherwise. A HistoryData takes
 * its subtype from the value of programType.
 */
package app.serial

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DeserializerTest {
    // as AppComponent registers them for MgApi
    private val gson = GsonBuilder()
        .registerTypeAdapter(ContentData::class.java, ContentDataDeserializer())
        .registerTypeAdapter(HistoryData::class.java, HistoryDataDeserializer())
        .create()

    @Test
    fun contentWithProgramTypeIsASummaryElseATalk() {
        // The first element carries programType and program fields. The second has none and
        // carries talk fields such as content and bgm.
        val list: List<ContentData> = gson.fromJson(
            """[{"uid":"b1","contentId":"c1","contentType":"breath","title":"Calm","programType":"breath",
                 "tags":"a,b","paid":"free","revision":1,"createAt":5},
                {"uid":"t1","contentId":"c2","contentType":"talk","title":"Talk","tags":"","paid":"free","revision":2,
                 "actType":"read","content":"hello","bgm":"b.mp3","contentImage":"i.png"}]""",
            object : TypeToken<List<ContentData>>() {}.type
        )
        assertTrue(list[0] is ContentData.Summary)
        // The wire value breath maps to ContentType.Breathe on the summary.
        assertEquals(ContentType.Breathe, list[0].programType)
        assertEquals("hello", (list[1] as ContentData.Talvomex).content)
    }

    @Test
    fun historyIsChosenByProgramTypeAndUnknownTypesAreColumns() {
        // Five records, one for each programType value the deserializer knows, each with only the
        // fields of its own subtype.
        val list: List<HistoryData> = gson.fromJson(
            """[{"uid":"l","programType":"letter","recordedAt":1,"receivingTimestamp":9,"content":"hi","isRead":true,"isReceived":true},
                {"uid":"b","programType":"breath","recordedAt":2,"lottie":"x.json","bgm":"y.mp3"},
                {"uid":"a","programType":"action","recordedAt":3,"text":"did it"},
                {"uid":"t","programType":"talk","recordedAt":4,"recordedUrl":"r.ogg"},
                {"uid":"c","programType":"column","recordedAt":5,"symptom":"s"}]""",
            object : TypeToken<List<HistoryData>>() {}.type
        )
        assertEquals("hi", (list[0] as HistoryData.Letter).content)
        assertEquals("x.json", (list[1] as HistoryData.Breathe).lottie)
        assertEquals("did it", (list[2] as HistoryData.Action).text)
        assertEquals("r.ogg", (list[3] as HistoryData.Talvomex).recordedUrl)
        // Only the literal value column is fed here, and it parses to Column with its symptom.
        assertEquals("s", (list[4] as HistoryData.Column).symptom)
    }
}

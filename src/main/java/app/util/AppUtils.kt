/*
 * Shared helpers. They truncate timestamps to the UTC day, provide one Gson set up for
 * HistoryData, and turn error bodies into ApiError. They also turn comma-separated tags into
 * hashtags and show a one-button message dialog.
 */
package app.util

import okhttp3.ResponseBody
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog3.TwoButtonDialogFragment
import app.serial.HistoryDataDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.repository.network.ApiError
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import retrofit2.Response

object AppUtils {
    /**
     * UTC is fixed so the device zone cannot shift the day, e.g. 90,000,000 ms (one day plus one
     * hour) becomes 86,400,000.
     */
    fun toStartOfDayMillis(dayMillis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar.timeInMillis = dayMillis
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    val gson: Gson = GsonBuilder().apply {
        registerTypeAdapter(HistoryData::class.java, HistoryDataDeserializer())
        // This replaces Gson's default exclusion set, so only fields with the modifiers given here
        // are skipped.
        excludeFieldsWithModifiers(128)
    }.create()

    /**
     * Any failure, such as a null body making fromJson return null and !! throw, bad JSON or a
     * read error, yields an empty ApiError; string() consumes the body.
     */
    fun parseApiError(httpResponseBody: ResponseBody?): ApiError {
        return try {
            gson.fromJson(httpResponseBody?.string(), ApiError::class.java)!!
        } catch (ignored: Exception) {
            ApiError()
        }
    }

    /**
     * Same fallback for a Retrofit response's error body.
     */
    fun parseHttpApiError(httpException: Response<*>): ApiError {
        return try {
            gson.fromJson(httpException.errorBody()?.string(), ApiError::class.java)!!
        } catch (ignored: Exception) {
            ApiError()
        }
    }

    /**
     * Each piece is trimmed and followed by a space, e.g. "a, b" gives "#a #b " and "a,,b" gives
     * "#a # #b ".
     */
    fun formatTags(tags: String): String {
        if (tags.isEmpty()) return ""
        val strings = tags.split(",")
        val builder = StringBuilder()
        for (tag in strings) builder.append("#${tag.trim()} ")
        return builder.toString()
    }

    @JvmOverloads
    fun showMessageDialog(
        context: Context, message: Int, fragmentManager: FragmentManager,
        listener: TwoButtonDialogFragment.ButtonClickListener? = null
    ) {

        // The Int is put into the resource's format placeholders using the default locale.
        val failMessage =
            String.format(Locale.getDefault(), context.getString(R.string.diary_explain_data), message)
        val newDialog = TwoButtonDialogFragment.newInstance(
            failMessage,
            context.getString(R.string.ok),
        )
        // The listener is set only when one is given.
        listener?.let {
            newDialog.listener = listener
        }
        newDialog.show(fragmentManager, null)

    }
}

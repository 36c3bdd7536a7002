/*
 * Writes OkHttp logging lines through Timber. Lines starting with { or [ are pretty-printed and
 * split into pieces of at most 2000 characters. Other lines, and any that fail JSON parsing, are
 * logged as given.
 */
package app.network

import timber.log.Timber

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        try {
            if (message.startsWith("{") || message.startsWith("[")) {
                val parser = GsonBuilder()
                parser.setPrettyPrinting()
                val gson = parser.create()
                val je = JsonParser.parseString(message)
                val prettyJson = gson.toJson(je)
                val length = prettyJson.length
                if (length > 2000) {
                    var startIndex = 0
                    var endIndex = 0
                    // For example, 4500 characters are logged as 0–2000, 2000–4000 and 4000–4500,
                    // with the last end clamped to the length.
                    while (endIndex < length) {
                        startIndex = endIndex
                        endIndex += 2000

                        Timber.asTree().d(prettyJson.substring(startIndex, if (endIndex > length) length else endIndex))
                    }
                } else {
                    Timber.asTree().d(prettyJson)
                }
            } else {
                Timber.asTree().d(message)
            }
        } catch (e: JsonSyntaxException) {
            Timber.asTree().d(message)
        }
    }
}

/*
 * Stores objects as JSON strings in one private SharedPreferences file named after the package
 * plus ".md". save() serializes under a key, load() parses it back into the given class and
 * remove2() deletes the key.
 */
package app.util

import timber.log.Timber

import android.content.Context
import com.google.gson.GsonBuilder

object PrefsStorage {
    private val gson = GsonBuilder().setLenient().create()
    @JvmStatic
    fun save(context: Context, data: Any, key: String) {
        Timber.i(gson.toJson(data))
        // apply() writes to disk in the background, while reads see the new value at once.
        context.getSharedPreferences(context.packageName + ".md", Context.MODE_PRIVATE).edit().putString(key, gson.toJson(data)).apply()
    }

    fun remove2(context: Context, key: String){
        Timber.i(key)
        context.getSharedPreferences(context.packageName + ".md", Context.MODE_PRIVATE).edit().remove(key).apply()
    }
    @JvmStatic
    fun load(context: Context, clazz: Class<*>, key: String): Any? {
        val sharedPreferences = context.getSharedPreferences(context.packageName + ".md", Context.MODE_PRIVATE)
        // A missing key returns null instead of an empty object.
        if (sharedPreferences.contains(key)) {
            // The stored string is parsed twice, once only for this log line.
            Timber.d(gson.fromJson(sharedPreferences.getString(key, "{}"), clazz).toString())
            return gson.fromJson(sharedPreferences.getString(key, "{}"), clazz)
        }
        return null
    }
}

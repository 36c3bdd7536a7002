/*
 * Holds Android version checks and, on load, queries SdkExtensions for four extension values, but
 * only on API 30 or newer. isAtLeastAndroidS returns true on API S or higher, and also on preview
 * builds whose codename sorts at or above "S".
 */
package sdk.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkVersions {

    class ExtensionVersionHolder {
        fun extensionVersion(version: Int): Int = SdkExtensions.getExtensionVersion(version)

        companion object {
            val instance = ExtensionVersionHolder()
        }
    }

    @JvmStatic
    fun isAtLeastAndroidS(): Boolean =
        "S".let { apiLevelStart ->
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> true
                // Builds below 30 and released builds are decided by SDK_INT alone; only preview
                // builds reach the codename comparison.
                Build.VERSION.SDK_INT < 30 || Build.VERSION.CODENAME == "REL" -> false
                else -> Build.VERSION.CODENAME.uppercase(Locale.ROOT) >= apiLevelStart.uppercase(Locale.ROOT)
            }
        }

    init {
        val sdkInt = Build.VERSION.SDK_INT
        val holder = ExtensionVersionHolder.instance
        // SdkExtensions is only available from API 30 on
        if (sdkInt >= Build.VERSION_CODES.R) {
            holder.extensionVersion(Build.VERSION_CODES.R)
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
            holder.extensionVersion(Build.VERSION_CODES.R + 1)
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
            holder.extensionVersion(Build.VERSION_CODES.R + 3)
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
            holder.extensionVersion(1000000)
        }
    }

}

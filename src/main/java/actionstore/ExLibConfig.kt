/*
 * Loads base URLs, flavor, environment and version name into process-wide companion state when it
 * is built from a Context. The init block first fills configValues from string resources. It then
 * applies fallbacks only to blank entries and sets initialized last. After that, getRequired
 * enforces required entries and ensureNotInitialized rejects any further construction. Callers
 * read values through the companion or getUrl.
 */
package actionstore

import timber.log.Timber

import android.content.Context
import app.di.viewmodel.BuildConfig
import io.mimera.fenlenix.R

class ExLibConfig(
    val context: Context
) {

    // The service name the version check asks for.
    object ServiceNames {
        const val DEFAULT = "mg"
    }

    companion object {

        /**
         * Set to true only at the end of init. Until then, getRequired returns values without the
         * required check.
         */
        var initialized: Boolean = false
        /**
         * A LinkedHashMap keeps entries in the order of ExUrlType.values() from the init loop.
         */
        val configValues: MutableMap<ExUrlType, String> = LinkedHashMap()

        var flavor: Flavor = Flavor.NONE
        var environment: ExEnvironment = ExEnvironment.PRODUCTION
        var versionName: String = ""

        /**
         * Returns false for an absent entry and for a blank one, so a blank resource string counts
         * as unset.
         */
        fun hasValue(type: ExUrlType): Boolean {
            val value = configValues[type]
            return !value.isNullOrBlank()
        }

        fun getRequired(type: ExUrlType): String {
            val value = configValues[type]

            // Once initialized, a required type with a null or blank value throws here. A blank
            // value for a non-required type is returned as it is.
            if (initialized && type.required && value.isNullOrBlank()) {
                throw IllegalStateException("required config value '${type.name}' is not configured")
            }

            return value!!
        }
    }

    /** The base URL of the given type (WEB_URL: the account pages the web bridge opens). */
    fun getUrl(type: ExUrlType): String = getRequired(type)

    object ConfigAccess {

        // The first non-blank write wins. If the resource for AUTH_URL was blank, this value is
        // stored; if it was non-blank, this call changes nothing.
        fun setConfig(type: ExUrlType, value: String) {
            val storedValue = configValues[type]

            if (storedValue.isNullOrBlank()) {
                configValues[type] = value
            }
        }

        fun ensureNotInitialized() {
            if (initialized) {
                throw IllegalStateException("cannot override configuration, Ex library already initialized")
            }
        }

        fun getVersionName(): String {
            if (versionName.isBlank()) {
                throw IllegalStateException("required config value 'APP_VERSION_NAME' is not configured")
            }
            return versionName
        }
    }

    init {
        // Seeds every type from its own resource, so the setConfig calls below only fill types
        // whose resource string is blank.
        for (type in ExUrlType.values()) {
            configValues[type] = context.resources.getString(type.resId)
        }

        Timber.i("mg")
        // This passes on the first construction. Because the flag lives in the companion, a second
        // ExLibConfig throws here.
        ConfigAccess.ensureNotInitialized()
        flavor = Flavor.FENLENIX

        Timber.i("PRODUCTION")
        ConfigAccess.ensureNotInitialized()
        environment = ExEnvironment.PRODUCTION

        ConfigAccess.setConfig(
            ExUrlType.AUTH_URL,
            context.getString(R.string.zalritor_authurl)
        )
        ConfigAccess.setConfig(
            ExUrlType.API_URL,
            context.getString(R.string.zalritor_apiurl)
        )
        ConfigAccess.setConfig(
            ExUrlType.WEB_URL,
            context.getString(R.string.zalritor_weburl)
        )

        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        ConfigAccess.ensureNotInitialized()
        // This is the package's version. A VERSION_NAME field on BuildConfig, if found below,
        // replaces it.
        versionName = pInfo.versionName

        // The flags are read but not stored
        val buildMode = context.applicationInfo.flags
        ConfigAccess.ensureNotInitialized()

        // Fields are matched by name through reflection, so VERSION_NAME overwrites the version
        // read from the package info.
        for (f in BuildConfig::class.java.fields) {
            when(f.name) {
                "DEBUG" -> {
                    f.getBoolean(BuildConfig::class.java)
                    ConfigAccess.ensureNotInitialized()
                }

                "VERSION_NAME" -> {
                    val versionName = f.get(BuildConfig::class.java)?.toString()!!
                    ConfigAccess.ensureNotInitialized()
                    ExLibConfig.versionName = versionName
                }
            }
        }

        // Set only after every write above, so all the ensureNotInitialized checks inside this
        // init pass.
        initialized = true

        // getVersionName throws if both version sources left the name blank.
        Timber
            .d("Initializing Acme Ex Lib : %s (%s)",
                context.packageName,
                ConfigAccess.getVersionName())
    }
}

package analytics

import org.json.JSONObject
import timber.log.Timber

/** The app's analytics events. The analytics services are not here: each event goes to the log. */
object Analytics {
    val instance: Analytics get() = this

    fun logEvent(event: String, params: Array<out Any?> = emptyArray(), properties: JSONObject? = null) {
        Timber.i("Analytics event=%s, params=%s, properties=%s", event, params.contentToString(), properties)
    }

    fun setUuid(uuid: String?) {
        Timber.i("Analytics uuid=%s", uuid)
    }

    fun setCodeLicense(code: String?) {
        Timber.i("Analytics codeLicense=%s", code)
    }
}

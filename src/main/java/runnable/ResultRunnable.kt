package runnable

import actionstore.GsonHolder
import io.mimera.exlib.action.ExAction
import io.mimera.exlib.browser.ExBrowserFragment

/**
 * Hands a sign-in action's result (first) to the page of the web bridge fragment (second), as
 * haiiResult({action, isSuccess, data, error}). The shrinker merged library runnables into this
 * class as other kinds (see app.appcheck.ActionRunnable); the bridge's sign-in result is kind 3.
 */
class ResultRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            else -> {
                val it = first as ExAction.ExResult<*>
                val fragment = second as ExBrowserFragment
                val result = GsonHolder.GSON.toJson(
                    mapOf("action" to it.action, "isSuccess" to it.isSuccess, "data" to it.data, "error" to it.error?.message)
                )
                fragment.webView.evaluateJavascript("haiiResult($result)", null)
            }
        }
    }
}

/*
 * Adds four app headers to every outgoing request, replacing any values already set: the package
 * name, the version name from the library config, the agent "aos" and the default locale in a form
 * such as en_US.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

import android.content.Context

import java.io.IOException
import java.util.Locale

import actionstore.ExLibConfig

class HeaderInterceptor(private val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        synchronized(this) {
            return chain.proceed(chain.request().newBuilder().apply {
                header("X-App-Name", context.packageName)
                header("X-App-Version", ExLibConfig.ConfigAccess.getVersionName())
                header("X-App-Agent", "aos")
                header("Accept-Language", Locale.getDefault().toString())
            }.build()
            )
        }
    }
}

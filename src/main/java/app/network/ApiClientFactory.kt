/*
 * Builds Retrofit service proxies for a caller-given base URL, all sharing one lenient Gson
 * converter. createService uses a plain client with body logging and the header interceptor.
 * createAuthService uses the client from authHttpClient, which adds the auth interceptor after
 * those two. Each client is built on its first request and then reused by every later call,
 * whatever URL is passed, so only the Retrofit instance is new per call.
 */
package app.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import actionstore.ExLibConfig

class ApiClientFactory(
    context: Context,
    private val headerInterceptor: HeaderInterceptor,
    private val authInterceptor: AuthInterceptor,
    private val config: ExLibConfig
) {
    val converterFactory: GsonConverterFactory

    init {
        val parser = com.google.gson.GsonBuilder()
        // Lenient mode lets Gson accept JSON that is not strictly well formed, such as unquoted
        // names.
        parser.setLenient()
        val gson: Gson = parser.create()
        converterFactory = GsonConverterFactory.create(gson)
    }

    private var httpClient: OkHttpClient? = null
    private var authHttpClient: OkHttpClient? = null

    fun <T> createService(service: Class<T>, url: String): T {
        return Retrofit.Builder().apply {
            baseUrl(url)
            addConverterFactory(converterFactory)
            if (httpClient == null) {
                val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.connectTimeout(1L, TimeUnit.MINUTES)
                clientBuilder.readTimeout(30L, TimeUnit.SECONDS)
                clientBuilder.writeTimeout(15L, TimeUnit.SECONDS)
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                // Logging runs before the header interceptor, so the logged request does not yet
                // show the app headers that interceptor sets.
                clientBuilder.interceptors().add(loggingInterceptor)
                clientBuilder.addInterceptor(headerInterceptor)
                httpClient = clientBuilder.build()
            }

            client(httpClient!!)
        }.build().create(service)
    }

    fun <T> createAuthService(service: Class<T>, url: String): T {
        return Retrofit.Builder().apply {
            baseUrl(url)
            addConverterFactory(converterFactory)
            client(authHttpClient())
        }.build().create(service)
    }

    fun authHttpClient(): OkHttpClient {
        if (authHttpClient == null) {
            val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.connectTimeout(1L, TimeUnit.MINUTES)
            clientBuilder.readTimeout(30L, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(15L, TimeUnit.SECONDS)
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            clientBuilder.interceptors().add(loggingInterceptor)
            clientBuilder.addInterceptor(headerInterceptor)
            // The auth interceptor comes last, so it sees the app headers already set, and the
            // Authorization header it adds is the one sent to the server.
            clientBuilder.addInterceptor(authInterceptor)
            authHttpClient = clientBuilder.build()
        }
        return authHttpClient!!
    }
}

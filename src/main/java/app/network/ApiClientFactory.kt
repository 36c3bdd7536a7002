package app.network

import Vb.w_2

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import lc.z_2

import actionstore.ExLibConfig

class ApiClientFactory(
    context: Context,
    private val headerInterceptor: HeaderInterceptor,
    private val authInterceptor: AuthInterceptor,
    private val config: ExLibConfig
) {
    val converterFactory: mc.a_2

    init {
        val parser = com.google.gson.d_2()
        parser.k = true
        val gson: Gson = parser.a()
        converterFactory = mc.a_2.d(gson)
    }

    private var httpClient: w_2? = null
    private var authHttpClient: w_2? = null

    fun createService(service: Class<*>, url: String): Any {
        return z_2.b().apply {
            b(url)
            a(converterFactory)
            if (httpClient == null) {
                val loggingInterceptor = hc.a_2(HttpLogger())
                val clientBuilder = w_2.a_2()
                clientBuilder.b(1L, TimeUnit.MINUTES)
                clientBuilder.c(30L, TimeUnit.SECONDS)
                clientBuilder.z = Wb.b.b(15L, TimeUnit.SECONDS)
                loggingInterceptor.b_4 = hc.a_2.a_3.BODY
                clientBuilder.d.add(loggingInterceptor)
                clientBuilder.a(headerInterceptor)
                httpClient = w_2(clientBuilder)
            }

            b = httpClient!!
        }.c().b(service)
    }

    fun createAuthService(service: Class<*>, url: String): Any {
        return z_2.b().apply {
            b(url)
            a(converterFactory)
            b = getAuthHttpClient()
        }.c().b(service)
    }

    private fun getAuthHttpClient(): w_2 {
        if (authHttpClient == null) {
            val loggingInterceptor = hc.a_2(HttpLogger())
            val clientBuilder = w_2.a_2()
            clientBuilder.b(1L, TimeUnit.MINUTES)
            clientBuilder.c(30L, TimeUnit.SECONDS)
            clientBuilder.z = Wb.b.b(15L, TimeUnit.SECONDS)
            loggingInterceptor.b_4 = hc.a_2.a_3.BODY
            clientBuilder.d.add(loggingInterceptor)
            clientBuilder.a(headerInterceptor)
            clientBuilder.a(authInterceptor)
            authHttpClient = w_2(clientBuilder)
        }
        return authHttpClient!!
    }
}

/*
 * Attaches a bearer token to every request whose URL path does not contain "signin", refreshing
 * the token first when it has expired. intercept checks the stored token data: when the data is
 * missing, or the refresh expiry has passed, it throws, and in the expiry case it first clears the
 * store. Otherwise addAuthorization reads the JWT exp claim. If the access token has expired, it
 * calls the refresh endpoint through a separate client, saves the result and uses the new access
 * token. The whole body runs under a lock on this instance, so requests through it pass one at a
 * time.
 */
package app.network

import timber.log.Timber

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import android.content.Context
import android.util.Base64

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.mimera.exlib.client.dto.ExRefreshData
import io.mimera.exlib.client.dto.ExTokenData

import exception.InvalidTokenException
import exception.SessionExpiredException
import exception.SyncRefreshException

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import actionstore.ExLibConfig
import actionstore.ExUrlType
import auth.ExTokenStore
import remote.api.SignInApi

class AuthInterceptor(
    context: Context,
    private val config: ExLibConfig,
    private val tokenStore: ExTokenStore
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The lock is held across the expiry check, any refresh and chain.proceed, so only one
        // request at a time can read the token or refresh it.
        synchronized(this) {
            val builder = chain.request().newBuilder()
            // java.net.URL is only used to read the path, and a parse failure is rethrown as an
            // unchecked RuntimeException rather than an IOException.
            val url = try {
                URL(chain.request().url.toString())
            } catch (e: MalformedURLException) {
                throw RuntimeException(e)
            }
            // Only the path is tested below, so any path containing "signin" anywhere, such as
            // /api/signin/refresh, goes out with no Authorization header.
            val path = url.path
            Timber.d("AuthInterceptor, Path=$path")

            // 인증이 필요한 api 만을 위해
            if (!path.contains("signin")) {
                // refreshtoken 만료 검증.
                tokenStore.tokenData.value ?: throw SyncRefreshException("Sync refresh expires", null)

                (tokenStore.tokenData.value as ExTokenData?)?.let { token ->
                    Timber.e("Locale=" + Locale.getDefault())
                    // Expiry strings must match this pattern exactly, with a literal Z and the
                    // zone forced to UTC so the result does not depend on the device zone; a
                    // mismatch makes parse throw ParseException out of intercept.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                    sdf.timeZone = TimeZone.getTimeZone("Etc/UTC")
                    // The access expiry is only logged here; whether to refresh the access token
                    // is decided from the JWT exp in addAuthorization.
                    val adate = sdf.parse(token.accessTokenExpires)!!
                    Timber.i("AccessExpires=" + adate.time)
                    val rdate = sdf.parse(token.refreshTokenExpires)!!
                    val ms = rdate.time

                    Timber.i("RefreshExpires=$ms")

                    // A refresh expiry in the past clears the stored tokens and ends the session
                    // before any network call is made.
                    if (System.currentTimeMillis() > ms) {
                        tokenStore.clear()
                        throw SessionExpiredException()
                    }
                    addAuthorization(builder, tokenStore.tokenData.value!!.accessToken, tokenStore.tokenData.value!!.refreshToken)
                } ?: run {
                    // 토큰 정보가 없으면 세션 만료 처리
                    tokenStore.clear()
                    throw SessionExpiredException()
                }
            }

            return chain.proceed(builder.build())
        }
    }

    @Throws(IOException::class)
    private fun addAuthorization(builder: Request.Builder, accessToken: String, refreshToken: String) {

        var bearerToken: String
        val expire: Long
        try {
            Timber.d("AccessToken=<redacted>")
            // Removes every "_at=" occurrence, so "_at=aaa.bbb.ccc" becomes the raw JWT
            // "aaa.bbb.ccc".
            bearerToken = accessToken.replace("_at=", "")
            Timber.d("mAt=<redacted>")
            // JWT payload 의 exp 로 만료 확인
            val parts = bearerToken.split(".")
            // The second dot-separated part is the payload, decoded as URL-safe Base64 into JSON
            // text; a token with no dot throws here and is caught below.
            val payload = String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8)

            val payloadJson = Gson().fromJson(payload, JsonObject::class.java)
            // A missing or non-numeric exp also lands in the catch, which reports it as
            // InvalidTokenException carrying the original token string.
            expire = payloadJson.get("exp").asLong
        } catch (e: Exception) {
            throw InvalidTokenException(accessToken, e)
        }
        // exp is in seconds and the clock in milliseconds, e.g. exp = 1000 means expired once the
        // time reaches 1000000 ms.
        if (System.currentTimeMillis() >= expire * 1000) {
            val parser = com.google.gson.GsonBuilder()
            parser.setLenient()
            // A separate client without this interceptor or the header interceptor is built for
            // each refresh, so the refresh call does not pass through intercept again.
            val newHttpClient = Retrofit.Builder().apply {
                baseUrl(ExLibConfig.getRequired(ExUrlType.AUTH_URL))
                addConverterFactory(GsonConverterFactory.create(parser.create()))
                val loggingInterceptor = HttpLoggingInterceptor()
                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.connectTimeout(1L, TimeUnit.MINUTES)
                clientBuilder.readTimeout(30L, TimeUnit.SECONDS)
                clientBuilder.writeTimeout(15L, TimeUnit.SECONDS)
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                clientBuilder.addInterceptor(loggingInterceptor)
                client(clientBuilder.build())
            }.build()

            val refreshService = newHttpClient.create(SignInApi::class.java)
            // The expired access token is still sent as the bearer credential alongside the
            // refresh token, and execute blocks the calling thread while the lock is held.
            val response = refreshService.refreshToken("Bearer $bearerToken", ExRefreshData(refreshToken)).execute()
            if (!response.isSuccessful) {
                tokenStore.clear()
                throw SessionExpiredException()
            }
            // A successful response whose body or data is null throws NullPointerException here,
            // after nothing has been saved.
            tokenStore.save(response.body()!!.data!!)
            bearerToken = response.body()!!.data!!.accessToken
        }
        Timber.d("Bearer=<redacted>")
        // header replaces any Authorization value already on the request.
        builder.header("Authorization", "Bearer $bearerToken")
    }
}

package app.network

import Vb.C_2
import Vb.t_2
import Vb.w_2
import Vb.y_2

import ac.f_2

import android.content.Context
import android.util.Base64

import com.google.gson.Gson
import com.google.gson.k_2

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

import lc.z_2

import actionstore.ExLibConfig
import actionstore.ExUrlType
import token.ExTokenStore
import remote.api.SignInApi

class AuthInterceptor(
    context: Context,
    private val config: ExLibConfig,
    private val tokenStore: ExTokenStore
) : t_2 {

    @Throws(IOException::class)
    override fun a(chain: f_2): C_2 {
        synchronized(this) {
            val builder = chain.e.b()
            val url = try {
                URL(chain.e.a.i)
            } catch (e: MalformedURLException) {
                throw RuntimeException(e)
            }
            val path = url.path
            oc.a_2.a.a("AuthInterceptor, Path=$path")

            // 인증이 필요한 api 만을 위해
            if (!path.contains("signin")) {
                // refreshtoken 만료 검증.
                tokenStore.tokenData.d() ?: throw SyncRefreshException("Sync refresh expires", null)

                (tokenStore.tokenData.d() as ExTokenData?)?.let { token ->
                    oc.a_2.a.b("Locale=" + Locale.getDefault())
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                    sdf.timeZone = TimeZone.getTimeZone("Etc/UTC")
                    val adate = sdf.parse(token.accessTokenExpires)!!
                    oc.a_2.a.e("AccessExpires=" + adate.time)
                    val rdate = sdf.parse(token.refreshTokenExpires)!!
                    val ms = rdate.time

                    oc.a_2.a.e("RefreshExpires=$ms")

                    if (System.currentTimeMillis() > ms) {
                        tokenStore.clear()
                        throw SessionExpiredException()
                    }
                    addAuthorization(builder, tokenStore.tokenData.d()!!.accessToken, tokenStore.tokenData.d()!!.refreshToken)
                } ?: run {
                    // 토큰 정보가 없으면 세션 만료 처리
                    tokenStore.clear()
                    throw SessionExpiredException()
                }
            }

            return chain.c(builder.b())
        }
    }

    @Throws(IOException::class)
    private fun addAuthorization(builder: y_2.a_2, accessToken: String, refreshToken: String) {

        var bearerToken: String
        val expire: Long
        try {
            oc.a_2.a.a("AccessToken=<redacted>")
            bearerToken = accessToken.replace("_at=", "")
            oc.a_2.a.a("mAt=<redacted>")
            // JWT payload 의 exp 로 만료 확인
            val parts = bearerToken.split(".")
            val payload = String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8)

            val payloadJson = Gson().e(payload, k_2::class.java)
            expire = payloadJson.l("exp").j()
        } catch (e: Exception) {
            throw InvalidTokenException(accessToken, e)
        }
        if (System.currentTimeMillis() >= expire * 1000) {
            val parser = com.google.gson.d_2()
            parser.k = true
            val newHttpClient = z_2.b().apply {
                b(config.getRequired(ExUrlType.AUTH_URL))
                a(mc.a_2.d(parser.a()))
                val loggingInterceptor = hc.a_2()
                val clientBuilder = w_2.a_2()
                clientBuilder.b(1L, TimeUnit.MINUTES)
                clientBuilder.c(30L, TimeUnit.SECONDS)
                clientBuilder.z = Wb.b.b(15L, TimeUnit.SECONDS)
                loggingInterceptor.b_4 = hc.a_2.a_3.BODY
                clientBuilder.a(loggingInterceptor)
                b = w_2(clientBuilder)
            }.c()

            val refreshService = newHttpClient.b(SignInApi::class.java)
            val response = refreshService.refresh("Bearer $bearerToken", ExRefreshData(refreshToken)).execute()
            if (!response.a.isSuccessful) {
                tokenStore.clear()
                throw SessionExpiredException()
            }
            tokenStore.save(response.b!!.data!!)
            bearerToken = response.b!!.data!!.accessToken
        }
        oc.a_2.a.a("Bearer=<redacted>")
        builder.a("Authorization", "Bearer $bearerToken")
    }
}

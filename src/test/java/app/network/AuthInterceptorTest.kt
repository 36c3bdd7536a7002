/*
 * Drives AuthInterceptor through a real ApiClientFactory, with one MockWebServer answering both
 * the auth and the API calls. Each test seeds a fresh ExTokenStore with tokens whose JWT exp and
 * refresh expiry are set relative to now. It then checks which requests reached the server, which
 * Authorization headers they carried, and what the store holds afterwards. MockWebServer answers
 * in the order responses were queued, so the enqueue order must match the order of calls.
 */
package app.network

import actionstore.ExLibConfig
import actionstore.ExUrlType
import android.content.Context
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import auth.ExTokenStore
import exception.SessionExpiredException
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.exlib.client.dto.ExTokenData
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remote.api.SignInApi
import remote.api.UserApi

/**
 * Robolectric supplies the application Context, android.util.Base64 and the main Looper that the
 * tests idle.
 */
@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = MockWebServer()
    private lateinit var tokenStore: ExTokenStore
    private lateinit var factory: ApiClientFactory

    @Before
    fun setUp() {
        server.start()
        ExLibConfig.initialized = false
        val config = ExLibConfig(context)
        // Auth calls go to the mock server, the same one that answers the API calls.
        ExLibConfig.configValues[ExUrlType.AUTH_URL] = server.url("/auth/").toString()
        tokenStore = ExTokenStore(context, ExTokenData::class.java, "ti")
        factory = ApiClientFactory(context, HeaderInterceptor(context), AuthInterceptor(context, config, tokenStore), config)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Builds a three-part token whose payload holds only an exp claim in seconds. The payload is
     * URL-safe Base64 with no padding or line breaks, and the first and last parts are dummies.
     * For example, now/1000 - 10 gives a token that expired ten seconds ago.
     */
    private fun jwt(expSeconds: Long) = "h." + Base64.encodeToString(
        """{"exp":$expSeconds}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".s"

    /**
     * Formats epoch milliseconds as a UTC timestamp with milliseconds and a literal Z, the form
     * the token dates are stored in.
     */
    private fun date(ms: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(ms)

    /**
     * The stored access expiry is always one minute ahead. In the first test a refresh still
     * happens, so the expiry that counts is the JWT's exp, not this date.
     */
    private fun token(access: String, refreshExpires: Long) =
        ExTokenData(access, date(System.currentTimeMillis() + 60_000), "rt-1", date(refreshExpires))

    private val me = """{"code":200,"data":{"uuid":"u1","status":1,"displayName":"Kim","emailVerified":true,"phoneVerified":false}}"""

    @Test
    fun anExpiredAccessTokenIsRefreshedBeforeTheCall() = runBlocking {
        val old = jwt(System.currentTimeMillis() / 1000 - 10)
        val fresh = jwt(System.currentTimeMillis() / 1000 + 3600)
        tokenStore.update(token(old, System.currentTimeMillis() + 86_400_000))
        // The first queued reply answers the refresh. Its AccessTokenExpires is the epoch, yet the
        // call after it succeeds with the fresh token.
        server.enqueue(MockResponse().setBody("""{"code":200,"data":{"AccessToken":"$fresh","AccessTokenExpires":"${date(0)}",
            "RefreshToken":"rt-2","RefreshTokenExpires":"${date(System.currentTimeMillis() + 86_400_000)}"}}"""))
        // The second queued reply answers getMe after the refresh.
        server.enqueue(MockResponse().setBody(me))

        val response = factory.createAuthService(UserApi::class.java, server.url("/api/").toString()).getMe()

        assertEquals("Kim", response.body()!!.data!!.displayName)
        // Requests come off the server in arrival order, so the refresh is proven to go out before
        // the API call.
        val refresh = server.takeRequest()
        assertEquals("/refresh", refresh.path)
        // The refresh is sent with the expired access token as its bearer.
        assertEquals("Bearer $old", refresh.getHeader("Authorization"))
        assertEquals("Bearer $fresh", server.takeRequest().getHeader("Authorization"))
        // Runs the tasks queued on the main looper before the store is read, since the assertion
        // below depends on them.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("rt-2", tokenStore.tokenData.value!!.refreshToken)
    }

    @Test
    fun anExpiredRefreshTokenEndsTheSession() = runBlocking {
        // The access token is valid for another hour and the refresh expiry passed a second ago,
        // so this case isolates the refresh expiry.
        tokenStore.update(token(jwt(System.currentTimeMillis() / 1000 + 3600), System.currentTimeMillis() - 1000))
        try {
            factory.createAuthService(UserApi::class.java, server.url("/api/").toString()).getMe()
            fail("expected the session to end")
        } catch (expected: SessionExpiredException) {
        }
        // No request reached the server, so the session ends before any network call.
        assertEquals(0, server.requestCount)
        shadowOf(Looper.getMainLooper()).idle()
        // Ending the session also empties the token store, as seen after the main looper runs.
        assertNull(tokenStore.tokenData.value)
    }

    @Test
    fun signInPathsGoOutWithoutAToken() {
        // The sign-in call gets one queued reply with null data.
        server.enqueue(MockResponse().setBody("""{"code":200,"data":null}"""))
        factory.createAuthService(SignInApi::class.java, server.url("/auth/").toString())
            .signInEmail(ExEmailData("a@b.c", "pw")).execute()
        val request = server.takeRequest()
        assertEquals("/auth/signin/email", request.path)
        // The sign-in path carries no bearer header, even through an auth service, while the other
        // header from HeaderInterceptor is still added.
        assertNull(request.getHeader("Authorization"))
        assertEquals("aos", request.getHeader("X-App-Agent"))
    }
}

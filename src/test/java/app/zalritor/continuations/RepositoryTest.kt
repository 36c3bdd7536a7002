/*
 * Runs ZalriTor end to end against BackendStub, wired like the app from a real ApiClientFactory,
 * both interceptors and an ExTokenStore. setUp signs in before every test, so the auth services
 * already carry a token. Each test then drives one repository path and reads the server's answers
 * through ApiResult values.
 */
package app.zalritor.continuations

import actionstore.ExLibConfig
import api.LicenseApi
import api.MgApi
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.network.ApiClientFactory
import app.network.AuthInterceptor
import app.network.HeaderInterceptor
import auth.ExTokenStore
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.exlib.client.dto.ExTokenData
import io.mimera.exlib.client.dto.ExUserData
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LetterDateState
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.Pagination
import io.mimera.fenlenix.repository.network.dto.response.ResAdd
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage
import io.mimera.fenlenix.repository.network.dto.response.ResMailBox
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.api.SignInApi
import remote.api.UserApi
import remote.api.VersionService
import stubs.server.BackendStub

/** The repository against the backend stand-in, on the port the app's settings name. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: BackendStub
    private lateinit var tokenStore: ExTokenStore
    private lateinit var factory: ApiClientFactory
    private lateinit var zalriTor: ZalriTor

    @Before
    fun setUp() {
        // The server must be up before any client is built, and a busy port makes setUp fail.
        server = BackendStub.start(8089)
        ExLibConfig.initialized = false
        val config = ExLibConfig(context)
        tokenStore = ExTokenStore(context, ExTokenData::class.java, "ti")
        factory = ApiClientFactory(context, HeaderInterceptor(context), AuthInterceptor(context, config, tokenStore), config)
        // MgApi and LicenseApi share one base URL from the string resources, while the version and
        // user clients use the API_URL from ExLibConfig.
        val mgUrl = context.getString(R.string.mg_apiurl)
        // License and version calls go through createService without the auth interceptor, and
        // MgApi and UserApi go through createAuthService with it.
        zalriTor = ZalriTor(
            factory.createService(LicenseApi::class.java, mgUrl),
            factory.createAuthService(MgApi::class.java, mgUrl),
            factory.createService(VersionService::class.java, ExLibConfig.getRequired(actionstore.ExUrlType.API_URL)),
            factory.createAuthService(UserApi::class.java, ExLibConfig.getRequired(actionstore.ExUrlType.API_URL)),
        )
        // Signing in needs the factory and token store built above, so it comes last.
        signIn("mina@example.com", "secret")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the raw response so a caller can check its HTTP code. Tokens are stored only when
     * the body holds data, so a refused sign-in leaves the earlier tokens in place.
     */
    private fun signIn(email: String, password: String) = factory
        .createAuthService(SignInApi::class.java, ExLibConfig.getRequired(actionstore.ExUrlType.AUTH_URL))
        .signInEmail(ExEmailData(email, password)).execute()
        .also { response -> response.body()?.data?.let { tokenStore.update(it) } }

    @Test
    fun signInByEmailThenReadMe() = runBlocking {
        val me = zalriTor.exFlowCall { zalriTor.exAuthApiClient.getMe() }
        assertEquals("mina@example.com", (me.data!!.data as ExUserData).email)
        // the same e-mail with another password is refused with the server's message
        assertEquals(418, signIn("mina@example.com", "wrong").code())
    }

    @Test
    fun aLetterWrittenReachesTheMailBoxOnItsDay() = runBlocking {
        // The flow builder collects AddLetterFlow into its own collector, and first() keeps only
        // the first emission, the add result.
        val added = flow<Any> { AddLetterFlow(zalriTor, "letter-1", LetterDateState.Week, "Dear me", null).collect(this) }.first()
        // A local helper that fetches page 1 of the mail box again on every call, so each check
        // sees the server's current list.
        suspend fun box() = ((zalriTor.loadMailBox(Pagination(page = 1)).first() as ApiResult<*>).data as ResMailBox).list
        // A letter dated a week ahead is not yet in the box.
        assertTrue(box().isEmpty())
        // Updating the letter with the current time delivers it, after which the box holds it as
        // received.
        zalriTor.updateLetter(((added as ApiResult<*>).data as ResAdd).uid!!, System.currentTimeMillis()).first()
        val letters = box()
        assertEquals(1, letters.size)
        assertEquals("Dear me", letters[0].content)
        assertTrue(letters[0].isReceived)
    }

    @Test
    fun aBookmarkTogglesOnAndOff() = runBlocking {
        // The same call twice flips the bookmark: the first sets it, the second clears it.
        val on = zalriTor.manageLike("talk-1", "talk").first().data as ResLikeManage
        val off = zalriTor.manageLike("talk-1", "talk").first().data as ResLikeManage
        assertTrue(on.isBookmarked)
        assertTrue(!off.isBookmarked)
    }

    @Test
    fun serverErrorsArriveAsFailuresWithTheirCodes() = runBlocking {
        // A missing notice comes back as a Failure carrying the server's own code, not as an
        // exception.
        val notice = zalriTor.getNoticeDetail("no-such-notice").first()
        assertTrue(notice is ApiResult.Failure)
        assertEquals(40400, notice.code)

        val licence = zalriTor.licenseRegister("ANY-CODE").first() as ApiResult<*>
        assertTrue(licence is ApiResult.Failure)
        assertEquals(90801, licence.code)

        // Once the server is stopped, the connection failure arrives as a Failure with code 40001.
        server.stop()
        assertEquals(40001, zalriTor.getNoticeDetail("notice-1").first().code)
    }
}

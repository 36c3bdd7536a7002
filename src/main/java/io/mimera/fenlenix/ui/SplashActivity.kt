/*
 * Runs the launch screen. It renders SplashContent inside AppTheme, logs push opens and the system
 * locale, opens any stored push notification with ChannelIO and boots ChannelIO, then continues
 * only on devices where starting "su" fails. On that path it starts a preferences fetch after one
 * second, attaches observers to the view model's token, user, preference and emotion states, and
 * parses deeplink data from ACTION_VIEW intents into FenleNixApplication.deeplinkData. The Routing
 * extension routeNext picks the next activity from the token, user and preference data the
 * repositories currently hold.
 */
package io.mimera.fenlenix.ui

import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import channel.ChannelBootHandler
import com.google.gson.Gson
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.open.config.BootConfig
import io.mimera.fenlenix.MainActivity
import io.mimera.fenlenix.FenleNixApplication
import io.mimera.fenlenix.viewmodels.SplashViewModel
import jobs.FetchMeJob
import jobs.FetchPreferencesJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.ErrorReporter
import screen.EmotionStateObserver
import screen.PreferenceStateObserver
import screen.SplashBaseActivity
import screen.TokenStateObserver
import screen.UserStateObserver
import fenlenix.theme.FenlenixTheme as AppTheme
import java.util.Locale

@SuppressLint("CustomSplashScreen")
class SplashActivity : SplashBaseActivity() {

    val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        e.t_2.b(this)

        // Defaults to false, so a launch without the argFromNotification extra is never logged as
        // a push open.
        var isFromPush = this.intent.getBooleanExtra("argFromNotification", false)

        if (isFromPush) {
            AnalyticsLogger.logEvent("AppOpenviapush", emptyArray(), null)
        }

        f.g_2.a(this, f0.a_2(760191662, { k: X.k_2, i: Int ->
            if ((i and 0xb) == 2 && k.s()) {
                k.w()
            } else {
                AppTheme.render(false, false, f0.b_2.b(k, 1746242713, SplashContent(this@SplashActivity)), k, 384, 3)
            }
        }, true))

        val currentSystemLang = Locale.getDefault().getLanguage()
        vf.a_2.a.b("system.lang = ${currentSystemLang}")
        vf.a_2.a.b("system. = ${Locale.getDefault()}")

        // A stored push notification is opened before boot is called; without one, only boot runs.
        if (ChannelIO.hasStoredPushNotification(this)) {
            ChannelIO.openStoredPushNotification(this)
        }

        ChannelIO.boot(
            BootConfig.create("YOUR_CHANNEL_PLUGIN_KEY"),
            ChannelBootHandler(this, 9)
        )

        // "su" 실행이 실패할 때(루팅되지 않은 기기)만 이후 과정을 진행합니다.
        try {
            // If starting su succeeds, the returned process is destroyed at once and onCreate ends
            // with no fetch, no observers and no deeplink parsing.
            Runtime.getRuntime().exec("su").destroy()
        } catch (e: Exception) {
            lifecycleScope.launch {
                // The delay runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed first; the fetch job itself is launched in the view model's scope.
                delay(1000L)
                Ne.h_2.c(viewModel.viewModelScope, null, null, FetchPreferencesJob(viewModel, null), 3)
            }

            androidx.lifecycle.h0_2.a(G0.u_2.d(viewModel.tokenState)).e(this, TokenStateObserver(this))
            androidx.lifecycle.h0_2.a(G0.u_2.d(viewModel.userState)).e(this, UserStateObserver(this))
            androidx.lifecycle.h0_2.a(G0.u_2.d(viewModel.preferenceState)).e(this, PreferenceStateObserver(this))
            androidx.lifecycle.h0_2.a(G0.u_2.d(viewModel.emotionState)).e(this, EmotionStateObserver(this))

            // Only ACTION_VIEW launches read deeplink data. Any other launch leaves
            // FenleNixApplication.deeplinkData as it was.
            if (intent?.action == Intent.ACTION_VIEW) {
                val deeplink = intent?.data
                // 1. URL의 쿼리 파라미터에서 "dd" 값을 추출합니다.
                val base64 = deeplink?.getQueryParameter("dd")

                // 2. Base64 문자열이 있으면 Map으로 변환합니다.
                base64?.let {
                    try {
                        // Bad Base64 or malformed JSON throws, lands in the catch below and leaves
                        // deeplinkData unchanged. For example, dd=eyJhIjoiYiJ9 decodes to
                        // {"a":"b"} and stores a map with key a and value b.
                        val decodedData = String(Base64.decode(it, Base64.DEFAULT))
                        val gson = Gson()
                        // The cast is unchecked, so non-string JSON values such as numbers are not
                        // rejected at this point.
                        val map = gson.fromJson(decodedData, Map::class.java) as Map<String, String>

                        FenleNixApplication.deeplinkData = map
                        vf.a_2.a.i("DeeplinkData=${FenleNixApplication.deeplinkData}")
                    } catch (e: Exception) {
                        // The report carries the undecoded query value next to the exception.
                        ErrorReporter.report("Deeplink", "Data=${it}", e)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    companion object Routing {
        /**
         * Chooses the next screen in this order: no token goes to PreOnboardingActivity; a missing
         * user or an empty nickname goes to UserInfoActivity; preferences that are missing or have
         * isShowPreOnboarding false go to PreOnboardingActivity; otherwise a user with
         * isFinishedOnboarding goes to MainActivity and any other user goes to OnboardingActivity.
         * For example, token present, nickname "a", isShowPreOnboarding true and
         * isFinishedOnboarding false lead to OnboardingActivity.
         */
        fun SplashActivity.routeNext() {
            val t = viewModel.tokenRepository.token.d()
            t?.let {
                // The user fetch is started only when a token exists.
                Ne.h_2.c(viewModel.viewModelScope, null, null, FetchMeJob(viewModel, null), 3)

                val userV3 = viewModel.userRepository.getData().d()
                userV3?.let { user ->
                    if (user.nickname.isEmpty()) {
                        startActivity(Intent(this@routeNext, UserInfoActivity::class.java))
                    } else {
                        vf.a_2.a.b("MyWeather=${viewModel.emotionRepository.getData().d()}")
                        val prePre = viewModel.preferenceRepository.getData().d()
                        if (prePre != null && prePre.isShowPreOnboarding) {
                            // The user data is read a second time here to check the onboarding
                            // flag.
                            val userV2 = viewModel.userRepository.getData().d()
                            if (userV2 != null && userV2.isFinishedOnboarding) {
                                startActivity(Intent(this@routeNext, MainActivity::class.java))
                            } else {
                                startActivity(
                                    Intent(
                                        this@routeNext,
                                        OnboardingActivity::class.java
                                    )
                                )
                            }
                        } else {
                            startActivity(Intent(this@routeNext, PreOnboardingActivity::class.java))
                        }
                    }
                } ?: startActivity(Intent(this@routeNext, UserInfoActivity::class.java))
            } ?: startActivity(Intent(this@routeNext, PreOnboardingActivity::class.java))
        }
    }
}

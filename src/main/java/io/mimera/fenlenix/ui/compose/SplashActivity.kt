/*
 * Launch screen that first moves user data kept by the older local store into the preference, user
 * and daily-work stores, then shows the splash UI and boots the ChannelIO plugin. Everything else
 * runs only when starting "su" throws: a delayed getMe call plus observers on the view model's
 * loading, resource, error and job-list flows. The job-list result either shows a finish dialog,
 * when the required version is newer than this app's, or hands off to routeFromSplash.
 * routeFromSplash picks the next screen from the stored token and user data.
 */
package io.mimera.fenlenix.ui.compose

import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.subscription.BaseActivity
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.open.config.BootConfig
import io.mimera.fenlenix.data.AppPreference
import io.mimera.fenlenix.data.DailyWork
import io.mimera.fenlenix.data.user.UserData
import io.mimera.fenlenix.viewmodels.SplashViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppLogger
import app.util.VersionUtils
import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExVersionData
import io.mimera.fenlenix.repository.network.ApiResult
import fenlenix.theme.FenlenixTheme
import java.util.Locale

/**
 * 앱 시작용 스플래쉬 액티비티
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        if (intent.getBooleanExtra("argFromNotification", false))
            Analytics.logEvent("AppOpenviapush")

        // Migration runs only while no userInfoV2 exists. It copies preferences only when none are
        // stored yet and carries over only the nickname into the new UserData.
        if (viewModel.userInfoV2.data.value == null) {
            val user = viewModel.appLocalRepository.data.value  //이전 버전에서 Preference에 저장된 UserData
            if (user != null) {
                if (viewModel.appPreferences.data.value == null) {
                    viewModel.appPreferences.update(
                        AppPreference(
                            user.permissionNotice,
                            user.renewalNotice,
                            user.emotionRefresh,
                            user.pushNotice,
                            user.marketingPush,
                        )
                    )
                }
                if (viewModel.userInfoV2.data.value == null) {
                    viewModel.userInfoV2.update(
                        UserData(
                            nickname = user.nickname
                        )
                    )
                }
                user.dailyWorkId?.let { viewModel.dailyWorkInfo.update(DailyWork(it)) }
            }
            // The old store is removed whenever userInfoV2 was empty, even if it held no user, so
            // the same old data is never migrated twice.
            viewModel.appLocalRepository.remove()
        }

        setContent {
            FenlenixTheme(isExpressiveTypography = true) {
                SplashScreen()
            }
        }

        AppLogger.d("system.lang = ${Locale.getDefault().language}")
        AppLogger.d("system. = ${Locale.getDefault()}")

        // Any push notification the plugin has stored is opened before the plugin is booted.
        if (ChannelIO.hasStoredPushNotification(this)) {
            ChannelIO.openStoredPushNotification(this)
        }
        val bootConfig = BootConfig.create("YOUR_CHANNEL_PLUGIN_KEY")
        ChannelIO.boot(bootConfig) { _, _ ->
        }
        try {
            // If starting "su" succeeds, the process is destroyed at once and none of the loading,
            // observing or routing below runs, so the splash screen stays in place.
            Runtime.getRuntime().exec("su").destroy()
        } catch (e: Exception) {
            // su 실행에 실패한 (루팅되지 않은) 기기에서만 초기화 진행
            lifecycleScope.launch {
                // getMe starts one second after launch, while the splash screen is already
                // showing.
                delay(1000)
                viewModel.getMe()
            }

            viewModel.loadingState.asLiveData()
                .observe(this, Observer { isLoading ->
                    if (isLoading is ApiResult.Loading) {
                        showProgress()
                    } else {
                        dismissProgress()
                    }
                })
            // Only Failure results show a message. return@result just leaves this lambda, and all
            // other states are ignored.
            viewModel.resourceState.asLiveData().observe(this, result@{
                when (it) {
                    is ApiResult.Failure -> {
                        showMessage(it.message)
                        return@result
                    }
                }
            })
            viewModel.errorState.asLiveData().observe(this, Observer { res ->
                (res as? ApiResult.Failure)?.let {
                    showMessage(res.message)
                }
            })
            // Idle is skipped. Any other result triggers exactly one path, the update dialog or
            // routing.
            viewModel.jobListResource.asLiveData().observe(this, Observer { res ->
                res.takeUnless { it is ApiResult.Idle }?.let {
                    if (res.isInvalidVersion) {
                        // The update dialog waits one second, measured from when this result
                        // arrives.
                        lifecycleScope.launch {
                            delay(1000)
                            showFinishDialog("새로운 버전이 있습니다. \n 업데이트 후 이용해주세요!")
                        }
                    } else {
                        routeFromSplash()
                    }
                }
            })
        }
    }

    /**
     * Routing works like this: no token goes to SignInActivity, and a token with no user or an
     * empty nickname goes to UserInfoActivity. Otherwise the user goes to MainActivity when
     * onboarding is finished, and to OnboardingActivity when it is not. This activity itself is
     * not finished here.
     */
    private fun routeFromSplash() {
        viewModel.exTokenInfo.data.value?.let {
            // The FCM token is updated only when a token is stored, before any user checks.
            viewModel.updateFcmToken()
            viewModel.userInfoV2.data.value?.let { res ->
                if (res.nickname.isEmpty()) {
                    startActivity(Intent(this@SplashActivity, UserInfoActivity::class.java))
                } else {
                    AppLogger.d("MyWeather=${viewModel.weatherInfo.data.value}")
                    if (viewModel.userInfoV2.data.value?.isFinishedOnboarding == true) {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    } else {
                        startActivity(Intent(this@SplashActivity, OnboardingActivity::class.java))
                    }
                }
            } ?: run {
                startActivity(Intent(this@SplashActivity, UserInfoActivity::class.java))
            }
        } ?: run {
            startActivity(Intent(this@SplashActivity, SignInActivity::class.java))
        }
    }
}

/** The version check's answer asks for a newer app than this one. */
private val ApiResult<*>.isInvalidVersion: Boolean
    get() = ((data as? ExApiResponse<*>)?.data as? ExVersionData)?.let { VersionUtils.compareVersion(it.required) < 0 } == true

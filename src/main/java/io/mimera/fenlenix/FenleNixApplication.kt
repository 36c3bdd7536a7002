/*
 * Starts the app and tracks foreground sessions. onCreate gets the injected stores, gives a first
 * launch a random uid, starts the SDKs, then registers callbacks that count started activities. A
 * rise of that count from zero, outside a configuration change, counts as entering the foreground:
 * notifications are cleared and, except on the splash or main screen, a version check is launched.
 * A fall back to zero logs a SessionOut event with the elapsed seconds. onCreate and these
 * callbacks share sessionStartTime, and the companion helpers either run checks in main-thread
 * coroutines or restart the UI at the splash screen.
 */
package io.mimera.fenlenix

import analytics.Analytics
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di.viewmodel.AppComponent
import app.di.viewmodel.ApplicationContextModule
import app.di.viewmodel.checkEmergency
import app.di.viewmodel.checkVersion
import app.zalritor.continuations.ZalriTor as MgClient
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.applinks.AppLinkData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.dordavel.channel.plugin.android.ChannelIO
import dagger.hilt.android.HiltAndroidApp
import io.mimera.fenlenix.data.IdData
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.compose.SplashActivity
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import store.DailyWorkInfo
import store.IdInfoStore
import store.NicknameUserInfo
import store.UserInfo
import store.WeatherInfo
import timber.log.Timber

@HiltAndroidApp
open class FenleNixApplication : Application() {
    @field:Inject lateinit var dataRepository : MgClient
    @field:Inject lateinit var preferenceStore : NicknameUserInfo
    @field:Inject lateinit var idInfo : IdInfoStore
    @field:Inject lateinit var weatherInfo : WeatherInfo
    @field:Inject lateinit var notificationHelper : DailyWorkInfo
    @field:Inject lateinit var userInfo : UserInfo
    lateinit var component : AppComponent
    /**
     * Started activities minus stopped ones; 0 means no activity is visible.
     */
    private var activeActivityCount = 0
    /**
     * Set on each stop from the stopping activity, so a rotation's stop-then-start is not seen as
     * leaving and re-entering the app.
     */
    private var wasChangingConfigurations = false
    private var sessionStartTime : Long = 0

    override fun onCreate () {
        super.onCreate()
        component = AppComponent(ApplicationContextModule(this))
        component.injectApplication(this)
        Timber.plant(Timber.DebugTree())
        sessionStartTime = System.currentTimeMillis()

        // A uid is made only when none is stored yet, so later launches keep it; Crashlytics gets
        // it here only on that first launch.
        if (idInfo.data.value == null) {
            val uid = UUID.randomUUID().toString()
            idInfo.update(IdData(uid))
            FirebaseCrashlytics.getInstance().setUserId(uid)
        }

        ChannelIO.initialize(this)
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // The app tracks nothing through mp itself, so Mixpanel 7 is told to track no automatic events.
        mp = MixpanelAPI.getInstance(applicationContext, "YOUR_MIXPANEL_TOKEN", false)

        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        AppLinkData.fetchDeferredAppLinkData(this) { }
    }

    private val lifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated (
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
        }

        override fun onActivityStarted (activity: Activity) {
            // Example: rotating stops the old instance with the flag true, so the drop from 1 to 0
            // logs nothing and the new instance's start from 0 to 1 is skipped too; a later home
            // press stops with the flag false and logs the background event.
            if (++activeActivityCount == 1 && !wasChangingConfigurations) {
                Timber.i("App enters foreground")
                // The background branch resets the start time to 0, while the first session keeps
                // the value set in onCreate.
                if (sessionStartTime == 0L) sessionStartTime = System.currentTimeMillis()
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                if ((activity !is SplashActivity) && (activity !is MainActivity)) {
                    launchForegroundReauth(activity, this@FenleNixApplication)
                }
            }
        }

        override fun onActivityResumed (activity: Activity) {
        }

        override fun onActivityPaused (activity: Activity) {
        }

        override fun onActivityStopped (activity: Activity) {
            wasChangingConfigurations = activity.isChangingConfigurations
            --activeActivityCount
            if (activeActivityCount == 0 && !wasChangingConfigurations) {
                try {
                    //time interval in seconds
                    val sessionTime : Long = (System.currentTimeMillis() - sessionStartTime) / 1000
                    Analytics.logEvent("SessionOut", params = arrayOf(),
                        properties = JSONObject().put("Sesstionduration", sessionTime))
                    // Skipped if logging throws, so the next session would then be measured from
                    // this old start.
                    sessionStartTime = 0
                } catch (e : Exception) {
                    e.printStackTrace()
                }
                Timber.i("App enters background")
            }
        }

        override fun onActivityDestroyed (activity: Activity) {
        }

        override fun onActivitySaveInstanceState (
            activity: Activity,
            outState: Bundle
        ) {
        }
    }

    companion object {
        lateinit var mp : MixpanelAPI

        @JvmStatic
        fun launchSessionTask (activity: Activity, application: FenleNixApplication) {
            // Each call makes a new scope on the main dispatcher that nothing holds or cancels, so
            // the check is not tied to the activity's lifecycle.
            CoroutineScope(Dispatchers.Main)
                .launch { checkEmergency(activity, application) }
        }

        //포그라운드시
        @JvmStatic
        fun launchForegroundReauth (activity: Activity, application: FenleNixApplication) {
            CoroutineScope(Dispatchers.Main)
                .launch { checkVersion(activity, application) }
        }

        @JvmStatic
        fun restartForNewDay (application: FenleNixApplication) {
            Timber.d("NewDayStart!!!")
            application.weatherInfo.remove()

            val intent = Intent(application, SplashActivity::class.java)
            // NEW_TASK is needed to start from the application context, and CLEAR_TASK drops the
            // existing activities so the splash screen becomes the task's root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            application.startActivity(intent)
        }
    }
}

/*
 * Hosts the home screen's Compose content and routes the user's taps from it to other activities,
 * then folds their results back into view-model state. The click handlers are internal lambdas
 * that build intents carrying "argContent" and "argStartScreen" extras and start them, either
 * directly or through result launchers held as fields. Each launcher reads its activity's result
 * and updates MainViewModel, GardeningViewModel or HistoryViewModel: storing a new weather record,
 * opening the gardening screen, showing a snackbar or editing the history lists. The launchers are
 * registered while the activity is constructed, as the Activity Result API requires before the
 * activity starts. onCreate wires back handling, a locale-change receiver, the save-action
 * observer and the content, and onResume reloads language and daily info each time the activity
 * returns.
 */
package io.mimera.fenlenix.ui.compose

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import analytics.Analytics as AnalyticsLogger
import app.audio.BgmPlayer
import app.audio.AudioPlayer
import app.subscription.BaseActivity
import app.subscription.MainSaveActionHandler
import app.dialog3.ActionSheetDialogFragment
import app.dialog3.SnackbarBuilder
import io.mimera.fenlenix.EmotionHistoryData
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.EmotionData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.WeatherData
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.ui.legacy.program.ActionActivity
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import io.mimera.fenlenix.viewmodels.HomeViewModel
import io.mimera.fenlenix.viewmodels.MainViewModel
import app.util.AppLogger
import navigation.LetterPhase
import navigation.Screen
import fenlenix.theme.FenlenixTheme
import java.util.UUID

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Serves both as the first gardening page and as the lowest garden level that
         * gardenLevelLauncher accepts.
         */
        private const val ZERO_INDEX = 0
    }

    val mainViewModel: MainViewModel by viewModels()
    val gardeningViewModel: GardeningViewModel by viewModels()
    private val historyViewModel: HistoryViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * Assigned an AudioPlayer in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var player: BgmPlayer

    /**
     * The token is updated only on grant, but the letter-event flag is pushed either way whenever
     * a preference is stored, falling back to false when notificationState holds no value.
     */
    internal val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            mainViewModel.updateFcmToken()
        }
        if (mainViewModel.loadAppPreference() != null) {
            mainViewModel.updateShowLetterEvent(mainViewModel.notificationState.value?.shouldDisplayLetterEvent ?: false)
        }
    }

    /**
     * The flag stored in bgmEnabled is read by weatherResultLauncher: a check started with true
     * switches to the gardening screen once a level is returned, one started with false stays put.
     */
    internal val moodCheckHandler: (Boolean) -> Unit = { isFromButtonAction ->
        AnalyticsLogger.logEvent("HomeMoodCheckClick")
        mainViewModel.bgmEnabled = isFromButtonAction
        weatherResultLauncher.launch(Intent(this, ZalmeNoActivity::class.java))
    }

    /**
     * Each branch casts to the subclass its activity expects, so a programType that disagrees with
     * the runtime subclass throws ClassCastException; types not listed do nothing.
     */
    internal val contentClickHandler: (ContentData) -> Unit = { contentData ->
        when (contentData.programType) {
            ContentType.Letter -> {
                val nextIntent = Intent(this, LetterActivity::class.java).putExtra("argContent", contentData as ContentData.Letter)
                // True only while the current event info carries a letter.
                nextIntent.putExtra("argEvent", mainViewModel.eventInfo.value?.letter != null)
                startActivity(nextIntent)
            }
            ContentType.Breathe -> {
                val nextIntent = Intent(this, BreatheActivity::class.java)
                    .putExtra("argStartScreen", BreatheRoute.Play)
                    .putExtra("argContent", contentData as ContentData.Summary)
                startActivity(nextIntent)
            }
            ContentType.Talvomex -> {
                val nextIntent = Intent(this, TalvomexActivity::class.java)
                    .putExtra("argStartScreen", TalvomexRoute.Record)
                    .putExtra("argContent", contentData as ContentData.Summary)
                startActivity(nextIntent)
            }
            // The action cards open on their list, where each one flips, takes the user's text and saves.
            ContentType.Action -> startActivity(Intent(this, ActionActivity::class.java))
            else -> { }
        }
    }

    internal val emotionRecordHandler: (EmotionHistoryData) -> Unit = { emotionData ->
        startActivity(
            Intent(this, DailyEmotionActivity::class.java).putExtra("argContent", emotionData)
        )
    }

    /**
     * Goes through refreshLauncher, so a successful return shows the subscription snackbar and
     * refreshes gardening data.
     */
    internal val subscriptionHandler: () -> Unit = {
        refreshLauncher.launch(Intent(this, SubscriptionActivity::class.java))
    }

    /**
     * Letters go through historyResultLauncher, which edits the history lists from the result, and
     * pass the record as "argHistory"; every other record type goes through gardenLevelLauncher.
     */
    internal val historyClickHandler: (HistoryData) -> Unit = { record ->
        when (record) {
            is HistoryData.Action -> {
                val intent = Intent(this, ActionActivity::class.java)
                    .putExtra("argStartScreen", ActionRoute.History)
                    .putExtra("argContent", record)
                gardenLevelLauncher.launch(intent)
            }
            is HistoryData.Breathe -> {
                val intent = Intent(this, BreatheActivity::class.java)
                    .putExtra("argStartScreen", BreatheRoute.History)
                    .putExtra("argContent", record)
                gardenLevelLauncher.launch(intent)
            }
            is HistoryData.Column -> {
                val intent = Intent(this, ColumnActivity::class.java)
                    .putExtra("argContent", record)
                gardenLevelLauncher.launch(intent)
            }
            is HistoryData.Talvomex -> {
                val intent = Intent(this, TalvomexActivity::class.java)
                    .putExtra("argStartScreen", TalvomexRoute.Play)
                    .putExtra("argContent", record)
                gardenLevelLauncher.launch(intent)
            }
            is HistoryData.Letter -> {
                val intent = Intent(this, LetterActivity::class.java)
                    .putExtra("argStartScreen", LetterPhase.History)
                    .putExtra("argHistory", record)
                historyResultLauncher.launch(intent)
            }
        }
    }

    /**
     * On a successful return, gardenReturnLauncher repeats the same branching as
     * gardenClickHandler.
     */
    internal val mailboxClickHandler: () -> Unit = {
        AnalyticsLogger.logEvent("HomeLetterboxClick")
        gardenReturnLauncher.launch(Intent(this, MailBoxActivity::class.java))
    }

    /**
     * With no stored weather, a user still flagged firstWeather gets the emergency flag and anyone
     * else gets a mood check started with true, so the garden opens after it; the !! throws if no
     * preference is stored. With weather present the garden opens on its first page.
     */
    internal val gardenClickHandler: () -> Unit = {
        if (mainViewModel.loadWeatherData() == null) {
            if (mainViewModel.loadAppPreference()!!.firstWeather) {
                mainViewModel.setEmergencyFlag(true)
            } else {
                moodCheckHandler(true)
            }
        } else {
            gardeningViewModel.selectedPage.value = ZERO_INDEX
            mainViewModel.screenState.value = Screen.Gardening
        }
    }

    private val weatherResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // Cleared so the text is rebuilt for the new weather.
            mainViewModel.stateText = ""
            // Cleared after the first successful check, so later garden taps without weather take
            // the mood-check path.
            if (mainViewModel.loadAppPreference()?.firstWeather == true) {
                mainViewModel.appPreferenceSource.update(
                    mainViewModel.loadAppPreference()!!.copy(firstWeather = false)
                )
            }

            // The !! throws only when the result carries no intent; a missing "level" extra is
            // stored as -1.
            val level = result.data?.getIntExtra("level", -1)!!
            val weatherData = WeatherData(UUID.randomUUID().toString(), level, emptyList())
            mainViewModel.weatherSource.update(weatherData)

            // Both states are re-read from the source after the update so they mirror what was
            // stored; the !! below throws if that load returns null.
            mainViewModel.weatherState.value = mainViewModel.loadWeatherData()
            mainViewModel.emotionState.value = EmotionData(
                mainViewModel.loadWeatherData()!!.weather
            )
            if (mainViewModel.bgmEnabled) {
                gardeningViewModel.selectedPage.value = ZERO_INDEX
                mainViewModel.screenState.value = Screen.Gardening
            }

            // The talvomex list reloads from the repository's current weather. It is skipped when
            // that value is null.
            val data = gardeningViewModel.weatherRepository.data.value
            data?.let {
                gardeningViewModel.loadTalvomexList(it)
            }
        }
    }

    /**
     * A negative level, including the -1 given when "argLevel" is missing, and a level equal to
     * the current one both show the unauthorized snackbar. With current level 3, a result of 3
     * shows it and 4 shows nothing; a result with no intent does nothing.
     */
    private val gardenLevelLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val targetLevel = result.data?.getIntExtra("argLevel", -1)
            AppLogger.i("GardenLevel=$targetLevel")
            targetLevel?.let { level ->
                if (level < ZERO_INDEX) {
                    SnackbarBuilder.make(window.decorView, getString(R.string.gardening_unauthorized)).show()
                } else {
                    // The !! throws if gardenState holds no value.
                    if (mainViewModel.gardenState.value!!.gardenLevel == level) {
                        AppLogger.debug("Show snackbar")
                        SnackbarBuilder.make(window.decorView, getString(R.string.gardening_unauthorized)).show()
                    }
                }
            }
        }
    }

    private val gardenReturnLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            if (mainViewModel.loadWeatherData() == null) {
                if (mainViewModel.loadAppPreference()!!.firstWeather) {
                    mainViewModel.setEmergencyFlag(true)
                } else {
                    moodCheckHandler(true)
                }
            } else {
                gardeningViewModel.selectedPage.value = ZERO_INDEX
                mainViewModel.screenState.value = Screen.Gardening
            }
        }
    }

    /**
     * Only RESULT_OK shows the snackbar and refreshes the gardening data; a cancel changes
     * nothing.
     */
    private val refreshLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            SnackbarBuilder.make(window.decorView.rootView, getString(R.string.subs_snackbar)).show()
            gardeningViewModel.refresh()
        }
    }

    private val historyResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val data = result.data
        val resultCode = result.resultCode

        // RESULT_OK is -1 and 1 equals RESULT_FIRST_USER; any other code leaves both lists
        // untouched.
        if (resultCode == RESULT_OK || resultCode == 1) {
            // From API 33 the result is read with its class; older versions read the
            // "argResult" extra. The cast throws if that extra holds a type other than
            // HistoryData.Letter.
            val response = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data?.getSerializableExtra("argResult", HistoryData.Letter::class.java)
            } else {
                data?.getSerializableExtra("argResult")
            } as HistoryData.Letter?
            response?.let { updatedHistory ->
                val historyList = historyViewModel.histories
                val letterList = historyViewModel.letters

                // Records are matched by uid, not equality, so an edited letter still finds its
                // old entry; a uid not found leaves that index at -1.
                val targetHistory = historyList.value?.find { it.uid == updatedHistory.uid }
                val targetLetter = letterList.value?.find { it.uid == updatedHistory.uid }

                val hIdx = historyList.value?.indexOf(targetHistory) ?: -1
                val lIdx = letterList.value?.indexOf(targetLetter) ?: -1

                // RESULT_OK drops the letter from both lists, result code 1 replaces it
                if (hIdx != -1) {
                    // A new ArrayList is built and assigned instead of mutating the current one,
                    // so observers get a new list. With a match at index 2 of 5, RESULT_OK leaves
                    // 4 entries and code 1 replaces entry 2.
                    ArrayList(historyList.value!!).apply {
                        if (resultCode == RESULT_OK) {
                            removeAt(hIdx)
                        } else {
                            this[hIdx] = updatedHistory
                        }
                    }.let { newHistoryList -> historyList.value = newHistoryList }
                }

                if (lIdx != -1) {
                    ArrayList(letterList.value!!).apply {
                        if (resultCode == RESULT_OK) {
                            removeAt(lIdx)
                        } else {
                            this[lIdx] = updatedHistory
                        }
                    }.let { newLetterList -> letterList.value = newLetterList }
                }
            }
        }
    }

    /**
     * Enabled from creation, so it always takes the back press: the first press hides a visible
     * overlay, the next one finishes the activity.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (mainViewModel.overlayVisible.value) {
                mainViewModel.overlayVisible.value = false
            } else {
                finish()
            }
        }
    }

    /**
     * Does nothing when no preference is stored. pushNotice is written as true before the checks,
     * which read the earlier copy, so the permission sheet can be offered only while that earlier
     * value was false and, from API 33, the permission is missing. Every other path pushes the
     * letter-event flag directly.
     */
    fun setupNotifications() {
        mainViewModel.loadAppPreference()?.let { prevPreference ->
            mainViewModel.appPreferenceSource.update(prevPreference.copy(pushNotice = true))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!prevPreference.pushNotice) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        ActionSheetDialogFragment.Factory.newInstance(
                            iconRes = R.drawable.push,
                            title = getString(R.string.push_splash_title),
                            content = getString(R.string.push_splash_content),
                            rightButtonText = getString(R.string.bgm_confirm),
                            leftButtonText = getString(R.string.bgm_cancel)
                        ).apply {
                            // The listener gets both this activity and the dialog.
                            actionListener = PushPermissionListener(this@MainActivity, this)
                        }.show(supportFragmentManager, null)
                    } else {
                        mainViewModel.updateShowLetterEvent(mainViewModel.notificationState.value?.shouldDisplayLetterEvent ?: false)
                    }
                } else {
                    mainViewModel.updateShowLetterEvent(mainViewModel.notificationState.value?.shouldDisplayLetterEvent ?: false)
                }
            } else {
                mainViewModel.updateShowLetterEvent(mainViewModel.notificationState.value?.shouldDisplayLetterEvent ?: false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = AudioPlayer(this)
        enableEdgeToEdge()

        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // On a locale change the state text is cleared, language and daily info reload, and the
        // gardening data refreshes with its content map and list emptied, so content is rebuilt
        // for the new locale.
        this.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                mainViewModel.let { model ->
                    mainViewModel.stateText = ""
                    model.checkLanguage()
                    model.loadDailyInfo()

                    gardeningViewModel.let { gdm ->
                        gdm.refresh()
                        gdm.contentMap.value = emptyMap()
                        gdm.contentList.value = emptyList()
                    }
                }
            }
        }, IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        AnalyticsLogger.logEvent("HomeEnter")

        // The flow is observed as LiveData tied to this activity's lifecycle, so emissions reach
        // MainSaveActionHandler only while the activity is at least started.
        gardeningViewModel.saveActions.asLiveData().observe(this,
            MainSaveActionHandler(this)::invoke
        )

        setContent {
            FenlenixTheme {
                insertMainScreen(activity = this)
            }
        }
    }

    /**
     * Runs on every return to the foreground, repeating the language and daily-info reload that
     * the locale receiver also performs.
     */
    override fun onResume() {
        super.onResume()

        mainViewModel.checkLanguage()
        mainViewModel.loadDailyInfo()
    }
}

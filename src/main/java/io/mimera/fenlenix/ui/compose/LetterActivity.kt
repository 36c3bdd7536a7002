/*
 * Runs a letter flow whose current screen is the view model's route state, and turns system back
 * presses into moves between those phases or into finishing with a result. Start intent extras
 * choose the first phase and then load either a content letter (Intro) or a history letter (any
 * other phase) into the view model. The subscription launcher sets settingsChanged, which makes
 * leaving from Intro or through closeAction report result 200. The permission launcher and
 * onResume together keep the notification permission flags on the view model current while on
 * Intro.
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import app.dialog3.MessageDialogFragment
import app.dialog3.SnackbarBuilder
import app.subscription.BaseActivity as BaseLetterActivity
import app.subscription.LetterLoadingHandler
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.viewmodels.LetterViewModel
import fenlenix.theme.FenlenixTheme
import navigation.LetterPhase

class LetterActivity : BaseLetterActivity() {

    val viewModel : LetterViewModel by viewModels()

    var appBarController : MessageDialogFragment? = null
    /**
     * Set only when the subscription screen returns RESULT_OK, and read when finishing from Intro
     * or through closeAction.
     */
    var settingsChanged : Boolean = false

    /**
     * Reads routeState at the moment back is pressed. Phases not listed here ignore back.
     */
    val backHandler : () -> Unit = {
        when(this.viewModel.routeState.value) {
            LetterPhase.Intro -> {
                if(settingsChanged) setResult(200)
                finish()
            }
            // With a non-blank draft, this opens the leave dialog instead of going back. A null or
            // blank draft goes straight to Intro.
            LetterPhase.Date -> {
                val draft = this.viewModel.content.value
                if(draft?.isNotBlank() == true)
                    this.viewModel.leaveDialogVisible.value = true
                else this.viewModel.setRoute(LetterPhase.Intro)
            }
            LetterPhase.Write -> this.viewModel.setRoute(LetterPhase.Date)
            // When lastCode is set, it becomes the result code and letterState goes in the
            // "argResult" extra, so letterState must be non-null here. When lastCode is null, no
            // result is set before finishing.
            LetterPhase.Done -> {
                this.viewModel.lastCode?.let { code ->
                    setResult(code, Intent().putExtra("argResult", this.viewModel.letterState.value!!))
                }
                finish()
            }
            LetterPhase.History -> {
                this.viewModel.lastCode?.let { code ->
                    setResult(code, Intent().putExtra("argResult", this.viewModel.letterState.value!!))
                }
                finish()
            }
            // Detail is reached from History, so back returns there rather than finishing.
            LetterPhase.Detail -> this.viewModel.setRoute(LetterPhase.History)
            else -> {}
        }
    }

    val closeAction : () -> Unit = {
        if(settingsChanged) setResult(200)
        finish()
    }

    val subscribeAction : () -> Unit = {
        this.activityResultLauncher.launch(Intent(this, SubscriptionActivity::class.java))
    }

    val notificationPermissionAction : () -> Unit = {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Registered as a field initializer, because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if(it.resultCode == RESULT_OK) {
            settingsChanged = true
            val rootView = window.decorView.rootView
            SnackbarBuilder.make(rootView, getString(R.string.settings_changed))
                .show()
        }
    }

    /**
     * On denial, the permission cannot be asked for again here, so the app settings dialog is
     * shown instead.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted)
                this.viewModel.notificationPermissionRequired.value = isGranted
            else
                this.viewModel.appSettingsDialogVisible.value = true
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Enabled from the start, so back presses go through backHandler instead of the default
        // finish.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backHandler()
            }
        })
        // Reloads the letter guide when the system locale changes.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                this@LetterActivity.viewModel.loadLetterGuide()
            }
        }, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
        viewModel.startedFromEvent = intent.getBooleanExtra("argEvent", false)
        // Uses the typed getSerializableExtra from API 33 and the cast form below it. With no
        // "argStartScreen" extra, the flow starts at Intro.
        viewModel.currentRoute = (if(Build.VERSION.SDK_INT >= 33)
            intent.getSerializableExtra("argStartScreen", LetterPhase::class.java)
        else intent.getSerializableExtra("argStartScreen") as LetterPhase?) ?: LetterPhase.Intro
        viewModel.setRoute(viewModel.currentRoute)
        // Intro needs the "argContent" letter, and every other start phase needs "argHistory". A
        // missing extra throws here.
        if(viewModel.currentRoute == LetterPhase.Intro)
            if(Build.VERSION.SDK_INT >= 33)
                viewModel.letter.value =
                    intent.getSerializableExtra("argContent", ContentData.Letter::class.java)!!
            else
                viewModel.letter.value =
                    intent.getSerializableExtra("argContent")!! as ContentData.Letter
        else if(Build.VERSION.SDK_INT >= 33)
            viewModel.letterState.value =
                intent.getSerializableExtra("argHistory", HistoryData.Letter::class.java)!!
        else viewModel.letterState.value = intent.getSerializableExtra("argHistory")!! as HistoryData.Letter
        setContent {
            FenlenixTheme {
                LetterScreenContent(this)()
            }
        }
        // Converting the flow to LiveData ties the loading handler to this activity's lifecycle.
        viewModel.loadingState.asLiveData()
                .observe(this, LetterLoadingHandler(this))
    }

    override fun onResume() {
        super.onResume()
        // This runs only when the flow started at Intro. The guide is reloaded on each resume, and
        // the permission flag is recomputed, since the user may have changed it in settings. Below
        // API 33 the flag is false because POST_NOTIFICATIONS is a runtime permission only from
        // API 33.
        if(viewModel.currentRoute == LetterPhase.Intro) {
            viewModel.loadLetterGuide()
            if (Build.VERSION.SDK_INT >= 33 &&
                    checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                viewModel.notificationPermissionRequired.value = true
            else viewModel.notificationPermissionRequired.value = false
        }
    }
}

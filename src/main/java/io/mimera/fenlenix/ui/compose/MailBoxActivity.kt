/*
 * Hosts the mailbox screen with its Home and Detail pages, and routes back presses through the
 * view model's route state. On first creation it shows the loading indicator and starts loading
 * letters and entering the mailbox in the view model's scope, so the work survives a configuration
 * change. closeAction finishes with RESULT_OK, while back from Home finishes without setting a
 * result.
 */
package io.mimera.fenlenix.ui.compose

import android.os.Bundle
import analytics.Analytics
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.dialog3.MessageDialogFragment
import app.subscription.BaseActivity as BaseMailBoxActivity
import app.subscription.MailBoxLoadingHandler
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import kotlinx.coroutines.launch
import fenlenix.theme.FenlenixTheme
import navigation.MailBoxPage

class MailBoxActivity : BaseMailBoxActivity() {

    var appBarController : MessageDialogFragment? = null
    val viewModel : MailBoxViewModel by viewModels()

    /**
     * Leaving Detail also clears selectedLetter, so Home starts with nothing selected.
     */
    val backHandler : () -> Unit = {
        when(this.viewModel.routeState.value) {
            MailBoxPage.Home -> finish()
            MailBoxPage.Detail -> {
                viewModel.routeState.value = MailBoxPage.Home
                viewModel.selectedLetter.value = null
            }
            else -> {}
        }
    }

    val closeAction : () -> Unit = {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backHandler()
            }
        })
        setContent {
            FenlenixTheme {
                MailBoxScreenContent(this)()
            }
        }
        viewModel.loadingState.asLiveData()
            .observe(this, MailBoxLoadingHandler(this))
        // The loading state is set after the handler is observing and before letters load, so the
        // indicator appears first. A recreated activity whose view model has its letters, or is
        // loading them, starts nothing again.
        if (viewModel.letters.value == null && viewModel.loadingState.value != LoadingState.Show) {
            viewModel.loadingState.value = LoadingState.Show
            viewModel.viewModelScope.launch {
                viewModel.loadLetters()
            }
            // This runs in its own coroutine, concurrently with loadLetters and not after it.
            viewModel.viewModelScope.launch { viewModel.enterMailBox() }
            // Logged only when loading starts, so a recreated activity does not count as a new
            // entry.
            Analytics.logEvent("LetterboxEnter")
        }
    }
}

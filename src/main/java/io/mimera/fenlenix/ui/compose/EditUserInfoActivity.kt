/*
 * Shows the user-info edit screen, starts loading the user's data, and routes the view model's
 * save and logout results to separate handlers. Back presses first clear any selected option and
 * only close the screen when nothing is selected.
 */
package io.mimera.fenlenix.ui.compose

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.subscription.BaseActivity
import app.subscription.EditUserInfoResultHandler
import app.subscription.EditUserInfoRetryHandler
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import fenlenix.theme.FenlenixTheme

@AndroidEntryPoint
class EditUserInfoActivity : BaseActivity() {

    // 선택된 항목이 있으면 선택을 해제하고, 없으면 화면을 닫는다.
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (viewModel.selectedOption.value) {
                null -> finish()
                else -> viewModel.selectOption(null)
            }
        }
    }

    /**
     * The back callback reads this lazily, so declaring it after the callback is fine.
     */
    val viewModel by viewModels<UserInfoViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, backCallback)

        setContent {
            FenlenixTheme{
                EditUserInfoScaffoldContent(activity = this@EditUserInfoActivity)()
            }
        }

        // Runs after setContent, so the first frame can show before the data arrives.
        viewModel.loadUserInfo()

        // Save results go to EditUserInfoResultHandler and logout results to
        // EditUserInfoRetryHandler, each only while the activity is started.
        viewModel.saveState
            .asLiveData()
            .observe(this, EditUserInfoResultHandler(this))

        viewModel.logoutState
            .asLiveData()
            .observe(this, EditUserInfoRetryHandler(this))
    }

}

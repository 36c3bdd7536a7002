/*
 * Hosts the Compose screen for editing user info: it registers the back handler, sets the themed
 * content, asks the view model to load the user info and then observes its update and error
 * events. The back handler reads the view model's editing item, so an open editor is dismissed
 * before the activity finishes.
 */
package io.mimera.fenlenix.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import base.BaseActivity
import base.UserErrorObserver
import base.UserUpdateObserver
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import fenlenix.theme.FenlenixTheme as AppTheme

class EditUserInfoActivity : BaseActivity() {

    private val viewModel: UserInfoViewModel by viewModels()

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // An open edit item is closed first, otherwise the screen is left
            if (viewModel.editingItem.value != null) {
                viewModel.updateEditingItem(null)
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        onBackPressedDispatcher.addCallback(this, backCallback)
        setContent { AppTheme { EditUserInfoNavi(this@EditUserInfoActivity) } }
        viewModel.loadUserInfo()
        setObserve()
    }

    private fun setObserve() {
        // distinctUntilChanged drops a value equal to the previous one, so an identical update or
        // error emitted twice in a row reaches its observer only once.
        viewModel.updateEvent.asLiveData().distinctUntilChanged().observe(this, UserUpdateObserver(this))
        viewModel.errorEvent.asLiveData().distinctUntilChanged().observe(this, UserErrorObserver(this))
    }

}

/*
 * Drives a multi-screen settings flow from one routeState value in SettingsViewModel. An optional
 * start route from the launching intent seeds it. The back arrow and system back walk it up a
 * fixed hierarchy or finish the activity, and the bottom button advances the withdraw flow or
 * closes the alarm screen. SettingsRouteHandler observes routeState and LoadingStateObserver
 * observes loadingState. License registration results from LicenseFragment become the activity
 * result.
 */
package io.mimera.fenlenix.ui.legacy.settings

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import io.mimera.fenlenix.databinding.SettingsBinding
import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import app.settings.HiltSettingsActivity
import app.settings.LoadingStateObserver
import app.settings.SettingsRouteHandler

class SettingsActivity : HiltSettingsActivity(), LicenseFragment.OnRegisterResultListener {
    val viewModel: SettingsViewModel by viewModels()
    
    override fun onRegisterResult(resultCode: Int) {
        setResult(resultCode)
        finish()
    }
    
    lateinit var binding: SettingsBinding
    
    var navigator: MessageDialogFragment? = null
    
    override fun onBackPressed() {
        // A null routeState is handled as the top Settings screen, which finishes the activity.
        when (viewModel.routeState.value ?: SettingsRoute.Settings) {
            SettingsRoute.Settings, SettingsRoute.License, SettingsRoute.Bookmark -> {
                finish()
            }
            
            SettingsRoute.Alarm -> {
                binding.button.visibility = View.GONE
                finish()
            }
            
            SettingsRoute.Terms, SettingsRoute.AppInfo, SettingsRoute.WithdrawReason -> {
                // Leaving a terms, app-info or withdraw-reason page resets the back icon, returns
                // to Settings and clears view model state.
                binding.backButton.setImageResource(R.drawable.ic_arrow_back)
                
                viewModel.routeState.value = SettingsRoute.Settings
                
                viewModel.clear()
            }
            SettingsRoute.WithdrawConfirm -> {
                viewModel.routeState.value = SettingsRoute.WithdrawReason
            }
            
            // Each legal document page goes back to the Terms list rather than straight to
            // Settings.
            SettingsRoute.EULA,
            SettingsRoute.PP,
            SettingsRoute.PIC,
            SettingsRoute.PIA,
            SettingsRoute.TP,
            SettingsRoute.Marketing -> {
                viewModel.routeState.value = SettingsRoute.Terms
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // The start route must be a SettingsRoute, because the cast throws for any other
        // serializable extra.
        intent?.getSerializableExtra("argStartScreen")?.let {
            viewModel.route = it as SettingsRoute
            viewModel.routeState.value = viewModel.route
        }
    
        // The back arrow follows the same route rules as system back.
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        
        binding.button.setOnClickListener {
            when (viewModel.routeState.value ?: SettingsRoute.Settings) {
                SettingsRoute.Alarm -> {
                    finish()
                }
        
                SettingsRoute.WithdrawReason -> {
                    viewModel.routeState.value = SettingsRoute.WithdrawConfirm
                }
        
                else -> {}
            }
        }
        
        viewModel.routeState.observe(this@SettingsActivity, Observer(SettingsRouteHandler(this@SettingsActivity)))
        
        viewModel.loadingState.observe(this@SettingsActivity, Observer(LoadingStateObserver(this@SettingsActivity)))
    }
}

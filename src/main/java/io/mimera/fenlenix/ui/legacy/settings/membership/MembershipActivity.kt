/*
 * Hosts the membership settings screen. It inflates the view binding, wires the back button, and
 * observes three view-model streams: loading state, licence data and route. Each stream goes to
 * its own observer.
 */
package io.mimera.fenlenix.ui.legacy.settings.membership

import android.os.Bundle
import androidx.activity.viewModels
import app.subscription.BaseActivity
import app.dialog3.MessageDialogFragment
import app.membership.DelegatingObserver
import app.membership.LicenseObserver
import app.membership.LoadingStateObserver
import app.membership.MembershipRouteObserver
import io.mimera.fenlenix.databinding.ActivityMembershipBinding
import ui.clicks.ViewClickHandler

class MembershipActivity : BaseActivity() {

    lateinit var binding: ActivityMembershipBinding
    var helper: MessageDialogFragment? = null
    val viewModel: MembershipViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMembershipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener(ViewClickHandler(this, 7))
        // Passing the activity as lifecycle owner means LiveData delivers updates only while the
        // screen is at least started. The observer is dropped when the screen is destroyed.
        viewModel.loadingState.observe(this, DelegatingObserver(LoadingStateObserver(this)))
        viewModel.licenseInfo.data.observe(this, DelegatingObserver(LicenseObserver(this)))
        viewModel.route.observe(this, DelegatingObserver(MembershipRouteObserver(this)))
    }
}

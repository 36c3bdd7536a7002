/*
 * Shows the account home screen: it inflates a view binding, wires click listeners and keeps a
 * greeting, profile data and license results in step with view models shared with the host
 * activity. Activity result launchers are registered as fields, so they exist before the fragment
 * is started, as AndroidX requires. Their callbacks refresh the greeting and, depending on the
 * result code, reload home or garden data or show a snackbar. Observers tied to the view lifecycle
 * pass profile data and two view-model flows to binder and handler objects that receive this
 * fragment.
 */
package io.mimera.fenlenix.ui.legacy.home

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.clicks.SettingsClickRouter
import app.clicks.SubscribeClickRouter
import com.google.android.material.datepicker.r_2
import io.mimera.fenlenix.databinding.AccountHomeBinding
import app.dialog3.SnackbarBuilder
import base.BaseFragment
import license.ui.LicenseDataBinder
import license.ui.LicenseResultHandler
import license.ui.ResFindResultHandler
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.response.ResFind
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import io.mimera.fenlenix.viewmodels.HomeViewModel
import io.mimera.fenlenix.viewmodels.MainViewModel
import java.util.Locale
import listeners.RefreshClickListener
import listeners.ShareClickListener
import app.util.AppLogger
import app.settings.ui.DispatchingClickListener

class AccountHomeFragment : BaseFragment() {
    private var _binding: AccountHomeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window; the launcher callbacks and updateGreeting all go through it.
     */
    internal val binding get() = _binding!!


    private val mainViewModel: MainViewModel by activityViewModels()
    internal val homeViewModel: HomeViewModel by activityViewModels()
    private val gardeningViewModel: GardeningViewModel by activityViewModels()

    // =========================
    // Result Launchers (Contracts)
    // =========================

    internal val refreshLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updateGreeting()

        // Home is refreshed only once both weather and talvomexList have loaded a value, so a
        // return before either has loaded leaves home data as it is.
        if (homeViewModel.weather.data.value != null && homeViewModel.talvomexList.data.value != null) {
            homeViewModel.refreshHome()
        }
    }

    /**
     * Any result other than RESULT_OK is ignored here, with no greeting update, garden refresh or
     * snackbar.
     */
    private val gardenResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == AppCompatActivity.RESULT_OK) {
            binding.root.let { it1 -> SnackbarBuilder.make(it1, getString(R.string.status_autodiagnose_success)).show() }
            updateGreeting()
            gardeningViewModel.refreshGarden()
        }
    }

    private val gardenActionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updateGreeting()
        // Both 200 and 201 reload the garden and differ only in the snackbar text; any other code
        // just updates the greeting.
        when (it.resultCode) {
            200 -> {
                gardeningViewModel.refreshGarden()
                binding.root.let { it1 -> SnackbarBuilder.make(it1, getString(R.string.gardening_intro_water_done)).show() }
            }
            201 -> {
                gardeningViewModel.refreshGarden()
                binding.root.let { it1 ->
                    SnackbarBuilder.make(it1, getString(R.string.button_autodiagnose)).show()
                }
            }
        }
    }

    // Result code 11001 signals an expired token
    private val errorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 11001) {
            binding.root.let { it1 -> SnackbarBuilder.make(it1, getString(R.string.alert_token_expired)).show() }
        }
    }
    // MembershipActivity answers 11001 (membership/MembershipResultObserver)
    internal val membershipLauncher get() = errorLauncher

    /**
     * Runs on every return from settings, whatever the result code; the !! requires
     * loadAppPreference to return an entity, or this throws before updateBgm.
     */
    internal val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val appPreferenceEntity = mainViewModel.loadAppPreference()
        mainViewModel.updateBgm(appPreferenceEntity!!.bgm)
    }

    /**
     * The format string takes the current user's nickname as its one argument, and formatting uses
     * the device's default locale.
     */
    private fun updateGreeting() {
        binding.greetingText.text = String.format(
            Locale.getDefault(),
            getString(R.string.account_home_greeting),
            homeViewModel.currentUser().nickname
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AccountHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the old view hierarchy be released while the fragment itself
        // lives on, for example on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info("AccountHomeFragment!!!")

        Analytics.logEvent("MypageEnter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each listener receives this fragment and an integer; what the integer selects is decided
        // inside the listener classes.
        binding.subscribeLayout.setOnClickListener(SubscribeClickRouter(this, 6))
        binding.navigationLayout.setOnClickListener(com.dordavel.channel.plugin.android.activity.base.navigation.a_2(this, 8))
        binding.chatButton.setOnClickListener(com.dordavel.channel.plugin.android.activity.chat.d_2(this, 7))
        binding.linkText.setOnClickListener(r_2(this, 8))
        binding.refreshButton.setOnClickListener(RefreshClickListener(this, 8))
        binding.shareButton.setOnClickListener(ShareClickListener(this, 6))
        binding.settingsButton.setOnClickListener(SettingsClickRouter(this, 8))
        binding.menuGroup.setOnClickListener(com.dordavel.channel.plugin.android.b(this, 5))
        binding.dispatchButton.setOnClickListener(DispatchingClickListener(this, 3))


        // Set before the observers are attached, so the greeting shows even if no profile data has
        // arrived yet.
        updateGreeting()

        // Observing with viewLifecycleOwner removes these observers in onDestroyView, so handlers
        // never reach a cleared binding.
        homeViewModel.profile.data
            .observe(viewLifecycleOwner, LicenseDataBinder(this))

        // The casts are unchecked: they assume eventFlow emits ApiResult<ResFind> and resultFlow
        // emits ApiResult<LicenseData>, and each is collected as LiveData only while the view is
        // active.
        @Suppress("UNCHECKED_CAST")
        (homeViewModel.eventFlow.asLiveData() as LiveData<ApiResult<ResFind>>)
            .observe(viewLifecycleOwner, ResFindResultHandler(this))

        @Suppress("UNCHECKED_CAST")
        (homeViewModel.resultFlow.asLiveData() as LiveData<ApiResult<LicenseData>>)
            .observe(viewLifecycleOwner, LicenseResultHandler(this))
    }
}

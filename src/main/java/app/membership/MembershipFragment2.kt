/*
 * Shows the user's subscription card and sends them to the store's subscription page. Tapping the
 * action button opens a store URI through the result launcher. When that screen returns, the
 * launcher shows loading and asks the shared view model to fetch license info again. The outcome
 * arrives on routeFlow: its observer resets the flow to Idle, dismisses loading, and either stores
 * the LicenseData in licenseInfo or shows an error dialog. The licenseInfo observer then fills the
 * title, caption, date and the texts and colors for each status.
 */
package app.membership

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.map
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.Currency
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.Platform
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipViewModel
import java.util.Calendar
import java.util.Locale
import io.mimera.fenlenix.databinding.MembershipBinding
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils

class MembershipFragment2 : base.BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! here assumes the view
     * currently exists.
     */
    private var binding: MembershipBinding? = null
    /**
     * Scoped to the host activity, so licenseInfo and routeFlow are shared with that activity and
     * outlive this fragment's view.
     */
    private val viewModel: MembershipViewModel by activityViewModels()
    /**
     * Registered in a property initializer, which runs before the fragment is created, as the
     * Activity Result API requires. The callback ignores the result code, so any return from the
     * store screen triggers a reload.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Loading shown here is dismissed only in the routeFlow observer, on Success or
            // Failure.
            viewModel.loadingState.value = LoadingState.Show
            viewModel.getLicenseInfo()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val binding = MembershipBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment from holding views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.actionButton.setOnClickListener {
            // Platform.Apple gets the store subscriptions URI; every other value, Google included,
            // gets the Play subscriptions page.
            val intent = when (viewModel.getPlatform()) {
                Platform.Apple -> {
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = "itms-apps://apps.apple.com/winter/account/subscriptions".toUri()
                    }
                }
                else -> {
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = "https://play.google.com/store/account/subscriptions?package=com.example.app".toUri()
                    }
                }
            }
            // Launched through resultLauncher rather than startActivity, so coming back runs the
            // refresh callback.
            resultLauncher.launch(intent)
        }
        // Set right away so the caption shows before license data arrives; it is blank for
        // platforms other than Apple and Google.
        binding!!.platformCaption.text = when (viewModel.getPlatform()) {
            Platform.Apple -> getString(R.string.setting_plan_card_caption_iOS)
            Platform.Google -> getString(R.string.setting_plan_card_caption_and)
            else -> ""
        }

        // The cast lets the observer test ApiResult subtypes; asLiveData collects only while
        // viewLifecycleOwner is active.
        viewModel.routeFlow
            .map { it as ApiResult<*> }
            .asLiveData().observe(viewLifecycleOwner) {
                if (it is ApiResult.Success<*>) {
                    // Writing Idle consumes the result, so a later collection, such as after the
                    // view is recreated, sees Idle and shows no second dialog.
                    viewModel.routeFlow.value = ApiResult.Idle(null, null, null)
                    viewModel.loadingState.value = LoadingState.Dismiss

                    // A Success without LicenseData is treated as an error, using the result's
                    // code or the fallback 110093 when the code is null.
                    val licenseData = it.data as LicenseData?
                    licenseData?.let { data ->
                        viewModel.licenseInfo.update(data)
                    } ?: run {
                        val errorCd = it.code ?: 110093
                        AppUtils.showMessageDialog(
                            requireContext(),
                            message = errorCd,
                            fragmentManager = requireActivity().supportFragmentManager
                        )
                    }
                } else if (it is ApiResult.Failure) {
                    // Same reset as for Success, so a failure is reported only once.
                    viewModel.routeFlow.value = ApiResult.Idle(null, null, null)
                    viewModel.loadingState.value = LoadingState.Dismiss

                    val errorCd = it.code ?: 110093
                    AppUtils.showMessageDialog(
                        requireContext(),
                        message = errorCd,
                        fragmentManager = requireActivity().supportFragmentManager
                    )
                }
            }

        // Null data is skipped, so the card keeps whatever it showed before.
        viewModel.licenseInfo.data.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe

            binding!!.productTitle.text = data.productTitle
            binding!!.platformCaption.text = when (viewModel.getPlatform()) {
                Platform.Apple -> getString(R.string.setting_plan_card_caption_iOS)
                Platform.Google -> getString(R.string.setting_plan_card_caption_and)
                else -> ""
            }
            // Calendar uses the default time zone, and MONTH counts from zero, hence the +1: MONTH
            // 2 and day 5 give "…03.05".
            binding!!.dateText.text = Calendar.getInstance().run {
                timeInMillis = data.endAt

                String.format(
                    Locale.getDefault(),
                    "%d.%02d.%02d",
                    get(Calendar.YEAR),
                    get(Calendar.MONTH) + 1,
                    get(Calendar.DAY_OF_MONTH)
                )
            }
            // Statuses 3, 4 and 2 each set their own status text, date label and button text. Any
            // other value shows the price.
            when (data.status) {
                3 -> {
                    binding!!.statusText.text = getString(R.string.setting_my_plan_status_cancelled)
                    binding!!.dateLabel.text = getString(R.string.setting_plan_card_end_at)
                    binding!!.actionButton.text = getString(R.string.setting_plan_subscribe_button)
                    binding!!.dateText.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.bar_accent,
                            null
                        )
                    )
                }
                4 -> {
                    binding!!.statusText.text = getString(R.string.setting_my_plan_status_cancelled)
                    binding!!.dateLabel.text = getString(R.string.setting_plan_card_auto_resume_at)
                    binding!!.actionButton.text = getString(R.string.setting_plan_subscribe_button)
                    // Status 4 replaces the endAt date written above with autoResumeTimestamp, or
                    // with an empty string when that is null.
                    data.autoResumeTimestamp?.let {
                        binding!!.dateText.text = Calendar.getInstance().run {
                            timeInMillis = it.toLong()

                            String.format(
                                Locale.getDefault(),
                                "%d.%02d.%02d",
                                get(Calendar.YEAR),
                                get(Calendar.MONTH) + 1,
                                get(Calendar.DAY_OF_MONTH)
                            )
                        }
                    } ?: let {
                        binding!!.dateText.text = ""
                    }

                    binding!!.dateText.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.bar_accent,
                            null
                        )
                    )
                }
                2 -> {
                    binding!!.statusText.text = getString(R.string.setting_plan_pause_status)
                    binding!!.dateLabel.text = getString(R.string.setting_plan_card_end_at)
                    binding!!.actionButton.text = getString(R.string.setting_plan_pause_button)
                    binding!!.dateText.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.bar_accent,
                            null
                        )
                    )
                }
                else -> {
                    // KRW drops the fraction (9900.0 becomes "₩9900"); USD prints the value as is
                    // (4.99 becomes "$4.99"). The chosen string is inserted into the
                    // setting_my_plan_price format.
                    binding!!.statusText.text = String.format(
                        Locale.getDefault(),
                        getString(R.string.setting_my_plan_price),
                        when (data.currency) {
                            Currency.KRW -> "₩${data.productPrice.toInt()}"
                            Currency.USD -> "$${data.productPrice}"
                        }
                    )
                    binding!!.actionButton.text = getString(R.string.setting_plan_manage_button_sub)
                    // Only this branch uses element_high for the date; statuses 2, 3 and 4 use
                    // bar_accent.
                    binding!!.dateText.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.element_high,
                            null
                        )
                    )
                }
            }
        }
    }

}

/*
 * Shows a three-page program list in a ViewPager2 driven by a tab strip, with swiping turned off
 * so only tab selection changes pages. The view binding lives between onCreateView and
 * onDestroyView, while the pager adapter is kept for the fragment's whole life and reattached to
 * each new view. onViewCreated wires the tabs, the license observer and a keyboard listener. It
 * may also show a one-time dialog whose right button sets the home route to Account and opens
 * EditUserInfoActivity.
 */
package io.mimera.fenlenix.ui.legacy.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.login.ActionClickListener
import com.google.android.material.tabs.TabLayoutMediator
import io.mimera.fenlenix.databinding.FragmentHomeProgramBinding
import app.dialog3.ActionSheetDialogFragment
import dialogs.AppSnackbar
import license.ui.HomeProgramLicenseHandler
import homeprogram.LetterPlaceholderScreen
import homeprogram.LicenseBaseFragment
import homeprogram.TabSelectedHandler
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.HomeRoute
import io.mimera.fenlenix.ui.compose.EditUserInfoActivity
import io.mimera.fenlenix.viewmodels.HomeViewModel
import java.util.Locale
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import tabconfig.TabConfigStrategy

class HomeProgramFragment : LicenseBaseFragment() {
    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * Its size fixes the page count at three, which matches the three tab views whose margins
     * onViewCreated adjusts.
     */
    private val tabTitles = listOf(R.string.title_all, R.string.title_bookmark, R.string.title_download)
    private var _binding: FragmentHomeProgramBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    // Kept across view recreation; only created once per fragment instance
    private var pagerAdapter: ProgramPagerAdapter? = null
    /**
     * Kept so onDestroyView can remove the listener registered for each new view.
     */
    private var keyboardUnregistrar: Unregistrar? = null
    /**
     * Registered during construction, as the Activity Result API requires, and shows the snackbar
     * only when the started activity returns RESULT_OK.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) binding.root.let { AppSnackbar.make(it, getString(R.string.msg_skip_continuation)) }.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FragmentHomeProgramBinding.inflate(inflater, container, false).let {
            _binding = it
            return it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        // The adapter outlives the view, so the old pager is unhooked from it before the binding
        // is dropped.
        binding.pager.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener(ActionClickListener(this, 5))

        // Reusing the adapter lets a recreated view show the same page fragments instead of
        // building new ones.
        if (pagerAdapter == null) {
            pagerAdapter = ProgramPagerAdapter(requireActivity())
        }
        binding.pager.adapter = pagerAdapter

        // Creates one tab per adapter item, which is why the loop below can read children 0 to 2.
        TabLayoutMediator(binding.tabProgram, binding.pager, TabConfigStrategy(this, 10)).attach()
        binding.tabProgram.addOnTabSelectedListener(TabSelectedHandler(this))
        // The TabLayout's first child is the strip holding the tab views. Tab 0 gets start 16 and
        // end 10, tab 1 gets end 10, and tab 2's end of 10 is overwritten with 16.
        val tabLayout: ViewGroup = binding.tabProgram.getChildAt(0) as ViewGroup
        for (i in 0 until 3) {
            val tab = tabLayout.getChildAt(i)
            val layoutParams = tab.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = 10
            when(i) { 0 -> layoutParams.marginStart = 16; 2 -> layoutParams.marginEnd = 16 }
            tab.layoutParams = layoutParams
            binding.tabProgram.requestLayout()
        }
        binding.pager.setUserInputEnabled(false)
        viewModel.programLicense.data.observe(viewLifecycleOwner, HomeProgramLicenseHandler(this))
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity(), LetterPlaceholderScreen(this))

        // Clearing pendingNotification makes the dialog one-shot, so a later view recreation does
        // not show it again.
        viewModel.pendingNotification?.takeIf {
            it.isNeededUpdateInfo
        }?.let {
            viewModel.skipContinuation()
            viewModel.pendingNotification = null
            ActionSheetDialogFragment.newInstance(
                title = String.format(Locale.getDefault(), getString(R.string.skip_session_completion_title), viewModel.myInfo().nickname),
                message = String.format(Locale.getDefault(), getString(R.string.skip_session_completion_message), viewModel.myInfo().nickname),
                leftText = getString(R.string.skip_session_cancel), rightText = getString(R.string.skip_session_move)
            ).apply {
                actionListener = object: ActionSheetDialogFragment.ActionListener {
                    override fun onLeftClick() { }
                    override fun onRightClick() {
                        viewModel.homeRoute.value = HomeRoute.Account
                        startActivity(Intent(requireContext(), EditUserInfoActivity::class.java))
                    }
                }
            }.show(requireActivity().supportFragmentManager, null)
        }
    }

    /**
     * Declared inner so it can read tabTitles from the enclosing fragment.
     */
    inner class ProgramPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = tabTitles.size
        override fun createFragment(position: Int): Fragment {
            val b = Bundle()
            // The value is one-based: position 0 passes 1 and position 2 passes 3.
            b.putInt(ProgramBaseFragment.EXTRA_PROGRAM_DIV, position + 1)

            // Every valid position builds a ProgramListFragment that differs only by its argument.
            // Positions above 2 throw Error, which cannot happen while the item count is three.
            return when(position) {
                0 -> ProgramListFragment().apply { arguments = b }

                1, 2 -> ProgramListFragment().apply { arguments = b }

                else -> throw Error()
            }
        }
    }
}

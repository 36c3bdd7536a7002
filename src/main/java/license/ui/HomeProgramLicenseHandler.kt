/*
 * Updates the home program screen when license data arrives. A present license hides the
 * no-license view, and a missing one shows it and makes it clickable. Either way the tab action is
 * observed with a flag that says whether a license exists.
 */
package license.ui

import android.view.View
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.ui.legacy.home.HomeProgramFragment
import listeners.HomeProgramClickListener

internal class HomeProgramLicenseHandler(
    private val fragment: HomeProgramFragment
) : (LicenseData?) -> Unit {
    override fun invoke(licenseData: LicenseData?) {
        if (licenseData != null) {
            // binding!! throws if the fragment's view binding is null, so this must only run while
            // the view exists.
            fragment.binding!!.noLicenseView.visibility = View.GONE
            fragment.viewModel.viewModelLazy.observe(fragment.viewLifecycleOwner,
                HomeProgramFragment.FunctionObserver(HomeProgramTabsAction(fragment, true)))
        } else {
            fragment.binding!!.noLicenseView.visibility = View.VISIBLE
            fragment.viewModel.viewModelLazy.observe(fragment.viewLifecycleOwner,
                HomeProgramFragment.FunctionObserver(HomeProgramTabsAction(fragment, false)))
            // The click listener is set only in the no-license case, because the view is hidden
            // otherwise.
            fragment.binding!!.noLicenseView.setOnClickListener(HomeProgramClickListener(fragment, 7))
        }
    }
}

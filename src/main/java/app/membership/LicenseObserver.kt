/*
 * Chooses the membership route from a license by writing the activity view model's route: B2C
 * licenses go to Subscription, all others to License, and null is ignored.
 */
package app.membership

import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.route.MembershipRoute
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipActivity

class LicenseObserver(
    private val activity: MembershipActivity
) : (LicenseData?) -> Unit {
    override operator fun invoke(p1: LicenseData?) {
        p1?.run {
            if(isB2C) {
                activity.viewModel.route.value = MembershipRoute.Subscription
            } else {
                activity.viewModel.route.value = MembershipRoute.License
            }
        }
    }
}

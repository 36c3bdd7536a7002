/*
 * Turns a membership route into a screen: it sets the activity title and replaces the fragment
 * container with MembershipFragment for License or MembershipFragment2 for Subscription. Null and
 * other routes do nothing.
 */
package app.membership

import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.MembershipRoute
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipActivity

class MembershipRouteObserver(
    private val activity: MembershipActivity
) : (MembershipRoute?) -> Unit {
    override operator fun invoke(p1: MembershipRoute?) {
        when(p1) {
            MembershipRoute.License -> {
                activity.binding.titleText.apply {
                    text = activity.getString(R.string.button_label_license)
                }

                // Each matching value builds a new fragment instance, so receiving the same route
                // twice recreates the screen; commit runs the replacement asynchronously.
                activity.supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, MembershipFragment())
                    commit()
                }
            }
            MembershipRoute.Subscription -> {
                activity.binding.titleText.apply {
                    text = activity.getString(R.string.button_label_subscription)
                }

                activity.supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, MembershipFragment2())
                    commit()
                }
            }
            else -> {

            }
        }
    }
}

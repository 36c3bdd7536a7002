/*
 * Reacts to NoticeScreen changes on the NoticeActivity by swapping the header icon and the
 * fragment in frameLayout.
 */
package app.settings

import app.state.NoticeScreen
import io.mimera.fenlenix.R
import io.mimera.fenlenix.ui.legacy.settings.NoticeActivity

/** 화면 상태에 따라 공지 목록/상세 프래그먼트로 전환 **/
class NoticeStateHandler(
    private val activity: NoticeActivity
): (NoticeScreen?) -> Unit {

    override operator fun invoke(screen: NoticeScreen?) {
        activity.run {
            when (screen) {
                NoticeScreen.List -> {
                    binding.imageView.setImageResource(R.drawable.layer_3)
                    // Using replace without a back stack makes the list the base screen.
                    supportFragmentManager.beginTransaction().replace(
                        R.id.frameLayout, NoticeListFragment()
                    ).commit()
                }
                else -> {
                    binding.imageView.setImageResource(R.drawable.arrow_back)
                    // Any non-List value, null included, adds the detail on top and records it on
                    // the back stack, so pressing back returns to the list beneath.
                    supportFragmentManager.beginTransaction().add(
                        R.id.frameLayout, NoticeDetailFragment()
                    ).addToBackStack(null).commit()
                }
            }

        }
    }
}

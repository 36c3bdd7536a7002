package app.ui.main

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment

private const val MY_PAGE_TAG = "homeMyPage"

/**
 * The My page tab: the account home fragment (greeting, membership, settings, support), held in a
 * container while the tab is shown and removed when another tab is chosen.
 */
@Composable
fun HomeMyPageScreen() {
    val fragmentManager = (LocalContext.current as FragmentActivity).supportFragmentManager
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            FragmentContainerView(context).apply {
                id = View.generateViewId()
                fragmentManager.beginTransaction().replace(id, AccountHomeFragment(), MY_PAGE_TAG).commit()
            }
        }
    )
    DisposableEffect(Unit) {
        onDispose {
            fragmentManager.findFragmentByTag(MY_PAGE_TAG)?.let {
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }
}

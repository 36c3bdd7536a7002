/*
 * Page content for the ZalmeNo pager: each page index is matched against a ZalmeNoRoute's ord to
 * pick the weather, tags or diary screen.
 */
package app.subscription

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import io.mimera.fenlenix.data.route.ZalmeNoRoute
import zalmeno.DiaryRecordScreen
import zalmeno.ZalmeNoScreen
import zalmeno.TagsScreen

object ZalmeNoComposables {
    val pagerContent: @Composable (PagerScope.(page: Int) -> Unit) = { page ->
        when(page) {
            ZalmeNoRoute.Weather.ord -> {
                ZalmeNoScreen()
            }
            ZalmeNoRoute.Tags.ord -> {
                TagsScreen()
            }
            ZalmeNoRoute.Diary.ord -> {
                DiaryRecordScreen()
            }
        }
    }
}

/*
 * Keeps one shared composable lambda for the leading lazy-list item, so the same function instance
 * is passed on every recomposition.
 */
package onboarding.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.R

object ChatItemSingletons {
    // Leading image shown above the chat messages
    val chatItemLambda: @Composable LazyItemScope.() -> Unit = {
        Image(
            painterResource(R.drawable.close),
            null,
            Modifier.padding(start = 20.dp)
        )
    }
}

/*
 * Builds preview content as three nested composable lambdas: MyMindPreview inside a full-size
 * Surface inside FenlenixTheme, with tertiaryContent as the outermost entry point to call.
 */
package app.subscription

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import preview.MyMindPreview
import fenlenix.theme.FenlenixTheme

object SharedComposables {
    val primaryContent: @Composable () -> Unit = {
        MyMindPreview()
    }

    val secondaryContent: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), content = primaryContent)
    }

    val tertiaryContent: @Composable () -> Unit = {
        FenlenixTheme(content = secondaryContent)
    }
}

package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import fenlenix.theme.AppColors
import io.mimera.fenlenix.R

/** The start screen while the app checks the account: the app's name on its background. */
@Composable
fun SplashScreen() {
    Box(Modifier.fillMaxSize().background(AppColors.background), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.app_name), color = AppColors.primary, fontSize = 32.sp)
    }
}

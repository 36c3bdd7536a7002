package fenlenix.theme

import android.app.Activity

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

// Color scheme built from the theme colors.
val LocalTypography = lightColorScheme(primary = AppColors.primary, background = AppColors.background)

@Composable
fun FenlenixTheme(
  darkTheme: Boolean = false,
  dynamicColor: Boolean = false,
  isExpressiveTypography: Boolean = true,
  content: @Composable () -> Unit
) {
  val view = LocalView.current
  // Skipped in edit mode. Otherwise the view's context must be an Activity, or the cast throws.
  if (!view.isInEditMode) {
    SideEffect {
      val window = (view.context as Activity).window
      // The compat controller takes window.insetsController on API 30 and later, the window-based
      // path on older releases.
      WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
    }
  }

  // Without expressive typography, typographyProvider keeps its default (every style plain).
  if (!isExpressiveTypography) {
    MaterialTheme(LocalTypography, content = content)
    return
  }
  CompositionLocalProvider(TypographyDefaults.typographyProvider provides TypographyDefaults.typography) {
    MaterialTheme(LocalTypography, content = content)
  }
}

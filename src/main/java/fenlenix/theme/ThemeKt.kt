package fenlenix.theme

import H1.J_2
import H1.R0_2

import K0.W_2

import X.N1_2
import X.S_2

import Z.B_2

import android.app.Activity
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect

// Color scheme built from the theme colors.
val LocalTypography = S_2.e(ThemeColors.primary, ThemeColors.background, -8194)

@Composable
fun AppTheme(
  darkTheme: Boolean = false,
  dynamicColor: Boolean = false,
  content: @Composable () -> Unit
) {
  val view = W_2.f_4.current
  // Skipped in edit mode. Otherwise the view's context must be an Activity, or the cast throws.
  if (!view.isInEditMode) {
    SideEffect {
      val window = (view.context as Activity).window
      // API 30 and later use window.insetsController; older releases take the window-based path.
      val controller: R0_2.e_2 = if (Build.VERSION.SDK_INT >= 30) {
        R0_2.d_2(window.insetsController, J_2(view)).also { it.c = window }
      } else {
        R0_2.c(window, J_2(view))
      }
      controller.c(true)
    }
  }

  B_2.a(TypographyDefaults.typographyProvider.c(TypographyDefaults.typography)) {
    N1_2.a(LocalTypography, content = content)
  }
}

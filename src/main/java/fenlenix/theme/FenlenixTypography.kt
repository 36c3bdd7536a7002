package fenlenix.theme

import S0.I_2

/**
 * Sixteen text styles; AppTheme hands TypographyDefaults.typography to typographyProvider.
 */
data class FenlenixTypography(
  val headlineLargeL: I_2,
  val headlineLarge: I_2,
  val headlineSmall: I_2,
  val bodyXLargeM: I_2,
  val bodyLargeB: I_2,
  val bodyLarge: I_2,
  val bodySmall: I_2,
  val bodySmallB: I_2,
  val caption: I_2,
  val captionB: I_2,

  val badge: I_2,
  val btn: I_2,
  val btnM: I_2,
  val strikethrough: I_2,
  val lwHeadlineLarge: I_2,
  val lwBodyLarge: I_2
)

/*
 * Bundles sixteen text styles and exposes the names screens use as getters that return one of
 * them, so several names share one TextStyle; a change to bodyLargeB reaches titleSmall, subtitle,
 * SB1 and every other name mapped to it. The getters store nothing, so they are left out of the
 * data class's equals, hashCode and copy, and a copy with a new headlineSmall moves title, heading
 * and H3 along with it. card returns the same instance, so card.title and card.body resolve
 * exactly like the top-level names.
 */
package fenlenix.theme

import androidx.compose.ui.text.TextStyle

/**
 * Sixteen text styles; FenlenixTheme hands TypographyDefaults.typography to typographyProvider.
 */
data class FenlenixTypography(
  val headlineLargeL: TextStyle,
  val headlineLarge: TextStyle,
  val headlineSmall: TextStyle,
  val bodyXLargeM: TextStyle,
  val bodyLargeB: TextStyle,
  val bodyLarge: TextStyle,
  val bodySmall: TextStyle,
  val bodySmallB: TextStyle,
  val caption: TextStyle,
  val captionB: TextStyle,

  val badge: TextStyle,
  val btn: TextStyle,
  val btnM: TextStyle,
  val strikethrough: TextStyle,
  val lwHeadlineLarge: TextStyle,
  val lwBodyLarge: TextStyle
) {
  // The names the screens use for these styles.
  val title get() = headlineSmall
  val heading get() = headlineSmall
  val H3 get() = headlineSmall
  val weatherTitle get() = headlineSmall
  val headline get() = headlineLarge
  val titleLarge get() = headlineLarge
  val titleSmall get() = bodyLargeB
  val subtitle get() = bodyLargeB
  val subtitle1 get() = bodyLargeB
  val SB1 get() = bodyLargeB
  val tabSelected get() = bodyLargeB
  val actionText get() = bodyLargeB
  val homeTab get() = bodyLargeB
  val body get() = bodyLarge
  val bodyStyle get() = bodyLarge
  val b1 get() = bodyLarge
  val tab get() = bodyLarge
  val chatBody get() = bodyLarge
  /**
   * bodyMedium resolves to bodySmall, which TypographyDefaults.typography sets to 14 sp at Normal
   * weight.
   */
  val bodyMedium get() = bodySmall
  val hint get() = bodySmall
  val toast get() = bodySmall
  val bubbleText get() = bodySmall
  val history get() = bodySmall
  val linkText get() = bodySmall
  val label get() = bodySmallB
  val labelMedium get() = bodySmallB
  val M14Semibold get() = bodySmallB
  val levelTitle get() = bodySmallB
  val C1 get() = caption
  val signal get() = caption
  val letterLabel get() = caption
  val letterRecordData get() = caption
  val labelSmall get() = captionB
  val button get() = btnM
  val buttonLabel get() = btnM
  val buttonStyle get() = btn
  val ButtonText get() = btn
  val letterTitle get() = lwHeadlineLarge
  val letterBody get() = lwBodyLarge
  val letterContent get() = lwBodyLarge
  // card.title and card.body
  val card get() = this
}

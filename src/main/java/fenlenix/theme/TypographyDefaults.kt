/*
 * Supplies the text styles that FenlenixTheme puts into composition. typographyProvider carries an
 * unstyled set as its fallback, and typography is the styled set that FenlenixTheme provides only
 * when isExpressiveTypography is true. Code that reads typographyProvider.current with no such
 * provider above it gets DefaultTextStyle under every name. All styles are copies of
 * DefaultTextStyle, so its font family is the base of every entry except the two lw styles, which
 * replace it.
 */
package fenlenix.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import io.mimera.fenlenix.R

object TypographyDefaults {
  /**
   * Only fontFamily is set, so size, weight and line height stay at TextStyle's unspecified values
   * until a copy fills them in.
   */
  val DefaultTextStyle = TextStyle(fontFamily = FontFamily.Default)

  // Default value: every style is DefaultTextStyle.
  val typographyProvider = staticCompositionLocalOf {
    // The factory builds the unstyled instance when the local is read with no provider above it.
    // Because this is a static local, providing a different value recomposes everything under the
    // provider, not only the readers.
    FenlenixTypography(
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle,
      DefaultTextStyle
    )
  }

  /**
   * Holds one Normal-weight, Normal-style face loaded from R.font.letter. lwHeadlineLarge and
   * lwBodyLarge set no fontWeight, so they keep DefaultTextStyle's unset weight.
   */
  private val lwFontFamily = FontFamily(listOf(Font(R.font.letter, FontWeight.Normal, FontStyle.Normal)))

  /**
   * Each style sets two sizes, font size and line height, for example 16 and 24 for bodyLarge.
   * B-suffixed styles differ from their plain twins only by Bold instead of Normal. The lw styles
   * instead set lwFontFamily and no weight.
   */
  val typography = FenlenixTypography(
    headlineLargeL = DefaultTextStyle.copy(fontSize = 32.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold),
    headlineLarge = DefaultTextStyle.copy(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold),
    headlineSmall = DefaultTextStyle.copy(fontSize = 18.sp, lineHeight = 26.sp, fontWeight = FontWeight.Bold),
    bodyXLargeM = DefaultTextStyle.copy(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.Normal),
    bodyLargeB = DefaultTextStyle.copy(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold),
    bodyLarge = DefaultTextStyle.copy(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Normal),
    bodySmall = DefaultTextStyle.copy(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Normal),
    bodySmallB = DefaultTextStyle.copy(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold),
    caption = DefaultTextStyle.copy(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Normal),
    captionB = DefaultTextStyle.copy(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Bold),
    badge = DefaultTextStyle.copy(fontSize = 10.sp, lineHeight = 10.sp, fontWeight = FontWeight.Normal),
    btn = DefaultTextStyle.copy(fontSize = 18.sp, lineHeight = 22.sp, fontWeight = FontWeight.Bold),
    btnM = DefaultTextStyle.copy(fontSize = 16.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold),
    strikethrough = DefaultTextStyle.copy(fontSize = 14.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold),
    lwHeadlineLarge = DefaultTextStyle.copy(fontSize = 20.sp, lineHeight = 30.sp, fontFamily = lwFontFamily),
    lwBodyLarge = DefaultTextStyle.copy(fontSize = 16.sp, lineHeight = 30.sp, fontFamily = lwFontFamily)
  )

  // The sign-in screen reads the styles as TypographyDefaults.default.
  val default get() = typography
}

/*
 * Maps each colour name a screen reads onto a small set of base values, so recolouring a role
 * means changing its base val and every alias follows. An object's vals initialize top to bottom,
 * so each base must stay above the aliases that copy it, or they would read it before it is set.
 * Values are Compose Color instances built from ARGB Long literals whose top byte is alpha, except
 * the palette constants, which stay raw Longs.
 */
package fenlenix.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's colours under every name the screens use. Names that stand for one role share a value;
 * screens that set two names side by side (selected and not, enabled and not) get two values.
 * A capitalised twin of a name has its own JVM getter name.
 */
object AppColors {
  // Text, darkest to lightest
  val primary = Color(0xFF222222)
  /**
   * Without the JvmName, Primary and primary would both compile to getPrimary(), a clashing JVM
   * signature; each JvmName in this object resolves such a pair the same way.
   */
  @get:JvmName("getPrimaryColor") val Primary = primary
  /**
   * Names whose getters already differ from every other, such as getTEXT_PRIMARY or
   * getTitleTextColor, need no JvmName.
   */
  val TEXT_PRIMARY = primary
  val textPrimary = primary
  @get:JvmName("getTextPrimaryColor") val TextPrimary = primary
  val titleText = primary
  val TitleTextColor = primary
  val headline = primary
  val headlineLargeL = primary
  val text = primary
  val textColor = primary
  val textEnabled = primary
  val emphasis = primary
  val content = primary
  val onSurface = primary
  val messageText = primary
  val wheelText = primary
  val dateText = primary
  val BubbleText = primary
  val ChatTextColor = primary
  val ValueTextColor = primary

  val textBody = Color(0xFF444444)
  val TEXT_BODY = textBody
  val bodyText = textBody
  val BodyTextColor = textBody

  val secondary = Color(0xFF666666)
  val textSecondary = secondary
  val TEXT_SECONDARY = secondary
  @get:JvmName("getTextSecondaryColor") val TextSecondary = secondary
  val Text02 = secondary
  val subtext = secondary
  val captionText = secondary
  val label = secondary
  /**
   * headlineLarge takes the secondary value while headlineLargeL takes primary, so the two names
   * are not interchangeable.
   */
  val headlineLarge = secondary
  val onSurfaceVariant = secondary
  val agreementText = secondary
  val SubTextColor = secondary
  val LabelTextColor = secondary

  val textTertiary = Color(0xFF999999)
  @get:JvmName("getTextTertiaryColor") val TextTertiary = textTertiary
  val Text01 = textTertiary
  val TextGray = textTertiary
  val muted = textTertiary
  val unselected = textTertiary
  val textDisabled = textTertiary
  val placeholderText = textTertiary
  val counterText = textTertiary
  val HintTextColor = textTertiary
  /**
   * IconPrimary follows textTertiary, so changing primary does not recolour it.
   */
  val IconPrimary = textTertiary

  val contentOnDark = Color.White
  val OnPrimary = Color.White
  val checkmark = Color.White

  // Accent (green), link, error
  val accent = Color(0xFF4E8F5A)
  @get:JvmName("getAccentColor") val Accent = accent
  val TextAccent = accent
  val indicator = accent
  val checkbox = accent
  val selectedBorder = accent
  val buttonEnabled = accent
  val ButtonPrimary = accent
  val PLAY_BUTTON_BACKGROUND = accent
  val BannerBackground = Color(0xFF2E7D57)
  val Highlight = Color(0xFFFFD54F)
  val link = Color(0xFF3A6FD8)
  @get:JvmName("getLinkColor") val Link = link
  val Indigo = Color(0xFF4B4BC8)
  val error = Color(0xFFE5484D)
  val DeleteTextColor = error
  val BadgeBackground = error
  val recordingButton = error

  // Backgrounds and surfaces
  val background = Color(0xFFF7F5F0)
  @get:JvmName("getBackgroundColor") val Background = background
  val backgroundColor = background
  /**
   * cardColor follows background, while cardBackground and CardBackground below follow surface.
   */
  val cardColor = background
  val surface = Color.White
  val cardBackground = surface
  @get:JvmName("getCardBackgroundColor") val CardBackground = surface
  val sheetBackground = surface
  val wheelBackground = surface
  val inputBackground = surface
  val EditPanelBackground = surface
  val ChatBubbleColor = surface
  val messageBackground = Color(0xFFF2F2F2)
  val agreementBackground = messageBackground
  val VOICE_CARD_BACKGROUND = messageBackground
  val inputDisabledBackground = Color(0xFFE8E8E8)
  val noticeBackground = Color(0xFFEAF4EE)
  /**
   * The top byte is alpha: 0x99 is 153 of 255, about 60% opaque; toastBackground's 0xCC is 204 of
   * 255, 80%.
   */
  val overlayBackground = Color(0x99000000)
  val toastBackground = Color(0xCC333333)
  @get:JvmName("getToastBackgroundColor") val ToastBackground = toastBackground
  val Transparent = Color.Transparent
  val appGradientStart = Color(0xFFFDF6E9)
  val appGradientEnd = Color(0xFFE8F3EC)

  // Lines and disabled controls
  val divider = Color(0xFFE5E5E5)
  val DividerColor = divider
  val DIVIDER = divider
  val neutral = divider
  val buttonDisabled = Color(0xFFCCCCCC)
  // Over a wheel picker: opaque at the top and bottom rows, clear in the middle
  val fadeGradient = listOf(Color.White, Color.White.copy(alpha = 0f), Color.White)
  /**
   * buttonDisabled already takes getButtonDisabled, hence the renamed getter; it sits after
   * fadeGradient but still below its base.
   */
  @get:JvmName("getButtonDisabledColor") val ButtonDisabled = buttonDisabled

  // Letters
  val introTextColor = primary
  /**
   * The letter screens get their own background, text and divider values, separate from the
   * general ones, so they can be retinted alone.
   */
  val letterBackgroundColor = Color(0xFFFFFBF2)
  val LetterBackground = letterBackgroundColor
  val letterTextColor = Color(0xFF3B3024)
  val LetterText = letterTextColor
  val letterDividerColor = Color(0xFFE6DCCB)

  // Mind categories
  val stressColor = Color(0xFFE57373)
  val anxietyColor = Color(0xFFFFB74D)
  val depressionColor = Color(0xFF7986CB)
  val COLOR_3_C = Color(0xFF3C3C3C)

  // Gradient palettes (start, end, and the colour they share), as ARGB numbers
  const val palette1Start = 0xFFFFE0B2
  const val palette1End = 0xFFFFAB91
  const val palette2Start = 0xFFFFF59D
  const val palette2End = 0xFFFFCC80
  const val palette3Start = 0xFFC8E6C9
  const val palette3End = 0xFF81C784
  const val palette4Start = 0xFFB2EBF2
  const val palette4End = 0xFF4DD0E1
  const val palette5Start = 0xFFBBDEFB
  const val palette5End = 0xFF64B5F6
  const val palette6Start = 0xFFD1C4E9
  const val palette6End = 0xFF9575CD
  const val palette7Start = 0xFFF8BBD0
  const val palette7End = 0xFFF06292
  /**
   * Like the palette values above, a const Long rather than a Color, so it can be a compile-time
   * constant; a caller wraps it in Color(...) to draw with it.
   */
  const val sharedColor = 0xFFFFFFFF
}

package fenlenix.theme

import E.e_2

import S0.I_2

import X0.K_2
import X0.j_2
import X0.k_2
import X0.q_2
import X0.y_2
import X0.z_2

import Z.B1_2

import ga.m_2

object TypographyDefaults {
  /**
   * Shared base: every style in typography and every default from typographyProvider is built on
   * this one instance.
   */
  val DefaultTextStyle = I_2(0L, 0L, null, k_2.a, 0L, 0, 0L, 16777183)

  // Default value: every style is DefaultTextStyle.
  val typographyProvider = B1_2 {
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
   * A single font entry, used only by the two lw styles.
   */
  private val lwFontFamily = q_2(m_2.v(arrayOf<j_2>(K_2(z_2.f, 0, y_2(), 0))))

  /**
   * Each style sets two e_2.v sizes, for example 16 and 24 for bodyLarge. B-suffixed styles differ
   * from their plain twins only by z_2.n instead of z_2.f. The lw styles instead pass
   * lwFontFamily, null for the z_2 slot, and 16646109 rather than 16646137.
   */
  val typography = FenlenixTypography(
    headlineLargeL = I_2.a(0, 16646137, 0L, e_2.v(32), 0L, e_2.v(32), null, DefaultTextStyle, null, z_2.n, null),
    headlineLarge = I_2.a(0, 16646137, 0L, e_2.v(20), 0L, e_2.v(28), null, DefaultTextStyle, null, z_2.n, null),
    headlineSmall = I_2.a(0, 16646137, 0L, e_2.v(18), 0L, e_2.v(26), null, DefaultTextStyle, null, z_2.n, null),
    bodyXLargeM = I_2.a(0, 16646137, 0L, e_2.v(20), 0L, e_2.v(180), null, DefaultTextStyle, null, z_2.f, null),
    bodyLargeB = I_2.a(0, 16646137, 0L, e_2.v(16), 0L, e_2.v(24), null, DefaultTextStyle, null, z_2.n, null),
    bodyLarge = I_2.a(0, 16646137, 0L, e_2.v(16), 0L, e_2.v(24), null, DefaultTextStyle, null, z_2.f, null),
    bodySmall = I_2.a(0, 16646137, 0L, e_2.v(14), 0L, e_2.v(20), null, DefaultTextStyle, null, z_2.f, null),
    bodySmallB = I_2.a(0, 16646137, 0L, e_2.v(14), 0L, e_2.v(20), null, DefaultTextStyle, null, z_2.n, null),
    caption = I_2.a(0, 16646137, 0L, e_2.v(12), 0L, e_2.v(16), null, DefaultTextStyle, null, z_2.f, null),
    captionB = I_2.a(0, 16646137, 0L, e_2.v(12), 0L, e_2.v(16), null, DefaultTextStyle, null, z_2.n, null),
    badge = I_2.a(0, 16646137, 0L, e_2.v(10), 0L, e_2.v(10), null, DefaultTextStyle, null, z_2.f, null),
    btn = I_2.a(0, 16646137, 0L, e_2.v(18), 0L, e_2.v(22), null, DefaultTextStyle, null, z_2.n, null),
    btnM = I_2.a(0, 16646137, 0L, e_2.v(16), 0L, e_2.v(20), null, DefaultTextStyle, null, z_2.n, null),
    strikethrough = I_2.a(0, 16646137, 0L, e_2.v(14), 0L, e_2.v(24), null, DefaultTextStyle, null, z_2.n, null),
    lwHeadlineLarge = I_2.a(0, 16646109, 0L, e_2.v(20), 0L, e_2.v(30), null, DefaultTextStyle, lwFontFamily, null, null),
    lwBodyLarge = I_2.a(0, 16646109, 0L, e_2.v(16), 0L, e_2.v(30), null, DefaultTextStyle, lwFontFamily, null, null)
  )

}

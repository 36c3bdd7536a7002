/*
 * Supplies button layout constants and color sets resolved from a MaterialColors scheme. Both
 * composable accessors read the scheme from ColorResolver.LocalColorScheme inside a replaceable
 * group and pass it to buttonColorsFor. That method builds the ButtonColors once per scheme and
 * stores it on the scheme; disabledButtonColorsFor caches its own set in a separate field.
 */
package compose.material;

import androidx.compose.runtime.Composer;

import app.util2.ColorValue;
import layout.TextFieldPadding;
import tokens.ButtonTokenValues;
import tokens.ColorRole;

public final class ButtonDefaults {
    public static final TextFieldPadding ContentPadding;
    public static final TextFieldPadding TextButtonContentPadding;
    public static final float ButtonHeight;
    public static final float TextButtonHeight;
    public static final float IconSpacing;

    static {
        float hsSpacing = 24;
        float vSpacing = 8;
        ContentPadding = new TextFieldPadding(hsSpacing, vSpacing, hsSpacing, vSpacing);

        float startSpacing = 16;
        new TextFieldPadding(startSpacing, vSpacing, hsSpacing, vSpacing);

        float hsSpacingMin = 12;
        TextButtonContentPadding = new TextFieldPadding(hsSpacingMin, vSpacing, hsSpacingMin, vSpacing);

        float startSpacingMin = 12;
        float endSpacingMin = 16;
        new TextFieldPadding(startSpacingMin, vSpacing, endSpacingMin, vSpacing);

        ButtonHeight = 58;
        TextButtonHeight = 40;
        float elevation = ButtonTokenValues.elevation;
        // IconSpacing reuses the vertical spacing, so it is 8.
        IconSpacing = vSpacing;
    }

    public static ButtonColors defaultButtonColors(Composer $composer) {
        Composer composer = $composer;
        // The group must be closed by endReplaceableGroup before returning; an unbalanced start
        // and end corrupts the composer's group structure.
        composer.startReplaceableGroup(1449248637);
        ButtonColors value = buttonColorsFor((MaterialColors) composer.consume(ColorResolver.LocalColorScheme));
        composer.endReplaceableGroup();
        return value;
    }

    public static ButtonColors defaultButtonColorsWithContent(long containerColor, long contentColor, Composer composer, int changed) {
        Composer $composer = composer;
        $composer.startReplaceableGroup(-339300779);
        // When bit 4 of changed is set, contentColor becomes Unspecified, so copy keeps the
        // scheme's content color. With changed = 4 the passed color is dropped; with changed = 2
        // it is kept, since 2 & 4 is 0.
        if ((changed & 4) != 0) {
            contentColor = ColorValue.Unspecified;
        }
        // Both disabled colors are passed as Unspecified, so they always come from the cached
        // scheme colors.
        ButtonColors value = buttonColorsFor((MaterialColors) $composer.consume(ColorResolver.LocalColorScheme))
                .copy(containerColor, contentColor, ColorValue.Unspecified, ColorValue.Unspecified);
        $composer.endReplaceableGroup();
        return value;
    }

    // Built once per color scheme and cached on it.
    public static ButtonColors buttonColorsFor(MaterialColors materialColors) {
        ButtonColors resolveColor = materialColors.cachedButtonColors;
        // Only the first call for a given scheme resolves the tokens; every later call returns
        // that same stored instance.
        if (resolveColor == null) {
            float elevation = ButtonTokenValues.elevation;
            long resolveColor3 = ColorResolver.resolveColor(materialColors, ColorRole.Primary);
            long resolveColor4 = ColorResolver.resolveColor(materialColors, ButtonTokenValues.contentColor);
            long resolveColor5 = ColorResolver.resolveColor(materialColors, ButtonTokenValues.disabledContainerColor);
            // The disabled container keeps its resolved color at alpha 0.12, and the disabled
            // content below is set to alpha 0.38.
            long withAlpha = ColorValue.withAlpha(resolveColor5, 0.12f);
            long resolveColor6 = ColorResolver.resolveColor(materialColors, ButtonTokenValues.disabledContentColor);
            resolveColor = new ButtonColors(resolveColor3, resolveColor4, withAlpha, ColorValue.withAlpha(resolveColor6, 0.38f));
            materialColors.cachedButtonColors = resolveColor;
        }
        return resolveColor;
    }

    public static ButtonColors disabledButtonColorsFor(MaterialColors materialColors) {
        ButtonColors resolveColor = materialColors.cachedDisabledButtonColors;
        if (resolveColor == null) {
            // Both container colors are ColorValue.Transparent. The content is Primary when
            // enabled and OnSurface at alpha 0.38 when disabled.
            resolveColor = new ButtonColors(ColorValue.Transparent, ColorResolver.resolveColor(materialColors, ColorRole.Primary), ColorValue.Transparent, ColorValue.withAlpha(ColorResolver.resolveColor(materialColors, ColorRole.OnSurface), 0.38f));
            materialColors.cachedDisabledButtonColors = resolveColor;
        }
        return resolveColor;
    }
}

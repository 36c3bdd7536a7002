/*
 * Immutable set of four packed color longs for a button's enabled and disabled container and
 * content. copy derives a new instance field by field, and equals and hashCode cover all four
 * colors, so instances built from the same values match.
 */
package compose.material;

import app.util2.ColorValue;
import hashing.LongHashing;

public final class ButtonColors {
    public final long containerColor;
    public final long contentColor;
    public final long disabledContainerColor;
    public final long disabledContentColor;

    public ButtonColors(long containerColor, long contentColor, long disabledContainerColor, long disabledContentColor) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.disabledContainerColor = disabledContainerColor;
        this.disabledContentColor = disabledContentColor;
    }

    // An unspecified color keeps the current value.
    public final ButtonColors copy(long containerColor, long contentColor, long disabledContainerColor, long disabledContentColor) {
        // Each argument equal to ColorValue.Unspecified falls back to this instance's value. For
        // example, copy(c, Unspecified, Unspecified, Unspecified) changes only the container
        // color, and four Unspecified arguments give an instance equal to this one.
        long unspecified = ColorValue.Unspecified;
        return new ButtonColors(containerColor != unspecified ? containerColor : this.containerColor,
                contentColor != unspecified ? contentColor : this.contentColor,
                disabledContainerColor != unspecified ? disabledContainerColor : this.disabledContainerColor,
                disabledContentColor != unspecified ? disabledContentColor : this.disabledContentColor);
    }

    @Override
    public final boolean equals(Object other) {
        // Colors are compared field by field through ColorValue.areEqual rather than ==, and the
        // method returns false at the first mismatch; the null and instanceof test rejects every
        // non-ButtonColors argument.
        if (this == other) return true;
        if (other == null || !(other instanceof ButtonColors)) return false;
        ButtonColors o = (ButtonColors) other;
        if (!ColorValue.areEqual(this.containerColor, o.containerColor)) return false;
        if (!ColorValue.areEqual(this.contentColor, o.contentColor)) return false;
        if (!ColorValue.areEqual(this.disabledContainerColor, o.disabledContainerColor)) return false;
        return ColorValue.areEqual(this.disabledContentColor, o.disabledContentColor);
    }

    @Override
    public final int hashCode() {
        int h = ColorValue.hashSeed;
        // Starts from containerColor's Long.hashCode times 31, then feeds the running result and
        // 31 to LongHashing.combine for the next two colors, and adds disabledContentColor's hash
        // last without another multiply.
        int result = Long.hashCode(this.containerColor) * 31;
        result = LongHashing.combine(this.contentColor, result, 31);
        result = LongHashing.combine(this.disabledContainerColor, result, 31);
        return Long.hashCode(this.disabledContentColor) + result;
    }
}

/*
 * Immutable holder of four packed color longs, for enabled and disabled container and content,
 * with value-based equals and hashCode over all four.
 */
package compose.material;

import app.util2.ColorValue;
import hashing.LongHashing;

public final class ContentColors {

    public final long containerColor;
    public final long contentColor;
    public final long disabledContainerColor;
    public final long disabledContentColor;

    public ContentColors(long containerColor, long contentColor, long disabledContainerColor, long disabledContentColor) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.disabledContainerColor = disabledContainerColor;
        this.disabledContentColor = disabledContentColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // A ButtonColors holding the same four values is still unequal here, because the
        // instanceof test admits only ContentColors.
        if (other == null || !(other instanceof ContentColors)) return false;
        ContentColors o = (ContentColors) other;
        if (!ColorValue.areEqual(this.containerColor, o.containerColor)) return false;
        if (!ColorValue.areEqual(this.contentColor, o.contentColor)) return false;
        if (!ColorValue.areEqual(this.disabledContainerColor, o.disabledContainerColor)) return false;
        if (!ColorValue.areEqual(this.disabledContentColor, o.disabledContentColor)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int h = ColorValue.hashSeed;
        // Starts from containerColor's Long.hashCode times 31, folds the next two colors through
        // LongHashing.combine with 31, and adds disabledContentColor's hash last.
        int result = Long.hashCode(this.containerColor) * 31;
        result = LongHashing.combine(this.contentColor, result, 31);
        result = LongHashing.combine(this.disabledContainerColor, result, 31);
        return Long.hashCode(this.disabledContentColor) + result;
    }
}

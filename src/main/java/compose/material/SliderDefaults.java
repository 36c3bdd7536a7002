/*
 * Five slider corner shapes, each an alias of a ShapeValues constant that is read once when the
 * class initializes.
 */
package compose.material;

import shapes.CornerShape;
import tokens.ShapeValues;

public final class SliderDefaults {

    public static final CornerShape thumbShape = ShapeValues.small;
    public static final CornerShape trackShape = ShapeValues.extraLarge;
    public static final CornerShape valueIndicatorShape = ShapeValues.large;

    public static final CornerShape tickShape = ShapeValues.medium;

    public static final CornerShape extraSmallShape = ShapeValues.extraSmall;
}

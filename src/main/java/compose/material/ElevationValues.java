/*
 * Immutable set of five Dp elevations for the default, pressed, focused, hovered and disabled
 * states, with value equality and a matching hash over all five.
 */
package compose.material;

import hashing.FloatHashing;
import unit.DpValue;

public final class ElevationValues {

    public final float defaultElevation;
    public final float pressedElevation;
    public final float focusedElevation;
    public final float hoveredElevation;
    public final float disabledElevation;

    public ElevationValues(float defaultElevation, float pressedElevation, float focusedElevation, float hoveredElevation, float disabledElevation) {
        this.defaultElevation = defaultElevation;
        this.pressedElevation = pressedElevation;
        this.focusedElevation = focusedElevation;
        this.hoveredElevation = hoveredElevation;
        this.disabledElevation = disabledElevation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || !(other instanceof ElevationValues)) return false;
        ElevationValues o = (ElevationValues) other;
        // Each pair goes through DpValue.compare, and the method returns false at the first
        // mismatch. The null and instanceof test before this rejects null and every other type.
        if (!DpValue.compare(this.defaultElevation, o.defaultElevation)) return false;
        if (!DpValue.compare(this.pressedElevation, o.pressedElevation)) return false;
        if (!DpValue.compare(this.focusedElevation, o.focusedElevation)) return false;
        if (!DpValue.compare(this.hoveredElevation, o.hoveredElevation)) return false;
        if (!DpValue.compare(this.disabledElevation, o.disabledElevation)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Float.hashCode uses the float's raw bit pattern, so 1.0f contributes 0x3F800000 times 31
        // here. The middle three values are chained through FloatHashing.combine with 31, and
        // disabledElevation's hash is added last.
        int h = Float.hashCode(this.defaultElevation) * 31;
        h = FloatHashing.combine(this.pressedElevation, h, 31);
        h = FloatHashing.combine(this.focusedElevation, h, 31);
        h = FloatHashing.combine(this.hoveredElevation, h, 31);
        return Float.hashCode(this.disabledElevation) + h;
    }
}

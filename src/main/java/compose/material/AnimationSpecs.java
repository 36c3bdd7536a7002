/*
 * Three shared DpValue tween specs, built once in the static initializer and reused by every
 * caller.
 */
package compose.material;

import androidx.compose.animation.core.CubicBezierEasing;

import anim.Easings;
import anim.TweenAnimation;
import unit.DpValue;

public final class AnimationSpecs {

    public static final TweenAnimation<DpValue> fastSpec;
    public static final TweenAnimation<DpValue> linearSpec;
    public static final TweenAnimation<DpValue> standardSpec;

    static{
        // Control points (0.4, 0.0) and (0.6, 1.0) give a symmetric ease-in-out curve, shared by
        // standardSpec and fastSpec.
        CubicBezierEasing easing = new CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f);
        linearSpec = new TweenAnimation<>(120,Easings.linear,2);
        standardSpec = new TweenAnimation<>(150,easing,2);
        fastSpec = new TweenAnimation<>(120,easing,2);
    }
}

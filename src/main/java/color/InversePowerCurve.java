/*
 * Transfer curve raising input, negatives clamped to 0, to 1/exponent, undoing PowerCurve with the
 * same exponent.
 */
package color;

public final class InversePowerCurve implements TransferCurve {
    public final double exponent;

    public InversePowerCurve(double d) {
        this.exponent = d;
    }

    @Override
    public final double apply(double d) {
        if (d < 0.0d) {
            d = 0.0d;
        }
        return Math.pow(d, 1.0d / this.exponent);
    }
}

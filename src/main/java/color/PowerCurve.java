/*
 * Transfer curve clamping negative input to 0, then raising it to exponent; e.g. exponent 2 maps
 * 0.5 to 0.25.
 */
package color;

public final class PowerCurve implements TransferCurve {
    public final double exponent;

    public PowerCurve(double d) {
        this.exponent = d;
    }

    @Override
    public final double apply(double d) {
        if (d < 0.0d) {
            d = 0.0d;
        }
        return Math.pow(d, this.exponent);
    }
}

/*
 * Forwards an input device id, axis and source to ViewConfiguration's scaled minimum or maximum
 * fling velocity getter and returns the result unchanged.
 */
package app.compat;

import android.view.ViewConfiguration;

public final class ViewFlingVelocityCompat {

    public static int getMaximumFlingVelocity(ViewConfiguration vc, int inputDeviceId, int axis, int source) {
        return vc.getScaledMaximumFlingVelocity(inputDeviceId, axis, source);
    }

    public static int getMinimumFlingVelocity(ViewConfiguration vc, int inputDeviceId, int axis, int source) {
        return vc.getScaledMinimumFlingVelocity(inputDeviceId, axis, source);
    }
}

/*
 * Reads ViewConfiguration's scaled horizontal and vertical scroll factors, the pixels moved per
 * unit of axis motion.
 */
package app.compat;

import android.view.ViewConfiguration;

public final class ViewScrollCompat {

    public static float getHorizontalScrollFactor(ViewConfiguration vc) {
        return vc.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration vc) {
        return vc.getScaledVerticalScrollFactor();
    }
}

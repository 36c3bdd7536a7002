/*
 * Thin ViewConfiguration accessors: whether menu shortcuts show with a hardware keyboard, and the
 * scaled hover slop in pixels.
 */
package app.compat;

import android.view.ViewConfiguration;

public final class ViewConfigCompat {

    public static boolean shouldShowMenuShortcuts(ViewConfiguration vc) {
        return vc.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static int getHoverSlop(ViewConfiguration vc) {
        return vc.getScaledHoverSlop();
    }
}

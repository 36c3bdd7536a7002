/*
 * Forwards each nested-scroll step from a child view to the ViewParent's matching callback. The
 * parent expects start, accepted, then pre-scroll and scroll, optional pre-fling and fling, then
 * stop; only start and the fling calls return the parent's answer.
 */
package app.compat;

import android.view.View;
import android.view.ViewParent;

public final class ViewParentNestedScrollCompat {

    public static boolean dispatchNestedFling(ViewParent vp, View view, float x, float y, boolean consumed) {
        return vp.onNestedFling(view, x, y, consumed);
    }

    public static boolean dispatchNestedPreFling(ViewParent vp, View view, float x, float y) {
        return vp.onNestedPreFling(view, x, y);
    }

    /**
     * The parent writes what it consumed into the consumed array, so it should hold at least two
     * entries, for x and y.
     */
    public static void dispatchNestedPreScroll(ViewParent vp, View view, int x, int y, int[] consumed) {
        vp.onNestedPreScroll(view, x, y, consumed);
    }

    public static void dispatchNestedScroll(ViewParent vp, View view, int dxConsumed, int dyConsumed,
                                             int dxUnconsumed, int dyUnconsumed) {
        vp.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public static void dispatchNestedScrollAccepted(ViewParent vp, View view, View target, int axes) {
        vp.onNestedScrollAccepted(view, target, axes);
    }

    public static boolean startNestedScroll(ViewParent vp, View view, View target, int axes) {
        return vp.onStartNestedScroll(view, target, axes);
    }

    public static void stopNestedScroll(ViewParent vp, View view) {
        vp.onStopNestedScroll(view);
    }
}

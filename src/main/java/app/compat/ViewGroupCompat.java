/*
 * Direct ViewGroup calls for reading nested scroll axes and reading or setting whether the group
 * transitions as a single unit.
 */
package app.compat;

import android.view.ViewGroup;

public final class ViewGroupCompat {

    public static int getNestedScrollAxes(ViewGroup vg) {
        return vg.getNestedScrollAxes();
    }

    public static boolean isTransitionGroup(ViewGroup vg) {
        return vg.isTransitionGroup();
    }

    public static void setTransitionGroup(ViewGroup vg, boolean v) {
        vg.setTransitionGroup(v);
    }
}

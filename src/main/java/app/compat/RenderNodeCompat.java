/*
 * Removes any render effect from a RenderNode by setting null.
 */
package app.compat;

import android.graphics.RenderNode;

public final class RenderNodeCompat {

    public static void clearRenderEffect(RenderNode node) {
        node.setRenderEffect(null);
    }
}

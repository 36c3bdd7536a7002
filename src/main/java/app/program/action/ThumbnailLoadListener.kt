/*
 * Puts one loaded drawable into both card faces of an ActionCardFragment.
 */
package app.program.action

import android.graphics.drawable.Drawable
import A3.a_2
import S3.g_2
import T3.h_2

class ThumbnailLoadListener(
    private val fragment: ActionCardFragment
) : g_2<Drawable> {

    /**
     * The resource may be null, which clears both images.
     */
    override fun a(resource: Any?, model: Any, target: h_2?, dataSource: a_2, isFirstResource: Boolean) {
        (resource as Drawable?).let {
            fragment.frontImage.setImageDrawable(it)
            fragment.backImage.setImageDrawable(it)
        }
    }

    /**
     * Does nothing.
     */
    override fun b(target: h_2) = Unit
}

/*
 * A Glide listener that shows one loaded drawable on both sides of the action card.
 */
package app.program.action

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(private val fragment: ActionCardFragment) : RequestListener<Drawable> {
    override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        fragment.frontImage.setImageDrawable(drawable)
        fragment.backImage.setImageDrawable(drawable)

        // Returning true tells Glide the listener has handled the resource, so Glide does not set
        // it on the target itself.
        return true
    }

    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide handle the failure as it normally would for its target.
        return false
    }
}

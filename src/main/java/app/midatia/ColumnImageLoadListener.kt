/*
 * Glide request listener for ColumnActivity that puts a ready drawable into ivImage itself and
 * does nothing on failure.
 */
package app.midatia

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource as ImageDataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener as ImageLoadListener
import com.bumptech.glide.request.target.Target as ImageTarget
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity

class ColumnImageLoadListener(private val activity: ColumnActivity): ImageLoadListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: ImageTarget<Drawable>?,
        dataSource: ImageDataSource,
        isFirstResource: Boolean
    ): Boolean {
        activity.binding.ivImage.setImageDrawable(resource)
        // Returning false lets Glide go on to deliver the drawable to the target as well.
        return false
    }

    /**
     * Returning false here leaves Glide to handle the failure on the target in its usual way.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: ImageTarget<Drawable>, isFirstResource: Boolean): Boolean {
        // nothing to release
        return false
    }
}

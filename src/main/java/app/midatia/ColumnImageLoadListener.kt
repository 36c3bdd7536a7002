package app.midatia

import android.graphics.drawable.Drawable
import imageload.ImageLoadListener
import imagesource.ImageDataSource
import imagetarget.ImageTarget
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity

/**
 * Writes every ready drawable straight into the activity's image view.
 */
class ColumnImageLoadListener(private val activity: ColumnActivity): ImageLoadListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: ImageTarget<Drawable>?,
        dataSource: ImageDataSource,
        isFirstResource: Boolean
    ) {
        // A null resource clears the image, because setImageDrawable accepts null.
        activity.b.image.setImageDrawable(resource)
    }

    override fun onLoadCleared(target: ImageTarget<Drawable>) {
        // nothing to release
    }
}

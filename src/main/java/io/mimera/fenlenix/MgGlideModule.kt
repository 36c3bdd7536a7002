/*
 * Registers Firebase Storage references as a Glide image source.
 */
package io.mimera.fenlenix

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.google.firebase.storage.StorageReference
import java.io.InputStream

@GlideModule
class MgGlideModule : AppGlideModule() {
    override fun registerComponents (
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // Appends a FirebaseUI loader so Glide can take a Firebase StorageReference as the model
        // and read the image through an InputStream.
        registry.append(StorageReference::class.java, InputStream::class.java,
            FirebaseImageLoader.Factory())
    }
}

/*
 * Connects Glide to Firebase Storage. It passes Glide's registry the StorageReference model class,
 * the InputStream data class and a FirebaseImageLoader factory.
 */
package io.mimera.fenlenix.configurator

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.google.firebase.storage.StorageReference
import imagemodule.ImageLoaderModule
import java.io.InputStream

/**
 * Glide에 Firebase Storage 로딩 전략 등록.
 */
class MgGlideModule : ImageLoaderModule() {
    /**
     * Glide calls this while building its registry, before loads that use StorageReference models.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.a(
            StorageReference::class.java,
            InputStream::class.java,
            FirebaseImageLoader.Factory(),
        )
    }
}

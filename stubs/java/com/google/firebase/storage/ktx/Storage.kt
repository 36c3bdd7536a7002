// Stand-in for firebase-storage-ktx's storageMetadata builder (see FirebaseStorage).
package com.google.firebase.storage.ktx

import com.google.firebase.storage.StorageMetadata

fun storageMetadata(init: StorageMetadata.Builder.() -> Unit): StorageMetadata =
    StorageMetadata.Builder().apply(init).build()

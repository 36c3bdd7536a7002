package app.viewmodel.jobs

import android.net.Uri
import audio.convertToOgg
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import app.util.AppLogger as DebugLogger
import java.io.File

/**
 * Throws if tagState or talvomexState is null, since both are read with !!.
 */
internal suspend fun TalvomexViewModel.uploadRecordCoroutine() {
    val logger = DebugLogger.instance

    logger.info("To OGG=${tagState.value}")
    val ogg = convertToOgg(tagState.value!!)
    logger.error("OggConversion=$ogg")

    val uid = mgStorage.constructRecordUid(
        timestamp = System.currentTimeMillis().toString(),
        actType = talvomexState.value!!.actType,
        comments = talvomexState.value!!.contentId,
        suffix = "original"
    )
    val fileName = "$uid.ogg"

    val bucketUrl = "gs://sample-bucket.example"
    val mStorageRef = FirebaseStorage.getInstance(bucketUrl)
    val fsPath = "recordings"
    val uploadRef = mStorageRef.reference.child(fsPath).child(fileName)
    val metadata: StorageMetadata = StorageMetadata.Builder()
        .setContentType("audio/ogg")
        .build()

    val uri = Uri.fromFile(File(ogg))
    // putFile starts the upload and returns at once, so this function ends before the upload does;
    // the outcome is reported only through TalvomexUploadListener.
    val uploadTask = uploadRef.putFile(uri, metadata)
    with(uploadTask) {
        addOnCompleteListener(TalvomexUploadListener(this@uploadRecordCoroutine, fileName, uri))
    }
}

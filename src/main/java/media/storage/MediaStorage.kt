/*
 * Resolves media files to local paths, and downloads a file from Firebase Storage only when no
 * local copy exists. Files in the bgm, images and lottie folders live under the app's files
 * directory. Recordings are kept in the external cache directory and come from a separate bucket.
 * Each getter suspends until its download task finishes. A failed download surfaces as the
 * exception thrown by await.
 */
package media.storage

import android.content.Context
import android.net.Uri
import app.media.CacheFileProvider
import app.util.AppLogger
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.tasks.await
import java.io.File

class MediaStorage(context: Context, val contextHolder: CacheFileProvider) {

    suspend fun getBgmPath(fileName: String): String {
        val dir = File(contextHolder.context.filesDir.absolutePath + "/bgm")
        // mkdir creates only the last folder level, so this relies on filesDir existing; if
        // creation fails, the method throws before any download starts.
        if (!dir.exists() && !dir.mkdir()) {
            throw RuntimeException("Create BgmDir Failed!!")
        }

        val file = File(dir.absolutePath, fileName)
        // An existing file is returned as is, with no check against the stored copy.
        if (file.exists()) {
            AppLogger.i("BGM=${file.absolutePath}")
        } else {
            AppLogger.e("BgmReference=${FirebaseStorage.getInstance("gs://media-assets.example").reference.child("bgm").child(fileName).path}")
            val bgmFile = FirebaseStorage.getInstance("gs://media-assets.example").reference.child("bgm").child(fileName)
            // getFile writes straight into the target file, so the returned path points at the
            // downloaded data once the task completes.
            val task = bgmFile.getFile(Uri.fromFile(file))
            // The path is returned only after task.await() returns.
            task.await()
        }

        return file.absolutePath
    }

    suspend fun getImagePath(fileName: String): String {
        val dir = File(contextHolder.context.filesDir.absolutePath + "/images")
        if (!dir.exists() && !dir.mkdir()) {
            throw RuntimeException("Create ImageDir Failed!!")
        }

        val file = File(dir.absolutePath, fileName)
        if (file.exists()) {
            AppLogger.i("Image=${file.absolutePath}")
        } else {
            AppLogger.e("ImageReference=${FirebaseStorage.getInstance("gs://media-assets.example").reference.child("images").child(fileName).path}")
            val imgFile = FirebaseStorage.getInstance("gs://media-assets.example").reference.child("images").child(fileName)
            val task = imgFile.getFile(Uri.fromFile(file))
            task.await()
        }

        return file.absolutePath
    }

    suspend fun getFilePath(fileName: String): String {
        val dir = File(contextHolder.context.filesDir.absolutePath + "/lottie")
        if (!dir.exists() && !dir.mkdir()) {
            throw RuntimeException("Create LottieDir Failed!!")
        }

        val file = File(dir.absolutePath, fileName)
        if (file.exists()) {
            AppLogger.i("Lottie=${file.absolutePath}")
        } else {
            // Unlike the other getters, this one logs nothing before downloading.
            val lottieFile = FirebaseStorage.getInstance("gs://media-assets.example").reference.child("lottie").child(fileName)
            lottieFile.getFile(Uri.fromFile(file)).await()
        }

        return file.absolutePath
    }

    suspend fun getRecordPath(fileName: String): String {
        // The !! throws when the platform reports no external cache directory. No subfolder is
        // created for recordings.
        val dir = contextHolder.context.externalCacheDir!!
        val file = File(dir.absolutePath, fileName)
        if (!file.exists()) {
            AppLogger.e("RecordReference=${FirebaseStorage.getInstance("gs://voice-files.example").reference.child("recordings").child(fileName).path}")
            val recordFile = FirebaseStorage.getInstance("gs://voice-files.example").reference.child("recordings").child(fileName)
            val task = recordFile.getFile(Uri.fromFile(file))
            task.await()
        }

        return file.absolutePath
    }

    /** The name of an uploaded recording, e.g. "1704067200000_record_T002_original". */
    fun constructRecordUid(timestamp: String, actType: String, comments: String, suffix: String): String =
        "${timestamp}_${actType}_${comments}_$suffix"
}

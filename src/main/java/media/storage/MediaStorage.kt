package media.storage

import android.content.Context
import android.net.Uri
import app.media.CacheFileProvider
import cloud.StorageClient
import logging.AppLogger
import tasks.TaskAwait
import text.TextJoin
import java.io.File

class MediaStorage(context: Context, val contextHolder: CacheFileProvider) {

    suspend fun getBgmPath(fileName: String): String {
        val dir = File(TextJoin.join(contextHolder.context.filesDir.absolutePath, "/bgm"))
        // mkdir creates only the last level, and filesDir is its parent. A failure throws instead
        // of downloading into a missing directory.
        if (!dir.exists() && !dir.mkdir()) {
            throw RuntimeException("Create BgmDir Failed!!")
        }

        val file = File(dir.absolutePath, fileName)
        // An existing file is reused as it is; only a missing file is fetched.
        if (file.exists()) {
            AppLogger.i("BGM=${file.absolutePath}")
        } else {
            AppLogger.e("BgmReference=${StorageClient.forBucket("gs://media-assets.example").b().b("bgm").b(fileName).a.path}")
            val bgmFile = StorageClient.forBucket("gs://media-assets.example").b().b("bgm").b(fileName)
            val task = com.google.firebase.storage.c(bgmFile, Uri.fromFile(file))
            task.g()
            // The path is returned only after TaskAwait.await(task) returns.
            TaskAwait.await(task)
        }

        return file.absolutePath
    }

    suspend fun getImagePath(fileName: String): String {
        val dir = File(TextJoin.join(contextHolder.context.filesDir.absolutePath, "/images"))
        if (!dir.exists() && !dir.mkdir()) {
            throw RuntimeException("Create ImageDir Failed!!")
        }

        val file = File(dir.absolutePath, fileName)
        if (file.exists()) {
            AppLogger.i("Image=${file.absolutePath}")
        } else {
            AppLogger.e("ImageReference=${StorageClient.forBucket("gs://media-assets.example").b().b("images").b(fileName).a.path}")
            val imgFile = StorageClient.forBucket("gs://media-assets.example").b().b("images").b(fileName)
            val task = com.google.firebase.storage.c(imgFile, Uri.fromFile(file))
            task.g()
            TaskAwait.await(task)
        }

        return file.absolutePath
    }

    suspend fun getRecordPath(fileName: String): String {
        // This requires external storage. The !! throws when externalCacheDir is null.
        val dir = contextHolder.context.externalCacheDir!!
        val file = File(dir.absolutePath, fileName)
        if (!file.exists()) {
            AppLogger.e("RecordReference=${StorageClient.forBucket("gs://voice-files.example").b().b("recordings").b(fileName).a.path}")
            val recordFile = StorageClient.forBucket("gs://voice-files.example").b().b("recordings").b(fileName)
            val task = com.google.firebase.storage.c(recordFile, Uri.fromFile(file))
            task.g()
            TaskAwait.await(task)
        }

        return file.absolutePath
    }
}

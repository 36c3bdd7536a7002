/*
 * Downloads a file from a Firebase Storage bucket into the app's private files directory, and
 * uploads a local file to a bucket. Both are suspend functions that await the storage tasks.
 * loadResource keeps one subfolder per token number under a named local folder. It clears the
 * other token folders before creating the new one, then creates an empty target file on the IO
 * dispatcher and downloads the remote object into it. The Context, whose filesDir holds the
 * downloads, is the only shared state.
 */
package app.firebase

import android.content.Context
import android.net.Uri
import com.google.firebase.storage.FirebaseStorage
import app.util.AppLogger
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.ktx.storageMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.io.File

class FirebaseService(
    context: Context
) {
    val context: Context

    init {
        this.context = context
    }

    /**
     * Returns the local absolute path, with folder1 as the remote folder and folder2 as the local
     * one; for example, folder2 "res" and token 3 give filesDir/res/3/fileName.
     */
    suspend fun loadResource(
        url: String,
        folder1: String,
        folder2: String,
        fileName: String,
        token: Int,
    ): String {
        // The url selects the bucket, and the remote object sits at folder1/fileName under its
        // root.
        val storage =
            FirebaseStorage.getInstance(url).reference
        val fileReference =
            storage.child("$folder1/$fileName")

        AppLogger.debug("path=" + fileReference.path)

        var localFile: File?
        val parentFolder = File(context.filesDir, folder2)
        val tokenFolder = File(parentFolder, token.toString())

        withContext(Dispatchers.IO) {
            // When the folder for this token is missing, everything else under the parent folder is removed first
            if (parentFolder.exists()) {
                if (!tokenFolder.exists()) {
                    val files = parentFolder.listFiles()
                    files?.forEach {
                        val filePath = it.parentFile?.name +  "::" + it.name
                        AppLogger.debug(filePath)
                        // Each subfolder is emptied of its direct children first, because
                        // File.delete removes a directory only when it is empty.
                        if (it.isDirectory) {
                            val subFiles = it.listFiles()
                            subFiles?.forEach { childFile ->
                                childFile.delete()
                            }
                            it.delete()
                        } else {
                            it.delete()
                        }
                    }
                    tokenFolder.mkdirs()
                }
            } else {
                tokenFolder.mkdirs()
            }
            localFile = File(tokenFolder, fileName)
            // createNewFile returns false when the file already exists, so repeating a call with
            // the same token and fileName throws here.
            if (!localFile!!.createNewFile())
                throw Exception("Create file failed")
        }

        AppLogger.error("LocalFile=${localFile?.absolutePath}")

        val task = try {
            // If the download throws, the newly created local file is removed before the exception
            // propagates.
            fileReference.getFile(Uri.fromFile(localFile)).await().task
        } catch (e: Exception) {
            localFile?.delete()
            throw e
        }
        return if (task.isSuccessful) localFile!!.absolutePath
        else
            run {
                val isDeleted = localFile!!.delete()
                val errorMessage = "$isDeleted, Error=${task.result.bytesTransferred}"
                AppLogger.error(errorMessage)
                task.exception?.printStackTrace()
                "Task Error"
            }
    }

    /**
     * Sends the file to folder/fileName in the bucket at url and returns whether the upload task
     * reports success.
     */
    suspend fun uploadVoiceRecord(
        url: String,
        folder: String,
        fileName: String,
        file: File,
        contentType: String?,
    ): Boolean {
        val storage = FirebaseStorage.getInstance(url).reference
        val fileReference =
            storage.child("$folder/$fileName")

        val localFile: Uri = Uri.fromFile(file)
        // Without a content type, or without a snapshot from the first upload, the file is uploaded without metadata
        return contentType?.let {
            val metadata = storageMetadata { this.contentType = it }
            val snapshot: UploadTask.TaskSnapshot? = fileReference
                .putFile(localFile, metadata)
                .await()
            snapshot?.let {
                snapshot.task.isSuccessful
            }
        } ?: run {
            val snapshot: UploadTask.TaskSnapshot = fileReference
                .putFile(localFile)
                .await()
            snapshot.task.isSuccessful
        }
    }
}

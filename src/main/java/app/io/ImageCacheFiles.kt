/*
 * Builds the File for the fixed "image_cache" directory under baseDir. It first measures the root
 * length of that path, and any rooted path is returned untouched. Otherwise the name is joined to
 * baseDir's string form.
 */
package app.io

import Ib.s_2
import java.io.File

object ImageCacheFiles {

    @JvmStatic
    fun resolveImageCacheFile(baseDir: File): File {
        val dirName = "image_cache"
        var file = File(dirName)
        val filepath = file.path

        val separatorChar = File.separatorChar
        val separator1 = s_2.R(filepath, separatorChar, 0, false, 4)
        // Length of the path's root; a rooted path is returned unchanged
        val level = if (separator1 == 0) {
            // A leading separator without a second separator right after it returns file
            // unchanged.
            if (filepath.length <= 1 || filepath[1] != separatorChar) return file
            val separator2 = s_2.R(filepath, separatorChar, 2, false, 4)
            if (separator2 < 0) return file
            val separator3 = s_2.R(filepath, separatorChar, separator2 + 1, false, 4)
            if (separator3 >= 0) separator3 + 1 else filepath.length
        } else if (separator1 > 0 && filepath[separator1 - 1] == ':') {
            separator1 + 1
        } else if (separator1 == -1 && s_2.M(filepath, ':')) {
            filepath.length
        } else {
            0
        }
        if (level > 0) return file

        val basePath = baseDir.toString()
        // An empty base, or one for which s_2.M holds, is concatenated directly. Otherwise
        // separatorChar goes between them, so "/data" on a '/' platform yields
        // "/data/image_cache".
        file = if (basePath.isEmpty() || s_2.M(basePath, separatorChar)) {
            File("$basePath$file")
        } else {
            File("$basePath$separatorChar$file")
        }
        return file
    }
}

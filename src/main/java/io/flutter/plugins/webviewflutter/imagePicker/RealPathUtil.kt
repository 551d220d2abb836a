package io.flutter.plugins.webviewflutter.imagePicker

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object RealPathUtil {

    /**
     * The file path behind a picked image's URI: a file: URI's own path, else the media store's
     * data column; an image with no readable path is copied into the cache and that copy's path
     * is returned.
     */
    @JvmStatic
    fun getRealPathFromURI(context: Context, uri: Uri): String {
        if (uri.scheme == "file") {
            return uri.path ?: ""
        }
        val column = MediaStore.MediaColumns.DATA
        val path = runCatching {
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(column)
                if (cursor.moveToFirst() && index >= 0) cursor.getString(index) else null
            }
        }.getOrNull()
        if (!path.isNullOrEmpty() && File(path).exists()) {
            return path
        }
        val copy = File.createTempFile("image-", ".jpg", context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            copy.outputStream().use { input.copyTo(it) }
        }
        return copy.absolutePath
    }
}

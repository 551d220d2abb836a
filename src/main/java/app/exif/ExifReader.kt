package app.exif

import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.File

/**
 * EXIF 读取工具类
 * 从图片字节数组或文件中提取 EXIF 方向信息
 */
object ExifReader {

    private fun readRotation(bytes: ByteArray): Int {
        val exif = ExifInterface(ByteArrayInputStream(bytes))
        return exif.getRotationDegrees()
    }

    /**
     * 从字节数组中读取 EXIF 方向
     * @param bytes 图片原始字节数据
     * @return EXIF 方向角度 (0, 90, 180, 270)，读取失败返回 0
     */
    fun getOrientationFromBytes(bytes: ByteArray): Int {
        // Any parse failure, including bytes that are not an image, is reported as 0, so callers
        // apply no rotation.
        return try {
            readRotation(bytes)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 从文件路径中读取 EXIF 方向
     * @param file 图片文件
     * @return EXIF 方向角度 (0, 90, 180, 270)，读取失败返回 0
     */
    fun getOrientationFromFile(file: File): Int {
        // Same fallback as for bytes: an unreadable or missing file yields 0.
        return try {
            val exif = ExifInterface(file.absolutePath)
            exif.getRotationDegrees()
        } catch (e: Exception) {
            0
        }
    }
}

/*
 * Checks ExifReader's orientation lookup under Robolectric. It writes small JPEG files with the
 * EXIF orientation tag set, then expects the same angle in degrees whether the file is read as
 * bytes or by path. It expects 0 for bytes that are not an image and for a file that does not
 * exist.
 */
package app.exif

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExifReaderTest {
    private val cacheDir = RuntimeEnvironment.getApplication().cacheDir

    private fun jpegWithOrientation(orientation: Int): File {
        val file = File.createTempFile("exif", ".jpg", cacheDir)
        file.outputStream().use {
            // An 8 by 8 bitmap compressed at quality 90 gives a valid JPEG for ExifInterface to
            // rewrite.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        ExifInterface(file.absolutePath).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            // saveAttributes writes the new tag into the file; without it the JPEG would carry no
            // orientation tag at all.
            saveAttributes()
        }
        return file
    }

    @Test
    fun readsTheRotationFromBytesAndFromAFile() {
        mapOf(
            ExifInterface.ORIENTATION_NORMAL to 0,
            ExifInterface.ORIENTATION_ROTATE_90 to 90,
            ExifInterface.ORIENTATION_ROTATE_180 to 180,
            ExifInterface.ORIENTATION_ROTATE_270 to 270
        ).forEach { (orientation, degrees) ->
            val file = jpegWithOrientation(orientation)
            assertEquals(degrees, ExifReader.getOrientationFromBytes(file.readBytes()))
            assertEquals(degrees, ExifReader.getOrientationFromFile(file))
        }
    }

    @Test
    fun badInputGivesZero() {
        assertEquals(0, ExifReader.getOrientationFromBytes("not an image".toByteArray()))
        assertEquals(0, ExifReader.getOrientationFromFile(File(cacheDir, "missing.jpg")))
    }
}

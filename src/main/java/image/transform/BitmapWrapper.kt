/*
 * Pairs a bitmap with its rotation degree and flip option.
 */
package image.transform

import android.graphics.Bitmap
import image.transform.core.option.FlipOption

internal data class BitmapWrapper(val bitmap: Bitmap, val degree: Int, val flipOption: FlipOption)

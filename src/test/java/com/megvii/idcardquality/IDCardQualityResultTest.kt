/*
 * Robolectric test of the quality result for one ID-card frame. The result is valid only once both
 * an attribute and a no-failure result type are set. Its crops are cut from the NV21 frame using
 * the rects in the attribute. The portrait crop is given only for the front side.
 */
package com.megvii.idcardquality

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import com.megvii.idcardquality.bean.IDCardAttr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IDCardQualityResultTest {

    @Test
    fun validityAndTheCropsOfAFrontSide() {
        val width = 100
        val height = 80
        // A grey NV21 frame: luma 200, neutral chroma.
        val frame = ByteArray(width * height * 3 / 2) { if (it < width * height) 200.toByte() else 128.toByte() }
        val result = IDCardQualityResult(frame, width, height)
        // With no attribute yet, the result is invalid and has no card crop.
        assertFalse(result.isValid)
        assertNull(result.croppedImageOfIDCard())

        result.attr = IDCardAttr().apply {
            side = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT
            cornerPoints = arrayOf(PointF(20f, 10f))
            portraitPoints = arrayOf(PointF(40f, 12f))
            idcard_real_rect = Rect(20, 10, 60, 40)
            portrait_real_rect = Rect(40, 12, 55, 32)
        }
        // The attribute alone is not enough; the result type must also be set.
        assertFalse(result.isValid)
        result.idCardResultType = IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NONE
        assertTrue(result.isValid)

        // The card rect grows to (18, 9, 66, 42).
        val card = result.croppedImageOfIDCard()
        // 48 = 66 - 18 and 33 = 42 - 9 from the grown rect, while the portrait below keeps its 15
        // by 20 rect size, so only the card rect is grown.
        assertEquals(48, card.width)
        assertEquals(33, card.height)
        // Luma 200 with neutral chroma 128 converts to an even grey of 200.
        assertEquals(Color.rgb(200, 200, 200), card.getPixel(0, 0))
        val portrait = result.croppedImageOfPortrait()
        assertEquals(15, portrait.width)
        assertEquals(20, portrait.height)

        result.attr.side = IDCardAttr.IDCardSide.IDCARD_SIDE_BACK
        // A back side has no portrait crop.
        assertNull(result.croppedImageOfPortrait())
    }
}

/*
 * Describes how a pixel's bits split into red, green and blue fields.
 */
package com.fenteno.rda.core.data.models

data class RdaPixelFormat(
    val bitsPerPixel: Int,
    val redMax: Int,
    val greenMax: Int,
    val blueMax: Int,
    val redShift: Int,
    val greenShift: Int,
    val blueShift: Int
) {
    companion object {
        fun argb() = RdaPixelFormat(32, 0xff, 0xff, 0xff, 16, 8, 0)
        /**
         * Max is the field mask and shift is its offset, so 565 puts red in bits 11–15, green in
         * 5–10 and blue in 0–4 of 16.
         */
        fun rgb565() = RdaPixelFormat(16, 0x1f, 0x3f, 0x1f, 11, 5, 0)
        fun rgb332() = RdaPixelFormat(8, 0x7, 0x7, 0x3, 5, 2, 0)
        fun rgb222() = RdaPixelFormat(8, 0x3, 0x3, 0x3, 4, 2, 0)
        fun rgb111() = RdaPixelFormat(8, 0x1, 0x1, 0x1, 2, 1, 0)
    }
}

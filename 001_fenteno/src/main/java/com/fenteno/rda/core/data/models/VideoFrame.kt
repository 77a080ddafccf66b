/*
 * Holds frame size, stride and pixel ByteBuffer; equality compares only the buffer's remaining
 * bytes.
 */
package com.fenteno.rda.core.data.models

import java.awt.Dimension
import java.nio.ByteBuffer

data class VideoFrame(
    val size: Dimension,
    var stride: Int,
    var data: ByteBuffer
)

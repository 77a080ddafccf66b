/*
 * Holds a video frame's dimensions, with a mutable row stride and data buffer.
 */
package com.fenteno.rda.data.models.aspia

import java.awt.Dimension
import java.nio.ByteBuffer

data class VideoFrame(
    val size: Dimension,
    var stride: Int,
    var data: ByteBuffer,
)

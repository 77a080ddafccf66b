/*
 * Holds desktop session settings; by default there are no flags, the scale factor is 100, and the
 * encodings are VP9 video and Opus audio.
 */
package com.fenteno.rda.data.models.aspia

import com.fenteno.rda.data.enums.aspia.connection.AudioEncoding
import com.fenteno.rda.data.enums.aspia.connection.VideoEncoding

data class DesktopConfig(
    var flags: Int = 0,
    var scaleFactor: Int = 100,
    var videoEncoding: VideoEncoding = VideoEncoding.VP9,
    var audioEncoding: AudioEncoding = AudioEncoding.OPUS
)

/*
 * Mutable desktop settings that can be changed in place; a default instance has flags 0,
 * scaleFactor 100, VP9 video and Opus audio.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.connection.AudioEncoding
import com.fenteno.rda.core.data.enums.connection.VideoEncoding

data class DesktopConfig(
    var flags: Int = 0,
    var scaleFactor: Int = 100,
    var videoEncoding: VideoEncoding = VideoEncoding.VP9,
    var audioEncoding: AudioEncoding = AudioEncoding.OPUS,
)

/*
 * Contract for playing a sound file, stopping it through its returned Clip, and starting or
 * stopping a SoundTrack.
 */
package com.fenteno.desktop.core.utils

import com.fenteno.desktop.core.data.enums.SoundTrack
import javax.sound.sampled.Clip

interface ISoundUtils {

    fun playSound(path: String): Clip?
    fun notifySound(path: String)
    fun stopSound(clip: Clip?)

    fun playSoundTrack(soundTrack: SoundTrack)
    fun stopSound(soundTrack: SoundTrack)
}

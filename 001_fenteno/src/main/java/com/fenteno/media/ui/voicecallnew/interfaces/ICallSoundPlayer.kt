/*
 * Contract for starting a call sound as a Clip and stopping it.
 */
package com.fenteno.media.ui.voicecallnew.interfaces

import javax.sound.sampled.Clip

interface ICallSoundPlayer {
    fun playCallSound(): Clip?
    fun stopCallSound(clip: Clip?)
}

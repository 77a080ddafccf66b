/*
 * Plays bundled audio resources on the output mixer whose name the injected getter supplies, or on
 * the system default clip when no name is set or none matches. playSound loops a clip until it is
 * stopped and returns it, while notifySound plays a clip once and closes it when it stops. If
 * opening the clip on the chosen mixer throws, the resource is reopened on a default clip and the
 * injected callback clears the saved device. playSoundTrack and stopSound(SoundTrack) share
 * soundClip and currentSoundTrack, so at most one tracked clip loops at a time.
 */
package com.fenteno.desktop.core.utils

import com.fenteno.desktop.core.data.enums.SoundTrack
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip
import javax.sound.sampled.LineEvent
import javax.sound.sampled.Mixer

class SoundUtils @Inject constructor(
    private val logService: ILogService,
    private val getOutputSelectedDevice: () -> String,
    private val clearSelectedOutputDevice: () -> Unit
) : ISoundUtils {

    companion object {
        private const val TAG = "SoundUtils"
        const val INFINITE_LOOP = -1
    }

    var soundClip: Clip? = null
    var currentSoundTrack: SoundTrack? = null

    /**
     * Returns null when the getter gives an empty name or when no installed mixer's name matches
     * it exactly. The first match wins.
     */
    private fun getSelectedMixer(): Mixer.Info? {
        val outputDevice = getOutputSelectedDevice.invoke().takeIf {
            it.isNotEmpty()
        } ?: return null
        return AudioSystem.getMixerInfo().find { it.name == outputDevice }
    }

    private fun clearSelectedOutputDevice() {
        logService.info(TAG, "Clear selected output device!")
        clearSelectedOutputDevice.invoke()
    }

    override fun playSound(Src: String): Clip? {
        try {
            var clip = getSelectedMixer()?.let { mixer ->
                AudioSystem.getClip(mixer) ?: AudioSystem.getClip()
            } ?: AudioSystem.getClip()
            try {
                // Clip.open loads the stream's data into the clip, so use can close the stream
                // right after.
                AudioSystem.getAudioInputStream(this::class.java.getResource(Src)).use { clip.open(it) }
            } catch (e: Exception) {
                // Fall back to the default device and forget the selected one
                logService.debug(TAG, "Playing sound sound error with current mixer! Clear mixer and try to play with default!")
                val ais = AudioSystem.getAudioInputStream(this::class.java.getResource(Src))
                ais.use {
                    clip = AudioSystem.getClip()
                    clip.open(it)
                }
                clearSelectedOutputDevice()
            }

            // INFINITE_LOOP is -1, which Clip.loop treats as looping until stop is called. loop
            // also starts playback.
            clip.loop(INFINITE_LOOP)
            return clip
        } catch (e: Exception) {
            // Any failure, including one in the fallback, returns null, so the caller gets no clip
            // to stop.
            logService.trace(TAG, e)
            logService.warning(TAG, "Playing sound error! Can't play sound: ${e.cause}")
            return null
        }
    }

    override fun notifySound(Src: String) {
        try {
            var clip = getSelectedMixer()?.let { mixer ->
                AudioSystem.getClip(mixer) ?: AudioSystem.getClip()
            } ?: AudioSystem.getClip()
            try {
                AudioSystem.getAudioInputStream(this::class.java.getResource(Src)).use { clip.open(it) }
            } catch (e: Exception) {
                // Fall back to the default device and forget the selected one
                logService.debug(TAG, "Playing notify sound error with current mixer! Clear mixer and try to play with default!")
                val ais = AudioSystem.getAudioInputStream(this::class.java.getResource(Src))
                ais.use {
                    clip = AudioSystem.getClip()
                    clip.open(it)
                }
                clearSelectedOutputDevice()
            }

            // The caller never receives this clip, so closing it on STOP is what frees the line
            // after its single play-through.
            clip.addLineListener {
                if (it.type == LineEvent.Type.STOP) {
                    clip.close()
                }
            }
            clip.start()
        } catch (e: Exception) {
            logService.trace(TAG, e)
            logService.warning(TAG, "Playing notify sound error! Can't play notify: ${e.cause}")
        }
    }

    /**
     * A null clip is ignored. Otherwise the clip is stopped and then closed.
     */
    override fun stopSound(clip: Clip?) {
        clip?.let {
            it.stop()
            it.close()
        }
    }

    override fun playSoundTrack(soundTrack: SoundTrack) {
        // A track that is already playing is left alone. A different active track is stopped
        // first, which nulls currentSoundTrack and closes soundClip.
        if (soundClip != null && soundClip!!.isActive) {
            if (currentSoundTrack == soundTrack) return
            stopSound(currentSoundTrack!!)
        }

        currentSoundTrack = soundTrack
        soundClip = playSound(soundTrack.file)
    }

    /**
     * This does nothing unless soundTrack is the current track, so stopping a track that has since
     * been replaced has no effect.
     */
    override fun stopSound(soundTrack: SoundTrack) {
        if (currentSoundTrack == soundTrack) {
            currentSoundTrack = null
            stopSound(soundClip)
        }
    }
}

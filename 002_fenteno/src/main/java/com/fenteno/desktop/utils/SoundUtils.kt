/*
 * Plays bundled WAV resources through the output device saved in user preferences, falling back to
 * the system default clip. If the saved device cannot open a sound, the preference is cleared so
 * later calls go straight to the default. `playSoundTrack` and `stopSound(SoundTrack)` share
 * `soundClip` and `currentSoundTrack` to keep at most one looping track tracked. `notifySound`
 * plays one-shot clips that are not stored in that state.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip
import javax.sound.sampled.LineEvent
import javax.sound.sampled.Mixer

object SoundUtils {

    private const val TAG = "SoundUtils"

    const val INFINITE_LOOP = Clip.LOOP_CONTINUOUSLY

    /**
     * Hold the clip and the track most recently started through `playSoundTrack`;
     * `stopSound(SoundTrack)` clears the track.
     */
    var soundClip: Clip? = null
    var currentSoundTrack: SoundTrack? = null

    enum class SoundTrack(val file: String) {
        INCOMING_CALL_SOUND("/sounds/IncomingCall.wav"),
        OUTGOING_CALL_SOUND("/sounds/OutgoingCall.wav"),
        GOOD_ACTION_SOUND("/sounds/GoodAction.wav"),
        BAD_ACTION_SOUND("/sounds/BadAction.wav"),
        NEW_MESSAGE("/sounds/ChatMess.wav"),
        RDA_REQUEST("/sounds/RdaRequest.wav")
    }

    /**
     * Matches the saved device name exactly against the mixers present now, so an unplugged device
     * gives null, as does an empty preference.
     */
    private fun getSelectedMixer(): Mixer.Info? {
        val preferenceInteractor = ConnectApplication.logicComponent.getPreferenceInteractor()
        val prefs = preferenceInteractor.getUserApplicationPreferences()

        return if (prefs.outputSelectedDevice.isNotEmpty()) {
            AudioSystem.getMixerInfo().filter { it.name == prefs.outputSelectedDevice }.firstOrNull()
        } else null
    }

    private fun clearSelectedOutputDevice() {
        LogUtils.info(TAG, "Clear selected output device!")
        val preferenceInteractor = ConnectApplication.logicComponent.getPreferenceInteractor()
        // Saving an empty name makes `getSelectedMixer` return null on every later call.
        preferenceInteractor.saveOutputSelectedDevice("")
    }

    /**
     * Returns a clip that loops until the caller passes it to `stopSound(Clip?)`, or null when
     * both the chosen device and the default fail.
     */
    fun playSound(Src: String): Clip? {
        try {
            val selectedMixer = getSelectedMixer()
            var clip = if (selectedMixer != null) {
                AudioSystem.getClip(selectedMixer)
                    ?: AudioSystem.getClip()
            } else {
                AudioSystem.getClip()
            }

            try {
                AudioSystem.getAudioInputStream(
                    SoundUtils::class.java.getResource(Src)
                ).use { clip.open(it) }
            } catch (e: Exception) {
                // The resource stream is opened again because the failed attempt's stream was
                // already closed by `use`.
                LogUtils.debug(TAG, "Playing sound sound error with current mixer! Clear mixer and try to play with default!")
                val ais = AudioSystem.getAudioInputStream(SoundUtils::class.java.getResource(Src))
                clip = AudioSystem.getClip()
                ais.use { clip.open(it) }
                clearSelectedOutputDevice()
            }

            // `loop` also starts playback, so no separate `start` call is needed.
            clip.loop(INFINITE_LOOP)

            return clip

        } catch (e: Exception) {
            LogUtils.trace(TAG, e)
            LogUtils.warning(TAG, "Playing sound error! Can't play sound: ${e.cause}")

        }
        return null
    }

    /**
     * Plays the sound once; nothing is returned, so the clip cannot be stopped early from outside.
     */
    fun notifySound(Src: String) {
        try {
            val selectedMixer = getSelectedMixer()
            var clip = if (selectedMixer != null) {
                AudioSystem.getClip(selectedMixer)
                    ?: AudioSystem.getClip()
            } else {
                AudioSystem.getClip()
            }

            try {
                AudioSystem.getAudioInputStream(
                    SoundUtils::class.java.getResource(Src)
                ).use { clip.open(it) }
            } catch (e: Exception) {
                LogUtils.debug(TAG, "Playing notify sound error with current mixer! Clear mixer and try to play with default!")
                val ais = AudioSystem.getAudioInputStream(SoundUtils::class.java.getResource(Src))
                clip = AudioSystem.getClip()
                ais.use { clip.open(it) }
                clearSelectedOutputDevice()
            }

            // Closes the clip once playback ends, which releases its line without the caller doing
            // it.
            clip.addLineListener { line ->
                if (line.type == LineEvent.Type.STOP) {
                    clip.close()
                }
            }
            clip.start()

        } catch (e: Exception) {
            LogUtils.trace(TAG, e)
            LogUtils.warning(TAG, "Playing notify sound error! Can't play notify: ${e.cause}")
        }
    }

    fun stopSound(clip: Clip?) {
        if (clip != null) {
            clip.stop()
            clip.close()
        }
    }

    /**
     * If the same track is still playing, it keeps running. If a different track is playing, that
     * track is stopped through the `SoundTrack` overload before the new clip replaces `soundClip`.
     */
    fun playSoundTrack(soundTrack: SoundTrack) {
        soundClip?.let {
            if (it.isActive) {
                if (currentSoundTrack == soundTrack) return
                else stopSound(currentSoundTrack!!)
            }
        }
        currentSoundTrack = soundTrack
        soundClip = playSound(soundTrack.file)
    }

    /**
     * Acts only when the given track is the current one. For example, stopping the incoming-call
     * track after the outgoing-call track has replaced it leaves the outgoing track playing.
     */
    fun stopSound(soundTrack: SoundTrack) {
        if (currentSoundTrack == soundTrack) {
            currentSoundTrack = null
            stopSound(soundClip)
        }
    }
}

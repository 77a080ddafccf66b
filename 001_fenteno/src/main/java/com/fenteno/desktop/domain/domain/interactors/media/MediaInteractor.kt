/*
 * Implements the audio contract by passing every call straight to one injected media repository,
 * keeping no state, cache or checks of its own. Each property getter calls the matching repository
 * getter on every read. Device lists and the first selected devices therefore reflect the
 * repository at that moment, not a snapshot taken at construction. Listener registration and
 * removal are forwarded as given, so pairing them stays the caller's job.
 */
package com.fenteno.desktop.domain.domain.interactors.media

import com.fenteno.desktop.core.data.repositories.media.IMediaRepository
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener
import javax.inject.Inject

class MediaInteractor @Inject constructor(
    private val mediaRepository: IMediaRepository
) : IMediaInteractor {

    override fun hasAudioDevicesForCall(): Boolean {
        return mediaRepository.hasAudioDevicesForCall()
    }

    override fun changeMicState(): Boolean {
        return mediaRepository.changeMicState()
    }

    override fun setDeviceChangeListener(listener: DeviceEventChangeListener) {
        mediaRepository.setDeviceChangeListener(listener)
    }

    override fun removeDeviceChangeListener(listener: DeviceEventChangeListener) {
        mediaRepository.removeDeviceChangeListener(listener)
    }

    override fun automaticGainControl(state: Boolean) {
        mediaRepository.automaticGainControl(state)
    }

    override fun setInputSensevityLevel(level: Int) {
        mediaRepository.setInputSensevityLevel(level)
    }

    override fun setOutputVolumeLevel(level: Int) {
        mediaRepository.setOutputVolumeLevel(level)
    }

    /**
     * The expression body takes its return type from the repository call, which must remain
     * Boolean to match the interface's declaration.
     */
    override suspend fun setPlaybackDevice(deviceName: String) = mediaRepository.setPlaybackDevice(deviceName)

    override suspend fun setCaptureDevice(deviceName: String) = mediaRepository.setCaptureDevice(deviceName)

    /**
     * Recomputed on each access rather than stored, so two reads can return different devices if
     * the repository's selection changes between them.
     */
    override val firstSelectedPlaybackDevice: String
        get() = mediaRepository.getFirstSelectedPlaybackDevice()

    override val firstSelectedCaptureDevice: String
        get() = mediaRepository.getFirstSelectedCaptureDevice()

    override val inputAudioDevices: List<String>
        get() = mediaRepository.getInputAudioDevices()

    override val outputAudioDevices: List<String>
        get() = mediaRepository.getOutputAudioDevices()
}

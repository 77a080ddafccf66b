/*
 * Exposes microphone state, gain, volume and audio device selection by forwarding each call to a
 * shared MediaService. Constructing it also initializes the service's devices from the media
 * preferences, so the service is set up before any other method can be called on this object.
 * Every method passes the service's result back unchanged.
 */
package com.fenteno.desktop.data.repositories.media

import com.fenteno.media.data.services.media.MediaService
import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener
import com.fenteno.media.domain.repository.mediapreference.IMediaPreferencesRepository

class MediaRepository(
    private val mediaService: MediaService,
    mediaPreferencesRepository: IMediaPreferencesRepository
): IMediaRepository {

    /**
     * Runs once per construction. The preferences repository is used only here and is not kept as
     * a field.
     */
    init {
        mediaService.initAndSetupDevices(mediaPreferencesRepository)
    }

    override fun changeMicState(): Boolean {
        return mediaService.changeMicState()
    }

    override fun getMicState(): Boolean {
        return mediaService.getMicState()
    }

    override fun hasAudioDevicesForCall(): Boolean {
        return mediaService.hasDevicesForCall()
    }

    override fun setDeviceChangeListener(listener: DeviceEventChangeListener) {
        mediaService.setDeviceChangeListener(listener)
    }

    override fun removeDeviceChangeListener(listener: DeviceEventChangeListener) {
        mediaService.removeDeviceChangeListener(listener)
    }

    override fun automaticGainControl(state: Boolean) {
        mediaService.automaticGainControl(state)
    }

    override fun setInputSensevityLevel(level: Int) {
        mediaService.setInputSensevityLevel(level)
    }

    override fun setOutputVolumeLevel(level: Int) {
        mediaService.setOutputVolumeLevel(level)
    }

    /**
     * Suspends until the service finishes switching devices; false means the named device was not
     * selected.
     */
    override suspend fun setPlaybackDevice(deviceName: String): Boolean {
        return mediaService.setPlaybackDevice(deviceName)
    }

    override suspend fun setCaptureDevice(deviceName: String): Boolean {
        return mediaService.setCaptureDevice(deviceName)
    }

    override fun getFirstSelectedPlaybackDevice(): String {
        return mediaService.getFirstSelectedPlaybackDevice()
    }

    override fun getFirstSelectedCaptureDevice(): String {
        return mediaService.getFirstSelectedCaptureDevice()
    }

    /**
     * Input maps to capture devices here, and output maps to playback devices below.
     */
    override fun getInputAudioDevices(): List<String> {
        return mediaService.getAudioCaptureDevices()
    }

    override fun getOutputAudioDevices(): List<String> {
        return mediaService.getAudioPlaybackDevices()
    }
}

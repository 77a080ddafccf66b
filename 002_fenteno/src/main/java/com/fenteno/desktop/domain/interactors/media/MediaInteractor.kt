/*
 * Implements the audio contract by handing every call straight to the injected media repository,
 * adding no state, checks or conversion of its own. Results, errors and listener bookkeeping
 * therefore come entirely from that repository, and callers get back exactly what it returns.
 */
package com.fenteno.desktop.domain.interactors.media

import com.fenteno.desktop.data.repositories.media.IMediaRepository
import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener

class MediaInteractor(
    private val mediaRepository: IMediaRepository
) : IMediaInteractor {

    /**
     * The Boolean handed back is the repository's own result; this class neither stores nor
     * inverts it.
     */
    override fun changeMicState(): Boolean {
        return mediaRepository.changeMicState()
    }

    override fun hasAudioDevicesForCall(): Boolean {
        return mediaRepository.hasAudioDevicesForCall()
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
     * Stays suspend because the repository call is suspend, so it must be invoked from a
     * coroutine; the same holds for setCaptureDevice.
     */
    override suspend fun setPlaybackDevice(deviceName: String): Boolean {
        return mediaRepository.setPlaybackDevice(deviceName)
    }

    override suspend fun setCaptureDevice(deviceName: String): Boolean {
        return mediaRepository.setCaptureDevice(deviceName)
    }

    override fun getFirstSelectedPlaybackDevice(): String {
        return mediaRepository.getFirstSelectedPlaybackDevice()
    }

    override fun getFirstSelectedCaptureDevice(): String {
        return mediaRepository.getFirstSelectedCaptureDevice()
    }

    /**
     * Returns the repository's list as is, so any ordering or emptiness comes from there.
     */
    override fun getInputAudioDevices(): List<String> {
        return mediaRepository.getInputAudioDevices()
    }

    override fun getOutputAudioDevices(): List<String> {
        return mediaRepository.getOutputAudioDevices()
    }
}

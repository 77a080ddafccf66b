/*
 * Wraps an IMediaService, passing every device and microphone call through to it. Construction
 * runs the service's device setup with the media preferences repository, so the service is ready
 * as soon as this repository exists. The preferences repository is used only there and is not
 * stored as a field.
 */
package com.fenteno.desktop.core.data.repositories.media

import com.fenteno.media.core.data.IMediaPreferencesRepository
import com.fenteno.media.core.services.media.IMediaService
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener
import javax.inject.Inject

class MediaRepository @Inject constructor(
    private val mediaService: IMediaService,
    mediaPreferencesRepository: IMediaPreferencesRepository,
): IMediaRepository {
    /**
     * Runs during injection, so an exception thrown by device setup propagates out of construction
     * before any method can be called.
     */
    init {
        mediaService.initAndSetupDevices(mediaPreferencesRepository)
    }

    /**
     * Returns the service's result directly; nothing is cached here, so getMicState asks the
     * service again.
     */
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
     * Input devices come from the service's capture list and output devices from its playback
     * list.
     */
    override fun getInputAudioDevices(): List<String> {
        return mediaService.getAudioCaptureDevices()
    }

    override fun getOutputAudioDevices(): List<String> {
        return mediaService.getAudioPlaybackDevices()
    }

}

/*
 * Declares the audio-device contract for calls: querying devices and the current selection,
 * toggling the microphone, gain and level settings, change listeners, and suspending selection of
 * playback and capture devices by name.
 */
package com.fenteno.desktop.domain.domain.interactors.media

import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener

interface IMediaInteractor {
    fun hasAudioDevicesForCall(): Boolean

    /**
     * Takes no argument, so the implementation decides the new microphone state and reports it
     * through the Boolean.
     */
    fun changeMicState(): Boolean

    fun setDeviceChangeListener(listener: DeviceEventChangeListener)

    fun removeDeviceChangeListener(listener: DeviceEventChangeListener)

    fun automaticGainControl(state: Boolean)

    fun setInputSensevityLevel(level: Int)

    fun setOutputVolumeLevel(level: Int)

    suspend fun setPlaybackDevice(deviceName: String): Boolean

    suspend fun setCaptureDevice(deviceName: String): Boolean

    val firstSelectedPlaybackDevice: String

    val firstSelectedCaptureDevice: String

    val inputAudioDevices: List<String>

    val outputAudioDevices: List<String>
}

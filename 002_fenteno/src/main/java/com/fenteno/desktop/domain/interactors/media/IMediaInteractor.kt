/*
 * Declares the audio contract used by the domain layer. It covers checking whether call audio
 * devices exist, toggling the microphone and registering device-change listeners. It also covers
 * gain, input sensitivity and output volume, and listing or selecting capture and playback devices
 * by name.
 */
package com.fenteno.desktop.domain.interactors.media

import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener

interface IMediaInteractor {
    fun hasAudioDevicesForCall(): Boolean
    fun changeMicState(): Boolean
    fun setDeviceChangeListener(listener: DeviceEventChangeListener)
    fun removeDeviceChangeListener(listener: DeviceEventChangeListener)
    fun automaticGainControl(state: Boolean)
    fun setInputSensevityLevel(level: Int)
    fun setOutputVolumeLevel(level: Int)
    suspend fun setPlaybackDevice(deviceName: String): Boolean
    suspend fun setCaptureDevice(deviceName: String): Boolean
    fun getFirstSelectedPlaybackDevice(): String
    fun getFirstSelectedCaptureDevice(): String
    fun getInputAudioDevices(): List<String>
    fun getOutputAudioDevices(): List<String>
}

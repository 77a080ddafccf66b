/*
 * Declares audio control for calls: microphone state, gain and level settings, device selection
 * and listing, and device change listeners.
 */
package com.fenteno.desktop.core.data.repositories.media

import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener

interface IMediaRepository {
    fun hasAudioDevicesForCall(): Boolean
    fun changeMicState(): Boolean
    fun getMicState(): Boolean
    fun automaticGainControl(state: Boolean)
    fun setDeviceChangeListener(listener: DeviceEventChangeListener)
    fun removeDeviceChangeListener(listener: DeviceEventChangeListener)
    fun setInputSensevityLevel(level: Int)
    fun setOutputVolumeLevel(level: Int)
    /**
     * Device selection suspends and reports success, while the getters return device names as
     * plain strings.
     */
    suspend fun setPlaybackDevice(deviceName: String): Boolean
    suspend fun setCaptureDevice(deviceName: String): Boolean
    fun getFirstSelectedPlaybackDevice(): String
    fun getFirstSelectedCaptureDevice(): String
    fun getInputAudioDevices(): List<String>
    fun getOutputAudioDevices(): List<String>
}

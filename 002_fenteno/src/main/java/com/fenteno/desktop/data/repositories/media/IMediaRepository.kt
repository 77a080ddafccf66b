package com.fenteno.desktop.data.repositories.media

import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener

/**
 * Audio device control for calls; the list getters return plain device name strings, the same type
 * the set device methods take.
 */
interface IMediaRepository {

    /**
     * Checks is available audio devices for call
     *
     * @return is state of a has
     */
    fun hasAudioDevicesForCall(): Boolean

    /**
     * Toggles mic state
     *
     * @return new state of the mic
     */
    fun changeMicState(): Boolean

    /**
     * Returns mic state that is stored in the service
     *
     * @return is mic enabled
     */
    fun getMicState(): Boolean

    /**
     * Enable or disable the automatic gain control
     *
     * @param state to set the state
     */
    fun automaticGainControl(state: Boolean)

    /**
     * Set the device changes listener
     *
     * @param listener device changes listener implementation that will be used
     */
    fun setDeviceChangeListener(listener: DeviceEventChangeListener)

    /**
     * Removes the device changes listener
     *
     * @param listener device changes listener that will be removed if it's same that with used
     */
    fun removeDeviceChangeListener(listener: DeviceEventChangeListener)

    /**
     * Set an input mic level
     *
     * @param level is a audio input level
     */
    fun setInputSensevityLevel(level: Int)

    /**
     * Set an output volume level
     *
     * @param level is a audio output level
     */
    fun setOutputVolumeLevel(level: Int)

    /**
     * Set and start selected audio playback device
     *
     * @param deviceName as is string device name for selection
     * @return `true` if audio playback device is selected
     */
    suspend fun setPlaybackDevice(deviceName: String): Boolean

    /**
     * Set and start selected audio capture device
     *
     * @param deviceName as is string device name for selection
     * @return `true` if audio capture device is selected
     */
    suspend fun setCaptureDevice(deviceName: String): Boolean

    /**
     * Obtain a first found playback device name
     *
     * @return name of a playback device
     */
    fun getFirstSelectedPlaybackDevice(): String

    /**
     * Obtain a first found capture device name
     *
     * @return name of a capture device
     */
    fun getFirstSelectedCaptureDevice(): String

    /**
     * @return list of input audio devices
     */
    fun getInputAudioDevices(): List<String>

    /**
     * @return list of output audio devices
     */
    fun getOutputAudioDevices(): List<String>
}

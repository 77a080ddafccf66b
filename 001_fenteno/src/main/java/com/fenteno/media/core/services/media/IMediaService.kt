/*
 * Declares an audio call contract covering device setup from a preferences repository, talk
 * sessions tied to a local port and a remote host, port and SDP, microphone state, choice and
 * levels of capture and playback devices, device change listeners, and a WebRTC offer and answer
 * path. Several operations return a Job or suspend, so callers can await or cancel them.
 */
package com.fenteno.media.core.services.media

import com.fenteno.media.core.data.IMediaPreferencesRepository
import com.fenteno.media.core.entities.IceServerEntity
import com.fenteno.media.core.services.audio.ISDPListener
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener
import kotlinx.coroutines.Job

interface IMediaService {

    fun initAndSetupDevices(mediaPreferencesRepository: IMediaPreferencesRepository)

    fun startTalk(localPort: Int, remoteHost: String, remotePort: Int, remoteSdp: String)
    /**
     * Returns a Job, so callers can wait for the stop to finish or cancel it.
     */
    fun stopTalk(): Job
    fun changeMicState(): Boolean
    fun getMicState(): Boolean

    // Devices states
    fun onDestroy()
    fun getAudioPlaybackDevices(): List<String>
    fun getAudioCaptureDevices(): List<String>
    fun getFirstSelectedPlaybackDevice(): String
    fun getFirstSelectedCaptureDevice(): String
    suspend fun setCaptureDevice(deviceName: String): Boolean
    suspend fun setPlaybackDevice(deviceName: String): Boolean
    fun automaticGainControl(state: Boolean): Job
    fun setOutputVolumeLevel(level: Int)
    fun setInputSensevityLevel(level: Int)
    fun setDeviceChangeListener(listener: DeviceEventChangeListener)
    fun removeDeviceChangeListener(listener: DeviceEventChangeListener)

    // WEBRTC
    fun onCallStarted(initiator: Boolean, sdpListener: ISDPListener, iceServers: List<IceServerEntity>)
    fun createOffer()
    fun createAnswer(sdp: String)
    fun hasDevicesForCall(): Boolean
}

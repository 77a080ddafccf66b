/*
 * Runs a single WebRTC audio call on the native library: it owns the audio device module, picks
 * capture and playout devices from saved preferences, builds one peer connection per call and
 * hands local SDP to an ISDPListener. Every coroutine it launches runs on one dedicated thread
 * under a SupervisorJob, so launched work is serialized and one failing child does not cancel the
 * rest. A call goes through onCallStarted, then createOffer or createAnswer, then startTalk for
 * the remote answer, and ends with stopTalk; onDestroy tears down the device module and closes the
 * dispatcher. Local SDP reaches the listener only after a set-description succeeds, with the
 * gathered ICE candidates spliced in.
 */
package com.fenteno.media.data.services.media

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.media.data.exceptions.MediaPreferenceNullException
import com.fenteno.media.data.services.audio.ISDPListener
import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener
import com.fenteno.media.domain.entities.IceServerEntity
import com.fenteno.media.domain.repository.mediapreference.IMediaPreferencesRepository
import dev.onvoid.webrtc.CreateSessionDescriptionObserver
import dev.onvoid.webrtc.PeerConnectionFactory
import dev.onvoid.webrtc.PeerConnectionObserver
import dev.onvoid.webrtc.RTCAnswerOptions
import dev.onvoid.webrtc.RTCConfiguration
import dev.onvoid.webrtc.RTCDataChannel
import dev.onvoid.webrtc.RTCIceCandidate
import dev.onvoid.webrtc.RTCIceConnectionState
import dev.onvoid.webrtc.RTCIceGatheringState
import dev.onvoid.webrtc.RTCIceServer
import dev.onvoid.webrtc.RTCIceTransportPolicy
import dev.onvoid.webrtc.RTCOfferOptions
import dev.onvoid.webrtc.RTCPeerConnection
import dev.onvoid.webrtc.RTCPeerConnectionState
import dev.onvoid.webrtc.RTCRtpReceiver
import dev.onvoid.webrtc.RTCRtpTransceiverDirection
import dev.onvoid.webrtc.RTCSdpType
import dev.onvoid.webrtc.RTCSessionDescription
import dev.onvoid.webrtc.RTCSignalingState
import dev.onvoid.webrtc.SetSessionDescriptionObserver
import dev.onvoid.webrtc.logging.LogSink
import dev.onvoid.webrtc.logging.Logging
import dev.onvoid.webrtc.media.AudioDeviceDirectionType
import dev.onvoid.webrtc.media.Device
import dev.onvoid.webrtc.media.DeviceChangeListener
import dev.onvoid.webrtc.media.DeviceFormFactor
import dev.onvoid.webrtc.media.DeviceTransport
import dev.onvoid.webrtc.media.MediaDevices
import dev.onvoid.webrtc.media.MediaStream
import dev.onvoid.webrtc.media.audio.AudioDevice
import dev.onvoid.webrtc.media.audio.AudioDeviceModule
import dev.onvoid.webrtc.media.audio.AudioOptions
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MediaService: IMediaService, CoroutineScope {

    /**
     * One named thread backs every launch in this class, which serializes launched work without
     * locks; onDestroy closes it once cleanup has finished.
     */
    private val mediaDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor { Thread(it, "MediaDispatcher") }.asCoroutineDispatcher()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, and cancelling
     * this job in onDestroy stops all outstanding work.
     */
    override val coroutineContext: CoroutineContext = mediaDispatcher + SupervisorJob()

    private var isInitiator = false
    /**
     * Mirrors the outgoing audio track's enabled state; it starts true, stopTalk resets it to
     * true, and each newly created track takes its value.
     */
    private var micEnabled = true

    /**
     * Notified on device hot-plug and when call-device availability flips; setDeviceChangeListener
     * keeps the entries unique.
     */
    private val devicesChangeListeners: MutableList<DeviceEventChangeListener> = mutableListOf()

    /**
     * Guards teardown in stopTalk so that overlapping stop requests close the connection only
     * once.
     */
    private val mediaMutex = Mutex()
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var peerConnection: RTCPeerConnection? = null
    private var pcObserver: PCObserver? = null
    /**
     * Candidates collected by PCObserver for the current call and spliced into the local SDP; the
     * copy-on-write list lets the SDP builder iterate a snapshot while new candidates arrive, and
     * stopTalk clears it.
     */
    private val iceCandidates: MutableList<RTCIceCandidate> = CopyOnWriteArrayList()
    private var sdpListener: ISDPListener? = null
    /**
     * Shared by every setLocalDescription and setRemoteDescription call of the current call.
     */
    private var sessionDescriptionObserver: SetSDObserver? = null
    /**
     * Last local offer or answer; SetSDObserver sends it once a set-description succeeds.
     */
    private var sessionDescription: RTCSessionDescription? = null

    private var audioDeviceModule: AudioDeviceModule? = null
    /**
     * Read each time addOrReplaceAudio builds a new audio source, so a change such as
     * automaticGainControl takes effect only on the next source created.
     */
    private val audioOptions = AudioOptions().apply {
        noiseSuppression = true
        echoCancellation = true
        autoGainControl = true
        highpassFilter = true
    }

    /**
     * True when both playout and recording devices exist; it is changed only through
     * setDevicesForCall(Boolean), so listeners hear about flips.
     */
    private var devicesForCall: Boolean = false
    /**
     * Chosen by setCaptureDevice and setPlaybackDevice; addOrReplaceAudio reapplies them when a
     * call starts, and getPriorityChangeDevice compares new devices against them.
     */
    private var callInputDevice: AudioDevice? = null
    private var callOutputDevice: AudioDevice? = null

    /**
     * Connect and disconnect both go to the media thread, where availability is recomputed before
     * listeners are told of the change.
     */
    private val deviceChangeListener = object : DeviceChangeListener {
        override fun deviceConnected(device: Device) {
            launch {
                onDeviceChange()
            }
        }

        override fun deviceDisconnected(device: Device) {
            launch {
                onDeviceChange()
            }
        }
    }
    /**
     * Set by initAndSetupDevices and cleared by onDestroy; while it is null, preferences are
     * neither read nor saved.
     */
    private var mediaPreferencesRepository: IMediaPreferencesRepository? = null

    /**
     * Nullable so that onDestroy can drop it; after that the log sink below discards native
     * messages.
     */
    private var log: Logger? = Logger.getLogger("WebRTC.Native")

    // Forwards native WebRTC log messages to the java logger
    private val logSink = LogSink { severity, msg ->
        when (severity) {
            // ERROR is logged as a prefixed warning; any other severity is dropped.
            Logging.Severity.INFO -> log?.info(msg)
            Logging.Severity.WARNING -> log?.warning(msg)
            Logging.Severity.ERROR -> log?.warning("Error: $msg")
            else -> {}
        }
    }

    /**
     * Setup runs on the media thread. The sink is registered for three severities, both device
     * lists are queried and the hot-plug listener is added. The device module is created before
     * availability is computed, because setDevicesForCall does nothing while the module is null.
     */
    init {
        LogUtils.info(TAG, "Init MediaService...")
        launch {
            Logging.addLogSink(Logging.Severity.INFO, logSink)
            Logging.addLogSink(Logging.Severity.WARNING, logSink)
            Logging.addLogSink(Logging.Severity.ERROR, logSink)
            MediaDevices.getAudioCaptureDevices()
            MediaDevices.getAudioRenderDevices()
            MediaDevices.addDeviceChangeListener(deviceChangeListener)
            audioDeviceModule = AudioDeviceModule()
            setDevicesForCall()
        }
    }

    /**
     * Listeners hear onAvailableCallDeviceChanged only when the value differs. They are called
     * before the field is assigned, so hasDevicesForCall still returns the old value inside the
     * callback.
     */
    private fun setDevicesForCall(value: Boolean) {
        if(value != this.devicesForCall) {
            devicesChangeListeners.forEach {
                it.onAvailableCallDeviceChanged()
            }
        }
        devicesForCall = value
    }

    /**
     * The repository is stored before launching. The launched work is queued on the same single
     * thread after the init block's setup, so the device module already exists when
     * initAndSetDevices reads the preferences.
     */
    override fun initAndSetupDevices(mediaPreferencesRepository: IMediaPreferencesRepository) {
        this.mediaPreferencesRepository = mediaPreferencesRepository
        launch {
            initAndSetDevices()
        }
    }

    /**
     * Ranks a newly seen device. Wireless and USB always win and HDMI never does. A headphone,
     * headset, speaker or microphone on another transport wins only if the current call device for
     * that direction is not USB or wireless. For example, a wired headset render device returns
     * false while callOutputDevice is USB, and true while it is null or HDMI.
     */
    private fun getPriorityChangeDevice(newAudioDevice: AudioDevice): Boolean {
        fun checkCurrentDeviceHighPriority(currentDevice: AudioDevice?): Boolean {
            if (currentDevice == null) return false
            return (setOf(DeviceTransport.USB, DeviceTransport.WIRELESS)).contains(currentDevice.deviceTransport)
        }

        return when (newAudioDevice.deviceTransport) {
            DeviceTransport.WIRELESS -> {
                true
            }
            DeviceTransport.USB -> {
                true
            }
            DeviceTransport.HDMI -> {
                false
            }
            else -> {
                when(newAudioDevice.deviceFormFactor) {
                    DeviceFormFactor.HEADPHONE, DeviceFormFactor.HEADSET, DeviceFormFactor.SPEAKER, DeviceFormFactor.MICROPHONE -> {
                        // Render devices are compared with the playout choice, and any other
                        // direction with the capture choice.
                        val currentDevice: AudioDevice? = if(newAudioDevice.audioDeviceDirectionType == AudioDeviceDirectionType.RENDER) {
                            callOutputDevice
                        } else {
                            callInputDevice
                        }
                        !checkCurrentDeviceHighPriority(currentDevice)
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }

    /**
     * Failures never escape: a missing preference is raised as MediaPreferenceNullException, any
     * other exception is caught too, and both are only logged.
     */
    private suspend fun initAndSetDevices() {
        try {
            val savedMediaPreference = this.mediaPreferencesRepository?.getUserMediaPreferences()
            if(savedMediaPreference != null) {
                // Each direction is handled only when the module lists devices of that kind; a
                // saved name that no longer matches falls back to the system default.
                if (audioDeviceModule?.recordingDevices?.isNotEmpty() == true) {
                    if (!setCaptureDevice(savedMediaPreference.inputSelectedDevice)) {
                        LogUtils.warning(
                            TAG,
                            "Error when set saved capture device - ${savedMediaPreference.inputSelectedDevice}. Try to set default device.."
                        )
                        // If asking for the system default throws, the name of the first listed
                        // device is used instead.
                        val defCaptureDevice = try {
                            MediaDevices.getDefaultAudioCaptureDevice().name
                        } catch (_: Throwable) {
                            getFirstSelectedCaptureDevice()
                        }
                        setCaptureDevice(defCaptureDevice!!)
                    }
                }
                if (audioDeviceModule?.playoutDevices?.isNotEmpty() == true) {
                    if (!setPlaybackDevice(savedMediaPreference.outputSelectedDevice)) {
                        LogUtils.warning(
                            TAG,
                            "Error when set saved playback device - ${savedMediaPreference.outputSelectedDevice}. Try to set default device.."
                        )
                        val defaultPlaybackDevice = try {
                            MediaDevices.getDefaultAudioRenderDevice().name
                        } catch (_: Throwable) {
                            getFirstSelectedPlaybackDevice()
                        }
                        setPlaybackDevice(defaultPlaybackDevice!!)
                    }
                }
            } else {
                // Routed to the catch below, so that a missing preference is logged with its own
                // message.
                throw MediaPreferenceNullException()
            }
        } catch (e: Exception) {
            when(e) {
                is MediaPreferenceNullException -> {
                    LogUtils.warning(TAG, e.toString())
                }
                else -> {
                    LogUtils.warning(TAG, "Error while get voip preference. $e")
                }
            }
        }
    }

    /**
     * Cleanup runs on the media thread. Only after it completes is the scope's job cancelled and
     * the executor closed, so closing cannot cut the cleanup short.
     */
    override fun onDestroy() {
        LogUtils.info(TAG, "Destroy MediaService...")
        launch {
            MediaDevices.removeDeviceChangeListener(deviceChangeListener)
            audioDeviceModule?.stopRecording()
            audioDeviceModule?.stopPlayout()
            audioDeviceModule?.dispose()
            audioDeviceModule = null
            log = null
            mediaPreferencesRepository = null
            LogUtils.info(TAG, "MediaService was destroyed..")
        }.invokeOnCompletion {
            // Cancelling here rather than before the launch avoids cancelling the cleanup
            // coroutine itself.
            this@MediaService.coroutineContext[Job]?.cancel()
            mediaDispatcher.close()
        }
    }

    override fun hasDevicesForCall(): Boolean {
        return this.devicesForCall
    }

    /**
     * Acts only while a peer connection exists. Call devices are pushed to the module first, then
     * a fresh source and track are built from audioOptions. The first audio sender gets the new
     * track, or with no senders at all the track is added under stream id "stream". Finally each
     * audio transceiver is set to send and receive, with its track enabled per the mic flag.
     */
    private fun addOrReplaceAudio() {
        peerConnection?.let { pc ->
            audioDeviceModule?.let {
                callOutputDevice?.let { device ->
                    LogUtils.info(TAG, "Try to set output device for call = ${device.name}")
                    // setPlayout and setRecording return launched jobs that are not awaited, so
                    // each switch runs on the media thread after the current coroutine yields or
                    // ends.
                    setPlayout(device)
                }
                callInputDevice?.let { device ->
                    LogUtils.info(TAG, "Try to set input device for call = ${device.name}")
                    setRecording(device)
                }
            }

            val audioSource = peerConnectionFactory?.createAudioSource(audioOptions)
            val audioTrack = peerConnectionFactory?.createAudioTrack("audioTrack", audioSource)

            pc.senders?.also { senders ->
                if (senders.isNotEmpty()) {
                    // Senders whose track is not audio are left alone; if none is audio, nothing
                    // is replaced.
                    senders.firstOrNull { it.track.kind == "audio" }?.run { replaceTrack(audioTrack) }
                } else {
                    pc.addTrack(audioTrack, listOf("stream"))
                }
                // The new track takes the current mute state, so a mic toggled off before the
                // track exists stays off.
                audioTrack?.isEnabled = micEnabled
            }

            pc.transceivers?.forEach { transceiver ->
                transceiver.sender.track?.let {
                    if(it.kind == "audio") {
                        transceiver.direction = RTCRtpTransceiverDirection.SEND_RECV
                        it.isEnabled = getMicState()
                    }
                }
            }
        }
    }

    /**
     * On success the description is kept for SetSDObserver and applied locally; a failure is only
     * logged, and no SDP reaches the listener.
     */
    override fun createOffer() {
        peerConnection?.createOffer(RTCOfferOptions(), object : CreateSessionDescriptionObserver {
            private val logTag = "CreateOfferSessionDescriptionObserver"
            override fun onSuccess(description: RTCSessionDescription?) {
                LogUtils.info(logTag, "Create RTCSessionDescription success local sdp = ${description?.sdp}")
                sessionDescription = description
                peerConnection?.setLocalDescription(description, sessionDescriptionObserver)
            }

            override fun onFailure(error: String?) {
                LogUtils.info(logTag, "Create RTCSessionDescription failed: $error")
            }
        })
    }

    /**
     * Applies the remote offer and then requests an answer without waiting for the remote set to
     * finish; both calls do nothing without a peer connection.
     */
    override fun createAnswer(sdp: String) {
        val remoteSessionDescription = RTCSessionDescription(RTCSdpType.OFFER, sdp)
        peerConnection?.setRemoteDescription(remoteSessionDescription, sessionDescriptionObserver)
        peerConnection?.createAnswer(RTCAnswerOptions(), object : CreateSessionDescriptionObserver {
            private val logTag = "CreateAnswerSessionDescriptionObserver"
            override fun onSuccess(description: RTCSessionDescription?) {
                LogUtils.info(
                    logTag,
                    "Create RTCSessionDescription success local sdp = ${description?.sdp}"
                )
                sessionDescription = description
                peerConnection?.setLocalDescription(description, sessionDescriptionObserver)
            }

            override fun onFailure(error: String?) {
                LogUtils.info(logTag, "Create RTCSessionDescription failed: $error")
            }
        })
    }

    /**
     * Listener, role and configuration are set on the caller's thread; the factory, observers and
     * connection are created on the media thread.
     */
    override fun onCallStarted(initiator: Boolean, sdpListener: ISDPListener, iceServers: List<IceServerEntity>) {
            this@MediaService.sdpListener = sdpListener
            isInitiator = initiator

            val configuration = RTCConfiguration()

        // Each entry becomes one RTCIceServer with a single URL and its credentials.
        configuration.iceServers = iceServers.map {
            RTCIceServer().apply {
                urls.add(it.url)
                username = it.username
                password = it.password
            }
        }

            // ALL permits host, server-reflexive and relay candidates rather than relay only.
            configuration.iceTransportPolicy = RTCIceTransportPolicy.ALL

            launch {
                // The factory is built on the shared device module, so the call uses the devices
                // already selected.
                peerConnectionFactory = PeerConnectionFactory(audioDeviceModule)

                this@MediaService.pcObserver = PCObserver()
                this@MediaService.sessionDescriptionObserver = SetSDObserver()

                peerConnection = peerConnectionFactory?.createPeerConnection(
                    configuration,
                    pcObserver)

                // Volumes are applied only after the connection exists, because both setters
                // return early while peerConnection is null. amplifyMicrophone sets AGC before
                // addOrReplaceAudio creates the source that reads it.
                mediaPreferencesRepository?.getUserMediaPreferences()?.let { prefs ->
                    setInputSensevityLevel(prefs.inputDeviceVolume)
                    setOutputVolumeLevel(prefs.outputDeviceVolume)
                    this@MediaService.audioOptions.apply {
                        autoGainControl = prefs.amplifyMicrophone
                    }
                }

                addOrReplaceAudio()
            }
    }

    /**
     * Applies the remote answer to complete negotiation; only remoteSdp is read here.
     */
    override fun startTalk(localPort: Int, remoteHost: String, remotePort: Int, remoteSdp: String) {
        val remoteSessionDescription = RTCSessionDescription(RTCSdpType.ANSWER, remoteSdp)
        peerConnection?.setRemoteDescription(remoteSessionDescription, sessionDescriptionObserver)
    }

    /**
     * Returns the job so callers can wait for teardown. Under the mutex a second call finds
     * peerConnection null and does nothing. Otherwise the connection closes, the factory is
     * disposed, per-call state is cleared and the mic flag returns to true.
     */
    override fun stopTalk(): Job {
        return launch {
            mediaMutex.withLock {
                if(peerConnection != null) {
                    peerConnection?.close()
                    peerConnection = null

                    iceCandidates.clear()
                    sdpListener = null

                    peerConnectionFactory?.dispose()
                    peerConnectionFactory = null
                    pcObserver = null
                    sessionDescriptionObserver = null
                    sessionDescription = null

                    micEnabled = true
                    LogUtils.info(TAG, "Media service was stopped successfully...")
                }
            }
        }
    }

    override fun changeMicState(): Boolean {
        // Toggles the first sender's track, then reads the flag back from it. For example, with
        // micEnabled true and a track present, the track is disabled and false is returned; with
        // no peer connection or no track, the flag itself flips. If the first lookup throws, the
        // failure is logged and the flag keeps its value.
        try {
            peerConnection?.senders?.get(0)?.let { sender ->
                sender.track?.let { it.isEnabled = !micEnabled }
            }

            micEnabled = peerConnection?.senders?.get(0)?.track?.isEnabled ?: !micEnabled
        } catch (E: Exception) {
            LogUtils.warning(TAG, "Failed to mute microphone: $E")
        }
        return micEnabled
    }

    override fun getMicState(): Boolean {
        return micEnabled
    }

    override fun getAudioPlaybackDevices(): List<String> {
        // Names come straight from the module; an empty list means there is no module or no device
        // of that kind.
        val devices: List<String> = audioDeviceModule?.playoutDevices?.map {
            it.name
        } ?: emptyList()
        LogUtils.debug(TAG, "All Playback devices $devices")
        return devices
    }

    override fun getAudioCaptureDevices(): List<String> {
        val devices: List<String> = audioDeviceModule?.recordingDevices?.map {
            it.name
        } ?: emptyList()
        LogUtils.debug(TAG, "All Capture Devices $devices")
        return devices
    }

    /**
     * Returns an empty string when there is no module or no device; initAndSetDevices uses this as
     * its fallback name.
     */
    override fun getFirstSelectedCaptureDevice(): String {
        return audioDeviceModule?.let {
            it.recordingDevices?.firstOrNull()?.name ?: ""
        } ?: ""
    }

    override fun getFirstSelectedPlaybackDevice(): String {
        return audioDeviceModule?.let {
            it.playoutDevices?.firstOrNull()?.name ?: ""
        } ?: ""
    }

    /**
     * While connected, recording is stopped, switched, re-initialised and restarted, so the change
     * takes effect mid-call; otherwise only the device is selected for the next start. An Error
     * thrown here is logged, not rethrown.
     */
    private fun setRecording(device: AudioDevice): Job {
        return launch {
            try {
                audioDeviceModule?.let {
                    if(peerConnection?.connectionState == RTCPeerConnectionState.CONNECTED) {
                        it.stopRecording()
                        it.setRecordingDevice(device)
                        it.initRecording()
                        it.startRecording()
                    } else {
                        it.setRecordingDevice(device)
                    }
                }

            } catch (E: Error) {
                LogUtils.warning(TAG, "Error when set recording device for call. Message: ${E.message}")
            }
        }
    }

    /**
     * Follows the same sequence as setRecording, applied to playout.
     */
    private fun setPlayout(device: AudioDevice): Job {
        return launch {
            try {
                audioDeviceModule?.let {
                    if(peerConnection?.connectionState == RTCPeerConnectionState.CONNECTED) {
                        it.stopPlayout()
                        it.setPlayoutDevice(device)
                        it.initPlayout()
                        it.startPlayout()
                    } else {
                        it.setPlayoutDevice(device)
                    }
                }
            } catch (E: Error) {
                LogUtils.warning(TAG, "Error when set playout device for call. Message: ${E.message}")
            }
        }
    }

    /**
     * Matches the name exactly. On a match the switch is launched without waiting, the device
     * becomes the call input, its name is saved and true is returned. With no match nothing
     * changes and false is returned, which initAndSetDevices takes as its cue to fall back.
     */
    override suspend fun setCaptureDevice(deviceName: String): Boolean {
        val device = withContext(coroutineContext) {
            audioDeviceModule?.recordingDevices?.firstOrNull { it.name == deviceName }
        }

        return if(device != null) {
            setRecording(device)
            callInputDevice = device
            LogUtils.info(TAG, "Set Capture device = $device")
            mediaPreferencesRepository?.saveInputSelectedDevice(device.name)
            true
        } else {
            false
        }
    }

    /**
     * Playback counterpart of setCaptureDevice, updating callOutputDevice and the saved output
     * name.
     */
    override suspend fun setPlaybackDevice(deviceName: String): Boolean {
        val device = withContext(coroutineContext) {
            audioDeviceModule?.playoutDevices?.firstOrNull { it.name == deviceName }
        }

        return if(device != null) {
            setPlayout(device)
            callOutputDevice = device
            LogUtils.info(TAG, "set Playback device = $device")
            mediaPreferencesRepository?.saveOutputSelectedDevice(device.name)
            true
        } else {
            false
        }
    }

    /**
     * Updates the option and rebuilds the audio track, which does nothing outside a call. The
     * value is kept for later sources, unless onCallStarted overrides it from the preferences.
     */
    override fun automaticGainControl(state: Boolean): Job {
        return launch {
            audioOptions.apply {
                autoGainControl = state
            }
            addOrReplaceAudio()
        }
    }

    /**
     * The level is a percentage of the module maximum, truncated: with a maximum of 255 and level
     * 50, 255 * 0.01 * 50 = 127.5 becomes 127. Nothing happens outside a call.
     */
    override fun setOutputVolumeLevel(level: Int) {
        if(peerConnection != null) {
            try {
                audioDeviceModule?.let { audioDeviceModule ->
                    audioDeviceModule.speakerVolume = (audioDeviceModule.maxSpeakerVolume * 0.01 * level).toInt()
                    LogUtils.info(
                        TAG,
                        "Set speaker volume to ${audioDeviceModule.speakerVolume} of max value " +
                                audioDeviceModule.maxSpeakerVolume
                    )
                }
            } catch (e: Exception) { LogUtils.warning(TAG, "Error when set speaker value ... ${e.message}") }
        }
    }

    /**
     * Applies the same percentage scaling as setOutputVolumeLevel to the microphone volume.
     */
    override fun setInputSensevityLevel(level: Int) {
        if(peerConnection != null) {
            try {
                audioDeviceModule?.let { audioDeviceModule ->
                    audioDeviceModule.microphoneVolume = (audioDeviceModule.maxMicrophoneVolume * 0.01 * level).toInt()
                    LogUtils.info(
                        TAG,
                        "Set microphone level to ${audioDeviceModule.microphoneVolume} of max value " +
                                audioDeviceModule.maxMicrophoneVolume
                    )
                }
            } catch (e: Exception) { LogUtils.warning(TAG, "Error when set mic value ... ${e.message}") }
        }
    }

    override fun setDeviceChangeListener(listener: DeviceEventChangeListener) {
        // A listener already present is ignored, so each one is notified once per event.
        if(listener !in devicesChangeListeners) {
            devicesChangeListeners.add(listener)
        }
    }

    override fun removeDeviceChangeListener(listener: DeviceEventChangeListener) {
        devicesChangeListeners.remove(listener)
    }

    /**
     * Waits for availability to be recomputed, so any onAvailableCallDeviceChanged fires before
     * onChangeDevices.
     */
    private suspend fun onDeviceChange() {
        setDevicesForCall().join()
        devicesChangeListeners.forEach {
            it.onChangeDevices()
        }
    }

    companion object {
        private const val TAG = "MediaService"
    }

    /**
     * Both the playout and recording lists must be non-empty; with no module nothing is recomputed
     * and the flag keeps its value.
     */
    private fun setDevicesForCall(): Job = launch {
        audioDeviceModule?.let { audioDeviceModule ->
            val hasDevices = audioDeviceModule.playoutDevices?.isNotEmpty() == true &&
                    audioDeviceModule.recordingDevices?.isNotEmpty() == true
            setDevicesForCall(hasDevices)
        }
    }

    /**
     * Stores each gathered candidate for the SDP; every other callback only logs.
     */
    inner class PCObserver : PeerConnectionObserver {
        private val logTag = "PeerConnectionObserver"
        override fun onIceCandidate(iceCandidate: RTCIceCandidate) {
            LogUtils.info(logTag, "Ice candidate: $iceCandidate")
            iceCandidates.add(iceCandidate)
        }

        override fun onDataChannel(dataChannel: RTCDataChannel) {
            LogUtils.info(logTag, "Data channel: $dataChannel")
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {
            LogUtils.info(logTag, "Ice connection receiving change: $receiving")
        }

        override fun onIceConnectionChange(connectionState: RTCIceConnectionState) {
            LogUtils.info(logTag, "Ice connection change: $connectionState")
        }

        override fun onIceGatheringChange(state: RTCIceGatheringState) {
            LogUtils.info(logTag, "Ice gathering change: $state")
        }

        override fun onAddStream(mediaStream: MediaStream) {
            LogUtils.info(logTag, "Add stream: $mediaStream")
        }

        override fun onSignalingChange(state: RTCSignalingState) {
            LogUtils.info(logTag, "Signaling change: $state")
        }

        override fun onIceCandidatesRemoved(candidates: Array<RTCIceCandidate>) {
            LogUtils.info(logTag, "Ice candidates removed: $candidates")
        }

        override fun onRemoveStream(mediaStream: MediaStream) {
            LogUtils.info(logTag, "Remove stream: $mediaStream")
        }

        override fun onRenegotiationNeeded() {
            LogUtils.info(logTag, "Renegotiation needed")
        }

        override fun onAddTrack(receiver: RTCRtpReceiver, mediaStreams: Array<MediaStream>) {
            LogUtils.info(logTag, "Add track, rtp receiver: $receiver, media streams: $mediaStreams")
        }
    }

    /**
     * Serves both local and remote set-description calls, so a successful remote set also sends
     * the stored local description if one exists.
     */
    inner class SetSDObserver : SetSessionDescriptionObserver {
        private val logTag = "SetSessionDescriptionObserver"

        override fun onSuccess() {
            // Returns early when no local description is stored, for example after setting a
            // remote offer before any answer exists.
            val desc = sessionDescription ?: return
            launch {
                // Hand the local description, with the gathered candidates, to the signaling side
                sdpListener?.onLocalSdp(putIceCandidatesToSdp(iceCandidates, desc.sdp))
            }
        }

        override fun onFailure(error: String?) {
            LogUtils.warning(logTag, "Set RTCSessionDescription failed: $error")
        }

        /**
         * Candidates are grouped by m-line index and each is written as an a= line. The groups are
         * sorted by index and inserted after successive a=rtcp: lines. For example, candidates
         * with indices 1 and 0 form two groups: group 0 goes after the first a=rtcp: line and
         * group 1 after the second. Groups past the last a=rtcp: line are not added, and lines
         * split on CRLF are rejoined with LF.
         */
        private fun putIceCandidatesToSdp(iceCandidates: List<RTCIceCandidate>, sdp: String): String {
            // Split the SDP into lines
            val sdpLines = sdp.split("\r\n").toMutableList()
            val mapCandidates = mutableMapOf<Int, String>()

            iceCandidates.forEach {
                // Several candidates for one index share one map entry joined by newlines, so they
                // are inserted as a single element.
                var candidates = mapCandidates[it.sdpMLineIndex] ?: ""
                if(candidates.isNotEmpty()) candidates += "\n"

                candidates += "a=${it.sdp}"
                mapCandidates[it.sdpMLineIndex] = candidates
            }

            val sortedMap = mapCandidates.toSortedMap()

            val mapCandidatesIterator = sortedMap.iterator()
            val sdpLinesIterator = sdpLines.listIterator()

            // The line iterator is never rewound, so each group lands after the next a=rtcp: line
            // that follows the previous insertion.
            while (mapCandidatesIterator.hasNext()) {
                val newLine = mapCandidatesIterator.next()
                while (sdpLinesIterator.hasNext()) {
                    val line = sdpLinesIterator.next()
                    if (line.startsWith("a=rtcp:")) {
                        sdpLinesIterator.add(newLine.value)
                        break
                    }
                }
            }

            return sdpLines.joinToString("\n")
        }
    }
}

/*
 * Runs one voice call over a WebRTC peer connection and manages the audio capture and playout
 * devices around it. Preferences choose the devices, onCallStarted builds the connection and its
 * audio track, createOffer or createAnswer produces a local SDP, SetSDObserver passes that SDP
 * with the gathered ICE candidates to the SDP listener, and startTalk applies the remote answer.
 * Much of the work is queued with launch on one single-thread dispatcher, so peerConnection,
 * iceCandidates, audioDeviceModule and the chosen devices are changed one block at a time, in
 * submission order. The expected order is init, initAndSetupDevices, onCallStarted, offer or
 * answer, startTalk, stopTalk, and finally onDestroy. Native hot-plug events pick a new device
 * when needed and notify the registered DeviceEventChangeListener objects.
 */
package com.fenteno.media.core.services.media

import com.fenteno.desktop.logger.ILogService
import com.fenteno.media.core.data.IMediaPreferencesRepository
import com.fenteno.media.core.entities.IceServerEntity
import com.fenteno.media.core.exceptions.MediaPreferenceNullException
import com.fenteno.media.core.services.audio.ISDPListener
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener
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
import dev.onvoid.webrtc.media.Device
import dev.onvoid.webrtc.media.DeviceChangeListener
import dev.onvoid.webrtc.media.MediaDevices
import dev.onvoid.webrtc.media.MediaStream
import dev.onvoid.webrtc.media.audio.AudioDevice
import dev.onvoid.webrtc.media.audio.AudioDeviceModule
import dev.onvoid.webrtc.media.audio.AudioOptions
import java.util.concurrent.Executors
import java.util.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MediaService @Inject constructor(internal val logService: ILogService) : IMediaService, CoroutineScope {
    companion object {
        private const val TAG: String = "MediaService"
    }

    /**
     * There is only one thread, so launched blocks never overlap and run in the order they were
     * queued. createOffer and initAndSetupDevices depend on this ordering. runBlocking on this
     * dispatcher waits for that thread, so callers of the device-list getters must be on another
     * thread.
     */
    private val mediaDispatcher = Executors.newSingleThreadExecutor { Thread(it, "MediaDispatcher") }.asCoroutineDispatcher()
    /**
     * SupervisorJob keeps a failing launched block from cancelling its siblings or the scope.
     */
    override val coroutineContext = mediaDispatcher + SupervisorJob()
    internal var isInitiator = false
    /**
     * Mirrors the enabled flag of the outgoing audio track. addOrReplaceAudio applies it to each
     * new track, and stopTalk resets it to true.
     */
    private var micEnabled = true

    /**
     * Duplicates are refused by setDeviceChangeListener. Listeners are notified by
     * setDevicesForCall(Boolean) and by onDeviceChange.
     */
    private val devicesChangeListeners = mutableListOf<DeviceEventChangeListener>()

    /**
     * Only stopTalk takes this lock. All other state relies on the single media thread.
     */
    private val mediaMutex = Mutex()

    /**
     * Created for each call in onCallStarted from the current audio module, and disposed and
     * cleared by stopTalk.
     */
    private var peerConnectionFactory: PeerConnectionFactory? = null
    internal var peerConnection: RTCPeerConnection? = null
    private var pcObserver: PCObserver? = null
    /**
     * Filled by PCObserver and embedded into every local SDP that SetSDObserver sends. Cleared by
     * stopTalk.
     */
    internal val iceCandidates = mutableListOf<RTCIceCandidate>()
    internal var sdpListener: ISDPListener? = null
    /**
     * One observer is shared by local and remote description sets. Every successful set makes it
     * send the stored local description.
     */
    private var sessionDescriptionObserver: SetSDObserver? = null
    /**
     * The latest created offer or answer. SetSDObserver reads it here rather than receiving it,
     * and stopTalk clears it.
     */
    private var sessionDescription: RTCSessionDescription? = null
    /**
     * Created on the media thread in init and disposed in onDestroy. While it is null, the device
     * lists are empty and device selection does nothing.
     */
    internal var audioDeviceModule: AudioDeviceModule? = null

    /**
     * Read only when addOrReplaceAudio creates an audio source. A change here reaches the call
     * only once that method runs again.
     */
    private val audioOptions = AudioOptions().apply {
        noiseSuppression = true
        echoCancellation = true
        autoGainControl = true
        highpassFilter = true
    }

    /**
     * Listeners are called before the flag is stored, and only when the value changes. A listener
     * that calls hasDevicesForCall during the callback therefore still sees the old value.
     */
    private fun setDevicesForCall(value: Boolean) {
        if (value != devicesForCall) {
            devicesChangeListeners.forEach {
                it.onAvailableCallDeviceChanged()
            }
        }

        devicesForCall = value
    }

    /**
     * The repository is stored before the launch. Because init queued its block first on the same
     * thread, the audio module already exists when initAndSetDevices runs.
     */
    override fun initAndSetupDevices(mediaPreferencesRepository: IMediaPreferencesRepository) {
        this.mediaPreferencesRepository = mediaPreferencesRepository
        launch {
            initAndSetDevices()
        }
    }

    /**
     * True when the module lists at least one playout device and at least one recording device.
     */
    private var devicesForCall = false

    // устройство вывода звука устанавливаем для вывода звука
    internal var callOutputDevice: AudioDevice? = null

    // устройство ввода звука устанавливаем для вызовов поумолчанию
    internal var callInputDevice: AudioDevice? = null

    /**
     * при подключении основного аудиоустройства, если ранее было подключено вспомогательное устройство, то не перезаписываем ему аудиоустройство для вызовов
     * исключение USB AND WIRELESS у данных устройств всегда приоритет
     * @param newAudioDevice - Новое аудио устройство при его подключении.
     * @return boolean - если true то устройство нужно использовать для вызовов
     *                   если false то устройство не нужно использовать для вызовов
     */
    internal fun getPriorityChangeDevice(newAudioDevice: AudioDevice): Boolean {
        // webrtc-java 0.14.0 tells neither the transport (USB, wireless, HDMI) nor the form factor
        // of a device: as for a device of unknown transport and form factor, a new device takes no
        // priority.
        return false
    }

    /**
     * webrtc-java 0.14.0 gives a device no direction: a render device is one that the playout list
     * or the current output device names, a capture device one that the recording list or the
     * current input device names.
     */
    internal fun isRenderDevice(device: AudioDevice) =
        device.name == callOutputDevice?.name || audioDeviceModule?.playoutDevices?.any { it.name == device.name } == true

    /**
     * Matching is by name alone. A name found in both lists counts as both render and capture, and
     * deviceDisconnected checks render first.
     */
    internal fun isCaptureDevice(device: AudioDevice) =
        device.name == callInputDevice?.name || audioDeviceModule?.recordingDevices?.any { it.name == device.name } == true

    /**
     * Registering the same listener again has no effect, so each listener is notified once per
     * event.
     */
    override fun setDeviceChangeListener(listener: DeviceEventChangeListener) {
        if (!devicesChangeListeners.contains(listener)) {
            devicesChangeListeners.add(listener)
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    override fun removeDeviceChangeListener(listener: DeviceEventChangeListener) {
        devicesChangeListeners.remove(listener)
    }

    /**
     * устанавливаем все устройства и уровни громкости при старте
     */
    private suspend fun initAndSetDevices() {
        // Each direction is handled only when the module lists devices for it. The saved name is
        // tried first, then the system default, then the first listed name. Any successful choice
        // is written back to the preferences, so a fallback replaces the saved device.
        try {
            // A null repository and absent preferences both end in MediaPreferenceNullException,
            // so no device is chosen in either case.
            val userMediaPreferences = mediaPreferencesRepository?.userMediaPreferences
            if (userMediaPreferences != null) {
                if (audioDeviceModule?.recordingDevices?.isNotEmpty() == true) {
                    val res = setCaptureDevice(userMediaPreferences.inputSelectedDevice)
                    if (!res) {
                        logService.warning(TAG, "Error when set saved capture device - ${userMediaPreferences.inputSelectedDevice}. Try to set default device..")
                        // runCatching turns any exception from the default-device lookup into the
                        // first listed recording name. That name is non-empty here, because the
                        // list was checked to be non-empty.
                        val captureDevice = runCatching {
                            MediaDevices.getDefaultAudioCaptureDevice().name
                        }.getOrElse { getFirstSelectedCaptureDevice() }

                        setCaptureDevice(captureDevice)
                    }
                }

                if (audioDeviceModule?.playoutDevices?.isNotEmpty() == true) {
                    val res = setPlaybackDevice(userMediaPreferences.outputSelectedDevice)
                    if (!res) {
                        logService.warning(TAG, "Error when set saved playback device - ${userMediaPreferences.outputSelectedDevice}. Try to set default device..")
                        val playbackDevice = runCatching {
                            MediaDevices.getDefaultAudioRenderDevice().name
                        }.getOrElse { getFirstSelectedPlaybackDevice() }

                        setPlaybackDevice(playbackDevice)
                    }
                }
            } else {
                throw MediaPreferenceNullException()
            }
        } catch (e: Exception) {
            // The two cases differ only in the log text. Neither is rethrown, so the launched
            // block ends quietly.
            if (e is MediaPreferenceNullException) {
                logService.warning(TAG, e.toString())
            } else {
                logService.warning(TAG, "Error while get voip preference. $e")
            }
        }
    }

    /**
     * Queued behind pending media work, so earlier device switches finish first. Peer connection
     * teardown is left to stopTalk.
     */
    override fun onDestroy() {
        logService.info(TAG, "Destroy $TAG...")
        launch {
            MediaDevices.removeDeviceChangeListener(deviceChangeListener)
            audioDeviceModule?.stopRecording()
            audioDeviceModule?.stopPlayout()
            audioDeviceModule?.dispose()
            audioDeviceModule = null
            // With the logger cleared, logSink drops native messages, while the sinks themselves
            // stay registered with Logging.
            log = null
            mediaPreferencesRepository = null
            logService.info(TAG, "$TAG was destroyed..")
            // Closed last, from inside its own block, so every step above runs before the executor
            // shuts down.
            mediaDispatcher.close()
        }
    }

    override fun hasDevicesForCall(): Boolean {
        return devicesForCall
    }

    /**
     * добавление(или перезапись устанавливаем звука для любого из созданных звонков)
     * и к нем применяем все настройки для звука
     */
    private fun addOrReplaceAudio() {
        // With no peer connection this does nothing. Before a call, automaticGainControl therefore
        // only changes audioOptions.
        peerConnection?.let { pc ->
            if (audioDeviceModule != null) {
                callOutputDevice?.let {
                    logService.info(TAG, "Try to set output device for call = ${it.name}")
                    setPlayout(it)
                }

                callInputDevice?.let {
                    logService.info(TAG, "Try to set input device for call = ${it.name}")
                    setRecording(it)
                }
            }

            // A fresh source and track are made on every call, which is how the current
            // audioOptions reach a running call.
            val audioSource = peerConnectionFactory?.createAudioSource(audioOptions)

            val audioTrack = peerConnectionFactory?.createAudioTrack("audioTrack", audioSource)

            // On a fresh connection there are no senders, so the track is added under stream id
            // "stream". Later calls replace the track of the existing audio sender, and the track
            // is enabled from micEnabled in both cases.
            pc.senders?.let { senders ->
                if (senders.isNotEmpty()) {
                    senders.find { it.track.kind == "audio" }
                        ?.replaceTrack(audioTrack)
                } else pc.addTrack(audioTrack, listOf("stream"))

                audioTrack?.setEnabled(micEnabled)
            }

            // Every transceiver that sends an audio track is set to SEND_RECV, so the offer or
            // answer negotiates audio in both directions.
            pc.transceivers?.forEach {     //делаем двунаправленный обмен данными
                val track = it.sender.track
                if (track != null) {
                    if (track.kind == "audio") {
                        it.direction = RTCRtpTransceiverDirection.SEND_RECV
                        track.setEnabled(getMicState())
                    }
                }
            }
        }
    }

    /**
     * Queued on the media thread behind onCallStarted's launch, so the offer is made on the peer connection that
     * already holds the audio track.
     */
    override fun createOffer() {
        // On failure the error is only logged and nothing reaches sdpListener. On success the
        // local set triggers SetSDObserver, which sends the SDP.
        launch { peerConnection?.createOffer(RTCOfferOptions(), object : CreateSessionDescriptionObserver {

            private val logTag = "CreateOfferSessionDescriptionObserver"
            override fun onSuccess(description: RTCSessionDescription?) {
                logService.info(logTag, "Create RTCSessionDescription success local sdp = ${description?.sdp}")
                // Stored before the local set, because SetSDObserver.onSuccess reads this field to
                // decide what to send.
                this@MediaService.sessionDescription = description
                peerConnection?.setLocalDescription(description, sessionDescriptionObserver)
            }

            override fun onFailure(error: String?) {
                logService.info(logTag, "Create RTCSessionDescription failed: $error")
            }
        }) }
    }

    /**
     * Both sets use the shared observer. On a fresh call the remote offer's success finds
     * sessionDescription still null and sends nothing, while the answer's local set then sends the
     * answer SDP with the candidates.
     */
    override fun createAnswer(sdp: String) {
        val remoteSessionDescription = RTCSessionDescription(RTCSdpType.OFFER, sdp)
        launch {
        peerConnection?.setRemoteDescription(remoteSessionDescription, sessionDescriptionObserver)
        peerConnection?.createAnswer(RTCAnswerOptions(), object : CreateSessionDescriptionObserver {

            private val logTag = "CreateAnswerSessionDescriptionObserver"

            override fun onSuccess(description: RTCSessionDescription?) {
                logService.info(logTag, "Create RTCSessionDescription success local sdp = ${description?.sdp}")
                this@MediaService.sessionDescription = description
                peerConnection?.setLocalDescription(description, sessionDescriptionObserver)
            }

            override fun onFailure(error: String?) {
                logService.info(logTag, "Create RTCSessionDescription failed: $error")
            }
        })
        }
    }

    /**
     * The configuration is built on the caller's thread, but the factory and connection are built
     * on the media thread.
     */
    override fun onCallStarted(initiator: Boolean, sdpListener: ISDPListener, iceServers: List<IceServerEntity>) {
        this.sdpListener = sdpListener
        isInitiator = initiator


        val rtcConfiguration = RTCConfiguration()

        // An empty list means no ICE servers and policy ALL, so host candidates are gathered. Each
        // non-empty entry becomes one RTCIceServer with one URL and its credentials under NO_HOST;
        // for example, two entries give two servers.
        if (iceServers.isEmpty()) {
            // Если непустой конфиг, то работаем только с ним. Нет конфига, то только со своими.
            logService.info(TAG, "SET RTC TransportPolicy for ALL Ice")
            rtcConfiguration.iceTransportPolicy = RTCIceTransportPolicy.ALL // mode
        } else  {
            logService.info(TAG, "SET RTC TransportPolicy for NO_HOST Ice")
            rtcConfiguration.iceServers = iceServers.map { server ->
                RTCIceServer().apply {
                    urls.add(server.url)
                    username = server.username
                    password = server.password
                }
            }

            rtcConfiguration.iceTransportPolicy = RTCIceTransportPolicy.NO_HOST // mode
        }

        launch {
            // A new factory is made for each call around the module. The module has existed since
            // init, because init's block was queued first.
            peerConnectionFactory = PeerConnectionFactory(audioDeviceModule)
            pcObserver = PCObserver()
            sessionDescriptionObserver = SetSDObserver()
            peerConnection = peerConnectionFactory?.createPeerConnection(rtcConfiguration, pcObserver)

            // This runs after peerConnection is set, because both level setters do nothing without
            // it. autoGainControl is taken from the preferences before the source is created,
            // which overrides an earlier automaticGainControl value.
            mediaPreferencesRepository?.userMediaPreferences?.let {
                setInputSensevityLevel(it.inputDeviceVolume)
                setOutputVolumeLevel(it.outputDeviceVolume)
                audioOptions.autoGainControl = it.amplifyMicrophone
            }
            addOrReplaceAudio()
        }
    }

    /**
     * Runs on the caller's thread rather than being queued. A successful set also fires
     * SetSDObserver, which sends the stored local SDP again with the candidates gathered so far.
     */
    override fun startTalk(localPort: Int, remoteHost: String, remotePort: Int, remoteSdp: String) {
        val remoteSessionDescription = RTCSessionDescription(RTCSdpType.ANSWER, remoteSdp)
        peerConnection?.setRemoteDescription(remoteSessionDescription, sessionDescriptionObserver)
    }

    /**
     * Returns the launched Job. Because of the null check, a second call finds no connection and
     * does nothing. The connection is closed before its factory is disposed, and the audio module
     * is kept for the next call.
     */
    override fun stopTalk() = launch {
        mediaMutex.withLock {
            if (peerConnection != null) {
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
                logService.info(TAG, "Media service was stopped successfully...")
            }
        }
    }

    /**
     * Flips the first sender's track, then reads its state back. With no connection the elvis
     * fallback flips micEnabled alone, and addOrReplaceAudio applies that value to the next call's
     * track.
     */
    override fun changeMicState(): Boolean {
        try {
            peerConnection?.getSenders()?.get(0)?.getTrack()
                ?.setEnabled(!micEnabled)

            micEnabled = peerConnection?.getSenders()?.get(0)?.getTrack()
                ?.isEnabled() ?: !micEnabled
        } catch (e: Exception) {
            // On an exception, micEnabled keeps its earlier value, and that value is returned.
            logService.warning(TAG, "Failed to mute microphone: $e")
        }
        return micEnabled
    }

    override fun getMicState() = micEnabled

    override fun getAudioPlaybackDevices(): List<String> {
        // Read on the media thread once the module stands, so a device switch launched there has ended first (with no
        // sound server the thread never gets past the device lookup of the start, and there is no module to list)
        val value = audioDeviceModule?.let {
            runBlocking(mediaDispatcher) {
                audioDeviceModule?.playoutDevices?.map {
                    it.name
                }
            }
        }.orEmpty()
        logService.debug(TAG, "All Playback devices $value")

        return value
    }

    /**
     * Works like getAudioPlaybackDevices for recording devices. It returns an empty list until the
     * module exists, and the caller blocks until the media queue reaches this read.
     */
    override fun getAudioCaptureDevices(): List<String> {
        val value = audioDeviceModule?.let {
            runBlocking(mediaDispatcher) {
                audioDeviceModule?.recordingDevices?.map {
                    it.name
                }
            }
        }.orEmpty()

        logService.debug(TAG, "All Capture Devices $value")

        return value
    }

    /**
     * Returns an empty string when there is no module or no recording device.
     */
    override fun getFirstSelectedCaptureDevice(): String {
        return audioDeviceModule
            ?.recordingDevices
            ?.firstOrNull()
            ?.name.orEmpty()
    }

    /**
     * Returns an empty string when there is no module or no playout device.
     */
    override fun getFirstSelectedPlaybackDevice(): String {
        return audioDeviceModule
            ?.playoutDevices
            ?.firstOrNull()
            ?.name.orEmpty()
    }

    /**
     * During a connected call, recording is stopped, switched, re-initialised and restarted so
     * live capture moves to the new device. In other cases only the device is selected, for when
     * recording starts.
     */
    private fun setRecording(device: AudioDevice) = launch {
        try {
            audioDeviceModule?.let { audioModule ->
                if (peerConnection != null) {
                    if (peerConnection?.getConnectionState() == RTCPeerConnectionState.CONNECTED) {
                        audioModule.stopRecording()
                        audioModule.setRecordingDevice(device)
                        audioModule.initRecording()
                        audioModule.startRecording()
                    } else {
                        audioModule.setRecordingDevice(device)
                    }
                } else {
                    audioModule.setRecordingDevice(device)
                }
            }
        } catch (e: Error) {
            logService.warning(TAG, "Error when set recording device for call. Message: ${e.message}")
        }
    }

    /**
     * Mirrors setRecording for the playout side.
     */
    private fun setPlayout(device: AudioDevice) = launch {
        try {
            audioDeviceModule?.let { audioModule ->
                if (peerConnection != null) {
                    if (peerConnection?.getConnectionState() == RTCPeerConnectionState.CONNECTED) {
                        audioModule.stopPlayout()
                        audioModule.setPlayoutDevice(device)
                        audioModule.initPlayout()
                        audioModule.startPlayout()
                    } else {
                        audioModule.setPlayoutDevice(device)
                    }
                } else {
                    audioModule.setPlayoutDevice(device)
                }
            }
        } catch (e: Error) {
            logService.warning(TAG, "Error when set playout device for call. Message: ${e.message}")
        }
    }

    /**
     * The lookup runs on the media thread. An exact name wins; otherwise the two fixed built-in
     * names are tried as aliases of each other, and any other unknown name returns false with
     * nothing changed. The saved name is the matched device's name, so a request answered through
     * the alias saves the alias.
     */
    override suspend fun setCaptureDevice(deviceName: String): Boolean {
        val audioDevice = withContext(coroutineContext) {
            audioDeviceModule?.recordingDevices?.find { device ->
                device.name == deviceName
            } ?: when (deviceName) {
                "Builtin Microphone" -> audioDeviceModule?.recordingDevices?.find { device ->
                    device.name == "<macbook microphone>"
                }
                "<macbook microphone>" ->  audioDeviceModule?.recordingDevices?.find { device ->
                    device.name == "Builtin Microphone"
                }
                else -> null
            }
        }

        if (audioDevice != null) {
            setRecording(audioDevice)
            callInputDevice = audioDevice
            logService.info(TAG, "Set Capture device = ${audioDevice}")
            mediaPreferencesRepository?.saveInputSelectedDevice(audioDevice.name)

            return true
        }
        return false
    }

    /**
     * Mirrors setCaptureDevice for playout, with its own pair of built-in aliases.
     */
    override suspend fun setPlaybackDevice(deviceName: String): Boolean {
        val audioDevice = withContext(coroutineContext) {
            audioDeviceModule?.playoutDevices?.find { device ->
                device.name == deviceName
            } ?: when(deviceName) {
                "Builtin Speaker" -> audioDeviceModule?.playoutDevices?.find { device ->
                    device.name == "<macbook speaker>"
                }
                "<macbook speaker>" -> audioDeviceModule?.playoutDevices?.find { device ->
                    device.name == "Builtin Speaker"
                }
                else -> null
            }
        }

        if (audioDevice != null) {
            setPlayout(audioDevice)
            callOutputDevice = audioDevice
            logService.info(TAG, "set Playback device = $audioDevice")
            mediaPreferencesRepository?.saveOutputSelectedDevice(audioDevice.name)

            return true
        }
        return false
    }

    /**
     * During a call this rebuilds the audio track with the new option. Before a call the value may
     * be overwritten by amplifyMicrophone in onCallStarted.
     */
    override fun automaticGainControl(state: Boolean) = launch {
        audioOptions.apply {
            autoGainControl = state
        }
        addOrReplaceAudio()
    }

    // value должен быть от 0 до 100
    override fun setOutputVolumeLevel(level: Int) {
        // The level is a percentage of the module maximum and is ignored without a peer
        // connection. For example, a maximum of 255 at level 40 gives 255 × 0.01 × 40 = 102.
        if (peerConnection != null) {
            try {
                audioDeviceModule?.let { module ->
                    module.speakerVolume = (module.maxSpeakerVolume * 0.01 * level).toInt()
                    logService.info(TAG, "Set speaker volume to ${module.speakerVolume} of max value ${module.maxSpeakerVolume}")
                }
            } catch (e: Exception) {
                logService.warning(TAG, "Error when set speaker value ... ${e.message}")
            }
        }
    }

    // value должен быть от 0 до 100
    override fun setInputSensevityLevel(level: Int) {
        // Same scaling as the output level, applied to the microphone. For example, a maximum of
        // 100 at level 55 gives 55.
        if (peerConnection != null) {
            try {
                audioDeviceModule?.let { module ->
                    module.microphoneVolume = (module.maxMicrophoneVolume * 0.01 * level).toInt()
                    logService.info(TAG, "Set microphone level to ${module.microphoneVolume} of max value ${module.maxMicrophoneVolume}")
                }
            } catch (e: Exception) {
                logService.warning(TAG, "Error when set mic value ... ${e.message}")
            }
        }
    }

    /**
     * Registered with MediaDevices in init and removed in onDestroy. Its callbacks arrive from
     * native code and hand their work to the media thread.
     */
    private val deviceChangeListener = object : DeviceChangeListener {
        // The new device is looked up by name in the module's lists; if it is not listed yet,
        // nothing is selected.
        override fun deviceConnected(device: Device) {
            // Whatever the priority check decides, onDeviceChange still runs, so devicesForCall
            // and the listeners stay current.
            launch {
                try {
                    if (device is AudioDevice) {
                        // set device for calls
                        if (getPriorityChangeDevice(device as AudioDevice)) {
                            if (isRenderDevice(device)) {
                                audioDeviceModule?.playoutDevices?.find {
                                    it.name == device.name
                                }?.let {
                                    setPlayout(it)
                                    callOutputDevice = it
                                    mediaPreferencesRepository?.saveOutputSelectedDevice(device.name)
                                }
                            } else if (isCaptureDevice(device)) {
                                audioDeviceModule?.recordingDevices?.find {
                                    it.name == device.name
                                }?.let {
                                    setRecording(it)
                                    callInputDevice = it
                                    mediaPreferencesRepository?.saveInputSelectedDevice(device.name)
                                }
                            }
                        }
                        onDeviceChange()
                    }
                } catch (e: Exception) {
                    logService.warning(TAG, "Failed to set device $e")
                }
            }
        }

        // The decision is made on the calling thread. The device-list getters block until the
        // media thread has read the lists, and a replacement is looked for only when the lost
        // device is the current call device.
        override fun deviceDisconnected(device: Device) {
            // если отключено текущее устройство вызова, переключаемся на первое доступное
            if (device is AudioDevice) {
                val isRender = isRenderDevice(device)
                val isCapture = isCaptureDevice(device)
                val deviceCall = when {
                    // Render is tested before capture. For example, unplugging the current output
                    // while the list reads ["Speakers", "HDMI"] selects "Speakers".
                    isRender -> if (device.name == callOutputDevice?.name) getAudioPlaybackDevices() else null
                    isCapture -> if (device.name == callInputDevice?.name) getAudioCaptureDevices() else null
                    else -> null
                }

                launch {
                    try {
                        if (deviceCall != null) {
                            if (deviceCall.isNotEmpty()) {
                                if (isRender) {
                                    setPlaybackDevice(deviceCall[0])
                                } else if (isCapture) {
                                    setCaptureDevice(deviceCall[0])
                                }
                            }
                        }
                        onDeviceChange()
                    }  catch (e: Exception) {
                        logService.warning(TAG, "Failed to remove device $e")
                    }
                }
            }
        }
    }

    /**
     * Waits for the flag to be recomputed, so onChangeDevices listeners see the new
     * hasDevicesForCall. Because join suspends instead of blocking, the single media thread is
     * free to run the queued job.
     */
    internal suspend fun onDeviceChange() {
        setDevicesForCall().join()
        devicesChangeListeners.forEach {
            it.onChangeDevices()
        }
    }

    /**
     * With no module the flag keeps its value. Otherwise it is true only when both lists are
     * non-empty.
     */
    private fun setDevicesForCall() = launch {
        audioDeviceModule?.let { info ->
            val playback = info.playoutDevices
            val recording = info.recordingDevices
            setDevicesForCall(!playback.isNullOrEmpty() && !recording.isNullOrEmpty())
        }
    }

    /**
     * Native INFO and WARNING messages map to the same logger levels. ERROR is logged as a
     * prefixed warning, and all other severities are dropped.
     */
    private val logSink = LogSink { severity, msg ->
        when (severity) {
            Logging.Severity.INFO -> log?.info(msg)
            Logging.Severity.WARNING -> log?.warning(msg)
            Logging.Severity.ERROR -> log?.warning("Error: $msg")
            else -> {}
        }
    }

    /**
     * Cleared by onDestroy, after which logSink writes nothing.
     */
    private var log: Logger? = Logger.getLogger("WebRTC.Native")
    internal var mediaPreferencesRepository: IMediaPreferencesRepository? = null

    /**
     * Everything after the log line runs on the media thread, ahead of any block queued later.
     */
    init {
        logService.info(TAG, "Init $TAG...")
        launch {
            // One sink is registered for three severities. Its when expression routes each message
            // by the severity it carries.
            Logging.addLogSink(Logging.Severity.INFO, logSink)
            Logging.addLogSink(Logging.Severity.WARNING, logSink)
            Logging.addLogSink(Logging.Severity.ERROR, logSink)

            MediaDevices.getAudioCaptureDevices()
            MediaDevices.getAudioRenderDevices()
            MediaDevices.addDeviceChangeListener(deviceChangeListener)

            // читать аудиоустройства с диспатчером для медиа
            audioDeviceModule = AudioDeviceModule()
            // Queues the first computation of devicesForCall behind this block, once the module
            // exists.
            setDevicesForCall()
        }
    }

    /**
     * Shared by all description sets of a call. Its success handler is where the local SDP leaves
     * this class.
     */
    inner class SetSDObserver : SetSessionDescriptionObserver {
        private val logTag = "SetSessionDescriptionObserver"

        /**
         * Sends nothing while no local description is stored, for example after a remote offer is
         * set on a fresh call.
         */
        override fun onSuccess() {
            sessionDescription?.let{ itDescription ->
                launch {
                    // Launched so the candidate list is read on the media thread, where PCObserver
                    // adds to it.
                    sdpListener?.onLocalSdp(putIceCandidatesToSdp(iceCandidates, itDescription.sdp))
                }
            }
        }

        override fun onFailure(error: String?) {
            logService.warning(logTag, "Set RTCSessionDescription failed: $error")
        }

        /**
         * добавляем локальные сетевые данные к удаленной сдп
         * Пример исходной строки)
         * a=rtcp:9 IN IP4 0.0.0.0
         * a=ice-ufrag:<ice-ufrag>
         * a=ice-pwd:<ice-pwd>
         * a=ice-options:trickle
         * a=fingerprint:sha-256 D
         * a=setup:passive
         *
         * такие строки надо добавить
         * a=candidate:2231025267 1 udp 2122194687 10.250.5.5 47645 typ host generation 0 network-id 1 network-cost 10
         * a=candidate:2231025267 2 udp 2122194687 10.250.9.47 53050 typ stun generation 0 network-id 1 network-cost 10
         * a=candidate:2232559848 1 udp 1685987071 203.0.113.1 47645 typ host generation 0
         * a=candidate:2232559848 2 udp 1685987071 203.0.113.2 53050 typ stun generation 0

         * Они добавляются после кода rtcp:

         * формируем строку для замены (добавления сетевых данных)
         * строка формата:
         * a=host-list
         * еще одна строка
         * a=host-list
         * ...
         */
        fun putIceCandidatesToSdp(iceCandidates: List<RTCIceCandidate>, sdp: String): String {
            // Candidate lines are grouped by m-line index, joined with "\n" and given an "a="
            // prefix. The groups are inserted in ascending index order, each after the next
            // "a=rtcp:" line found while scanning forward. For example, A and B at index 0 and C
            // at index 1 put A and B after the first rtcp line and C after the second.
            val sdpLines = sdp.split("\r\n").toMutableList()
            val map = mutableMapOf<Int, String>()
            iceCandidates.forEach { iceCandidate ->

                val lineValue = map.getOrDefault(iceCandidate.sdpMLineIndex, "")
                map.put(iceCandidate.sdpMLineIndex, lineValue + (if (lineValue.isNotEmpty()) "\n" else "") + "a=${iceCandidate.sdp}")
            }

            val sortedCandidates = map
                .toSortedMap()
                .iterator()
            val sdpLinesIterator = sdpLines.listIterator()
            // Groups are matched to rtcp lines by order, not by index value: indexes 0 and 2 go
            // after the first and second rtcp lines. Groups left over when the rtcp lines run out
            // are not inserted.
            loop@ while (sortedCandidates.hasNext()) {
                val array = sortedCandidates.next()
                while (sdpLinesIterator.hasNext()) {
                    if (sdpLinesIterator.next().startsWith("a=rtcp:")) {
                        // ListIterator.add inserts after the line just returned, and the inserted
                        // text is not returned by next, so scanning resumes past it.
                        sdpLinesIterator.add(array.value)
                        continue@loop
                    }
                }
            }

            // Joined with "\n" even though the input was split on "\r\n", so every line of the
            // result ends in a bare newline.
            return sdpLines.joinToString(separator = "\n")
        }
    }

    // наблюдатель peer connection
    inner class PCObserver : PeerConnectionObserver {
        /**
         * Only onIceCandidate changes any state. All other callbacks only write to the log.
         */
        private val logTag = "PeerConnectionObserver"
        /**
         * Kept until stopTalk and embedded into each local SDP sent. Added on the media thread, which reads the list
         * when it embeds them (this callback runs on a native thread).
         */
        override fun onIceCandidate(iceCandidate: RTCIceCandidate) {
            logService.info(logTag, "Ice candidate: $iceCandidate")
            launch { iceCandidates.add(iceCandidate) }
        }

        override fun onDataChannel(dataChannel: RTCDataChannel) {
            logService.info(logTag, "Data channel: $dataChannel")
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {
            logService.info(logTag, "Ice connection receiving change: $receiving")
        }

        /**
         * The ICE state is only logged. setRecording and setPlayout read the peer connection state
         * instead.
         */
        override fun onIceConnectionChange(connectionState: RTCIceConnectionState) {
            logService.info(logTag, "Ice connection change: $connectionState")
        }

        override fun onIceGatheringChange(gatheringState: RTCIceGatheringState) {
            logService.info(logTag, "Ice gathering change: $gatheringState")
        }

        override fun onAddStream(mediaStream: MediaStream) {
            logService.info(logTag, "Add stream: $mediaStream")
        }

        override fun onSignalingChange(signalingState: RTCSignalingState) {
            logService.info(logTag, "Signaling change: $signalingState")
        }

        override fun onIceCandidatesRemoved(candidates: Array<out RTCIceCandidate>) {
            // The array is logged through its default toString and is not removed from
            // iceCandidates.
            logService.info(logTag, "Ice candidates removed: $candidates")
        }

        override fun onRemoveStream(mediaStream: MediaStream) {
            logService.info(logTag, "Remove stream: $mediaStream")
        }

        /**
         * Only logged. A track change in addOrReplaceAudio does not start a new offer by itself.
         */
        override fun onRenegotiationNeeded() {
            logService.info(logTag, "Renegotiation needed")
        }

        /**
         * Remote tracks are only logged. Playout of received audio is left to the audio module.
         */
        override fun onAddTrack(rtpReceiver: RTCRtpReceiver, mediaStreams: Array<MediaStream>) {
            logService.info(logTag, "Add track, rtp receiver: $rtpReceiver, media streams: $mediaStreams")
        }
    }
}

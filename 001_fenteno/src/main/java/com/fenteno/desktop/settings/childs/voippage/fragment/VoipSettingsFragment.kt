/*
 * Backs the VoIP audio settings page. It keeps one cached snapshot of stored preferences and the
 * current playback and capture device lists, and pushes that snapshot into a controller that
 * exists only while the page is shown. The snapshot is rebuilt on a background dispatcher and
 * applied on the fragment's own context. Each save method stores the preference, applies it to the
 * media layer and patches the snapshot, all under one lock. Device-change events are debounced
 * through an actor before the page reloads, and search words are built from localized labels plus
 * the cached volume values.
 */
package com.fenteno.desktop.settings.childs.voippage.fragment

import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.voippage.CurrentAudioSettings
import com.fenteno.desktop.settings.childs.voippage.controller.VoipSettingsController
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener
import javafx.animation.PauseTransition
import javafx.util.Duration
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoipSettingsFragment @Inject constructor(
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val mediaInteractor: IMediaInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseNullableControllerFragment<VoipSettingsController>(),
    DeviceEventChangeListener,
    ISettingsSearchableFragment {

    override val nameFragment: String
        get() = VoipSettingsFragment::class.java.name

    override var controller: VoipSettingsController? = null

    private val whisperValue = 60
    private var levelBarJob: Job? = null
    /**
     * A one-second pause; when it finishes, the microphone level meter drops back to 0.
     */
    private var levelBarResetJob = PauseTransition(Duration(1000.0))

    // Debounces bursts of device change events before re-reading the devices
    private val deviceChangeActor: SendChannel<Any> = actor<Any>(Dispatchers.Main) {
        // Runs on Main, so resetAndInitDevices touches the controller on the UI thread.
        // debounce(1000) passes only the last event after a second of quiet. For example, events
        // 200 ms apart trigger one reload, 1 s after the last of them.
        channel.consumeAsFlow().debounce(1000).collect {
            resetAndInitDevices()
        }
    }
    private var currentAudioSettings: CurrentAudioSettings? = null
    private val settingsLock = Any()

    override val searchWords = hashMapOf<String, String>()

    init {
        levelBarResetJob.setOnFinished {
            controller?.setMicrophoneInputLevel(0)
        }
        // Filling the snapshot before createSearchWords matters. Otherwise the volume entries
        // would read "null", because toString is called on a null value.
        refreshCurrentAudioSettings()
        createSearchWords()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Reloads the preferences so the view matches again, then rebuilds the search words in the
        // new language.
        onAfterShow()
        createSearchWords()
    }

    override fun onBeforeShow() {
        // A fresh controller is made on every show and filled at once from the cached snapshot.
        // The view then has values before the background reload started in onAfterShow completes.
        controller = VoipSettingsController(this, localeService)
        currentAudioSettings?.let {
            setCurrentAudioSettings(it)
        }
    }

    override fun onAfterShow() {
        super<BaseNullableControllerFragment>.onAfterShow()
        setAllPreferences()
        mediaInteractor.setDeviceChangeListener(this)
    }

    override fun onAfterHide() {
        super<BaseNullableControllerFragment>.onAfterHide()
        controller = null
        // Unregistering here stops device events from reaching a hidden page. They would be
        // harmless anyway, since controller is null and every UI call is skipped.
        mediaInteractor.removeDeviceChangeListener(this)
    }

    /**
     * The refresh takes the lock and reads devices, so it runs on bgDispatcher. The controller
     * calls then switch back to the fragment's own coroutine context.
     */
    private fun setAllPreferences() = launch(bgDispatcher) {
        refreshCurrentAudioSettings()
        currentAudioSettings?.let {
            withContext(this@VoipSettingsFragment.coroutineContext) {
                setCurrentAudioSettings(it)
            }
        }
    }

    private fun setCurrentAudioSettings(currentAudioSettings: CurrentAudioSettings) {
        // Does nothing while the page is hidden. The playback device list feeds both the output
        // and the notification lists.
        controller?.let {
            it.fillOutputDevicesList(currentAudioSettings.playbackDevices)
            it.fillInputDevicesList(currentAudioSettings.captureDevices)
            it.fillNotificationDevicesList(currentAudioSettings.playbackDevices)
            it.setOutputSelectedDevice(currentAudioSettings.outputSelection)
            it.setInputSelectedDevice(currentAudioSettings.inputSelection)
            it.setNotificationSelectedDevice(currentAudioSettings.notificationSelection)
            it.setOutputVolumeLevel(currentAudioSettings.outputDeviceVolume)
            it.setInputVolumeLevel(currentAudioSettings.inputDeviceVolume)
            it.setMicrophoneGainState(currentAudioSettings.aplifyMicrophone)
        }
    }

    /**
     * Holds settingsLock so a save method cannot patch the snapshot halfway through a rebuild.
     */
    private fun refreshCurrentAudioSettings() = synchronized(settingsLock) {
        val prefs = preferenceInteractor.userApplicationPreferences
        val playbackDevices = mediaInteractor.outputAudioDevices
        val captureDevices = mediaInteractor.inputAudioDevices
        // With no stored selection, it falls back to the media layer's first selected playback
        // device and saves it, so later reads find a stored value. For example, no stored output
        // plus a reported device "Speakers" gives "Speakers", which is persisted. If neither
        // exists, the selection stays empty.
        val outputSelection = if (prefs.outputSelectedDevice.isEmpty()) {
            val defaultOutputDevice = mediaInteractor.firstSelectedPlaybackDevice
            if (defaultOutputDevice.isNotEmpty()) {
                preferenceInteractor.saveOutputSelectedDevice(defaultOutputDevice)
                defaultOutputDevice
            } else ""
        } else prefs.outputSelectedDevice
        val inputSelection = if (prefs.inputSelectedDevice.isEmpty()) {
            val defaultInputDevice = mediaInteractor.firstSelectedCaptureDevice
            if (defaultInputDevice.isNotEmpty()) {
                preferenceInteractor.saveInputSelectedDevice(defaultInputDevice)
                defaultInputDevice
            } else ""
        } else prefs.inputSelectedDevice
        // The notification fallback uses the same playback device source as the output selection.
        val notificationSelection = if (prefs.notificationSelectedDevice.isEmpty()) {
            val defaultPlaybackDevice = mediaInteractor.firstSelectedPlaybackDevice
            if (defaultPlaybackDevice.isNotEmpty()) {
                preferenceInteractor.saveNotificationSelectedDevice(defaultPlaybackDevice)
                defaultPlaybackDevice
            } else ""
        } else prefs.notificationSelectedDevice
        // An existing snapshot is updated in place, so any holder of the same object sees the new
        // values. Only the first call creates it.
        currentAudioSettings?.let {
            it.outputSelection = outputSelection
            it.inputSelection = inputSelection
            it.outputDeviceVolume = prefs.outputDeviceVolume
            it.inputDeviceVolume = prefs.inputDeviceVolume
            it.aplifyMicrophone = prefs.aplifyMicrophone
            it.notificationSelection = notificationSelection
            it.playbackDevices = playbackDevices
            it.captureDevices = captureDevices
        } ?: run {
            currentAudioSettings = CurrentAudioSettings(
                outputSelection,
                inputSelection,
                prefs.outputDeviceVolume,
                prefs.inputDeviceVolume,
                prefs.aplifyMicrophone,
                notificationSelection,
                playbackDevices,
                captureDevices
            )
        }
    }

    /**
     * Every save method follows the same order: persist, apply to the media layer, update the
     * snapshot. The next refresh therefore reads what was just set.
     */
    fun saveOutputVolumeLevel(level: Int) = synchronized(settingsLock) {
        preferenceInteractor.saveVolumeLevel(level)
        mediaInteractor.setOutputVolumeLevel(level)
        currentAudioSettings?.outputDeviceVolume = level
    }

    fun saveInputDeviceSensetive(level: Int) = synchronized(settingsLock) {
        preferenceInteractor.saveMicrophoneLevel(level)
        mediaInteractor.setInputSensevityLevel(level)
        currentAudioSettings?.inputDeviceVolume = level
    }

    fun saveMicrophoneGainState(state: Boolean) = synchronized(settingsLock) {
        preferenceInteractor.saveMicrophoneGainState(state)
        mediaInteractor.automaticGainControl(state)
        currentAudioSettings?.aplifyMicrophone = state
    }

    fun saveSelectedOutputDevice(value: String) = synchronized(settingsLock) {
        preferenceInteractor.saveOutputSelectedDevice(value)
        // Switching the playback device runs in a separate coroutine, so it can finish after the
        // lock is released and after the controller is updated.
        launch {
            mediaInteractor.setPlaybackDevice(value)
        }
        controller?.setOutputSelectedDevice(value)
        currentAudioSettings?.outputSelection = value
    }

    fun saveSelectedInputDevice(value: String) = synchronized(settingsLock) {
        // Zeroes the meter before the switch so the previous device's level is not left on screen.
        // onChangedMicrophoneLevel then lets the controller react to the new device.
        controller?.setMicrophoneInputLevel(0)
        preferenceInteractor.saveInputSelectedDevice(value)
        launch {
            mediaInteractor.setCaptureDevice(value)
        }
        controller?.let {
            it.setInputSelectedDevice(value)
            it.onChangedMicrophoneLevel()
        }
        currentAudioSettings?.inputSelection = value
    }

    /**
     * Only stored and shown; unlike the other saves, it makes no media-layer call.
     */
    fun saveSelectedNotificationDevice(value: String) = synchronized(settingsLock) {
        preferenceInteractor.saveNotificationSelectedDevice(value)
        controller?.setNotificationSelectedDevice(value)
        currentAudioSettings?.notificationSelection = value
    }

    override fun onChangeDevices() = launch {
        // The payload is never read; only the arrival of an event counts. trySend does not
        // suspend, and its result is ignored.
        deviceChangeActor.trySend("")
    }

    private fun resetAndInitDevices() {
        // Clears the level meter before the device lists and selections are reloaded from scratch.
        controller?.setMicrophoneInputLevel(0)
        setAllPreferences()
    }

    override fun createSearchWords() {
        // Clearing first means a rebuild after a locale change replaces the old entries instead of
        // mixing in labels from the previous language.
        searchWords.clear()
        addToSearchWords(
            "voipSpeakerPane",
            localeService.tr("settings.voip.speaker.label")
        )
        addToSearchWords(
            "voipSpeakerVolumeBlock",
            localeService.tr("settings.voip.speaker.volume.label"),
            currentAudioSettings?.outputDeviceVolume.toString(),
            "%"
        )
        addToSearchWords(
            "voipMicrophonePane",
            localeService.tr("settings.voip.microphone.label")
        )
        addToSearchWords(
            "paneGainControl",
            localeService.tr("settings.voip.microphone.boost.label")
        )
        addToSearchWords(
            "voipMicrophoneVolumeBlock",
            localeService.tr("settings.voip.microphone.volume.label"),
            currentAudioSettings?.inputDeviceVolume.toString(),
            "%"
        )
    }

}

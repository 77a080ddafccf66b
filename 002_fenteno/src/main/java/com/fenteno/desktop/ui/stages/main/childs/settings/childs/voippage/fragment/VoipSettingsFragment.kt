/*
 * Connects the VoIP settings page to stored preferences and the media layer.
 * refreshCurrentAudioSettings builds a CurrentAudioSettings snapshot from preferences and the
 * enumerated playback and capture devices. setCurrentAudioSettings pushes that snapshot into the
 * controller when the page is shown or the devices change. The controller exists only between
 * onBeforeShow and onAfterHide, and every UI call goes through controller?, so updates made while
 * the page is hidden change only the snapshot. The save methods persist a user edit, apply it to
 * the media layer and patch the snapshot, all under settingsLock.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.CurrentAudioSettings
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.controller.VoipSettingsController
import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener
import javafx.animation.PauseTransition
import javafx.util.Duration
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeAsFlow
import kotlinx.coroutines.flow.debounce

class VoipSettingsFragment :
    AppBaseNullableControllerFragment<VoipSettingsController, VoipSettingsFragment>(),
    DeviceEventChangeListener, ISettingsSearchableFragment {
    override val nameFragment: String
        get() = this::class.java.name


    /**
     * Cleared and refilled on each createSearchWords call, so after a locale change it holds only
     * entries built from the new translations.
     */
    override val searchWords: HashMap<String, String> = hashMapOf()
    /**
     * Null until the first refresh in init; after that, the same instance is mutated in place
     * rather than replaced.
     */
    private var currentAudioSettings: CurrentAudioSettings? = null
    /**
     * Serialises the background refresh and the save methods called from the UI, so preference
     * writes and snapshot field updates do not interleave.
     */
    private val settingsLock = Any()

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var mediaInteractor: IMediaInteractor

    override var controller: VoipSettingsController? = null
    private val whisperValue: Int = 60
    private var levelBarJob: Job? = null
    private var levelBarResetJob: PauseTransition = PauseTransition(Duration(1000.0))

    // Collapses bursts of device change events into a single reinitialisation
    private val deviceChangeActor = actor<Any>(Dispatchers.Main) {
        // The event value is ignored; only its timing matters. For example, three events 200 ms
        // apart produce one resetAndInitDevices call about 1000 ms after the last event. The actor
        // runs on Dispatchers.Main, so the controller is touched on the UI thread.
        channel
            .consumeAsFlow()
            .debounce(1000)
            .collect {
                resetAndInitDevices()
            }
    }

    init {
        // Must come before refreshCurrentAudioSettings, which reads both lateinit interactors and
        // would throw if they were uninitialised.
        ConnectApplication.logicComponent.inject(this)
        // When the one-second pause ends, the microphone level meter drops back to 0, but only if
        // a controller currently exists.
        levelBarResetJob.setOnFinished {
            controller?.run {
                setMicrophoneInputLevel(0)
            }
        }
        // Building the snapshot before createSearchWords lets the volume search entries hold
        // numbers instead of the string "null".
        refreshCurrentAudioSettings()
        createSearchWords()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Reloads the devices and preferences and re-registers the device listener, so the
        // controller also shows the current values after relocalisation.
        onAfterShow()
        createSearchWords()
    }

    override fun onBeforeShow() {
        // A new controller is created for each show. The cached snapshot fills it at once, before
        // the refresh started in onAfterShow finishes.
        this.controller = VoipSettingsController(this)
        currentAudioSettings?.let { setCurrentAudioSettings(it) }
    }

    override fun onAfterShow() {
        super.onAfterShow()
        setAllPreferences()
        // The fragment listens for device changes only while shown; onAfterHide removes it again.
        mediaInteractor.deviceChangeListener = this
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
        mediaInteractor.removeDeviceChangeListener(this)
    }

    /**
     * The refresh runs on bgDispatcher. The result is then handed back to the fragment's own
     * coroutine context, because setCurrentAudioSettings drives the controller.
     */
    private fun setAllPreferences() = launch(bgDispatcher) {
        refreshCurrentAudioSettings()
        currentAudioSettings?.let { currentSettings ->
            withContext(this@VoipSettingsFragment.coroutineContext) {
                setCurrentAudioSettings(currentSettings)
            }
        }
    }

    /**
     * Device lists are filled before the selections are set. The notification list reuses the
     * playback devices, because notifications play on an output device.
     */
    internal fun setCurrentAudioSettings(currentAudioSettings: CurrentAudioSettings) {
        controller?.run {
            fillOutputDevicesList(currentAudioSettings.playbackDevices)
            fillInputDevicesList(currentAudioSettings.captureDevices)
            fillNotificationDevicesList(currentAudioSettings.playbackDevices)
            setOutputSelectedDevice(currentAudioSettings.outputSelection)
            setInputSelectedDevice(currentAudioSettings.inputSelection)
            setNotificationSelectedDevice(currentAudioSettings.notificationSelection)
            setOutputVolumeLevel(currentAudioSettings.outputDeviceVolume)
            setInputVolumeLevel(currentAudioSettings.inputDeviceVolume)
            setMicrophoneGainState(currentAudioSettings.aplifyMicrophone)
        }
    }

    /**
     * An empty stored selection falls back to the media layer's first selected device, and that
     * device is saved. For example, if the stored output is "" and the media layer reports "A",
     * then "A" is persisted and used. If the media layer also returns "", the selection stays ""
     * and nothing is saved. The notification selection falls back to the playback device.
     */
    private fun refreshCurrentAudioSettings() {
        synchronized(settingsLock) {
        val prefs = preferenceInteractor.userApplicationPreferences
        val playbackDevices = mediaInteractor.getOutputAudioDevices()
        val captureDevices = mediaInteractor.getInputAudioDevices()
        val outputSelection = if (prefs.outputSelectedDevice.isEmpty()) {
            mediaInteractor.getFirstSelectedPlaybackDevice().let {
                if (it.isNotEmpty()) {
                    preferenceInteractor.saveOutputSelectedDevice(it)
                    it
                } else ""
            }
        } else prefs.outputSelectedDevice
        val inputSelection = if (prefs.inputSelectedDevice.isEmpty()) {
            mediaInteractor.getFirstSelectedCaptureDevice().let {
                if (it.isNotEmpty()) {
                    preferenceInteractor.saveInputSelectedDevice(it)
                    it
                } else ""
            }
        } else prefs.inputSelectedDevice
        val notificationSelection =
            if (prefs.notificationSelectedDevice.isEmpty()) {
                mediaInteractor.getFirstSelectedPlaybackDevice().let {
                    if (it.isNotEmpty()) {
                        preferenceInteractor.saveNotificationSelectedDevice(it)
                        it
                    } else ""
                }
            } else prefs.notificationSelectedDevice
        currentAudioSettings?.apply {
            this.outputSelection = outputSelection
            this.inputSelection = inputSelection
            this.outputDeviceVolume = prefs.outputDeviceVolume
            this.inputDeviceVolume = prefs.inputDeviceVolume
            this.aplifyMicrophone = prefs.aplifyMicrophone
            this.notificationSelection = notificationSelection
            this.playbackDevices = playbackDevices
            this.captureDevices = captureDevices
        } ?: run {
            currentAudioSettings = CurrentAudioSettings(
                outputSelection = outputSelection,
                inputSelection = inputSelection,
                outputDeviceVolume = prefs.outputDeviceVolume,
                inputDeviceVolume = prefs.inputDeviceVolume,
                aplifyMicrophone = prefs.aplifyMicrophone,
                notificationSelection = notificationSelection,
                playbackDevices = playbackDevices,
                captureDevices = captureDevices
            )
        }
        }
    }

    /**
     * Persists the level, applies it to playback, then mirrors it in the snapshot, so a later
     * setCurrentAudioSettings shows the same value.
     */
    fun saveOutputVolumeLevel(level: Int) {
        synchronized(settingsLock) {
            preferenceInteractor.saveVolumeLevel(level)
            mediaInteractor.setOutputVolumeLevel(level)
            currentAudioSettings?.apply {
                this.outputDeviceVolume = level
            }
        }
    }

    fun saveInputDeviceSensetive(level: Int) {
        synchronized(settingsLock) {
            preferenceInteractor.saveMicrophoneLevel(level)
            mediaInteractor.setInputSensevityLevel(level)
            currentAudioSettings?.apply {
                this.inputDeviceVolume = level
            }
        }
    }

    fun saveMicrophoneGainState(state: Boolean) {
        synchronized(settingsLock) {
            preferenceInteractor.saveMicrophoneGainState(state)
            mediaInteractor.automaticGainControl(state)
            currentAudioSettings?.apply {
                this.aplifyMicrophone = state
            }
        }
    }


    fun saveSelectedOutputDevice(value: String) {
        synchronized(settingsLock) {
            preferenceInteractor.saveOutputSelectedDevice(value)
            // The device switch runs in a coroutine, so the lock covers only starting it, not its
            // completion.
            launch { mediaInteractor.setPlaybackDevice(value) }
            controller?.setOutputSelectedDevice(value)
            currentAudioSettings?.apply {
                this.outputSelection = value
            }
        }
    }

    fun saveSelectedInputDevice(value: String) {
        // Zeroes the meter before the capture device changes, so a level from the old microphone
        // is not left on display. The meter is refreshed through onChangedMicrophoneLevel after
        // the switch.
        controller?.setMicrophoneInputLevel(0)
        synchronized(settingsLock) {
            preferenceInteractor.saveInputSelectedDevice(value)
            launch {
                mediaInteractor.setCaptureDevice(value)
            }
            controller?.setInputSelectedDevice(value)
            controller?.onChangedMicrophoneLevel()
            currentAudioSettings?.apply {
                this.inputSelection = value
            }
        }
    }

    /**
     * Only persisted and shown here; the media layer is not called for the notification device.
     */
    fun saveSelectedNotificationDevice(value: String) {
        synchronized(settingsLock) {
            preferenceInteractor.saveNotificationSelectedDevice(value)
            controller?.setNotificationSelectedDevice(value)
            currentAudioSettings?.apply {
                this.notificationSelection = value
            }
        }
    }

    override fun onChangeDevices() = launch {
        // A non-blocking send into the debouncing actor; whether the send succeeded is not acted
        // on.
        deviceChangeActor.trySend("").isSuccess
    }


    /**
     * Clears the meter, then reloads devices and preferences in the background and pushes them to
     * the controller.
     */
    internal fun resetAndInitDevices() {
        controller?.setMicrophoneInputLevel(0)
        setAllPreferences()
    }


    /**
     * The volume entries include the current numeric level and "%", so a search can match a value
     * such as "80" as well as the translated label.
     */
    override fun createSearchWords() {
        with(searchWords) {
            clear()
            addToSearchWords(
                "voipSpeakerPane",
                "settings.voip.speaker.label".tr()
            )
            addToSearchWords(
                "voipSpeakerVolumeBlock",
                "settings.voip.speaker.volume.label".tr(),
                currentAudioSettings?.outputDeviceVolume.toString(),
                "%"
            )

            addToSearchWords(
                "voipMicrophonePane",
                "settings.voip.microphone.label".tr()
            )

            addToSearchWords(
                "paneGainControl",
                "settings.voip.microphone.boost.label".tr()
            )

            addToSearchWords(
                "voipMicrophoneVolumeBlock",
                "settings.voip.microphone.volume.label".tr(),
                currentAudioSettings?.inputDeviceVolume.toString(),
                "%"
            )
        }
    }
}

/*
 * Drives the dialog for one call described by a CallDialogInfo. After injection it creates a
 * VoiceCallController. Once the dialog is shown, it fills in labels, avatars and details, starts
 * the ring sound, and subscribes to microphone and call-state events from the call process
 * manager. Clicks come back through the controller and become accept, reject or stop requests.
 * onDestroy stops the sound and removes both subscriptions that onAfterShow added.
 */
package com.fenteno.media.ui.voicecallnew.fragments

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.media.core.enums.CallDialogInfo
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.services.call.ICallProcessManager
import com.fenteno.media.core.services.media.listeners.MicrophoneStateEventListener
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import com.fenteno.media.ui.MediaComponent
import com.fenteno.media.ui.voicecallnew.controller.VoiceCallController
import com.fenteno.media.ui.voicecallnew.interfaces.ICallSoundPlayer

import javax.inject.Inject
import javax.sound.sampled.Clip

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job

class VoiceCallFragment(
    navigator: IBasedNavigator,
    screenIndex: Int,
    private val callDialogInfo: CallDialogInfo,
    private val callProcessManager: ICallProcessManager,
    private val callSoundPlayer: ICallSoundPlayer,
    os: IApplicationContext.OS,
    private val imageLoader: IImageLoader
) : BaseFragment<VoiceCallController>(), MicrophoneStateEventListener, CallEventChangeCallState {

    /**
     * Holds the clip returned by the sound player for the current ring, so that playSound can skip
     * a restart and stopSound can stop this clip.
     */
    private var soundClip: Clip? = null
    /**
     * Runs when the abonent avatar load finishes and redraws the avatar with the loaded image. The
     * error argument is not read, so the image passed on can be null.
     */
    private val loadAbonentCallback = ImageLoadCallback { image, error ->
        callDialogInfo.abonentAvatarInfo?.let {
            controller.showAbonentAvatar(
                it.id,
                image,
                it.name
            )
        }
    }
    private val loadGroupCallback = ImageLoadCallback { image, error ->
        callDialogInfo.groupAvatarInfo?.let {
            controller.showGroupAvatar(
                it.id,
                image,
                it.name
            )
        }
    }
    @Inject
    lateinit var localeService: ILocale
    @Inject
    override lateinit var logService: ILogService

    /**
     * Injection runs here, before the controller property below is initialized, so both injected
     * services are set by the time the controller is built.
     */
    init {
        MediaComponent.initDI()
        MediaComponent.mediaComponent.inject(this)
    }

    override val controller: VoiceCallController = VoiceCallController(this, navigator.invisibleStage, screenIndex, os)

    override val nameFragment: String
        get() = javaClass.name

    fun showInfo() {
        playSound()

        // The call direction selects the header and the window title. For example, an incoming
        // call gets the incoming title followed by the translated app name in parentheses. Any
        // other direction only clears the header.
        when (callDialogInfo.callDirection) {
            CallDirection.INCOMING -> {
                controller.setTopLabelText(localeService.tr("call_dialog.incoming.label_header"))
                controller.setTitleDialog(localeService.tr("call_dialog.incoming.title") + " (" + localeService.tr("app.name") + ")")
            }
            CallDirection.OUTGOING -> {
                controller.setTopLabelText(localeService.tr("call_dialog.outgoing.label_header"))
                controller.setTitleDialog(localeService.tr("call_dialog.outgoing.title") + " (" + localeService.tr("app.name") + ")")
            }
            else -> controller.setTopLabelText("")
        }

        /*  Если это групповой звонок, то показываем аватар группы  */
        callDialogInfo.groupAvatarInfo?.let {

            // The group name is shown at once with no image. If there is a URL, loadGroupCallback
            // swaps in the picture later.
            controller.showGroupAvatar(it.id, null, it.name)

            it.avatarUrl?.let { avatarUrl ->
                imageLoader.get(
                    null,
                    avatarUrl,
                    0.0,
                    true,
                    false,
                    false,
                    loadGroupCallback
                )
            }
        }
        callDialogInfo.abonentAvatarInfo?.let {
            controller.showAbonentAvatar(it.id, null, it.name)

            it.avatarUrl?.let { avatarUrl ->
                imageLoader.get(
                    null,
                    avatarUrl,
                    0.0,
                    true,
                    false,
                    false,
                    loadAbonentCallback
                )
            }
        }

        controller.setLabelDetailInfo(callDialogInfo.detailInfo)
        controller.setContactInfo(callDialogInfo.contactInfo)
    }

    /**
     * Content is filled in before the window is shown. Listeners are registered only afterwards,
     * so later microphone and ringing events update a dialog that is already populated.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        showInfo()
        controller.show()
        callProcessManager.addMicrophoneEventListener(this)
        callProcessManager.registerCallEventListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSound()
        callProcessManager.removeMicrophoneEventListener(this)
        callProcessManager.unregisterCallEventListener(this)
    }

    fun callAcceptClick() {
        callProcessManager.acceptIncomingCall()
    }

    /**
     * A reject applies only to incoming calls. For any other direction, the call is stopped as a
     * user action rather than as a logout.
     */
    fun callRejectClick() {
        if (callDialogInfo.callDirection == CallDirection.INCOMING)
            callProcessManager.rejectIncomingCall()
        else
            callProcessManager.stopCall(byUser = true, onLogout = false)
    }

    private fun playSound() {
        // If the previous clip is still playing, the ring is not restarted, so repeated showInfo
        // calls do not layer sounds.
        soundClip?.let {
            if (it.isActive) return
        }
        soundClip = callSoundPlayer.playCallSound()
    }

    private fun stopSound() {
        callSoundPlayer.stopCallSound(soundClip)
    }

    override fun onMicrophoneChangeState(newState: Boolean) {
        controller.setMicState(newState)
    }

    /**
     * Runs the mic toggle as a coroutine on the fragment's own context and returns its Job.
     */
    fun onChangeMicState(): Job = launch(coroutineContext) {
        callProcessManager.changeMicState()
    }

    override suspend fun changeCallState(callState: CallState) {
        withContext(coroutineContext) {
            // Only RINGING changes the header, to the connecting text. Every other state leaves
            // the dialog unchanged.
            when (callState) {
                CallState.RINGING -> controller.setTopLabelText(localeService.tr("talkpanel.connecting"))
                else -> {}
            }
        }
    }
}

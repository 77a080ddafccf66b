/*
 * Links the call interactor to the talk panel controller and turns panel clicks into call and
 * navigation actions. On creation it writes a "calling" or "connecting" status into the duration
 * label, based on call direction. In onBeforeShow it fills in the recipient name and current mic
 * state, then registers for microphone and call events, and onDestroy unregisters them. Duration
 * updates, mic changes and RINGING state events update the controller. A click on the panel opens
 * a chat screen chosen from call type and direction.
 */
package com.fenteno.media.ui.talkpanel.fragment

import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.media.listeners.MicrophoneStateEventListener
import com.fenteno.media.core.services.sip.events.CallDurationListener
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import com.fenteno.media.ui.talkpanel.controller.TalkPanelController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only chatNavigator is supplied at creation through Factory; the other dependencies are injected.
 */
class TalkPanelFragment @AssistedInject constructor(
    @Assisted private val chatNavigator: IChatNavigator,
    private val callInteractor: ICallInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) :
    BaseFragment<TalkPanelController>(), MicrophoneStateEventListener,
    CallEventChangeCallState, CallDurationListener {

    @AssistedFactory
    interface Factory {
        fun create(@Assisted chatNavigator: IChatNavigator): TalkPanelFragment
    }

    /**
     * This property is declared before the init block, so the controller exists when init calls
     * setDuration; moving init above it would use an uninitialized controller.
     */
    override val controller: TalkPanelController =
        TalkPanelController(fragment = this)

    init {
        // The duration label shows a status text until onDurationChanged replaces it; any
        // direction other than OUTGOING shows "connecting".
        if(callInteractor.getCallDirection() == CallDirection.OUTGOING) {
            setDuration(localeService.tr("talkpanel.calling"))
        } else {
            setDuration(localeService.tr("talkpanel.connecting"))
        }
    }

    override val nameFragment: String get() = javaClass.name

    override fun onBeforeShow() {
        controller.setLabelTalkingInfo(callInteractor.recipientName)
        // The icon is synced to the current mic state before the listener is registered, so it is
        // correct even if no change event arrives.
        setMicState(callInteractor.currentMicState)
        callInteractor.addMicrophoneEventListener(this)
        callInteractor.registerCallEventListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        callInteractor.removeMicrophoneEventListener(this)
        callInteractor.unregisterCallEventListener(this)
    }

    override fun onDurationChanged(value: String) {
        setDuration(value);
    }

    fun setDuration(duration: String) {
        controller.setDuration(duration)
    }

    /**
     * Runs the interactor call in the fragment's coroutine context and returns the Job; the icon
     * changes only when onMicrophoneChangeState is called.
     */
    fun onChangeMicState() = launch(coroutineContext) {
        callInteractor.changeMicState()
    }

    fun endCall() {
        callInteractor.stopCall(true, false)
    }

    /**
     * Refreshes the recipient name here; the status text in the duration label is not translated
     * again.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        controller.setLabelTalkingInfo(callInteractor.recipientName)
    }

    fun openChatFromPanel() {
        logService.info(TAG, "Open chat from panel")
        val callDirection = callInteractor.getCallDirection();
        val callType = callInteractor.getCurrentCallType()

        val recipientId = callInteractor.recipientId
        val supportLine = callInteractor.callingSupportLineId

        when(callType) {
            CallType.USER -> {
                when(callDirection) {
                    CallDirection.INCOMING -> {
                        chatNavigator.showClientChat(null, "$recipientId-$supportLine")
                    }

                    CallDirection.OUTGOING -> {
                        chatNavigator.showSupportLineChat(null, supportLine)
                    }

                    else -> {
                        logService.info(TAG, "Not support other call direction")
                    }
                }
            }

            CallType.SPEC -> {
                when(callDirection) {
                    CallDirection.INCOMING -> {
                        chatNavigator.showSupportLineChat(null, supportLine)
                    }

                    CallDirection.OUTGOING -> {
                        chatNavigator.showClientChat(null, "$recipientId-$supportLine")
                    }

                    else -> {
                        logService.info(TAG, "Not support other call direction")
                    }
                }
            }

            CallType.COLLEAGUE -> {
                chatNavigator.showContactChat(null, recipientId)
            }

            CallType.CONFERENCE -> {
                chatNavigator.showContactChat(null, recipientId)
            }
            else -> {
                logService.info(TAG, "No chat for echo...")
            }
        }

    }

    override fun onMicrophoneChangeState(newState: Boolean) {
        setMicState(newState)
    }

    private fun setMicState(state: Boolean) {
        if(state) {
            controller.micOn()
        } else {
            controller.micOff()
        }
    }

    /**
     * Switches to the fragment's context before updating the label; only RINGING is handled, and
     * it resets the status text to "connecting".
     */
    override suspend fun changeCallState(callState: CallState) {
        withContext(this.coroutineContext) {
            when(callState) {
                CallState.RINGING -> {
                    setDuration(localeService.tr("talkpanel.connecting"))
                }

                else -> {
                    // Nothing
                }
            }
        }
    }

    companion object {
        private const val TAG = "TalkPanelFragment"
    }

}

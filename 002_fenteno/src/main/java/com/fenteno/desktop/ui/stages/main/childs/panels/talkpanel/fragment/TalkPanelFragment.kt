/*
 * Shows the ongoing call's panel: the recipient label, a duration or status text, and the
 * microphone state, with actions to toggle the mic, hang up or open a chat. Dependencies are
 * injected in the first init block before the controller is built. The second init block then
 * seeds the status text from the call direction. onBeforeShow subscribes the fragment to
 * microphone and call-state events from the call interactor, and onDestroy removes both
 * subscriptions. Each event is turned into a controller call that updates the panel.
 */
package com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.controller.TalkPanelController
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.media.listeners.MicrophoneStateEventListener
import com.fenteno.media.data.services.sip.events.CallDurationListener
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Фрагмент для отображения информации о текущем звонке
 */
internal class TalkPanelFragment(
        private val navigator: IMainWindowFragmentNavigator
) : AppBaseFragment<TalkPanelController, MainWindowFragment>(),
        MicrophoneStateEventListener,
        CallEventChangeCallState,
        CallDurationListener {
    companion object {
        /**
         * Тег для логов
         */
        private const val TAG = "TalkPanelFragment"
    }

    @Inject
    lateinit var callInteractor: ICallInteractor

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this injection
     * must stay above any code that reads callInteractor.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Контроллер фрагмента с логикой
     */
    private val controller = TalkPanelController(this)

    /**
     * Runs after controller is assigned, because setDuration writes through controller. Outgoing
     * calls start with the calling text and all other directions with the connecting text, until a
     * duration value arrives.
     */
    init {
        if (callInteractor.callDirection == CallDirection.OUTGOING) {
            setDuration(tr("talkpanel.calling"))
        } else {
            setDuration(tr("talkpanel.connecting"))
        }
    }

    override fun getController(): TalkPanelController {
        return controller
    }

    override fun getNameFragment(): String {
        return javaClass.name
    }

    /**
     * Label and mic state are read from the interactor first, so the panel is correct before any
     * change event arrives.
     */
    override fun onBeforeShow() {
        //Устанавливаем текст в панель
        controller.setLabelTalkingInfo(callInteractor.recipientName)
        //Устанавливаем текущее состояние микрофона на кнопке
        setMicState(callInteractor.currentMicState)
        //Регистрируем листнеры на изменение состояния микрофона и состояния звонка
        callInteractor.addMicrophoneEventListener(this)
        callInteractor.registerCallEventListener(this)
    }

    /**
     * Removes exactly the two listeners added in onBeforeShow, so a destroyed fragment stops
     * getting mic and call-state events.
     */
    override fun onDestroy() {
        super.onDestroy()
        callInteractor.removeMicrophoneEventListener(this)
        callInteractor.unregisterCallEventListener(this)
    }

    override fun onDurationChanged(value: String) {
        setDuration(value)
    }


    /**
     * Обновить продолжительность звонка
     *
     * @param duration продолжительность
     */
    fun setDuration(duration: String) {
        controller.setDuration(duration)
    }

    /**
     * Попросили поменять состояние микрофона
     */
    fun onChangeMicState() = launch(coroutineContext) {
        callInteractor.changeMicState()
    }

    /**
     * Попросили завершить звонок
     */
    fun endCall() {
        callInteractor.stopCall(true, false)
    }

    /**
     * The recipient label is set again so its text is rebuilt after the language changes.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        controller.setLabelTalkingInfo(callInteractor.recipientName)
    }

    /**
     * Попросили открыть чат во время звонка
     */
    fun openChatFromPanel() {
        LogUtils.info(TAG, "Open chat from panel")
        val callDirection = callInteractor.callDirection
        val currentCallType = callInteractor.currentCallType
        val recipientId = callInteractor.recipientId
        val supportLine = callInteractor.callingSupportLineId
        // USER and SPEC mirror each other. For USER, incoming opens the client chat and outgoing
        // opens the support line chat; for SPEC it is the reverse.
        when (currentCallType) {
            CallType.USER -> {
                when (callDirection) {
                    CallDirection.INCOMING -> navigator.showClientChat(
                            chatId = recipientId + "-" + supportLine
                    )
                    CallDirection.OUTGOING -> navigator.showSupportLineChat(
                            supportLineId = supportLine
                    )
                    else -> LogUtils.info(TAG, "Not support other call direction")
                }
            }
            CallType.SPEC -> {
                when (callDirection) {
                    CallDirection.INCOMING -> navigator.showSupportLineChat(
                            supportLineId = supportLine
                    )
                    CallDirection.OUTGOING -> navigator.showClientChat(
                            chatId = recipientId + "-" + supportLine
                    )
                    else -> LogUtils.info(TAG, "Not support other call direction")
                }
            }
            // Colleague and conference calls both open the contact chat keyed by the recipient id;
            // any other call type only logs.
            CallType.COLLEAGUE -> navigator.showContactChat(contactId = recipientId)
            CallType.CONFERENCE -> navigator.showContactChat(contactId = recipientId)
            else -> LogUtils.info(TAG, "No chat for echo...")
        }
    }

    /**
     * Изменилось состояние микрофона
     *
     * @param newState новое состояние
     */
    override fun onMicrophoneChangeState(newState: Boolean) {
        // The listener hands over true for an enabled microphone and false otherwise, and
        // setMicState maps these to micOn and micOff.
        setMicState(newState)
    }

    /**
     * Устанавливает установленное состояние микрофона на панели
     *
     * @param state состояние
     */
    private fun setMicState(state: Boolean) {
        if (state) {
            controller.micOn()
        } else {
            controller.micOff()
        }
    }

    /**
     * Изменилось состояние звонка
     *
     * @param callState состояние
     */
    override suspend fun changeCallState(callState: CallState) {
        // Only RINGING is handled here; it puts the connecting text back, and every other state
        // leaves the panel unchanged.
        withContext(coroutineContext) {
            if (callState == CallState.RINGING) {
                setDuration(tr("talkpanel.connecting"))
            }
        }
    }


}

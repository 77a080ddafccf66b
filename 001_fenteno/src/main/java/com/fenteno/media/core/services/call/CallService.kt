/*
 * Tracks a single current voice call (echo test, one-to-one, or conference) by reacting to SIP
 * transport callbacks, signalling notifications and user commands. The call's state, direction,
 * type, peer ids and IBaseCall object are kept in shared mutable fields. Incoming notifications
 * fill these fields and create the call object through ICallObjectFactory. SIP callbacks then
 * drive it through RINGING, CONNECTING and TALKING while IMediaService builds offers, answers and
 * audio. Endings go either through provideCallEnd, which sends the matching end, cancel or error
 * message, or straight to stopService, whose mutex-guarded reset returns everything to NONE and
 * INACTIVE. Registered listeners are picked by interface type and told about state changes,
 * dialogs, status changes and duration ticks.
 */
package com.fenteno.media.core.services.call

import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.models.JoinPanelEvent
import com.fenteno.media.core.services.media.IMediaService
import com.fenteno.media.core.services.sip.events.CallActiveEventListener
import com.fenteno.media.core.services.sip.events.CallDialogEventListener
import com.fenteno.media.core.services.sip.events.CallDurationListener
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import com.fenteno.media.core.services.sip.events.CallEventListener
import com.fenteno.media.core.services.sip.events.CallEventStatusListener
import com.fenteno.media.core.services.sip.models.IBaseCall
import com.fenteno.media.core.services.sip.models.IConferenceCall
import com.fenteno.media.core.utils.delayOnMain
import javax.inject.Inject
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime

/**
 * Acts as its own CoroutineScope, so each launch below runs in this object's context. That context
 * holds only a dispatcher, so launched jobs do not share a parent Job.
 */
class CallService @Inject constructor(
    internal val mediaService: IMediaService,
    internal val callObjectFactory: ICallObjectFactory,
    internal val logService: ILogService,
    internal val dateTimeUtils: IDateTimeLocaleUtils
) : ICallService, CoroutineScope {
    /**
     * The getter reads dispatcher on each access. Kotlin runs property initialisers in declaration
     * order, so the actor built at joinTalkEvent already sees the dispatcher field set above it.
     */
    override val coroutineContext: CoroutineDispatcher
        get() = dispatcher

    private val dispatcher = Dispatchers.Default
    /**
     * Debounce window in milliseconds: a join-panel event reaches the collector only after 500 ms
     * pass with no newer event.
     */
    private val waitingFromJoinTalkExcecute = 500L

    /**
     * mutableSetOf gives a LinkedHashSet. Adding one listener twice keeps a single entry, and
     * listeners are notified in the order they were first added. Each notifier picks its targets
     * with filterIsInstance.
     */
    internal val eventListeners = mutableSetOf<CallEventListener>()

    /**
     * Built during construction and run on the main dispatcher. Every JoinPanelEvent passes
     * through debounce before JoinTalkEventCollector. Example: showJoinTalk at 0 ms and
     * hideJoinTalk at 200 ms deliver only the hide event, 500 ms after the second send.
     */
    private val joinTalkEvent = actor(Dispatchers.Main) {
        channel.consumeAsFlow()
            .debounce(waitingFromJoinTalkExcecute)
            .collect(JoinTalkEventCollector(this@CallService))
    }

    /**
     * Written from coroutines on Dispatchers.Default, on the timer thread and on the main
     * dispatcher. changeCallState is the path that also notifies listeners; the WAITING_NSS
     * setters write this field directly.
     */
    internal var callState = CallState.NONE
    internal var callDirection = CallDirection.INACTIVE
    internal var callType = CallType.ECHO

    /**
     * Null outside a call. callIncoming and callConferenceInvite set it and stopService clears it,
     * so handlers test it before use.
     */
    internal var call: IBaseCall? = null

    /**
     * Holds the peer id for one-to-one calls and the conference id for conferences. Many handlers
     * compare incoming ids with it to decide whether a message concerns this call.
     */
    override var recipientId = ""
        internal set
    /**
     * callRejected, callError and callExcess act only when the id they receive equals this value.
     */
    internal var xCallInfo = ""
    internal var serviceId = ""

    /**
     * Counts elapsed talk seconds. Each timer tick adds one, end messages send it as the call
     * length, and acceptIncomingCall resets it to 0.
     */
    internal var callDuration = 0L
    override var abonentResource = ""
        private set
    override var previousStatus: String? = null
        private set
    internal var currentUserId = ""
    /**
     * Paired with currentUserId to tell this session apart from the same user signed in elsewhere.
     * The same user id with a different resource triggers stopService in callAccepted and
     * callConferenceAccept.
     */
    private var currentUserXmppResource = ""
    override val maxConfCallCountMembers = 25

    /**
     * Serialises stopService bodies so two overlapping stops cannot interleave their field resets.
     */
    private val callMutex = Mutex()
    /**
     * Single named thread on which the answer timeout and the talk timer are launched.
     */
    private val timerDispatcher = Executors.newSingleThreadExecutor {
        Thread(it, "CallTimerDispatcher")
    }.asCoroutineDispatcher()

    init {
        logService.info(TAG, "Init CallService...")
    }

    companion object {
        private const val TAG = "CallService"
        private const val ANSWER_WAITING_INTERVAL = 120
    }

    //Ожидание ответа не дольше ANSWER_WAITING_INTERVAL секунд, затем звонок сбрасывается
    internal fun startWaitingAnswer() = launch(timerDispatcher) {
        var counter = 0
        while (counter < ANSWER_WAITING_INTERVAL) {
            // The loop exits early, without ending anything, once the call is answered (TALKING)
            // or has already been reset (NONE).
            if (callState == CallState.TALKING || callState == CallState.NONE) return@launch
            delayOnMain(1000L)
            counter++
        }
        // Reached only after 120 iterations with neither TALKING nor NONE seen. For an outgoing
        // call the peer is sent callExcess first. Direction turns INACTIVE before the status
        // restore and the audio stop, and stopService finishes the reset. A null call skips all of
        // this.
        call?.let {
            if (callDirection == CallDirection.OUTGOING) it.callExcess()
            callDirection = CallDirection.INACTIVE
            onNeedRestorePreviousStatus()
            mediaService.stopTalk()
            stopService()
        }
    }

    /**
     * Launched by onInviteRequest and onInviteOK once the state is TALKING. The condition is
     * checked only between ticks, so one more tick can land after the state changes.
     */
    private fun startTimer() = launch(timerDispatcher) {
        while (callState == CallState.TALKING && this@CallService.isActive) {
            // The delay, the increment and the listener calls all run on the main dispatcher.
            // Example: after 65 ticks, listeners receive formatDuration(65).
            withContext(Dispatchers.Main) {
                delay(1000)
                ++callDuration
                eventListeners.filterIsInstance<CallDurationListener>().forEach {
                    timerTickNotify(it)
                }
            }
        }
    }
    //Обработчики событий SIP-магистрали

    //Принят запрос на начало захвата звукового сигнала
    override fun onInviteRequest(
        localPort: Int,
        remoteIP: String,
        remotePort: Int,
        remoteSdp: String
    ) = launch {
        // Keeps a repeated INVITE during a talk from building a second answer and starting a
        // second timer. The answer is built only when a call object exists, but the state change
        // and the timer happen either way.
        if (callState != CallState.TALKING) {
            call?.let {
                mediaService.createAnswer(remoteSdp)
            }
            changeCallState(CallState.TALKING)
            startTimer()
        }
    }

    //Подтверждение об успешном подключении звукового каналаСДП
    override fun onInviteOK(localPort: Int, remoteIP: String, remotePort: Int, remoteSdp: String) =
        launch {
            // With no current call, the confirmation is dropped before any audio starts.
            call ?: run {
                logService.warning(TAG, "Call is null. Handle of InviteOK will be refused")
                return@launch
            }
            // Audio must start before TALKING is announced and the peer is told the talk began. If
            // startTalk throws, none of these follow, and the call ends with WRONG_AUDIO_DEVICE
            // unless it is already NONE.
            try {
                mediaService.startTalk(localPort, remoteIP, remotePort, remoteSdp)
                changeCallState(CallState.TALKING)
                call?.sendCallTalkStart()
                startTimer()
            } catch (e: Exception) {
                logService.warning(TAG, e.message ?: "Error from start talk")
                if (callState != CallState.NONE) {
                    call?.stopTalk()
                    provideCallEnd(false, false, CallErrorReason.WRONG_AUDIO_DEVICE)
                }
            }
        }

    //Подтверждение об успешной регистрации на SIP-сервере
    override fun onRegisteredOK() = launch {
        call ?: run {
            logService.warning(TAG, "Call is null. Handle of RegisteredOK will be refused")
            return@launch
        }
        // An echo test moves to RINGING and makes an offer. One-to-one outgoing calls make an
        // offer. One-to-one incoming calls only report readiness and switch to talk status.
        // Incoming conferences do both. INACTIVE direction does nothing.
        when (callType) {
            CallType.ECHO -> {
                changeCallState(CallState.RINGING)
                mediaService.createOffer()
            }
            CallType.USER, CallType.SPEC, CallType.COLLEAGUE -> {
                when (callDirection) {
                    CallDirection.OUTGOING -> mediaService.createOffer()
                    CallDirection.INCOMING -> {
                        call?.sendReadyForMessage()
                        onNeedSetTalkStatus(true)
                    }
                    else -> {
                    }
                }
            }
            CallType.CONFERENCE -> {
                when (callDirection) {
                    CallDirection.OUTGOING -> mediaService.createOffer()
                    CallDirection.INCOMING -> {
                        mediaService.createOffer()
                        call?.sendReadyForMessage()
                        onNeedSetTalkStatus(true)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    //Закрытие установленного соединения с SIP-сервером
    override fun onDisconnected() = launch {
        logService.info(TAG, "Disconnected from SIP..")

        // Audio stops first; stopService then does nothing if the state is already NONE.
        mediaService.stopTalk()
        stopService()
    }

    //Ошибка на уровне SIP
    override fun onError(errorReason: CallErrorReason) = launch {
        // Ignored once reset, so a late SIP error after hang-up sends no second end message.
        if (callState != CallState.NONE) provideCallEnd(false, false, errorReason)
    }

    //Ошибка при работе с сокетом
    override fun onSocketFailure() {
        // Has no state check and uses the default WRONG_UNKNOWN_3 reason; provideCallEnd's own
        // guards decide whether anything is sent.
        provideCallEnd(false, false)
    }

    //Подтверждение об успешном отключении
    override fun onByeOK() {
    }

    //Завершение текущего звукового сеанса со стороны абонента
    override fun onByeRequest() = launch {
        // The peer hung up, so stopCallingProcess reports a good action, restores status and
        // resets the service.
        mediaService.stopTalk()
        stopCallingProcess(true)
    }

    override suspend fun fireOnNeedRestoreStatus() {
        onNeedRestorePreviousStatus()
    }

    /**
     * Returns a Job that callers here never join, so code after a stopService call runs before the
     * reset finishes. Under the mutex, a second stop sees NONE and does nothing.
     */
    override fun stopService() = launch {
        callMutex.withLock {
            if (callState != CallState.NONE) {
                logService.info(TAG, "Stop Call Service..")
                // Dialogs close and active-talk listeners are told before ids are cleared and the
                // state turns NONE, so the call's fields are still set while they run.
                eventListeners.filterIsInstance<CallDialogEventListener>().forEach {
                    closeCallDialogOn(it)
                }
                handleActiveTalkStop()
                abonentResource = ""
                recipientId = ""
                serviceId = ""
                changeCallState(CallState.NONE)
                callDirection = CallDirection.INACTIVE
                stopSound()
                xCallInfo = ""
                call = null
                logService.info(TAG, "Call Service was stopped successfully..")
            }
        }
    }

    //Принятие входящего звонка
    override fun acceptIncomingCall() = launch {
        // Only incoming calls can be accepted. Duration restarts at 0 here; the talk timer starts
        // later, on INVITE.
        if (callDirection != CallDirection.INCOMING) return@launch
        changeCallState(CallState.CONNECTING)
        callDuration = 0
        eventListeners.filterIsInstance<CallDialogEventListener>().forEach {
            it.closeIncomingCallDialog(xCallInfo)
        }
        call?.let {
            try {
                // Other coroutines can change state or direction after the guard above. If that
                // happened, the call ends instead of starting media.
                if (callState == CallState.NONE || callDirection == CallDirection.INACTIVE) {
                    logService.info(
                        TAG,
                        "Error from start talk. CallState = $callState, CallDirection = $callDirection"
                    )
                    provideCallEnd(false, false)
                    return@launch
                }
                // Listeners learn of the active talk, the call registers with this service, and
                // media starts with the call's ICE servers. Any exception ends the call with the
                // default reason.
                handleActiveTalkStart()
                it.register(this@CallService)
                mediaService.onCallStarted(
                    callType == CallType.CONFERENCE,
                    it,
                    it.iceServers
                )
            } catch (e: Exception) {
                logService.warning(TAG, "Error from start talk. ${e.message}")
                provideCallEnd(false, false)
            }
        }
    }

    //Отклонение входящего звонка
    override fun rejectIncomingCall() {
        // With byUser=true, provideCallEnd sends a rejected message while the call is RINGING or
        // CONNECTING.
        if (callDirection == CallDirection.INCOMING) provideCallEnd(true, false)
    }

    //Уведомление о принятии исходящего звонка
    override suspend fun callAccepted(agentId: String?, xmppResource: String?) {
        if (callDirection == CallDirection.INACTIVE) return
        agentId ?: return
        // For an outgoing call, the accepter's id and resource are saved for later end messages
        // and the state becomes RINGING. For an incoming call, the only effect is ending this
        // session when the same user accepted elsewhere. Example: agentId equals currentUserId and
        // xmppResource differs, so stopService runs.
        when (callDirection) {
            CallDirection.OUTGOING -> {
                recipientId = agentId
                abonentResource = xmppResource ?: ""
                changeCallState(CallState.RINGING)
            }
            CallDirection.INCOMING -> {
                if (agentId == currentUserId && xmppResource != currentUserXmppResource) {
                    logService.info(
                        TAG,
                        "Another authorized agent accept call. Shutdown call.. params: handle agentId=$agentId xmppResource=$xmppResource"
                    )
                    stopService()
                }
                return
            }
            else -> return
        }
        // Without a call object the ringing sound still stops. Otherwise listeners hear of the
        // active talk and the call registers before the sound stops.
        call ?: run {
            stopSound()
            return
        }
        call?.let {
            handleActiveTalkStart()
            it.register(this)
            stopSound()
        }
    }

    //Уведомление об отклонении исходящего звонка
    override suspend fun callRejected(agentId: String?, callID: String?) {
        if (callDirection == CallDirection.INACTIVE) return
        // Handles only rejections carrying this call's id. Two cases end the call: the peer
        // rejected an outgoing call still connecting or ringing, or the current user rejected an
        // incoming call, for example from another session.
        if (agentId != null && xCallInfo == callID) {
            when {
                (callState == CallState.CONNECTING || callState == CallState.RINGING) && recipientId == agentId -> {
                    stopCallingProcess(false)
                }
                callDirection == CallDirection.INCOMING && callState != CallState.NONE && agentId == currentUserId -> {
                    stopCallingProcess(false)
                }
            }
        }
    }

    /**
     * byGoodAction picks which outcome the factory is told. Both paths then restore status and
     * reset the service.
     */
    private suspend fun stopCallingProcess(byGoodAction: Boolean) {
        if (byGoodAction) {
            callObjectFactory.notifyGoodAction()
        } else {
            callObjectFactory.notifyBadAction()
        }
        onNeedRestorePreviousStatus()
        stopService()
    }

    //Уведомление об отмене вызова со стороны абонента
    override suspend fun callCanceled(agentId: String?) {
        if (callDirection == CallDirection.INACTIVE) return
        // Only a cancel from the current peer ends the call; a null or different agent is ignored.
        if (agentId != null && agentId == recipientId) {
            stopCallingProcess(false)
        }
    }

    //Уведомление о прекращении вызова
    override suspend fun callError(srcAgent: String, dstAgent: String, xCallInfo: String?) {
        if (callDirection == CallDirection.INACTIVE) return
        // Ends the call when the error carries this call id and either party is the current user
        // or the peer.
        if (xCallInfo == this.xCallInfo && (srcAgent == currentUserId || dstAgent == currentUserId || srcAgent == recipientId || dstAgent == recipientId)) {
            stopCallingProcess(false)
        }
    }

    //Уведомление о причинах недоступности вызова
    override fun callUnavailable(fromAgentId: String, reason: CallErrorReason) {
        // Guards on state rather than direction and passes from_me=false. For an outgoing
        // one-to-one call still ringing, the resulting error message names recipientId.
        if (callState != CallState.NONE && recipientId == fromAgentId) {
            provideCallEnd(false, false, reason, false)
        }
    }

    //Уведомление об обработке сейвером
    override suspend fun callExcess(srcAgent: String, dstAgent: String, xCallInfo: String?) {
        // Acts only on incoming calls, using the same id and party match as callError, and reports
        // a bad action before the restore and reset.
        if (callDirection == CallDirection.INCOMING) {
            if (xCallInfo == this.xCallInfo && (srcAgent == currentUserId || dstAgent == currentUserId || srcAgent == recipientId || dstAgent == recipientId)) {
                callObjectFactory.notifyBadAction()
                onNeedRestorePreviousStatus()
                stopService()
            }
        }
    }

    //Уведомление о входящем вызове
    override suspend fun callIncoming(
        fromAgentId: String?,
        xmppResource: String?,
        xCallInfo: String?,
        serviceId: String?,
        userId: String?
    ) {
        // Anonymous invites and invites while busy are ignored. When the factory refuses, the
        // sender gets WRONG_UNKNOWN_3 if audio devices exist and WRONG_AUDIO_DEVICE otherwise.
        if (fromAgentId == null || callState != CallState.NONE) return
        if (!callObjectFactory.checkCanAcceptCall()) {
            logService.info(
                TAG,
                "Call not accepted - devices = ${mediaService.hasDevicesForCall()} user status = ${callObjectFactory.currentUserStatus}"
            )

            val reason = if (mediaService.hasDevicesForCall())
                CallErrorReason.WRONG_UNKNOWN_3
            else
                CallErrorReason.WRONG_AUDIO_DEVICE
            callObjectFactory.callUnavailable(fromAgentId, reason)
            call = null
            return
        }
        // Nulls become empty strings, so later comparisons and messages never see null.
        abonentResource = xmppResource ?: ""
        this.xCallInfo = xCallInfo ?: ""
        this.serviceId = serviceId ?: ""
        this.recipientId = fromAgentId
        callDirection = CallDirection.INCOMING
        // Uses the raw serviceId argument. A value equal to the fixed id gives COLLEAGUE. Any
        // other value, including null, gives SPEC when userId is the current user and USER
        // otherwise.
        callType = when {
            serviceId == "00000000-0000-0000-0000-000000000000" -> CallType.COLLEAGUE
            serviceId != "00000000-0000-0000-0000-000000000000" && userId == currentUserId -> CallType.SPEC
            serviceId != "00000000-0000-0000-0000-000000000000" && userId != currentUserId -> CallType.USER
            else -> callType
        }
        // Built from the fields just set, so those assignments must come first. supportLineId gets
        // the raw serviceId, or empty if null.
        val currentCall =
            callObjectFactory.createCallObject(
                callType,
                this.xCallInfo,
                callDirection = callDirection,
                initiatorIdFromGroup = "",
                recipientId = recipientId,
                supportLineId = serviceId ?: ""
            )
        // The state turns RINGING before call is assigned and before the dialog opens.
        // onNeedSetTalkStatus gets false here, unlike the true sent on registration.
        changeCallState(CallState.RINGING)
        call = currentCall

        eventListeners.filterIsInstance<CallDialogEventListener>().forEach {
            it.showIncomingCallDialog(this.xCallInfo)
        }
        onNeedSetTalkStatus()
    }

    override suspend fun callConferenceInvite(
        conferenceId: String,
        xCallInfo: String,
        fromAgentId: String
    ) {
        // Same admission rules as callIncoming, but a refusal sends a conference reject for
        // conferenceId.
        if (fromAgentId.isEmpty() || callState != CallState.NONE) return
        if (!callObjectFactory.checkCanAcceptCall()) {
            callObjectFactory.sendConferenceRejectMessage(conferenceId)
            call = null
            return
        }
        abonentResource = ""
        this.xCallInfo = xCallInfo
        serviceId = ""
        // recipientId holds the conference id so later conference messages can be matched. The
        // inviter reaches the call object as initiatorIdFromGroup.
        recipientId = conferenceId
        callDirection = CallDirection.INCOMING
        callType = CallType.CONFERENCE
        call =
            callObjectFactory.createCallObject(
                callType,
                xCallInfo,
                callDirection = callDirection,
                initiatorIdFromGroup = fromAgentId,
                recipientId = recipientId
            )
        changeCallState(CallState.RINGING)
        eventListeners.filterIsInstance<CallDialogEventListener>().forEach {
            it.showConferenceInviteDialog(xCallInfo)
        }

        // Starts the answer timeout; if the invite is neither answered nor cleared in time,
        // startWaitingAnswer resets the service.
        startWaitingAnswer()
        onNeedSetTalkStatus()
    }

    override suspend fun callConferenceInviteOk(conferenceId: String, agentId: String) {
        if (callDirection == CallDirection.INACTIVE) return
        if (conferenceId == recipientId &&
            agentId.isNotEmpty() &&
            callType == CallType.CONFERENCE
        ) {
            call?.let {
                it.handleAcceptedInviteOk(conferenceId, agentId)
            }
        }
    }

    override suspend fun callConferenceInviteReject(conferenceId: String, agentId: String) {
        if (callDirection == CallDirection.INACTIVE) return
        if (conferenceId == recipientId &&
            agentId.isNotEmpty() &&
            callType == CallType.CONFERENCE &&
            callState == CallState.RINGING
        ) {
            // Only the outgoing side reacts. A true handleRejectedInvite leads to provideCallEnd
            // with byUser=true and from_me=false, which for a ringing conference sends
            // sendCallCanceledByMembers.
            if (callDirection == CallDirection.OUTGOING) {
                call?.let {
                    if (it.handleRejectedInvite(conferenceId, agentId)) {
                        provideCallEnd(true, false, from_me = false)
                    }
                }
            }
        }
    }

    override suspend fun callConferenceAccept(
        conferenceId: String,
        fromAgentId: String,
        xmppResource: String
    ) {
        if (callDirection == CallDirection.INACTIVE) return
        if (conferenceId == recipientId &&
            fromAgentId.isNotEmpty() &&
            callType == CallType.CONFERENCE
        ) {
            // Only an accept while CONNECTING advances the call. A true handleAccepted in any
            // other state changes nothing here.
            if (callDirection == CallDirection.OUTGOING) {
                call?.let {
                    val accepted = it.handleAccepted(conferenceId, fromAgentId)
                    if (accepted && callState == CallState.CONNECTING) {
                        changeCallState(CallState.RINGING)
                        handleActiveTalkStart()
                        stopSound()
                        // The new peer connection is queued first, so the offer made on registration has its audio.
                        mediaService.onCallStarted(true, it, it.iceServers)
                        call?.register(this)
                    }
                }
            }
        }
        // Runs independently of the block above and for either direction: the same user accepting
        // from another resource ends this session.
        if (conferenceId == recipientId &&
            fromAgentId == currentUserId &&
            xmppResource != currentUserXmppResource
        ) {
            stopService()
        }
    }

    override fun callConferenceStop(conferenceId: String, xmppResource: String) {
        if (callDirection == CallDirection.INACTIVE) return
        // Ends an incoming conference stopped from another resource; the private variant below has
        // no resource check.
        if (conferenceId == recipientId &&
            callDirection == CallDirection.INCOMING &&
            xmppResource != currentUserXmppResource
        ) {
            provideCallEnd(true, false)
        }
    }

    override fun callConferenceStopPrivate(conferenceId: String) {
        if (callDirection == CallDirection.INACTIVE) return
        if (conferenceId == recipientId &&
            callDirection == CallDirection.INCOMING
        )
            provideCallEnd(true, false)
    }

    override suspend fun callConferenceLeave(conferenceId: String, agentId: String, xmppResource: String) {
        // This session's own leave message is ignored. For other members, the call ends when
        // handleMemberLeft returns true.
        if (callDirection == CallDirection.INACTIVE ||
            (currentUserXmppResource == xmppResource && currentUserId == agentId)) {
            return
        }
        if (conferenceId == recipientId) {
            call?.let {
                if (it.handleMemberLeft(conferenceId, agentId)) {
                    provideCallEnd(true, false)
                }
            }
        }
    }

    override suspend fun callConferenceReject(conferenceId: String, fromAgentId: String) {
        // Unlike callConferenceInviteReject, this checks neither state nor type, only the outgoing
        // direction and the conference id.
        if (callDirection != CallDirection.OUTGOING) return
        if (conferenceId == recipientId) {
            call?.let {
                if (it.handleRejectedInvite(conferenceId, fromAgentId)) {
                    provideCallEnd(true, false, from_me = false)
                }
            }
        }
    }

    //Сброс текущего звонка
    override fun stop(byUser: Boolean, onLogout: Boolean) {
        provideCallEnd(byUser, onLogout)
    }

    override fun start(
        callType: CallType,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean
    ) = launch {
        startCall(this, callType, recipientId, supportLineId, withAppointed)
    }

    override fun joinConfTalk(recipientId: String) = launch {
        joinConfTalkBody(recipientId)
    }

    /**
     * Hold the running end sequence and its start time; provideCallEnd uses them to drop or
     * replace repeated end requests.
     */
    private var endCallAction: Job? = null
    private var endCallActionStartDateTime: DateTime? = null

    internal fun provideCallEnd(
        byUser: Boolean,
        onLogout: Boolean,
        errorReason: CallErrorReason = CallErrorReason.WRONG_UNKNOWN_3,
        from_me: Boolean = true
    ) {
        logService.info(
            TAG,
            "Provide call end by params: byUser=$byUser errorReason=$errorReason from_me=$from_me callDirection=$callDirection callType=$callType callState=$callState previousStatus=$previousStatus stack = ${Thread.currentThread().stackTrace.joinToString(
                "\n"
            )}"
        )
        // Returns when the call is inactive and a previous end job has finished. While
        // endCallAction is still null, the comparison with false fails, so the first request goes
        // on even with INACTIVE direction.
        if (callDirection == CallDirection.INACTIVE &&
            endCallAction?.isActive == false
        ) {
            logService.info(TAG, "call=$call calstate=$callState")
            logService.info(TAG, "Call Inactive - Ignore from call end action")
            return
        }
        //Повторный вызов в течение 2 секунд после начала завершения игнорируется
        if (endCallAction?.isActive == true) {
            endCallActionStartDateTime?.let {
                val timeSpan =
                    DateTime.now().millis - it.millis
                if (timeSpan <= 2000)
                    return
            }
            endCallAction?.cancel()
        }

        endCallAction = launch {
            try {
                endCallActionStartDateTime = DateTime.now()
                // Echo tests only stop talk or unregister. Other outgoing calls send an end
                // message with callDuration when TALKING. While RINGING or CONNECTING they send a
                // cancel when byUser is set, and an error otherwise.
                when (callDirection) {
                    CallDirection.OUTGOING -> {
                        if (callType == CallType.ECHO) {
                            callObjectFactory.notifyGoodAction()
                            if (callState == CallState.TALKING) {
                                call?.stopTalk()
                            } else {
                                call?.unregister()
                            }
                        } else {
                            if (callState == CallState.TALKING) {
                                // If stopping or messaging throws, the handler resends the end
                                // message and stops the call with errorReason.
                                try {
                                    call?.let {
                                        callObjectFactory.notifyGoodAction()
                                        it.stopTalk()
                                        it.sendCallEndMessage(callDuration.toInt(), byUser)
                                        if (callType != CallType.CONFERENCE)
                                            // The second argument is 0 when the user hung up and 1
                                            // otherwise; conference calls skip this message.
                                            it.sendVoiceCallEndMessage(abonentResource, if (byUser) 0 else 1)
                                    }
                                } catch (e: Exception) {
                                    logService.warning(TAG, "Error $e")
                                    call?.let {
                                        it.sendCallEndMessage(callDuration.toInt(), byUser)
                                        it.stopCallWithError(errorReason)
                                    }
                                }
                            } else if (callState == CallState.RINGING || callState == CallState.CONNECTING) {
                                callObjectFactory.notifyBadAction()
                                if (byUser) {
                                    call?.let {
                                        // from_me=false marks a conference ended because members
                                        // rejected or left, so a members-cancel replaces the plain
                                        // cancel; the cast expects conference calls to be
                                        // IConferenceCall.
                                        if (callType == CallType.CONFERENCE && !from_me) {
                                            (it as IConferenceCall).sendCallCanceledByMembers()
                                        } else {
                                            it.sendCallCanceledMessage()
                                        }
                                    }
                                } else {
                                    call?.let {
                                        if (callType == CallType.CONFERENCE) {
                                            it.sendCallErrorMessage(abonentId = "",reason = errorReason)
                                        } else {
                                            // Example: an end from callUnavailable (from_me=false)
                                            // names recipientId, while the default from_me=true
                                            // names currentUserId.
                                            it.sendCallErrorMessage(if (from_me) currentUserId else recipientId, errorReason)
                                            it.stopCallWithError(errorReason)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    CallDirection.INCOMING -> {
                        if (callState == CallState.TALKING) {
                            call?.let {
                                try {
                                    callObjectFactory.notifyGoodAction()
                                    it.stopTalk()
                                    it.sendCallEndMessage(callDuration.toInt(), byUser)
                                    // Direction turns INACTIVE before the voice end message, so
                                    // once this job finishes, a later provideCallEnd meets the
                                    // inactive guard.
                                    callDirection = CallDirection.INACTIVE
                                    if (callType != CallType.CONFERENCE)
                                        it.sendVoiceCallEndMessage(abonentResource, 0)
                                } catch (e: Exception) {
                                    logService.debug(TAG, "Error: $e")
                                    it.sendCallEndMessage(callDuration.toInt(), byUser)
                                    it.stopCallWithError(errorReason)
                                }
                            }
                        } else if (callState == CallState.RINGING || callState == CallState.CONNECTING) {
                            // A user rejection sends a rejected message; any other cause stops the
                            // call with errorReason.
                            callObjectFactory.notifyBadAction()
                            if (byUser) {
                                call?.sendCallRejectedMessage()
                            } else {
                                call?.stopCallWithError(errorReason)
                            }
                        }
                    }
                    else -> {
                    }
                }
            } catch (e: Throwable) {
                mediaService.stopTalk()
                if (!onLogout)
                    onNeedRestorePreviousStatus()
                stopService()
                endCallActionStartDateTime = null
                throw e
            }
            // Stops audio and restores status unless logging out. Then it resets the service and
            // clears the start time so the 2000 ms check stops applying.
            mediaService.stopTalk()
            if (!onLogout)
                onNeedRestorePreviousStatus()
            stopService()
            endCallActionStartDateTime = null
        }
    }

    //Изменение текущего статуса сервиса
    override suspend fun changeCallState(newCallState: CallState) {
        // The field is set before listeners run, so a listener reading currentCallState sees the
        // new value.
        callState = newCallState
        eventListeners.filterIsInstance<CallEventChangeCallState>().forEach {
            it.changeCallState(callState)
        }
    }

    //Получение текущего статуса сервиса
    override val currentCallState: CallState
        get() = callState

    //Получение текущего вектора вызова
    override val currentCallDirection: CallDirection
        get() = callDirection

    //Получение текущей категории вызова
    override val currentCallType: CallType
        get() = callType

    //Получение идентификатора линии поддержки
    override val supportLineId: String
        get() = serviceId

    //Проигрывание рингов
    internal fun playSound() {
        callObjectFactory.playSound()
    }

    //Останавливаем проигрывание рингов
    internal fun stopSound() {
        callObjectFactory.stopSound()
    }

    override fun showJoinTalk(recipientId: String) {
        // trySend does not suspend; the actor's debounce then keeps only the latest event.
        joinTalkEvent.trySend(JoinPanelEvent(true, recipientId)).isSuccess
    }

    override fun hideJoinTalk() {
        joinTalkEvent.trySend(JoinPanelEvent(false, "")).isSuccess
    }

    override fun setCallWaitingNssAppointed() {
        // Writes the state directly, so CallEventChangeCallState listeners are not told. Until
        // cleared, this state makes callIncoming and callConferenceInvite turn calls away.
        callState = CallState.WAITING_NSS
    }

    override fun setCallFreeWaitingNssAppointed() {
        // Clears only the waiting state; any other state is left as it is.
        if (callState == CallState.WAITING_NSS)
            callState = CallState.NONE
    }

    override fun setPreviousStatus(status: String) {
        // Saved only while no call is active; a status set during a call leaves the saved value
        // unchanged.
        if (callState == CallState.NONE)
            previousStatus = status
    }

    private fun timerTickNotify(listener: CallDurationListener) {
        // Listeners get text from formatDuration, not raw seconds.
        listener.onDurationChanged(dateTimeUtils.formatDuration(callDuration))
    }

    /**
     * Reified and inline, so the listener interface is fixed at each call site; crossinline lets
     * the suspend lambda run inside forEach.
     */
    private suspend inline fun <reified TEvent : CallEventListener> sendEvents(crossinline sender: suspend (TEvent) -> Unit) {
        eventListeners.filterIsInstance<TEvent>()
            .forEach {
                sender(it)
            }
    }

    override fun addCallEventListener(listener: CallEventListener) {
        eventListeners += listener
    }

    override fun removeCallEventListener(listener: CallEventListener) {
        eventListeners -= listener
    }

    internal suspend fun handleActiveTalkStart() = sendEvents<CallActiveEventListener> {
        it.startActiveTalkEvent()
    }

    private suspend fun handleActiveTalkStop() = sendEvents<CallActiveEventListener> {
        it.stopActiveTalkEvent()
    }

    /**
     * The argument defaults to false; onRegisteredOK passes true for incoming calls.
     */
    internal suspend fun onNeedSetTalkStatus(call: Boolean = false) =
        sendEvents<CallEventStatusListener> {
            it.onNeedChangeToTalkStatus(call)
        }

    internal suspend fun onNeedRestorePreviousStatus() =
        sendEvents<CallEventStatusListener> { it.onNeedRestorePreviousStatus() }

    /**
     * Empty when there is no call.
     */
    override val initiatorID: String get() = call?.initiatorId ?: ""

    override fun setCurrentUserId(userId: String) {
        currentUserId = userId
    }

    override fun setCurrentUserXmppResource(xmppResource: String) {
        currentUserXmppResource = xmppResource
    }

    /**
     * Null when there is no call or the call is not an IConferenceCall; the private start and stop
     * methods below do nothing in that case.
     */
    override val conferenceMembersInCall: List<String>?
        get() =
            (call as? IConferenceCall)?.getMembersInCall()

    override fun startCallPrivate(agentId: String) {
        (call as? IConferenceCall)?.sendCallStartPrivate(agentId)
    }

    override fun stopCallPrivate(agentId: String) {
        (call as? IConferenceCall)?.sendCallStopPrivate(agentId)
    }
}

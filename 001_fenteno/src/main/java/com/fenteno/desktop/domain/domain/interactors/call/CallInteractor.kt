/*
 * Gives callers one place to drive calls. Most requests go straight to the call repository, and
 * this class adds a little logic of its own. It builds the displayed recipient name from the call
 * state and type, checks conference membership, and moves the user's presence between the call
 * status and a saved previous status through the current-user repository. Microphone changes go
 * through the call repository, and the new state is then pushed to listeners kept in this class.
 */
package com.fenteno.desktop.domain.domain.interactors.call

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.media.listeners.MicrophoneStateEventListener
import com.fenteno.media.core.services.sip.events.CallEventListener

import java.util.Locale

import javax.inject.Inject

/**
 * All five collaborators arrive through constructor injection as public vals, so any holder of
 * this class can also reach the repositories directly.
 */
class CallInteractor @Inject constructor(
    val callRepository: ICallRepository,
    val currentUserRepository: ICurrentUserRepository,
    val agentRepository: IAgentRepository,
    val logService: ILogService,
    val localeService: ILocale
): ICallInteractor {
    companion object {
        /**
         * Log tag for the warning and error entries written by restorePreviousStatus.
         */
        private const val TAG = "CallInteractor"
    }
    /**
     * These listeners are notified only from changeMicState. The list does not check for
     * duplicates, so a listener added twice is called twice per change, and each remove drops one
     * occurrence.
     */
    private val mediaEventListener = ArrayList<MicrophoneStateEventListener>()


    override fun addMicrophoneEventListener(listener: MicrophoneStateEventListener) {
        mediaEventListener.add(listener)
    }

    override fun removeMicrophoneEventListener(listener: MicrophoneStateEventListener) {
        mediaEventListener.remove(listener)
    }

    override fun hasDevicesForCall(): Boolean {
        return callRepository.hasDevicesForCall()
    }

    override val recipientId: String
        get() = callRepository.recipientId

    override val abonentResource: String
        get() = callRepository.getAbonentResource()

    override val callingSupportLineId: String
        get()= callRepository.getCallingSupportLineId()

    override fun getCurrentUser(): CurrentUserEntity = currentUserRepository.getCurrentUser()

    override fun hideJoinTalk() {
        callRepository.hideJoinTalk()
    }

    override fun getCurrentCallType(): CallType {
        return callRepository.getCurrentCallType()
    }

    override fun startCall(
        callType: CallType,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean
    ) {
        return callRepository.startCall(callType, recipientId, supportLineId, withAppointed)
    }

    /**
     * Both values come from one getCurrentUser call, so the id and the XMPP resource given to the
     * call repository belong to the same user snapshot.
     */
    override fun setupCurrentUserData() {
        val currentUser = currentUserRepository.getCurrentUser()
        callRepository.setCurrentUserId(currentUser.id)
        callRepository.setCurrentUserXmppResource(currentUser.xmppResource)
    }

    override fun stopCall(byUser: Boolean, onLogout: Boolean) {
        callRepository.stopCall(byUser, onLogout)
    }

    override fun startCallPrivate(agentId: String) {
        callRepository.startCallPrivate(agentId)
    }

    override fun stopCallPrivate(agentId: String) {
        callRepository.stopCallPrivate(agentId)
    }

    override fun shutDownCall() {
        callRepository.shutDownService()
    }

    override fun joinConferenceTalk(recipientId: String) {
        callRepository.joinConfTalk(recipientId)
    }

    override fun setCallWaitingNssAppointed() {
        callRepository.setCallWaitingNssAppointed()
    }

    override fun getMaxConfCallCountMembers(): Int {
        return callRepository.getMaxConfCallCountMembers()
    }

    override fun showJoinTalk(recipientId: String) {
        callRepository.showJoinTalk(recipientId)
    }

    override fun registerCallEventListener(listener: CallEventListener) {
        callRepository.registerCallEventListener(listener)
    }

    override fun unregisterCallEventListener(listener: CallEventListener) {
        callRepository.unregisterCallEventListener(listener)
    }

    override fun setPreviousXmppStatus(status: XmppStatus) {
        callRepository.setPreviousXmppStatus(status)
    }

    /**
     * Empty whenever the call state is NONE. Otherwise a conference shows its conference name, and
     * an echo call shows the translated "talkpanel.talking_info" text upper-cased with the default
     * locale. Every other call type shows the repository's recipient name.
     */
    override val recipientName: String get() {
        if (callRepository.getCurrentCallState() == CallState.NONE) return ""
        return when (callRepository.getCurrentCallType()) {
            CallType.CONFERENCE -> callRepository.getConferenceName()
            CallType.ECHO -> localeService.tr("talkpanel.talking_info").uppercase(Locale.getDefault())
            else -> callRepository.getRecipientName()
        }
    }

    override fun getRecipientInfo(): String {
        return callRepository.getRecipientInfo()
    }

    override val recipientEntity: AgentEntity
        get() = callRepository.getRecipientEntity()

    override val initiatorName: String
        get() = callRepository.getInitiatorName()

    override val initiatorEntity: AgentEntity
        get() = callRepository.getInitiatorEntity()

    override fun acceptIncomingCall() {
        return callRepository.acceptIncomingCall()
    }

    override fun rejectIncomingCall() {
        return callRepository.rejectIncomingCall()
    }

    override fun getCurrentCallState(): CallState {
        return callRepository.getCurrentCallState()
    }

    override fun getCallDirection(): CallDirection {
        return callRepository.getCallDirection()
    }

    /**
     * The repository changes the microphone state and returns the result, and that returned value
     * is what every registered listener receives.
     */
    override suspend fun changeMicState() {
        val updatedState = callRepository.changeMicState()
        sendEvents<MicrophoneStateEventListener> {
            it.onMicrophoneChangeState(updatedState)
        }
    }

    override val currentMicState: Boolean
        get() = callRepository.micState

    override suspend fun setTalkStatus(call: Boolean) {
        // The status is always CALL; the flag is sent as the presence's call flag.
        currentUserRepository.setStatus(XmppStatus.CALL, call = call)
    }

    /**
     * If a previous status is saved, presence is restored to it with the call flag cleared; if it
     * is null, only a warning is logged. Any exception from setting the status is logged under TAG
     * and not rethrown, so callers cannot tell whether the restore worked.
     */
    override suspend fun restorePreviousStatus() {
        try {
            callRepository.previousStatus?.let {
                currentUserRepository.setStatus(it, call = false)
            } ?: logService.warning(TAG, "PreviousStatus is null ${this@CallInteractor}")
        } catch (e: Exception) {
            logService.error(TAG, e)
        }
    }

    /**
     * Returns true only during an active conference call whose member list contains agentId. No
     * call, any other call type, or a null member list all give false. For example, agent "a1"
     * with members ["a1", "b2"] gives true in a conference but false in a one-to-one call.
     */
    override fun memberInConferenceCall(agentId: String): Boolean {
        if (getCurrentCallState() == CallState.NONE) return false
        return if (getCurrentCallType() == CallType.CONFERENCE)
            callRepository.getConferenceMembersInCall()?.contains(agentId) ?: false
        else false
    }

    /**
     * Send events to the registered microphone state listeners of the given type.
     * Exceptions thrown by a listener are logged and do not stop the others.
     *
     * @param TEventListener Event listener type.
     *
     * @param sender A suspending lambda that takes a [TEventListener] as a parameter.
     */
    private suspend inline fun <reified TEventListener : MicrophoneStateEventListener> sendEvents(sender: suspend (listener: TEventListener) -> Unit) {
        // filterIsInstance builds a new list, so a listener that adds or removes listeners while
        // being notified does not disturb this loop. With the MicrophoneStateEventListener type
        // used by changeMicState, every registered listener passes the filter.
        mediaEventListener.filterIsInstance<TEventListener>().forEach {
            try {
                sender(it)
            } catch (e: Exception) {
                logService.error("Callinteractor-ERROR", e)
            }
        }
    }
}

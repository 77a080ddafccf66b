/*
 * Sits between callers and the call and current-user repositories, passing most call operations
 * straight to the call repository and reading the current user from the user repository. Its own
 * logic covers XMPP status: setTalkStatus and restorePreviousStatus set the user's status through
 * the user repository, and the latter uses the previous status held by the call repository. It
 * also keeps its own list of microphone listeners, apart from the call event listeners kept by the
 * repository. It notifies that list after each mic toggle made through changeMicState.
 */
package com.fenteno.desktop.domain.interactors.call

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.call.ICallRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.media.listeners.MicrophoneStateEventListener
import com.fenteno.media.data.services.sip.events.CallEventListener

class CallInteractor(
    /********************************************
     *
    Integration
     *
     */
    val callRepository: ICallRepository,
    val currentUserRepository: ICurrentUserRepository,
    val agentRepository: IAgentRepository
) : ICallInteractor{

    /**
     * Microphone listeners live only here, not in the call repository. ArrayList add keeps
     * duplicates, so a listener added twice is notified twice, and one remove call drops only its
     * first entry.
     */
    private val mediaEventListener = ArrayList<MicrophoneStateEventListener>()

    override fun addMicrophoneEventListener(listener: MicrophoneStateEventListener) {
        mediaEventListener.add(listener)
    }

    override fun removeMicrophoneEventListener(listener: MicrophoneStateEventListener) {
        mediaEventListener.remove(listener)
    }

    companion object {
        private const val TAG = "CallInteractor"
    }



    /**
     * Проверяет наличие устройств для звонка
     */
    override fun hasDevicesForCall() : Boolean{
        return callRepository.hasDevicesForCall()
    }

    //Переделать или удалить
    override fun getRecipientId(): String {
        return callRepository.recipientId
    }

    override fun getAbonentResource(): String {
        return callRepository.abonentResource
    }

    //Переделать или удалить
    override fun getCallingSupportLineId() = callRepository.callingSupportLineId

    override fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.currentUser
    }

    override fun hideJoinTalk() {
        callRepository.hideJoinTalk()
    }

    override fun getCurrentCallType() = callRepository.currentCallType

    override fun startCall(callType: CallType, recipientId: String, supportLineId: String, withAppointed: Boolean) {
         callRepository.startCall(
            callType,
            recipientId,
            supportLineId,
            withAppointed
        )
    }

    /**
     * Copies the current user's id and XMPP resource into the call repository's fields, which keep
     * those values until this runs again.
     */
    override fun setupCurrentUserData() {
        val currentUser = currentUserRepository.currentUser
        currentUser.let {
            callRepository.currentUserId = it.id
            callRepository.currentUserXmppResource = it.xmppResource
        }

    }

    override fun stopCall(
        byUser: Boolean,
        onLogout: Boolean
    ) {
        callRepository.stopCall(byUser, onLogout)
    }

    override fun startCallPrivate(agentId: String) {
        callRepository.startCallPrivate(agentId)
    }

    override fun stopCallPrivate(agentId: String) {
        callRepository.stopCallPrivate(agentId)
    }

    override fun shutDownCall() = callRepository.shutDownService()

    override fun joinConferenceTalk(recipientId: String) {
        callRepository.joinConfTalk(recipientId)
    }

    override fun setCallWaitingNssAppointed() {
        callRepository.setCallWaitingNssAppointed()
    }

    override fun getMaxConfCallCountMembers(): Int {
        return callRepository.maxConfCallCountMembers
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

    override fun getRecipientName(): String {
        return callRepository.recipientName
    }

    override fun getRecipientInfo(): String {
        return callRepository.recipientInfo
    }

    override fun getRecipientEntity(): AgentEntity {
        return callRepository.recipientEntity
    }

    override fun getInitiatorName(): String {
        return callRepository.initiatorName
    }

    override fun getInitiatorEntity(): AgentEntity {
        return callRepository.initiatorEntity
    }

    /**
     * These two are not declared with override, so they can be reached only through a
     * CallInteractor reference, not through ICallInteractor.
     */
    fun acceptIncomingCall() {
        callRepository.acceptIncomingCall()
    }

    fun rejectIncomingCall() {
        callRepository.rejectIncomingCall()
    }

    override fun getCurrentCallState() =
        callRepository.currentCallState

    override fun getCallDirection() =
        callRepository.callDirection

    override suspend fun changeMicState() {
        // The repository toggles the microphone and returns the new state, which is then sent to
        // listeners registered here. A mic change made on the repository directly reaches none of
        // these listeners.
        val micState = callRepository.changeMicState()
        sendEvents { onMicrophoneChangeState(micState)}
    }

    override fun getCurrentMicState() = callRepository.micState

    /********************************************
     *
    Logic
     *
     */

    override suspend fun setTalkStatus(call: Boolean) {
        // Uses the CALL status and passes the call flag as setStatus's second argument. The
        // returned presence is ignored.
        currentUserRepository.setStatus(XmppStatus.CALL, call)
    }

    override suspend fun restorePreviousStatus() {
        val previousXmppStatus = callRepository.previousStatus
        // Exceptions from setStatus are logged here and not rethrown to the caller.
        try {
            // The let block yields the presence returned by setStatus. The warning after the elvis
            // is therefore logged both when no previous status is stored and when setStatus
            // returns null.
            previousXmppStatus?.let {
                val presence: AgentPresence? = currentUserRepository.setStatus(it, false)
                presence
            } ?: LogUtils.warning(TAG,"PreviousStatus is null $this")
        } catch (e: java.lang.Exception) {
            LogUtils.error(TAG,e)
        }
    }

    override fun memberInConferenceCall(agentId: String): Boolean {
        // Returns false when there is no call (state NONE) or the call type is not CONFERENCE.
        // Otherwise conferenceMembersInCall decides, and a null list counts as not a member. E.g.
        // state NONE with type CONFERENCE gives false without reading the member list.
        return if(getCurrentCallState() == CallState.NONE || getCurrentCallType() != CallType.CONFERENCE) false
        else callRepository.conferenceMembersInCall?.contains(agentId) ?: false
    }

    /**
     * Calls sender on each registered listener that is a TEvent. filterIsInstance builds a new
     * list first, so a listener may add or remove listeners during dispatch without breaking the
     * loop. An exception from one listener is logged, and the remaining listeners still run.
     */
    private suspend inline fun <reified TEvent : MicrophoneStateEventListener>sendEvents(noinline sender : suspend TEvent.() -> Unit){
        mediaEventListener.filterIsInstance<TEvent>().forEach {
            try {
                sender.invoke(it)
            } catch (e: Exception) {
                LogUtils.error("Callinteractor-ERROR", e)
            }
        }
    }
}

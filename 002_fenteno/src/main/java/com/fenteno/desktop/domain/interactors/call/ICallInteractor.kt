/*
 * Declares what callers can ask of a call on top of ICallProcessManager. It exposes the recipient,
 * the initiator, the current user and the support line of the call, along with its type, state and
 * direction. Its operations start, end and join calls and conference talks, show or hide the
 * join-talk option, and start or stop private calls with single agents.
 */
package com.fenteno.desktop.domain.interactors.call

import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.call.ICallProcessManager

interface ICallInteractor : ICallProcessManager {
    fun hasDevicesForCall(): Boolean
    val recipientId: String
    val abonentResource: String

    /** Имя получателя звонка  */
    val recipientName: String

    /** Энтити агента звонка  */
    val recipientEntity: AgentEntity

    /** Имя инициатора звонка  */
    val initiatorName: String

    /** Энтити инициатора звонка  */
    val initiatorEntity: AgentEntity

    /** id текущей линии */
    val callingSupportLineId: String

    /** Энтити текущего пользователя */
    val currentUser: CurrentUserEntity

    fun hideJoinTalk()
    fun getCurrentCallType(): CallType

    /** Получить инфо получателя для отображения  */
    val recipientInfo: String
    /**
     * Only callType is required. recipientId and supportLineId default to empty strings, and
     * withAppointed defaults to false.
     */
    fun startCall(callType: CallType, recipientId: String = "", supportLineId: String = "", withAppointed: Boolean = false)

    /** Завершение текущего звонка  */
    fun shutDownCall()
    fun joinConferenceTalk(recipientId: String)

    fun setCallWaitingNssAppointed()
    fun getMaxConfCallCountMembers(): Int
    fun showJoinTalk(recipientId: String)
    fun setPreviousXmppStatus(status: XmppStatus)
    fun getCurrentCallState(): CallState

    /** Направление звонка - входящий или исходящий */
    val callDirection: CallDirection
    /**
     * setTalkStatus and restorePreviousStatus are suspend functions, so they must be called from a
     * coroutine.
     */
    suspend fun setTalkStatus(call: Boolean)
    suspend fun restorePreviousStatus()
    fun setupCurrentUserData()
    fun memberInConferenceCall(agentId: String): Boolean
    fun startCallPrivate(agentId: String)
    fun stopCallPrivate(agentId: String)
}

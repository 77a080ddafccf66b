package com.fenteno.desktop.domain.domain.interactors.call

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.ICallProcessManager

/**
 * Call contract on top of ICallProcessManager: who is being called, who started the call,
 * conference membership and the local call state.
 */
interface ICallInteractor : ICallProcessManager {

    val recipientId: String

    val abonentResource: String

    val recipientName: String

    val recipientEntity: AgentEntity

    val initiatorName: String

    val initiatorEntity: AgentEntity

    val callingSupportLineId: String

    fun getMaxConfCallCountMembers(): Int

    fun memberInConferenceCall(agentId: String): Boolean

    // Локальное состояние
    fun getCurrentCallState(): CallState

    fun getCallDirection(): CallDirection

    fun getCurrentUser(): CurrentUserEntity

    fun getCurrentCallType(): CallType

    fun getRecipientInfo(): String

    /**
     * Запуск интерфейса вызова
     */
    fun startCall(
        callType: CallType,
        recipientId: String = "",
        supportLineId: String = "",
        withAppointed: Boolean = false,
    )

    /**
     * Завершение звонка
     */
    fun shutDownCall()

    /**
     * Присоединение к групповому вызову и открытие окна
     */
    fun joinConferenceTalk(recipientId: String)


    fun setCallWaitingNssAppointed()
    /**
     * Показать плашку в окне для присоединения к групповому вызову
     */
    fun showJoinTalk(recipientId: String)

    /**
     * Скрыть плашку в окне для присоединения к групповому вызову
     */
    fun hideJoinTalk()

    /**
     * Меняет статус все статус на TALK и сохраняет предыдущий
     */
    suspend fun setTalkStatus(call: Boolean)

    /**
     * Counterpart of setTalkStatus, which saves the status that was in place before TALK.
     */
    suspend fun restorePreviousStatus()

    /**
     * Восстановление личного звонка
     */
    fun startCallPrivate(agentId: String)

    /**
     * Остановка личного звонка
     */
    fun stopCallPrivate(agentId: String)

    /**
     * Проинициализировать данные текущего пользователя
     */
    fun setupCurrentUserData()

    fun hasDevicesForCall(): Boolean
    /**
     * Sets the saved status directly, without going through setTalkStatus.
     */
    fun setPreviousXmppStatus(status: XmppStatus)
}

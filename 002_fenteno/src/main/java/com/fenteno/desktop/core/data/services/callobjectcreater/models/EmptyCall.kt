/*
 * A placeholder call with no recipient, built through an assisted factory that takes no runtime
 * arguments, used to refuse incoming voice calls or conferences on behalf of the current user.
 * Both suspend methods first call checkNeedSendUnavailable and send the refusal through the call
 * repository only when it returns false.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * The base values are fixed: an empty recipientId, COLLEAGUE type and INACTIVE direction. The
 * instance has no call target of its own, so each method receives its target as an argument.
 */
class EmptyCall @AssistedInject constructor(
    callRepository: ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    iceServerRepository: IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository,
): Call(
    recipientId = "",
    callType = CallType.COLLEAGUE,
    callDirection = CallDirection.INACTIVE,
    callRepository = callRepository,
    currentUserRepository = currentUserRepository,
    agentRepository = agentRepository,
    iceServerRepository = iceServerRepository,
    callAcceptRepository = callAcceptRepository,
) {

    @AssistedFactory
    interface Factory{
        fun create(): EmptyCall
    }

    // Отправляем "unavailable", только если у пользователя нет других сессий и мобильного устройства
    suspend fun checkAndSendCallUnavailable(
        recipientId: String,
        reason: CallErrorReason
    ) {
        val isCurrentUserAvailable = checkNeedSendUnavailable()

        if (!isCurrentUserAvailable) {
            // Reached only when neither another session nor a mobile device exists, and the
            // caller's reason is forwarded unchanged.
            callRepository.sendVoiceUnavailable(recipientId, reason)
        }
    }

    /**
     * Returns true when the user can still answer somewhere else. It first asks the agent entity
     * about other PC sessions, passing this client's own xmppResource, and then checks for a
     * mobile device. For example, with no other PC session but hasMobileDevice true, it returns
     * true, so no unavailable or reject message is sent.
     */
    fun checkNeedSendUnavailable(): Boolean {
        var result = false

        var currentUserAgentEntity = currentUserRepository.currentAgentEntity
        if (currentUserAgentEntity.hasAvailableAnotherPCSessions(currentUserRepository.currentUser.xmppResource)) {
            result = true
        }
        else if (currentUserAgentEntity.hasMobileDevice) {
            result = true
        }

        return result
    }

    // Отклоняем конференцию, только если у пользователя нет других сессий и мобильного устройства
    suspend fun checkAndSendConferenceRejectMessage(
        conferenceId: String
    ) {
        val isCurrentUserAvailable = checkNeedSendUnavailable()

        if (!isCurrentUserAvailable) {
            callRepository.sendConferenceRejectMessage(conferenceId)
        }
    }
}

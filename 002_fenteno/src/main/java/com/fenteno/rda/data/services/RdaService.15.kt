package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaIncomingChangeState
import com.fenteno.rda.data.events.RdaIncomingSessionStateEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.models.ByCodeRda
import com.fenteno.rda.data.models.IP2PRda
import com.fenteno.rda.data.models.Rda
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class RdaService : RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback, CoroutineScope {

    /** все события удаленного доступа, как инициации, и входящие и исходящие */
    private val eventListeners: ArrayList<RdaEventListener> = arrayListOf()

    /** сессии общие, и входящие и исходящие */
    private var rdaSessions: HashMap<String, RdaSession> = hashMapOf()

    private var haveAnotherSessions: Boolean = false

    /** Закрыть сессию по айди сессии */
    private suspend fun closeRdaWithMultiAuthorization(dialogId: String) {
        closeRdaOutgoingDialog(dialogId)
        // With no stored session it returns here, after the outgoing-dialog listeners were already
        // notified and closeRdaDialog already ran.
        val rdaSession = rdaSessions.remove(dialogId) ?: return
        // Outgoing sessions stop the host without notifying incoming-session listeners.
        if (rdaSession.incoming.not()) {
            stopHost(dialogId, RemoteAccessType.ASPIA)
            return
        }
        eventListeners
            .filterIsInstance<RdaIncomingSessionStateEventListener>()
            .forEach { listener ->
                listener.closeRdaWithMultiAuthorizationSender()
            }
        stopHost(dialogId, RemoteAccessType.ASPIA)
    }

    suspend fun closeRdaOutgoingDialog(dialogId: String) {
        haveAnotherSessions = false
        // coroutineContext is the service's own scope context, so listeners and closeRdaDialog run
        // there.
        withContext(coroutineContext) {
            eventListeners.filterIsInstance<RdaIncomingChangeState>()
                .forEach { it.closeRdaOutgoingDialogSender() }
            closeRdaDialog(dialogId)
        }
    }

    private suspend fun changeRdaOutgoingDialogState(dialogId: String, rdaState: RdaState) {
        // The statistic status changes only when a session exists, but listeners below are always
        // notified.
        rdaSessions[dialogId]?.let { supportLine ->
            when (rdaState) {
                RdaState.REMOTE_PASSWORD_ERROR -> {
                    supportLine.sessionStatisticStatus =
                        RdaSessionStatisticStatus.WRONG_PASSWORD
                }
                RdaState.REMOTE_PROCESSING_COMPONENT_ERROR, RdaState.REMOTE_ERROR_AUTH -> {
                    supportLine.sessionStatisticStatus =
                        RdaSessionStatisticStatus.TECH_PROBLEM
                }
                else -> Unit
            }
        }
        eventListeners.filterIsInstance<RdaIncomingChangeState>()
            .forEach { it.changeRdaOutgoingDialogStateSender(dialogId, rdaState) }
    }

    /**
     * The key is the two ids joined, e.g. "r1" + "s1" gives "r1s1"; no session counts as not
     * connected.
     */
    private fun checkRdaSessionState(recipientId: String, supportLineId: String) =
        rdaSessions[recipientId + supportLineId]?.connected ?: false

    private fun getRdaConnectType(recipientId: String, supportLineId: String): RdaConnectType {
        val key = recipientId + supportLineId
        return if (rdaSessions.containsKey(key)) {
            val session = rdaSessions[key]!!
            // An incoming session means this side hosts; an outgoing one means it views.
            if (session.incoming) RdaConnectType.HOST else RdaConnectType.VIEWER
        } else {
            RdaConnectType.UNKNOWN
        }
    }

    fun checkAvailableRdaConnectByPassword(
        userId: String, connectionWithPassword: Boolean, rda: Rda
    ) {
        (rda as IP2PRda).sendRdaGetAnswerConnectByPassword(userId, connectionWithPassword)
    }

    fun checkAvailableIncomingRdaConnection(): Boolean {
        // True for any stored incoming session, connected or not.
        return rdaSessions.values.any { it.incoming }
    }

    fun getActiveSessionRecipientIdByCode(code: String): String? {
        // HashMap order is unspecified, so with several matching sessions the chosen one is
        // arbitrary.
        return rdaSessions.values.firstOrNull { it.machineCodeHost == code }?.recipientId
    }

    fun checkExistActiveSession(recipientId: String): Boolean {
        return rdaSessions[recipientId + "00000000-0000-0000-0000-000000000000"]?.connected
            ?: false
    }

    fun checkExistAnySession(): Boolean {
        // Counts stored sessions whether connected or not.
        return rdaSessions.isNotEmpty()
    }

    suspend fun sendUpdateInfoAboutUser(infoAboutCurrentUser: AgentRDAEntity) {
        rdaSessions.forEach {
            (it.value.rda as ByCodeRda).sendUpdateUserInfo(infoAboutCurrentUser)
        }
    }
}

package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.enums.connection.RdaConnectType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaExceedLimit
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.events.RdaIncomingSessionStateEventListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.ByCodeRda
import com.fenteno.rda.core.data.models.IP2PRda
import com.fenteno.rda.core.data.models.Rda
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.entities.AgentRDAEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class RdaService: CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    internal lateinit var rdaRemoteAccess: RdaRemoteAccess
    internal lateinit var eventListeners: ArrayList<RdaEventListener>
    internal lateinit var rdaSessions: HashMap<String, RdaSession>
    private var haveAnotherSessions = false

    suspend fun closeRdaOutgoingDialog(dialogId: String) {
        haveAnotherSessions = false

        // Runs in the service's own scope context. State listeners hear of the close before
        // closeRdaDialog runs.
        withContext(coroutineContext) {
            //send rda state change
            eventListeners.filterIsInstance<RdaIncomingChangeState>()
                .forEach { listener ->
                sendOutgoingDialogClose(listener)
            }

            closeRdaDialog(dialogId)
        }
    }

    suspend fun exceedLimit() {

        eventListeners.filterIsInstance<RdaExceedLimit>().forEach { listener ->
            sendExceedLimit(listener)
        }
    }

    /*
    * Marks the session's statistic status for password and technical errors,
    * then notifies the [RdaIncomingChangeState] listeners about the new state.
    */
    private suspend fun changeRdaOutgoingDialogState(
        dialogId: String,
        rdaState: RdaState,
    ) {
        // The status is only set when the session exists, but listeners are notified either way.
        rdaSessions[dialogId]?.let { rdaSession ->
            when (rdaState) {
                RdaState.REMOTE_PASSWORD_ERROR -> {
                    rdaSession.sessionStatisticStatus = RdaSessionStatisticStatus.WRONG_PASSWORD
                }
                RdaState.REMOTE_PROCESSING_COMPONENT_ERROR, RdaState.REMOTE_ERROR_AUTH -> {
                    rdaSession.sessionStatisticStatus = RdaSessionStatisticStatus.TECH_PROBLEM
                }
                else -> {}
            }
        }

        eventListeners.filterIsInstance<RdaIncomingChangeState>().forEach { listener ->
            sendRdaStateChange(dialogId, rdaState, listener)
        }
    }

    /**
     * Outgoing sessions stop the host without notifying listeners; only incoming sessions send the
     * multi-authorization close. When no session exists for the id, nothing beyond the dialog
     * close happens.
     */
    private suspend fun closeRdaWithMultiAuthorization(dialogId: String) {
        closeRdaOutgoingDialog(dialogId)

        // The session is removed before stopHost runs. Each `return` here exits the whole
        // function, not just the run block.
        rdaSessions.remove(dialogId)
            ?.run {
                if (!this.incoming) {
                    stopHost(dialogId)
                    return
                }
            } ?: return

        eventListeners.filterIsInstance<RdaIncomingSessionStateEventListener>()
            .forEach { listener ->
                sendMultiAuthorizationClose(listener)
            }
        stopHost(dialogId)
    }

    fun checkExistRdaFiles() = rdaRemoteAccess.checkComponentsExist()

    fun checkRdaSessionState(dialogId: String): Boolean =
        rdaSessions[dialogId]?.connected ?: false

    /**
     * Falls back to UNKNOWN when no session is stored for the id.
     */
    private fun getRdaConnectType(dialogId: String): RdaConnectType =
        rdaSessions[dialogId]?.let {
            when (it.incoming) {
                true -> RdaConnectType.HOST
                false -> RdaConnectType.VIEWER
            }
        } ?: RdaConnectType.UNKNOWN

    /**
     * The cast throws unless the given Rda implements IP2PRda.
     */
    fun checkAvailableRdaConnectByPassword(userId: String, connectionWithPassword: Boolean, rda: Rda) {
        (rda as IP2PRda).sendRdaGetAnswerConnectByPassword(userId, connectionWithPassword)
    }

    suspend fun sendUpdateInfoAboutUser(infoAboutCurrentUser: AgentRDAEntity) {
        rdaSessions.forEach { (_, rdaSession) ->
            val rda = rdaSession.rda as ByCodeRda
            rda.sendUpdateUserInfo(infoAboutCurrentUser)
        }
    }

    fun checkExistRdaSession(dialogId: String): Boolean {
        return rdaSessions[dialogId] != null
    }

    /**
     * Returns an empty string when no session matches. If several sessions match, the one returned
     * depends on HashMap order.
     */
    fun getDialogIdByRecipientXmppResource(xmppResourceID: String): String {
        return rdaSessions.filterValues {
            it.recipientXmppResourceID == xmppResourceID
        }.keys.firstOrNull() ?: ""
    }
}

package com.fenteno.rda.core.data.services

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.events.RdaSessionStateChange
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.Rda
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.entities.AgentRDAEntity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * Handles incoming remote-access requests and keeps one RdaSession per dialog, keyed by recipient
 * id plus support line id. Work switched onto this scope runs on Dispatchers.Default.
 */
class RdaService (
    private val logger: ILogService
): CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {

    private val rdaRemoteAccess = RdaRemoteAccess(logger)

    /**
     * With SupervisorJob, a failing child coroutine does not cancel the scope or its other
     * children.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Default + SupervisorJob()


    private val eventListeners =  arrayListOf<RdaEventListener>()
    /**
     * A new incoming request for the same dialog id overwrites the earlier session.
     */
    private var rdaSessions = hashMapOf<String, RdaSession>()


    /**
     * Does nothing when no session exists for dialogId. The native handle is disposed last, after
     * the session's remote access is cleared and the cancel message is sent.
     */
    suspend fun failedState(dialogId: String) {
        val session = rdaSessions[dialogId]
        if (session != null){
            session.remoteAccess = null
            checkAndSetCanceledStatus(dialogId, RdaSessionStatisticStatus.CANCELED)
            session.rda.sendRdaBadCancelledMessage(session.rdaSessionId)
            rdaRemoteAccess.removeSession(dialogId)
            rdaRemoteAccess.disposeNative(session.rdaSessionId)
        }
    }

    suspend fun rdaIncoming(
        recipientId: String,
        recipientXmppResourceID: String,
        rdaConnectId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        allowByPasswordConnection: Boolean,
        password: String,
        savedPassword: String,
        allowAutoReconnect: Boolean,
        treatmentId: String = "",
        rdaType: RdaType,
        rda: Rda,
        titleForCursor: String,
        recipientInfo: AgentRDAEntity? = null
    ) {
        logger.info("RdaService", "Start incoming remote access")

        // The dialog is keyed by the recipient together with its support line
        val dialogId = "$recipientId$supportLineId"
        // Dialog listeners are notified before the session is stored, so they cannot look it up
        // yet.
        withContext(coroutineContext) {
            eventListeners.filterIsInstance<RdaDialogEventListener>().forEach { listener ->
                rdaIncomingDialogSender(dialogId)(listener)
            }
        }

        when(rdaQueryType) {
            RdaQueryType.BY_REQUEST -> {
                rdaIncomingByRequest(
                    dialogId,
                    recipientId,
                    recipientXmppResourceID,
                    rdaConnectId,
                    supportLineId,
                    rdaQueryType,
                    allowAutoReconnect,
                    treatmentId,
                    rdaType,
                    rda,
                    titleForCursor,
                    recipientInfo
                )
            }
            RdaQueryType.BY_PASSWORD -> {
                rdaIncomingByPassword(
                    dialogId,
                    recipientId,
                    recipientXmppResourceID,
                    rdaConnectId,
                    supportLineId,
                    rdaQueryType,
                    allowByPasswordConnection,
                    password,
                    savedPassword,
                    treatmentId,
                    rdaType,
                    rda,
                    titleForCursor,
                    recipientInfo
                )
            }
        }
        // State listeners run only after the request or password branch has returned, on the
        // caller's context.
        eventListeners.filterIsInstance<RdaSessionStateChange>().forEach { listener ->
            rdaIncomingStateSender()(listener)
        }
    }


    private suspend fun rdaIncomingByRequest(
        dialogId:  String,
        recipientId: String,
        recipientXmppResourceID: String,
        rdaConnectId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        allowAutoReconnect: Boolean,
        treatmentId: String = "",
        rdaType: RdaType,
        rda: Rda,
        titleForCursor: String,
        recipientInfo: AgentRDAEntity? = null

        ) {
        // Each session shares the service's single RdaRemoteAccess. failedState later sets this
        // reference to null.
        rdaSessions[dialogId] =
            RdaSession(
                rdaConnectId = rdaConnectId,
                recipientId = recipientId,
                recipientXmppResourceID = recipientXmppResourceID,
                "",
                supportLineId = supportLineId,
                rdaType = rdaType,
                rdaQueryType = rdaQueryType,
                isIncoming = true,
                false,
                rda = rda,
                treatmentId = treatmentId,
                remoteAccess = rdaRemoteAccess,
                titleForCursor = titleForCursor
            )
        // Notified after the session is stored, so these listeners can find it by dialogId.
        eventListeners.filterIsInstance<RdaIncomingChangeState>()
            .forEach { listener ->
            rdaIncomingRequestSender()(listener)
        }

        // Finishing switches to the service's Default-dispatcher context whatever context the
        // caller is on.
        withContext(coroutineContext) {
            rdaIncomingByRequestFinish(
                allowAutoReconnect = allowAutoReconnect,
                recipientId = recipientId,
                supportLineId = supportLineId,
                treatmentId = treatmentId,
                dialogId = dialogId,
                rdaType = rdaType,
                recipientInfo = recipientInfo
            )
        }
    }

}

package com.fenteno.rda.data.services

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.events.RdaConnectionByPasswordListener
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RdaService constructor(
    private val context: IApplicationContext,
) : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {
    /**
     * Lookups in this class key sessions by recipientId + supportLineId. Reading this before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var rdaSessions: HashMap<String, RdaSession>

    val eventListeners: ArrayList<RdaEventListener> = arrayListOf()

    fun updateTreatmentInfo(recipientId: String, supportLineId: String, treatmentId: String) {
        // Every matching session is updated, not just the first. With no match, nothing changes.
        rdaSessions.forEach { (_, session) ->
            if (session.supportLineId == supportLineId && session.recipientId == recipientId) {
                session.treatmentId = treatmentId
            }
        }
    }

    suspend fun startViewer(
        recipientId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        isExceedLimit: Boolean,
        userRdaPassword: String?,
    ) {
        when (rdaQueryType) {
            RdaQueryType.BY_REQUEST -> {
                showRdaOutgoingDialog(recipientId, supportLineId, isExceedLimit)
            }
            RdaQueryType.BY_PASSWORD -> {//start by password
                // A null password shows no dialog, but the listener below is still added.
                if (userRdaPassword != null)
                    showOutgoingPasswordDialog(recipientId, supportLineId, userRdaPassword, isExceedLimit)
            }
        }
        addRdaEventListener(this)
    }

    suspend fun startNewConnectionByCode(
        code: String?,
        customNameHost: String?,
        currentUserCode: String,
    ) {
        showRdaOutgoingByCodeDialog(code, customNameHost, currentUserCode)
        addRdaEventListener(this)
    }

    fun sendCanConnectByPassword(isAvailable: Boolean) {
        launch {
            val sender: suspend (RdaConnectionByPasswordListener) -> Unit = {
                it.onCanConnectByPassword(isAvailable)
            }
            // This runs in a launched coroutine, so the call returns before any listener is
            // notified. Only listeners that implement the password interface are called.
            eventListeners.filterIsInstance<RdaConnectionByPasswordListener>().forEach { l ->
                sender.invoke(l)
            }
        }
    }

    private suspend fun stopViewer(dialogId: String = "") {
        rdaSessions[dialogId]?.remoteAccess?.stopViewer(dialogId, this)
    }

    suspend fun stopRdaByConnectedID(
        connectedID: String,
        byUser: Boolean,
        fromXmpp: Boolean,
    ) {
        rdaSessions[connectedID]?.let {
            stopRda(it.recipientId, it.supportLineId, byUser, fromXmpp)
        }
    }

    suspend fun stopRdaByRecipientID(
        recipientId: String,
        byUser: Boolean,
        fromXmpp: Boolean,
    ) {
        // Only the first session with this recipient is stopped. Any other sessions for the same
        // recipient stay open.
        rdaSessions.values.find { it.recipientId == recipientId }?.let {
            stopRda(it.recipientId, it.supportLineId, byUser, fromXmpp)
        }
    }

    suspend fun stopRda(
        recipientId: String,
        supportLineId: String,
        byUser: Boolean,
        fromXmpp: Boolean,
        stopReason: String = "",
        rdaRejectedType: RdaRejectedType? = null,
    ) {
        val rdaSessionState = checkRdaSessionState(recipientId, supportLineId)
        // For example, recipientId "r1" and supportLineId "s2" give the key "r1s2".
        val dialogId = recipientId + supportLineId
        val rdaConnectType = getRdaConnectType(recipientId, supportLineId)

        // Session not connected: stop it and close whatever was opened for it
        if (!rdaSessionState) {
            stop(recipientId, supportLineId, rdaConnectType, byUser, fromXmpp, rejectedType = rdaRejectedType)
            when (rdaConnectType) {
                RdaConnectType.VIEWER -> {
                    // A stop by the user ends the viewer. Otherwise only the request and password
                    // dialogs are closed.
                    if (byUser) {
                        stopViewer(dialogId)
                    } else {
                        closeRdaDialog(dialogId)
                        closeRdaPasswordDialog(dialogId, false)
                    }
                }
                RdaConnectType.HOST -> {
                    stopHost(dialogId)
                }
                RdaConnectType.UNKNOWN -> {
                    // Outside Windows, an unknown type gets only the stop() call above.
                    if (context.os == OSContext.OS.WINDOWS) {
                        stopHost(dialogId)
                        stopViewer(dialogId)
                    }
                }
            }
            return
        }

        when (rdaConnectType) {
            RdaConnectType.HOST -> {
                if (fromXmpp) {
                    // The session is read before removeSessionFromList, so the DENY answer must be
                    // sent before the removal.
                    val session = rdaSessions[dialogId]
                    session?.rda?.sendRdaQueryAnswerMessage("", "", 0, "", session.remoteAccessType, RdaQueryStatus.DENY)
                    closeRdaDialog(dialogId)
                    removeSessionFromList(dialogId)
                    stopHost(dialogId)
                } else {
                    stopRdaIncoming(dialogId)
                    stopHost(dialogId)
                }
            }
            RdaConnectType.VIEWER -> {//viewer part
                // A connected viewer is stopped with stop()'s own defaults, so byUser, fromXmpp
                // and the reject type are not passed on.
                stop(recipientId, supportLineId, RdaConnectType.VIEWER)
            }
            else -> {}
        }
    }
}

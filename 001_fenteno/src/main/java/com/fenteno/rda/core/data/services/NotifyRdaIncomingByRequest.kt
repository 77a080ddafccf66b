/*
 * Announces an incoming remote access request, then either accepts it automatically or asks the
 * user. First, every RdaControlRemoteModule listener is initialised, one after another, with the
 * recipient, support line, type and info. Auto-accept applies only when the caller allows it and
 * the completed-session history approves this recipient, support line and treatment. Because of
 * the short-circuit, the history is not consulted when the caller disallows it.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.entities.AgentRDAEntity

internal suspend fun RdaService.notifyRdaIncomingByRequest(
    allowAutoReconnect: Boolean,
    recipientId: String,
    supportLineId: String,
    treatmentId: String,
    dialogId: String,
    rdaType: RdaType,
    recipientInfo: AgentRDAEntity?
) {
    val remoteInit: suspend (RdaControlRemoteModule) -> Unit = {
        it.initRemoteModule(
            recipientID = recipientId,
            supportLineID = supportLineId,
            rdaType = rdaType,
            recipientInfo = recipientInfo
        )
    }

    eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach { remoteInit(it) }

    // Accept automatically when reconnecting is allowed, otherwise ask through the dialog listeners
    if (allowAutoReconnect && historyIncomingRdaCompleteSessions.checkAllowAutoReconnect(
            recipientId = recipientId,
            supportLineId = supportLineId,
            treatmentId = treatmentId
        )
    ) {
        // If no session is stored for dialogId, the flag is skipped, but the modules are still
        // told to auto-accept.
        rdaSessions[dialogId]?.autoRdaAccept = true

        val remoteUpdate: suspend (RdaControlRemoteModule) -> Unit = { it.autoAcceptRequestDialog(dialogId) }
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach { remoteUpdate(it) }
    } else {
        val payload: suspend (RdaDialogEventListener) -> Unit = {
            it.showIncomingRdaDialog(dialogId)
        }

        eventListeners.filterIsInstance<RdaDialogEventListener>().forEach { payload(it) }
    }
}

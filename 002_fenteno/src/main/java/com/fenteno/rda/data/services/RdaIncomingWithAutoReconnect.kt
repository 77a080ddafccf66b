package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaDialogEventListener
import com.fenteno.rda.domain.entites.AgentRDAEntity

internal suspend fun RdaService.rdaIncomingWithAutoReconnect(
        allowAutoReconnect: Boolean,
        recipientId: String,
        supportLineId: String,
        treatmentId: String,
        dialogId: String,
        rdaType: RdaType,
        infoCurrentUser: AgentRDAEntity
    ) {
        // Every remote module is initialised before either branch runs, whether the dialog is then
        // auto-accepted or shown.
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.initIncomingRemoteModule(recipientId, supportLineId, rdaType, infoCurrentUser)
        }
        // A recently completed session may be resumed without asking the user again
        if (allowAutoReconnect && historyIncomingRdaCompleteSessions.checkAllowAutoReconnect(recipientId, supportLineId, treatmentId)) {
            // If no session is stored under dialogId, the flag is skipped but the listeners below
            // still auto-accept.
            val session = rdaSessions[dialogId]
            session?.autoRdaAccept = true
            eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                it.autoAcceptIncomingDialog(dialogId)
            }
        } else {
            // Without auto-reconnect, each dialog listener is asked to show the dialog.
            eventListeners.filterIsInstance<RdaDialogEventListener>().forEach {
                it.sendIncomingDialog(dialogId)
            }
        }
    }

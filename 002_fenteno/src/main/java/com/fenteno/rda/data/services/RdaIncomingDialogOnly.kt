package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.domain.entites.AgentRDAEntity

/**
 * Always auto-accepts: no completed-session history check, no session flag and no dialog shown.
 */
internal suspend fun RdaService.rdaIncomingDialogOnly(
        recipientId: String,
        supportLineId: String,
        rdaType: RdaType,
        infoCurrentUser: AgentRDAEntity,
        dialogId: String
    ) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.initIncomingRemoteModule(recipientId, supportLineId, rdaType, infoCurrentUser)
        }
        // Runs after all modules are initialised.
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.autoAcceptIncomingDialog(dialogId)
        }
    }

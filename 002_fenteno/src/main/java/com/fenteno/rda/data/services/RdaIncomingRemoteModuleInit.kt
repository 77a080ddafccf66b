package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.entities.AgentRDAEntity

/**
 * Incoming-side alias for initRemoteModule; all four arguments are forwarded unchanged and in the
 * same order.
 */
internal suspend fun RdaControlRemoteModule.initIncomingRemoteModule(
        recipientId: String,
        supportLineId: String,
        rdaType: RdaType,
        infoCurrentUser: AgentRDAEntity
    ) = initRemoteModule(recipientId, supportLineId, rdaType, infoCurrentUser)

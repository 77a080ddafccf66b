package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.entities.AgentRDAEntity

/**
 * Короткое имя для инициализации service для [RdaControlRemoteModule]
 * при входящем подключении по запросу - [initRemoteModule].
 */
suspend fun RdaControlRemoteModule.initRemoteModuleForRequest(recipientId: String, supportLineId: String, rdaType: RdaType, recipientInfo: AgentRDAEntity) {
    // Forwards all four arguments unchanged, exactly like initRemoteModuleForPassword, so request
    // and password connections initialise the module the same way.
    initRemoteModule(recipientId, supportLineId, rdaType, recipientInfo)
}

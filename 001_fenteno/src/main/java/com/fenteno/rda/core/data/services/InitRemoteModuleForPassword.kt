package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.entities.AgentRDAEntity

/**
 * Короткое имя для инициализации service для [RdaControlRemoteModule] при входящем подключении по паролю
 * - [initRemoteModule].
 */
suspend fun RdaControlRemoteModule.initRemoteModuleForPassword(recipientId: String, supportLineId: String, rdaType: RdaType, recipientInfo: AgentRDAEntity) {
    // Forwards all four arguments unchanged, exactly like initRemoteModuleForRequest, so password
    // and request connections initialise the module the same way.
    initRemoteModule(recipientId, supportLineId, rdaType, recipientInfo)
}

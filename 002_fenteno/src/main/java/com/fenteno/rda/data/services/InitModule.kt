/*
 * Suspending extension that passes all four arguments, in the same order, straight to
 * initRemoteModule on the remote module.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.entities.AgentRDAEntity

internal suspend fun RdaControlRemoteModule.initModule(
    recipientId: String,
    supportLineId: String,
    connectionType: RdaType,
    currentUserInfo: AgentRDAEntity
) {
    initRemoteModule(recipientId, supportLineId, connectionType, currentUserInfo)
}

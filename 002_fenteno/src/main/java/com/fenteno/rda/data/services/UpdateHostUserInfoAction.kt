/*
 * Hands a recipient id, that recipient's previous user info and the host agent entity unchanged to
 * the module's host-info update.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.domain.entites.AgentRDAEntity

internal suspend fun RdaControlRemoteModule.updateHostUserInfo(
    recipientId: String,
    oldRecipientInfo: InfoAboutUser,
    hostUserInfo: AgentRDAEntity
) {
    updateInfoAboutHost(
        recipientId,
        oldRecipientInfo,
        hostUserInfo
    )
}

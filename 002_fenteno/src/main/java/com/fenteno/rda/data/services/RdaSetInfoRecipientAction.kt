/*
 * Bundles a recipient id, an agent entity and a host app type, and hands all three to
 * saveInfoAboutHost when invoked on a module.
 */
package com.fenteno.rda.data.services

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.domain.entites.AgentRDAEntity

internal class RdaSetInfoRecipientAction(
    private val recipientId: String,
    private val agentRDAEntity: AgentRDAEntity,
    private val osHost: AppType
) : suspend (RdaControlRemoteModule) -> Unit {
    /**
     * No checks happen here, so the module receives the values exactly as given to the
     * constructor.
     */
    override suspend fun invoke(data: RdaControlRemoteModule) =
        data.saveInfoAboutHost(recipientId, agentRDAEntity, osHost)
}

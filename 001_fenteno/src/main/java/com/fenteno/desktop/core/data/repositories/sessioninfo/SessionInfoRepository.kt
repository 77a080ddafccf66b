/*
 * Builds an agent's session info entity through the injected factory, copying each session row the
 * data database returns for that agent id into a SessionInfo value.
 */
package com.fenteno.desktop.core.data.repositories.sessioninfo

import com.fenteno.desktop.app.entities.agents.SessionInfo
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity
import com.fenteno.desktop.core.data.services.database.DatabaseService

import javax.inject.Inject

class SessionInfoRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val sessionInfoEntityFactory: SessionInfoEntity.Factory
) : ISessionInfoRepository {
    override fun getSessionInfo(agentId: String): SessionInfoEntity = sessionInfoEntityFactory.create(
        agentId = agentId,
        sessions =
            dbService.dataDatabase?.sessionInfoDataQueries?.getByAgentId(agentId)?.executeAsList()
                ?.map {
                    SessionInfo(
                        sessionId = it.sessionId,
                        status = it.status,
                        appType = it.appType,
                        inCall = it.inCall,
                        canAcceptCall = it.canAcceptCall,
                        canAcceptRda = it.canAcceptRda,
                    )
                } ?: emptyList()
    )
}

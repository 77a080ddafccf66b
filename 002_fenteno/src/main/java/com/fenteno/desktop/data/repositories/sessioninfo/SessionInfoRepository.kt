/*
 * Builds a SessionInfoEntity for one agent by running the getByAgentId query on the data database
 * and copying six fields of each returned row into a SessionInfo.
 */
package com.fenteno.desktop.data.repositories.sessioninfo

import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.domain.entities.agents.SessionInfo
import com.fenteno.desktop.domain.entities.agents.SessionInfoEntity

class SessionInfoRepository(
    private val dbService: DatabaseService
): ISessionInfoRepository {
    override fun getSessionInfo(agentId: String): SessionInfoEntity {
        val db = dbService.dataDatabase
        // Each ?. step stops the chain on null, so a null dataDatabase or query object gives an
        // empty list, just as an agent with no rows does.
        val sessions = db?.sessionInfoDataQueries?.getByAgentId(agentId)?.executeAsList()?.map {
            SessionInfo(
                sessionId = it.sessionId,
                status = it.status,
                appType = it.appType,
                inCall = it.inCall,
                canAcceptCall = it.canAcceptCall,
                canAcceptRda = it.canAcceptRda
            )
        } ?: emptyList()

        // agentId is echoed from the argument and never read from the rows.
        return SessionInfoEntity(
            agentId = agentId,
            sessions = sessions
        )
    }
}

/*
 * Declares lookup of one agent's session info as a SessionInfoEntity.
 */
package com.fenteno.desktop.data.repositories.sessioninfo

import com.fenteno.desktop.domain.entities.agents.SessionInfoEntity

interface ISessionInfoRepository {
   fun getSessionInfo(agentId: String): SessionInfoEntity
}

/*
 * Declares the lookup that turns an agent id into that agent's session info entity.
 */
package com.fenteno.desktop.core.data.repositories.sessioninfo

import com.fenteno.desktop.app.entities.agents.SessionInfoEntity

interface ISessionInfoRepository {
    fun getSessionInfo(agentId: String): SessionInfoEntity
}

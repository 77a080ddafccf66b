package com.fenteno.rda.interfaces

import com.fenteno.rda.domain.entites.AgentRDAEntity

// Интерфейс для получения текущего агента для рда
interface CurrentAgentForRda {
    /**
     * Non-null property, so implementations must always supply an agent.
     */
    val agentForRda: AgentRDAEntity
}

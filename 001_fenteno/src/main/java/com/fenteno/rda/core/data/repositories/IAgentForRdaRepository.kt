/*
 * Contract for fetching one AgentRDAEntity synchronously, with a non-null result.
 */
package com.fenteno.rda.core.data.repositories

import com.fenteno.rda.entities.AgentRDAEntity

interface IAgentForRdaRepository {
    fun getAgentForRda(): AgentRDAEntity
}

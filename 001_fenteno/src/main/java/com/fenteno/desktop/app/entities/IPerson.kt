/*
 * Lets any implementing type expose its AgentEntity through one shared property.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity

interface IPerson {
    val agentEntity: AgentEntity
}

/*
 * Contract for objects that expose their underlying AgentEntity.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity

interface IPerson {
    val agentEntity: AgentEntity
}

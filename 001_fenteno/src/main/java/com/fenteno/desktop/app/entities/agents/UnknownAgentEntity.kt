/*
 * Builds an AgentEntity from fixed constant values: agent type AgentType.UNKNOWN, an
 * UnknownCounterpartEntity as counterpart, and a session info made by the injected
 * SessionInfoEntity.Factory from a constant id and an empty list.
 */
package com.fenteno.desktop.app.entities.agents

import com.fenteno.desktop.app.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.AgentType
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Сущность неизвестного агента
 */
class UnknownAgentEntity @AssistedInject constructor(
    sessionInfoEntityFactory: SessionInfoEntity.Factory
) : AgentEntity(
    "00000000-0000-0000-0000-000000000000",
    "",
    "",
    "app.unknown_user",
    "",
    null,
    "",
    "",
    "",
    "",
    "",
    AgentType.UNKNOWN,
    null,
    "",
    "",
    null,
    null,
    "",
    "",
    false,
    "00000000-0000-0000-0000-000000000000",
    "00000000-0000-0000-0000-000000000000",
    UnknownCounterpartEntity(),
    sessionInfoEntityFactory.create(
        "00000000-0000-0000-0000-000000000000",
        emptyList()
    )
) {
    /**
     * Dagger generates this factory; create() takes no arguments, so the session info factory is
     * the only dependency the constructor receives.
     */
    @AssistedFactory
    interface Factory {
        fun create(): UnknownAgentEntity
    }
}

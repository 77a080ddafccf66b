/*
 * Declares what a support line side panel reads and does: schedule text, ITS info and level,
 * parameters, responsible agents, counterparts, and removing a received support line. Every call
 * except removeReceivedSupportLine is synchronous.
 */
package com.fenteno.desktop.domain.interactors.side.supportlines

import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.domain.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity

interface ISupportLineSideInteractor {
    fun getSupportLineInfoText(supportLineID: String): CharSequence

    fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity

    /**
     * Leaving agentId null makes the implementation read the current user's counterpart instead of
     * the given agent's; getItsLevel follows the same rule.
     */
    fun getItsInfo(agentId: String? = null): String

    fun getItsLevel(agentId: String? = null): ITSLevel

    fun getParametersList(supportLineID: String): List<Triple<String, String, ParameterColor>>

    fun getResponsiblePersons(
        supportLineID: String
    ): List<Pair<AgentEntity, ResponsibleEntity>>

    fun getCurrentUserCounterpartId(): String

    fun getProductSerialNumber(): String

    fun getCounterpart(
        counterpartId: String
    ): CounterpartEntity

    suspend fun removeReceivedSupportLine(
        supportLineID: String
    )

    fun getCurrentUserId(): String
}

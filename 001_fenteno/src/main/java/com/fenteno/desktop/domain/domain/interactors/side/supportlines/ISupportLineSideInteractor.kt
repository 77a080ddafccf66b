/*
 * Declares what the support-line side panel asks for: lookups of the line, counterparts and
 * current user; text and lists for the schedule, parameters, responsible people and ITS status;
 * and a removal request. Only removeReceivedSupportLine suspends, and every other call is
 * synchronous.
 */
package com.fenteno.desktop.domain.domain.interactors.side.supportlines

import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor

interface ISupportLineSideInteractor {

    suspend fun removeReceivedSupportLine(supportLineID: String)

    fun getSupportLineInfoText(supportLineID: String): CharSequence
    /**
     * Each Triple holds a parameter name, its value and its color.
     */
    fun getParametersList(supportLineID: String): List<Triple<String, String, ParameterColor>>
    fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity
    fun getCounterpart(counterpartId: String): CounterpartEntity
    fun getCurrentUserId(): String

    fun getResponsiblePersons(supportLineID: String):
            List<Pair<AgentEntity, ResponsibleEntity>>

    fun getCurrentUserCounterpartId(): String
    fun getProductSerialNumber(): String
    /**
     * agentId defaults to null, and SupportLineSideInteractor then reads the current user's
     * counterpart instead.
     */
    fun getItsLevel(agentId: String? = null): ITSLevel
    fun getItsInfo(agentId: String? = null): String
}

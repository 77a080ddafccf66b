/*
 * Declares how a support-line treatment is handed on to a colleague, another support line or a
 * company counterpart, how the allowed targets are fetched, and how to check whether the line is
 * imported.
 */
package com.fenteno.desktop.domain.domain.interactors.treatmentreroute

import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult

interface ITreatmentRerouteInteractor {
    suspend fun rerouteToColleague(supportLineID: String, clientAgentID: String, colleagueAgentID: String, messageQuote: String?)
    suspend fun rerouteToSupportLine(supportLineID: String, clientAgentID: String, supportLineToRerouteID: String, messageQuote: String?)
    suspend fun rerouteToCompany(supportLineID: String, clientAgentID: String, counterpartID: String, messageQuote: String?)
    suspend fun getReroutingTargets(clientAgentID: String, supportLineID: String): TreatmentRerouteTargetsResult
    /**
     * Not suspending, so it can be called outside a coroutine, for example before choosing which
     * company reroute to offer.
     */
    fun isCurrentLineImported(supportLineID: String): Boolean
}

/*
 * Declares the operations for handing a support-line treatment to a colleague, to another support
 * line or to a counterpart company, plus a lookup of the available reroute targets.
 */
package com.fenteno.desktop.domain.interactors.treatmentreroute

import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult

interface ITreatmentRerouteInteractor {
    suspend fun getReroutingTargets(clientAgentID:String, supportLineID:String, ):TreatmentRerouteTargetsResult?
    fun isCurrentLineImported(supportLineID:String):Boolean
    suspend fun rerouteToColleague(supportLineID: String, clientAgentID: String, colleagueAgentID: String, messageQuote:String?)
    suspend fun rerouteToSupportLine(supportLineID: String, clientAgentID: String, supportLineToRerouteID:String, messageQuote:String?)
    suspend fun rerouteToCompany(supportLineID:String, clientAgentID:String, counterpartID:String, messageQuote:String?)
}

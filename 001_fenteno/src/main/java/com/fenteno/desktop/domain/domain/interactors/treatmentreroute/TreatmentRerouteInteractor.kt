/*
 * Carries out treatment reroutes by sending XMPP messages addressed to the conference room shared
 * by a client agent and a support line. Each reroute first loads the client user for the
 * subscription to learn the agent's XMPP domain. It then builds the room address and passes it to
 * the message repository with the current user's ID. Target listing and the imported-line check
 * are delegated to the support-line repository. The company reroute uses that imported-line check
 * to choose between two message kinds.
 */
package com.fenteno.desktop.domain.domain.interactors.treatmentreroute

import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult

import javax.inject.Inject

class TreatmentRerouteInteractor @Inject constructor(
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val currentUserRepository: ICurrentUserRepository,
): ITreatmentRerouteInteractor {
    override suspend fun getReroutingTargets(
        clientAgentID: String,
        supportLineID: String
    ): TreatmentRerouteTargetsResult {
        // Passes the arguments in the repository's own order, which puts clientAgentID before
        // supportLineID.
        return supportLineRepository.getReroutingTargets(clientAgentID, supportLineID)
    }

    override fun isCurrentLineImported(supportLineID: String): Boolean {
        // Reads the provided line synchronously; whatever the repository does for an unknown ID
        // reaches the caller unchanged.
        return supportLineRepository.getProvidedSupportLine(supportLineID).isImported
    }

    override suspend fun rerouteToColleague(
        supportLineID: String,
        clientAgentID: String,
        colleagueAgentID: String,
        messageQuote: String?
    ) {
        // Looked up by the support line as the subscription and the client agent, only to obtain
        // agentEntity.xmppDomain for the room address.
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(supportLineID, clientAgentID)
        // The room address is "clientAgentID-supportLineID@conference." plus the agent's XMPP
        // domain, so clientAgentID "c7" and supportLineID "L2" give "c7-L2@conference." followed
        // by that domain; the sender takes clientAgentID, supportLineID, then the current user and
        // the colleague.
        supportLineMessageRepository.sendTreatmentRerouteToColleagueXmppMessage(
            "$clientAgentID-$supportLineID@conference.${clientUserEntity.agentEntity.xmppDomain}",
            clientAgentID,
            supportLineID,
            currentUserRepository.currentUserID,
            colleagueAgentID
        )
    }

    override suspend fun rerouteToSupportLine(
        supportLineID: String,
        clientAgentID: String,
        supportLineToRerouteID: String,
        messageQuote: String?
    ) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(supportLineID, clientAgentID)
        // Same room address as the colleague reroute, but here the current user comes before
        // supportLineID and the quote is forwarded, so positional arguments must not be copied
        // between these calls.
        supportLineMessageRepository.sendTreatmentRerouteToSupportLineXmppMessage(
            "$clientAgentID-$supportLineID@conference.${clientUserEntity.agentEntity.xmppDomain}",
            clientAgentID,
            currentUserRepository.currentUserID,
            supportLineID,
            supportLineToRerouteID,
            messageQuote
        )
    }

    override suspend fun rerouteToCompany(
        supportLineID: String,
        clientAgentID: String,
        counterpartID: String,
        messageQuote: String?
    ) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(supportLineID, clientAgentID)
        // Imported lines reroute to the vendor, others to the franchise; both calls take the same
        // arguments in the same order and differ only in message kind.
        if (isCurrentLineImported(supportLineID)) {
            supportLineMessageRepository.sendTreatmentRerouteToVendorXmppMessage(
                "$clientAgentID-$supportLineID@conference.${clientUserEntity.agentEntity.xmppDomain}",
                currentUserRepository.currentUserID,
                counterpartID,
                clientAgentID,
                supportLineID
            )
        } else {
            supportLineMessageRepository.sendTreatmentRerouteToFranchXmppMessage(
                "$clientAgentID-$supportLineID@conference.${clientUserEntity.agentEntity.xmppDomain}",
                currentUserRepository.currentUserID,
                counterpartID,
                clientAgentID,
                supportLineID
            )
        }
    }
}

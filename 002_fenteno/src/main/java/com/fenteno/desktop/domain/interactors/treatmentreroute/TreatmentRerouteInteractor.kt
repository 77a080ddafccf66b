/*
 * Turns reroute requests for a support-line conversation into XMPP messages sent through the
 * message repository, and forwards target and import lookups to the support-line repository. Each
 * reroute loads the client user for the subscription to read its agent's XMPP domain, builds the
 * conference room JID from that domain, and stamps the message with the current user's ID. Company
 * reroutes pick one of two message kinds depending on whether the current line is imported.
 */
package com.fenteno.desktop.domain.interactors.treatmentreroute

import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult

class TreatmentRerouteInteractor(
    private val supportLineRepository:ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val supportLineMessageRepository:ISupportLineMessageRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
):ITreatmentRerouteInteractor {
    override suspend fun getReroutingTargets(
        clientAgentID:String,
        supportLineID: String,
    ): TreatmentRerouteTargetsResult? {
        return supportLineRepository.getReroutingTargets(clientAgentID,supportLineID)
    }

    override fun isCurrentLineImported(supportLineID: String): Boolean {
        // This is a non-suspending lookup of the provided support line's isImported flag by ID;
        // rerouteToCompany relies on it to select the vendor or the franch message.
        return supportLineRepository.getProvidedSupportLine(supportLineID).isImported
    }

    override suspend fun rerouteToColleague(
        supportLineID: String,
        clientAgentID: String,
        colleagueAgentID: String,
        messageQuote:String?,
    ) {
        // The client user is loaded only for its agent's XMPP domain, which becomes the conference
        // host in the room JID.
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineID, clientAgentID)
        supportLineMessageRepository.sendTreatmentRerouteToColleagueXmppMessage(
            roomXmppJid = "$clientAgentID-$supportLineID@conference.${clientUser.agentEntity.xmppDomain}",
            serviceProviderAgent = clientAgentID,
            supportLineID = supportLineID,
            userID = currentUserRepository.currentUserID,
            destinationAgentID = colleagueAgentID
        )
    }

    override suspend fun rerouteToSupportLine(
        supportLineID: String,
        clientAgentID: String,
        supportLineToRerouteID: String,
        messageQuote:String?
    ) {
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineID, clientAgentID)
        // Both the current and the destination support line IDs are sent, so the message carries
        // the line the treatment leaves and the line it moves to.
        supportLineMessageRepository.sendTreatmentRerouteToSupportLineXmppMessage(
            roomXmppJid ="$clientAgentID-$supportLineID@conference.${clientUser.agentEntity.xmppDomain}",
            serviceProviderAgent = clientAgentID,
            userID = currentUserRepository.currentUserID,
            currentSupportLineID = supportLineID,
            destinationSupportLineID = supportLineToRerouteID,
            messageQuote = messageQuote,
        )
    }

    override suspend fun rerouteToCompany(
        supportLineID: String,
        clientAgentID: String,
        counterpartID: String,
        messageQuote:String?
    ) {
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineID, clientAgentID)
        // Imported lines get the vendor message, all others get the franch message; both calls
        // take identical arguments, so only the repository method differs.
        if (isCurrentLineImported(supportLineID)) {
            supportLineMessageRepository.sendTreatmentRerouteToVendorXmppMessage(
                roomXmppJid = "$clientAgentID-$supportLineID@conference.${clientUser.agentEntity.xmppDomain}",
                senderID = currentUserRepository.currentUserID,
                destinationCounterpartID = counterpartID,
                serviceProviderAgent = clientAgentID,
                currentSupportLineID = supportLineID,
            )
        } else {
            supportLineMessageRepository.sendTreatmentRerouteToFranchXmppMessage(
                roomXmppJid = "$clientAgentID-$supportLineID@conference.${clientUser.agentEntity.xmppDomain}",
                senderID = currentUserRepository.currentUserID,
                destinationCounterpartID = counterpartID,
                serviceProviderAgent = clientAgentID,
                currentSupportLineID = supportLineID,
            )
        }
    }


}

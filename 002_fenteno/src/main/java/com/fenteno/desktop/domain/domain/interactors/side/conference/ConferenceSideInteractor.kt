/*
 * Backs the conference side view by combining conference, member, colleague, business-contact and
 * support-line repositories. Read methods look up conferences, members (whole or by page) and the
 * current user's identity. Relationship checks scan the colleague and business-contact lists for
 * an agent ID. Leave and close resolve the conference's XMPP JID before sending a system message
 * as the current user. The suspend methods toggle notifications in three ordered steps or request
 * colleague and contact records from the cloud.
 */
package com.fenteno.desktop.domain.domain.interactors.side.conference

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import javax.inject.Inject

class ConferenceSideInteractor @Inject constructor(
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val clientUserRepository: IClientUserRepository,
    private val colleagueRepository: IColleagueRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val agentRepository: IAgentRepository
): IConferenceSideInteractor {
    override fun getConferenceMember(
        conferenceId: String,
        agentId: String
    ): ConferenceMemberEntity {
        return conferenceRepository.getConferenceMember(conferenceId, agentId)
    }

    override fun getConference(conferenceID: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceID)
    }

    override fun getMembersList(conferenceID: String): List<ConferenceMemberEntity> {
        return conferenceRepository.getConferenceMembers(conferenceID)
    }

    override fun getMemberPaginationList(conferenceID: String, page: Int): List<ConferenceMemberEntity> {
        // Returns one page of members instead of the whole list that getMembersList returns.
        return conferenceRepository.getMemberPaginationList(conferenceID, page = page)
    }

    override fun getCurrentUserId(): String {
        return currentUserRepository.getCurrentUserId()
    }

    /**
     * The current user's short agent record may have no counterpart, in which case null is
     * returned.
     */
    override suspend fun getCurrentUserCounterpartId(): String? {
        return agentRepository.getAgentShort(currentUserRepository.getCurrentUserId()).counterpartId
    }

    /**
     * Returns null, not an empty list, when the member has no subscription lines, so callers must
     * handle null.
     */
    override fun getLineForMemberById(memberId: String): List<Pair<ProvidedSupportLineEntity, String>>? {
        val subscriptionLines = clientUserRepository.getSupportLinesWithClientByMemberId(memberId)
        if (subscriptionLines.isNotEmpty()) {
            // Each pair is turned around: its second element is resolved to a provided support
            // line and its first is kept as the partner string; for example ("c1", "L7") becomes
            // (line L7, "c1").
            return subscriptionLines.map {
                Pair(supportLineRepository.getProvidedSupportLine(it.second), it.first)
            }
        }
        return null
    }

    override fun checkAgentAsColleague(agentId: String): Boolean {
        // Scans the whole colleague list and returns true if any entry's id matches.
        return colleagueRepository.getColleaguesList().find { it.id == agentId } != null
    }

    override fun checkAgentAsBusinessContact(agentId: String): Boolean {
        // Same linear scan as checkAgentAsColleague, applied to the business-contact list.
        return businessContactRepository.getBusinessContacts().find { it.id == agentId } != null
    }

    /**
     * Reads the businessContactsHideMyInfo flag from the contact record fetched by ID.
     */
    override fun getHidePrivateInfo(agentId: String): Boolean {
        return businessContactRepository.getBusinessContact(agentId).businessContactsHideMyInfo
    }

    override fun leaveConference(conferenceID: String) {
        // The conference is loaded only to get its XMPP JID, which addresses the leave message;
        // the current user is named as the sender.
        conferenceMessageRepository.sendLeaveSystemXmppMessage(
            conferenceRepository.getConference(conferenceID).xmppJid,
            conferenceID,
            currentUserRepository.getCurrentUserId()
        )
    }

    override fun closeConference(conferenceID: String) {
        // Built like leaveConference, but sends the close system message instead of the leave
        // message.
        conferenceMessageRepository.sendCloseSystemXmppMessage(
            conferenceRepository.getConference(conferenceID).xmppJid,
            conferenceID,
            currentUserRepository.getCurrentUserId()
        )
    }

    override suspend fun sendConferenceNotificationEnabled(
        conferenceID: String,
        notificationsEnabled: Boolean
    ) {
        // Three calls made in order with the same flag: send the notification state, record it for
        // the conference, then send the conference options.
        conferenceRepository.sendConferenceNotificationsState(conferenceID, notificationsEnabled)
        conferenceRepository.setConferenceNotificationsEnabled(conferenceID, notificationsEnabled)
        conferenceRepository.sendConferenceOptions(conferenceID, notificationsEnabled)
    }

    /**
     * Requests the colleague record from the cloud; null is passed through to the caller.
     */
    override suspend fun loadOtherDepartmentColleague(agentId: String): CloudColleagueEntity? {
        return colleagueRepository.requestCloudColleague(agentId)
    }

    /**
     * Requests the business contact from the cloud; a null result is returned unchanged.
     */
    override suspend fun loadCloudBusinessContact(agentId: String): CloudBusinessContactEntity? {
        return businessContactRepository.requestCloudBusinessContact(agentId)
    }

    /**
     * Returns the current user's business-contact access flag unchanged.
     */
    override fun getAccessToBusinessContacts(): Boolean {
        return currentUserRepository.getAccessToBusinessContacts()
    }
}

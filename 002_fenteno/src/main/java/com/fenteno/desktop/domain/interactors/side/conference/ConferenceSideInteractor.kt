/*
 * Carries out conference operations by forwarding each call to the injected repositories for
 * conferences, the current user, clients, colleagues, support lines, business contacts and
 * conference messages. Most methods are single pass-through calls. A few combine repositories:
 * support line pairs are resolved into full line entities, and leave or close actions look up the
 * conference's XMPP JID before sending a system message. The class keeps no state of its own
 * besides the repositories.
 */
package com.fenteno.desktop.domain.interactors.side.conference

import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity

class ConferenceSideInteractor(
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val clientUserRepository: IClientUserRepository,
    private val colleagueRepository: IColleagueRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository
) : IConferenceSideInteractor {
    override fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity =
        conferenceRepository.getConferenceMember(conferenceId, agentId)

    override fun getConference(conferenceID: String): ConferenceEntity =
        conferenceRepository.getConference(conferenceID)

    override fun getMembersList(conferenceID: String): List<ConferenceMemberEntity> =
        conferenceRepository.getConferenceMembers(conferenceID)

    override fun getMemberPaginationList(conferenceID: String, page: Int): List<ConferenceMemberEntity> =
        conferenceRepository.getMemberPaginationList(conferenceID, page = page)

    override fun getCurrentUserId(): String = currentUserRepository.currentUserID

    override fun getCurrentUserCounterpartId(): String = currentUserRepository.currentUser.agentEntity.counterpartId

    /**
     * Each repository pair is turned around so the resolved line comes first, followed by the
     * pair's first value; for example [(a, x), (b, y)] becomes [(line(x), a), (line(y), b)]. An
     * empty repository result returns null rather than an empty list, so callers must handle null.
     */
    override fun getLineForMemberById(memberId: String): List<Pair<ProvidedSupportLineEntity, String>>? {
        val subscriptionLineList = clientUserRepository.getSupportLinesWithClientByMemberId(memberId)

        if (subscriptionLineList.isNotEmpty()) {
            val supportLinesList = mutableListOf<Pair<ProvidedSupportLineEntity, String>>()

            // Runs one support line lookup per pair in list order, so the output keeps the input
            // order.
            subscriptionLineList.iterator().forEach {
                supportLinesList.add(
                    Pair(
                        supportLineRepository.getProvidedSupportLine(it.second),
                        it.first
                    )
                )
            }

            return supportLinesList
        }

        return null
    }

    /**
     * Scans the whole colleague list on every call and returns false when the list is empty or no
     * id matches.
     */
    override fun checkAgentAsColleague(agentId: String): Boolean =
        colleagueRepository.getColleaguesList().any { it.id == agentId }

    /**
     * Uses the same linear id match as the colleague check, but against the business contact list.
     */
    override fun checkAgentAsBusinessContact(agentId: String): Boolean =
        businessContactRepository.getBusinessContacts().any { it.id == agentId }

    /**
     * Reads the flag straight from the single contact lookup for this agent.
     */
    override fun getHidePrivateInfo(agentId: String): Boolean =
        businessContactRepository.getBusinessContact(agentId).businessContactsHideMyInfo

    /**
     * The JID is read from the stored conference on each call, and the current user's id is sent
     * with it in the leave message.
     */
    override fun leaveConference(conferenceID: String) {
        conferenceMessageRepository.sendLeaveSystemXmppMessage(
            xmppJid = conferenceRepository.getConference(conferenceID).xmppJid,
            conferenceId = conferenceID,
            currentUserId = currentUserRepository.currentUserID
        )
    }

    /**
     * Built the same way as leaving, but sends the close system message instead.
     */
    override fun closeConference(conferenceID: String) {
        conferenceMessageRepository.sendCloseSystemXmppMessage(
            xmppJid = conferenceRepository.getConference(conferenceID).xmppJid,
            conferenceId = conferenceID,
            currentUserId = currentUserRepository.currentUserID
        )
    }

    /**
     * Three calls run in sequence: send the state, store it locally, then send the conference
     * options. If an earlier call throws, the later ones do not run, so the local flag changes
     * only after the first send returns.
     */
    override suspend fun sendConferenceNotificationEnabled(conferenceID: String, notificationsEnabled: Boolean) {
        conferenceRepository.sendConferenceNotificationsState(
            conferenceID = conferenceID,
            notificationsEnabled = notificationsEnabled
        )
        conferenceRepository.setConferenceNotificationsEnabled(
            conferenceID = conferenceID,
            notificationsEnabled = notificationsEnabled
        )
        conferenceRepository.sendConferenceOptions(conferenceID, notificationsEnabled)
    }

    /**
     * Wraps the repository's requested colleague in a CloudColleagueEntity.
     */
    override suspend fun loadOtherDepartmentColleague(
        agentId: String
    ): CloudColleagueEntity = CloudColleagueEntity(colleagueRepository.requestColleague(agentId))

    /**
     * Wraps the requested business contact in a CloudBusinessContactEntity in the same way.
     */
    override suspend fun loadCloudBusinessContact(
        agentId: String
    ): CloudBusinessContactEntity =
        CloudBusinessContactEntity(businessContactRepository.requestBusinessContact(agentId))

    override fun getAccessToBusinessContacts(): Boolean =
        currentUserRepository.getAccessToBusinessContacts()
}

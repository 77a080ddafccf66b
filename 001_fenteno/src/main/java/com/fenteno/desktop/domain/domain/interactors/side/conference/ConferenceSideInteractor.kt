/*
 * Serves a conference side panel by delegating to injected repositories, with no state of its own
 * beyond them. Conference details and members come from the conference repository, and the current
 * user's identity from the current-user repository. Contact relationships come from the colleague,
 * business-contact and client-user repositories. Leaving and closing first look up the conference
 * to get its xmppJid, then send a system message through the message repository. Changing
 * notifications runs three conference-repository calls in a fixed order.
 */
package com.fenteno.desktop.domain.domain.interactors.side.conference

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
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
): IConferenceSideInteractor {
    override fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity {
        return conferenceRepository.getConferenceMember(conferenceId, agentId)
    }

    override fun getConference(conferenceID: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceID)
    }
    override fun getMembersList(conferenceID: String): List<ConferenceMemberEntity> {
        return conferenceRepository.getConferenceMembers(conferenceID)
    }

    /**
     * The page number is passed through unchanged, so page size, the first page's index and
     * out-of-range behaviour are all set by the repository.
     */
    override fun getMemberPaginationList(
        conferenceID: String,
        page: Int
    ): List<ConferenceMemberEntity> {
        return conferenceRepository.getMemberPaginationList(
            conferenceID,
            page = page
        )
    }

    override val currentUserId: String
        get() = currentUserRepository.currentUserID

    /**
     * Each read calls getCurrentUser() again and walks to agentEntity, so the value is never
     * cached here.
     */
    override val currentUserCounterpartId: String
        get() = currentUserRepository.getCurrentUser().agentEntity.counterpartId

    /**
     * Returns null, not an empty list, when the member has no entries. Otherwise it yields one
     * pair per entry in the same order, with the elements swapped. Each entry's second element is
     * looked up as a provided support line and its first element is kept as the String. For
     * example, [("a", "L1")] becomes [(line for "L1", "a")].
     */
    override fun getLineForMemberById(memberId: String): List<Pair<ProvidedSupportLineEntity, String>>? {
        val subscriberSupportLineList = clientUserRepository.getSupportLinesWithClientByMemberId(memberId)
        return if (subscriberSupportLineList.isNotEmpty()) {
            val supportLineList: MutableList<Pair<ProvidedSupportLineEntity, String>> = arrayListOf()
            subscriberSupportLineList.forEach {
                supportLineList.add(
                    Pair(
                        supportLineRepository.getProvidedSupportLine(it.second),
                        it.first
                    )
                )
            }
            supportLineList
        } else {
            null
        }
    }

    /**
     * Loads the whole colleague list and scans it linearly, returning true on the first id match
     * and false for an empty list.
     */
    override fun checkAgentAsColleague(agentId: String): Boolean {
        return colleagueRepository.getColleaguesList().any { it.id == agentId }
    }

    override fun checkAgentAsBusinessContact(agentId: String): Boolean {
        return businessContactRepository.businessContacts.any { it.id == agentId }
    }

    /**
     * Reads the flag from the single contact the repository returns for this id, without first
     * checking membership as checkAgentAsBusinessContact does.
     */
    override fun getHidePrivateInfo(agentId: String): Boolean {
        return businessContactRepository.getBusinessContact(agentId).businessContactsHideMyInfo
    }

    override fun leaveConference(conferenceID: String) {
        // The conference's xmppJid is the recipient, so the conference must be found
        // by this ID before the leave message can go out.
        conferenceMessageRepository.sendLeaveSystemXmppMessage(
            to = conferenceRepository.getConference(conferenceID).xmppJid,
            conferenceID = conferenceID,
            currentUserID = currentUserRepository.currentUserID
        )
    }

    /**
     * Mirrors leaveConference: it uses the same recipient lookup and current user ID, but sends
     * the close system message instead.
     */
    override fun closeConference(conferenceID: String) {
        conferenceMessageRepository.sendCloseSystemXmppMessage(
            to = conferenceRepository.getConference(conferenceID).xmppJid,
            conferenceID = conferenceID,
            currentUserID = currentUserRepository.currentUserID
        )
    }

    /**
     * The three calls run in sequence: the state is sent, the flag is stored, then the options are
     * sent. Nothing is caught, so an exception in an earlier call stops the later ones.
     */
    override suspend fun sendConferenceNotificationEnabled(
        conferenceID: String,
        notificationsEnabled: Boolean
    ) {
        conferenceRepository.sendConferenceNotificationsState(
            conferenceID,
            notificationsEnabled = notificationsEnabled
        )
        conferenceRepository.setConferenceNotificationsEnabled(
            conferenceID,
            notificationsEnabled = notificationsEnabled
        )
        conferenceRepository.sendConferenceOptions(
            conferenceID,
            notificationsEnabled = notificationsEnabled
        )
    }

    override suspend fun loadOtherDepartmentColleague(agentId: String): CloudColleagueEntity {
        return colleagueRepository.requestCloudColleague(agentId)
    }

    override suspend fun loadCloudBusinessContact(agentId: String): CloudBusinessContactEntity {
        // The non-null assertion turns a null repository result into a NullPointerException, so
        // callers get either a contact or an exception.
        return businessContactRepository.requestCloudBusinessContact(id = agentId)!!
    }

    override fun getAccessToBusinessContacts(): Boolean {
        return currentUserRepository.accessToBusinessContacts
    }
}

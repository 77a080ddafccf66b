/*
 * Turns conference actions from the user interface into repository calls and XMPP system messages.
 * Contact pickers draw agents from clients, colleagues and approved business contacts. Creation
 * builds the conference, joins it, then syncs the notification choice. Closing, adding or removing
 * members and granting admin rights first load the conference and the current user. They then send
 * a system message to the conference's XMPP address and change nothing locally. An avatar is
 * uploaded with its hash and the square taken from its centre.
 */
package com.fenteno.desktop.domain.interactors.conferences

import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.utils.md5
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.conference.models.PublicLinkResult
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity
import com.fenteno.desktop.domain.entities.IPerson
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.exceptions.ConferenceManagementException
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException

import java.awt.image.BufferedImage
import kotlin.math.min

/**
 * Holds no state of its own; every call reads fresh data from the injected repositories, so
 * results follow whatever those repositories currently hold.
 */
class ConferenceManagementInteractor(
    private val colleagueRepository: IColleagueRepository,
    private val clientUserRepository: IClientUserRepository,
    private val agentRepository: IAgentRepository,
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val businessContactRepository: IBusinessContactRepository,
) : IConferenceManagementInteractor {

    /**
     * Makes one agent lookup per unique client ID, so the list follows the order of
     * `getAllUniqueClients`.
     */
    override fun getAllClientsAgents(): List<AgentEntity> =
        clientUserRepository.getAllUniqueClients().map { agentRepository.getAgent(it) }

    override fun getAllColleaguesAgents(): List<AgentEntity> =
        colleagueRepository.getColleaguesList().map { it.agentEntity }

    /**
     * Leaves out contacts whose chat state is anything other than NORMAL.
     */
    override fun getApprovedBusinessContactsAgents(): List<AgentEntity> =
        businessContactRepository.getBusinessContacts()
            .filter { it.chatState == BusinessContactChatState.NORMAL }
            .map { it.agentEntity }

    /**
     * The steps run in a fixed order: create on the server, join the new conference under the
     * current user's XMPP resource, then send and store the notification setting if it differs. A
     * failure at any step stops the steps after it.
     */
    override suspend fun createConference(
        conferenceName: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatar: BufferedImage?,
        notificationsEnabled: Boolean,
        members: Set<String>,
    ): ConferenceEntity {
        val currentUser = currentUserRepository.getCurrentUser()
        // The avatar travels as a multipart part named "conference_avatar"; without an avatar, the
        // avatar, hash, position and size arguments below are all null.
        val multipartAvatar = if (avatar != null)
            ImageUtils.getMultipartBodyFromBufferedImage(avatar, "conference_avatar")
        else
            null
        // The creator is removed from `members`, so passing the user's own ID is harmless. The
        // crop side is the shorter edge: a 300×200 image gives size 200 at position (50, 0).
        val newConference = conferenceRepository.createConference(
            name = conferenceName,
            members = members - currentUser.id,
            allowViewFullHistory = allowViewFullHistory,
            allowAddMembersByMembers = allowAddMembersByMembers,
            accessByPublicLink = accessByPublicLink,
            avatar = multipartAvatar,
            avatarMd5 = avatar?.md5(),
            avatarPos = avatar?.getLeftTopAvatar(),
            avatarSize = avatar?.let { min(it.width, it.height) },
        )
        // Joining needs the ID and XMPP domain the server just returned, so it can only run after
        // creation succeeds.
        conferenceRepository.joinToConference(
            currentUser.xmppResource,
            conferenceID = newConference.id,
            conferenceXmppDomain = newConference.xmppDomain,
        )
        // The create request takes no notifications flag, so a choice other than the new
        // conference's is sent and stored afterwards.
        if (notificationsEnabled != newConference.notificationsEnabled) {
            conferenceRepository.sendConferenceNotificationsState(newConference.id, notificationsEnabled)
            conferenceRepository.setConferenceNotificationsEnabled(newConference.id, notificationsEnabled)
        }
        return newConference
    }

    override fun getCurrentUserAgent(): AgentEntity =
        currentUserRepository.getCurrentUser().agentEntity

    override fun getAgent(agentID: String): AgentEntity =
        agentRepository.getAgent(agentID)

    override fun generateConferencePublicLinkAndID(): PublicLinkResult =
        conferenceRepository.generateConferencePublicLinkAndID()

    override fun getConference(conferenceID: String): ConferenceEntity =
        conferenceRepository.getConference(conferenceID)

    override fun getConferenceByPublicID(publicID: String): ConferenceEntity =
        conferenceRepository.getConferenceByPublicID(publicID)

    override suspend fun joinConference(publicID: String): ConferenceEntity =
        conferenceRepository.joinConference(publicID)

    /**
     * Loads the conference only to get its XMPP address. The close request is a system message
     * carrying the sender's user ID, so this method changes no local record.
     */
    override suspend fun closeConference(conferenceID: String) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = getConference(conferenceID)
        conferenceMessageRepository.sendCloseSystemXmppMessage(
            toJid = conference.xmppJid,
            conferenceId = conferenceID,
            currentUserId = currentUserEntity.id,
        )
    }

    /**
     * An empty selection is rejected before any repository is touched, so no message is sent.
     */
    override suspend fun addMembersToConference(conferenceID: String, selectedAgentIDs: Collection<String>) {
        if (selectedAgentIDs.isEmpty())
            throw ConferenceManagementException(ConferenceManagementException.Type.NO_MEMBERS_ADDED)
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = getConference(conferenceID)
        conferenceMessageRepository.sendAddMembersSystemXmppMessage(
            toJid = conference.xmppJid,
            conferenceId = conferenceID,
            currentUserId = currentUserEntity.id,
            addedMembers = selectedAgentIDs,
        )
    }

    /**
     * Compares the given values with the stored conference and sends an edit only when something
     * differs or a new avatar is supplied.
     */
    override suspend fun changeConferenceOptions(
        conferenceID: String,
        name: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        publicID: String,
        publicLink: String,
        avatar: BufferedImage?,
    ) {
        val currentConference = getConference(conferenceID)
        // The public ID and link count toward this check even though the edit call below is not
        // given them.
        val conferenceOptionsChanged = name != currentConference.conferenceName ||
                allowAddMembersByMembers != currentConference.allowAddMembersByMembers ||
                allowViewFullHistory != currentConference.allowViewFullHistory ||
                accessByPublicLink != currentConference.accessByPublicLink ||
                publicID != currentConference.publicID ||
                publicLink != currentConference.publicLink
        // Returns without a network call when every option matches and no avatar is supplied.
        if (!conferenceOptionsChanged && avatar == null) return
        val multipartAvatar = if (avatar != null)
            ImageUtils.getMultipartBodyFromBufferedImage(avatar, "conference_avatar")
        else
            null
        // Each option is sent only when it differs from the stored value and is null otherwise.
        // `deleteAccessPublicLink` is always null here. The avatar fields follow the same crop
        // rule as in `createConference`.
        conferenceRepository.editConference(
            conferenceID = conferenceID,
            name =
                if (name != currentConference.name)
                    name
                else
                    null,
            allowViewFullHistory =
                if (allowViewFullHistory != currentConference.allowViewFullHistory)
                    allowViewFullHistory
                else
                    null,
            allowAddMembersByMembers =
                if (allowAddMembersByMembers != currentConference.allowAddMembersByMembers)
                    allowAddMembersByMembers
                else
                    null,
            accessByPublicLink =
                if (accessByPublicLink != currentConference.accessByPublicLink)
                    accessByPublicLink
                else
                    null,
            deleteAccessPublicLink = null,
            avatar = multipartAvatar,
            avatarMd5 = avatar?.md5(),
            avatarPos = avatar?.getLeftTopAvatar(),
            avatarSize = avatar?.let { min(it.width, it.height) },
        )
    }

    override fun getConferenceMember(
        conferenceId: String,
        agentId: String
    ): ConferenceMemberEntity =
        conferenceRepository.getConferenceMember(conferenceId, agentId)

    /**
     * Follows the same pattern as adding members: load the conference for its XMPP address, then
     * send a system message naming the sender and the member to remove.
     */
    override fun removeConferenceMember(conferenceID: String, memberAgentID: String) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = getConference(conferenceID)
        conferenceMessageRepository.sendRemoveMemberSystemXmppMessage(
            toJid = conference.xmppJid,
            conferenceId = conferenceID,
            currentUserId = currentUserEntity.id,
            agentIdToRemove = memberAgentID,
        )
    }

    /**
     * Sends a permission system message that gives the chosen member the ADMINISTRATOR level;
     * nothing here checks whether the current user may do so.
     */
    override fun setNewConferenceAdministrator(conferenceID: String, memberAgentID: String) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = getConference(conferenceID)
        conferenceMessageRepository.sendPermissionSystemXmppMessage(
            toJid = conference.xmppJid,
            conferenceId = conferenceID,
            currentUserId = currentUserEntity.id,
            agentIdToPermission = memberAgentID,
            permissionLevel = ConferencePermissionLevel.ADMINISTRATOR,
        )
    }

    /**
     * Looks the agent up among colleagues first and business contacts second, and returns the
     * first match or null. Only `EntityNotCreatedException` counts as "not found"; any other
     * exception from either repository reaches the caller.
     */
    override fun getMemberPersonEntity(agentID: String): IPerson? {
        var person: IPerson? = try {
            colleagueRepository.getColleague(agentID)
        }
        catch (e: EntityNotCreatedException) {
            null
        }
        // The business contact lookup runs only when the colleague lookup gave null, whether it
        // returned null or threw the not-found exception.
        if (person == null) {
            person = try {
                businessContactRepository.getBusinessContact(agentID)
            } catch (e: EntityNotCreatedException) {
                null
            }
        }
        return person
    }

    override fun getMembersList(conferenceID: String): List<ConferenceMemberEntity> =
        conferenceRepository.getConferenceMembers(conferenceID)

    override fun getConferenceNotificationsEnabled(conferenceID: String): Boolean =
        conferenceRepository.getConferenceNotificationsEnabled(conferenceID)

    override fun getConferencesByName(conferenceName: String): List<ConferenceEntity> =
        conferenceRepository.getConferencesByName(conferenceName)

    // Top-left corner of the centred square crop of the image
    private fun BufferedImage.getLeftTopAvatar(): Pair<Int, Int> =
        if (this.width > this.height)
            /**
             * Each half is rounded down on its own: 301×200 gives (150 − 100, 0) = (50, 0), and
             * 200×300 gives (0, 50). A square image falls to the else branch and gives (0, 0).
             */
            Pair(this.width / 2 - this.height / 2, 0)
        else
            Pair(0, this.height / 2 - this.width / 2)
}

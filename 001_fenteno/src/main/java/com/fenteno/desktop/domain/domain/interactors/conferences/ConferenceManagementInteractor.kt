/*
 * Manages conferences for the current user by combining the colleague, client, business contact,
 * agent, conference and conference message repositories. Creating a conference and editing its
 * options go straight to the conference repository. Closing, adding or removing members and
 * changing administrator rights are sent as system XMPP messages to the conference's JID. Each of
 * those message-based actions first loads the current user and the conference by ID, which supply
 * the sender ID and the recipient JID. When an avatar is given, it is uploaded with a centered
 * square crop, described by a top-left offset and the shorter side.
 */
package com.fenteno.desktop.domain.domain.interactors.conferences

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.IPerson
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.core.data.exceptions.ConferenceManagementException
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.conference.models.PublicLinkResult
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.imageloader.utils.md5

import java.awt.image.BufferedImage

import javax.inject.Inject

/**
 * Read-only calls such as getConference, getMembersList and getConferencesByName pass straight
 * through to the repositories; the methods that change a conference add checks or message building
 * around those calls.
 */
class ConferenceManagementInteractor @Inject constructor(
  private val colleagueRepository: IColleagueRepository,
  private val clientUserRepository: IClientUserRepository,
  private val agentRepository: IAgentRepository,
  private val conferenceRepository: IConferenceRepository,
  private val currentUserRepository: ICurrentUserRepository,
  private val conferenceMessageRepository: IConferenceMessageRepository,
  private val businessContactRepository: IBusinessContactRepository,
) : IConferenceManagementInteractor {
  override suspend fun createConference(
    conferenceName: String,
    allowViewFullHistory: Boolean,
    allowAddMembersByMembers: Boolean,
    accessByPublicLink: Boolean,
    avatar: BufferedImage?,
    notificationsEnabled: Boolean,
    members: Set<String>
  ): ConferenceEntity {
    // The current user is needed twice: its ID is removed from the member set, and its XMPP
    // resource is used to join the new conference.
    val currentUserAgent = currentUserRepository.getCurrentUser()
    // The avatar is encoded as a multipart part named "conference_avatar". Without an avatar this
    // is null, and the MD5, crop offset and crop size below are null as well.
    val avatarImage = avatar?.let { ImageUtils.getMultipartBodyFromBufferedImage(avatar, "conference_avatar") }
    // The creator's own ID is subtracted from the members, so {"a","b","me"} becomes {"a","b"}.
    // For an 800x600 avatar the preview size is 600 and the top-left offset is (100, 0).
    val newConferenceEntity = conferenceRepository.createConference(
      name = conferenceName,
      members = (members - currentUserAgent.id),
      allowViewFullHistory = allowViewFullHistory,
      allowAddMembersByMembers = allowAddMembersByMembers,
      accessByPublicLink = accessByPublicLink,
      avatarPart = avatarImage,
      avatarMD5 = avatar?.md5(),
      avatarPreviewTopLeft = avatar?.let { getLeftTopAvatar(it) },
      avatarPreviewSize = avatar?.let { minOf(it.height, it.width) },
    )
    // join to conference
    conferenceRepository.joinToConference(
      currentUserResource = currentUserAgent.xmppResource,
      conferenceID = newConferenceEntity.id,
      conferenceDomain = newConferenceEntity.xmppDomain,
    )
    // The create request takes no notifications flag, so a choice other than the new conference's
    // is sent and stored afterwards.
    if (notificationsEnabled != newConferenceEntity.notificationsEnabled) {
      // The new state is sent first and stored second. If sending throws, the exception propagates
      // and the stored notification setting is left unchanged.
      conferenceRepository.sendConferenceNotificationsState(newConferenceEntity.id, notificationsEnabled)
      conferenceRepository.setConferenceNotificationsEnabled(newConferenceEntity.id, notificationsEnabled)
    }
    return newConferenceEntity
  }

  /**
   * Returns the agent entity of the user currently signed in.
   */
  override fun getCurrentUserAgent(): AgentEntity = currentUserRepository.getCurrentUser().agentEntity

  /**
   * Each unique client ID is resolved through the agent repository, which means one lookup per
   * client.
   */
  override fun getAllClientsAgents(): List<AgentEntity> =
    clientUserRepository.getAllUniqueClients().map { agentRepository.getAgent(it) }

  override fun getAllColleaguesAgents(): List<AgentEntity> =
    colleagueRepository.getColleaguesList().map { it.agentEntity }

  /**
   * Only business contacts whose chat state is NORMAL are included. Contacts in any other state
   * are left out of the result.
   */
  override fun getApprovedBusinessContactsAgents(): List<AgentEntity> =
    businessContactRepository.businessContacts
      .filter { it.chatState == BusinessContactChatState.NORMAL }
      .map { it.agentEntity }

  override fun getAgent(agentID: String) = agentRepository.getAgent(agentID)


  override fun generateConferencePublicLinkAndID(): PublicLinkResult =
    conferenceRepository.generateConferencePublicLinkAndID()

  override fun getConference(conferenceID: String): ConferenceEntity =
    conferenceRepository.getConference(conferenceID)

  override fun getConferenceByPublicID(publicID: String): ConferenceEntity =
    conferenceRepository.getConferenceByPublicID(publicID)


  override suspend fun closeConference(conferenceID: String) {
    val currentUser = currentUserRepository.getCurrentUser()
    val conference = getConference(conferenceID)
    // Nothing is changed locally here; closing consists only of the system message, sent with the
    // current user's ID as the sender.
    conferenceMessageRepository.sendCloseSystemXmppMessage(conference.xmppJid, conferenceID, currentUser.id)
  }


  override suspend fun addMembersToConference(conferenceID: String, selectedAgentIDs: Collection<String>) {
    // An empty selection is rejected before any user or conference lookup takes place.
    if (selectedAgentIDs.isEmpty())
      throw ConferenceManagementException(ConferenceManagementException.Type.NO_MEMBERS_ADDED)
    val currentUser = currentUserRepository.getCurrentUser()
    val conference = getConference(conferenceID)
    conferenceMessageRepository.sendAddMembersSystemXmppMessage(conference.xmppJid, conferenceID, currentUser.id, selectedAgentIDs)
  }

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
    val conference = getConference(conferenceID)
    // True when any of the five option fields differs from the stored conference, including the
    // public ID and the public link.
    val needChangeOptions =
      allowAddMembersByMembers != conference.allowAddMembersByMembers ||
      allowViewFullHistory != conference.allowViewFullHistory ||
      accessByPublicLink != conference.accessByPublicLink ||
      publicID != conference.publicID ||
      publicLink != conference.publicLink
    // A non-null avatar always causes an edit request. If only an avatar is passed, every option
    // field in the request is null and just the avatar data is sent.
    if (name != conference.getConferenceName() || needChangeOptions || avatar != null) {
      // The notificationsEnabled argument below is always null, so this edit never changes the
      // notification setting.
      val avatarImage = avatar?.let { ImageUtils.getMultipartBodyFromBufferedImage(avatar, "conference_avatar") }
      // only the changed values are sent, unchanged ones stay null
      conferenceRepository.editConference(
        id = conferenceID,
        name = (name != conference.name).takeIf { it }?.let { name },
        allowViewFullHistory = allowViewFullHistory.takeIf { it != conference.allowViewFullHistory },
        allowAddMembersByMembers = allowAddMembersByMembers.takeIf { it != conference.allowAddMembersByMembers },
        accessByPublicLink = accessByPublicLink.takeIf { it != conference.accessByPublicLink },
        notificationsEnabled = null,
        avatarPart = avatarImage,
        avatarMD5 = avatar?.md5(),
        avatarPreviewTopLeft = avatar?.let { getLeftTopAvatar(it) },
        avatarPreviewSize = avatar?.let { minOf(it.height, it.width) },
      )
    }
  }

  override fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity =
    conferenceRepository.getConferenceMember(conferenceId, agentId)

  /**
   * Removal is requested through a system message naming the removed agent. The local member list
   * is not changed here.
   */
  override fun removeConferenceMember(conferenceID: String, memberAgentID: String) {
    val currentUser = currentUserRepository.getCurrentUser()
    val conference = getConference(conferenceID)
    conferenceMessageRepository.sendRemoveMemberSystemXmppMessage(
      to = conference.xmppJid,
      conferenceID = conferenceID,
      currentUserID = currentUser.id,
      removedMemberAgentID = memberAgentID,
    )
  }

  /**
   * Sends the same permission message as removeConferenceAdministrator; the only difference is the
   * ADMINISTRATOR level. The conference's multiAdmins flag is forwarded unchanged.
   */
  override fun setNewConferenceAdministrator(conferenceID: String, memberAgentID: String) {
    val currentUser = currentUserRepository.getCurrentUser()
    val conference = getConference(conferenceID)
    conferenceMessageRepository.sendPermissionSystemXmppMessage(
      to = conference.xmppJid,
      conferenceID = conferenceID,
      currentUserID = currentUser.id,
      memberAgentID = memberAgentID,
      permission = ConferencePermissionLevel.ADMINISTRATOR,
      multiAdmins = conference.multiAdmins,
    )
  }

  /**
   * Demotion is expressed by granting the MEMBER level to the agent.
   */
  override fun removeConferenceAdministrator(conferenceID: String, memberAgentID: String) {
    val currentUser = currentUserRepository.getCurrentUser()
    val conference = getConference(conferenceID)
    conferenceMessageRepository.sendPermissionSystemXmppMessage(
      to = conference.xmppJid,
      conferenceID = conferenceID,
      currentUserID = currentUser.id,
      memberAgentID = memberAgentID,
      permission = ConferencePermissionLevel.MEMBER,
      multiAdmins = conference.multiAdmins,
    )
  }

  override fun getMemberPersonEntity(agentID: String): IPerson? {
    // Colleagues are checked first and business contacts second. EntityNotCreatedException counts
    // as "not found", so the result is null when neither repository has the agent; any other
    // exception propagates.
    var resultPerson: IPerson? = try { colleagueRepository.getColleague(agentID) } catch (e: EntityNotCreatedException) { null }
    if (resultPerson == null) {
      resultPerson = try { businessContactRepository.getBusinessContact(agentID) } catch (e: EntityNotCreatedException) { null }
    }
    return resultPerson
  }

  override fun getMembersList(conferenceID: String) = conferenceRepository.getConferenceMembers(conferenceID)

  override fun getConferenceNotificationsEnabled(conferenceID: String) =
    conferenceRepository.getConferenceNotificationsEnabled(conferenceID)

  override fun getConferencesByName(conferenceName: String) = conferenceRepository.getConferencesByName(conferenceName)


  // left/top offset of the centered square crop
  private fun getLeftTopAvatar(bitmap: BufferedImage): Pair<Int, Int> {
    // Uses integer division to center the square on the longer side. For 800x600 the result is
    // (100, 0), for 600x800 it is (0, 100), and a square image falls into the else branch and
    // gives (0, 0).
    return if (bitmap.width > bitmap.height) { bitmap.width / 2 - bitmap.height / 2 to 0 } else { 0 to bitmap.height / 2 - bitmap.width / 2 }
  }

  /**
   * Joining by public ID returns whatever conference entity the repository produces for that ID.
   */
  override suspend fun joinConference(publicID: String): ConferenceEntity = conferenceRepository.joinConference(publicID)
}

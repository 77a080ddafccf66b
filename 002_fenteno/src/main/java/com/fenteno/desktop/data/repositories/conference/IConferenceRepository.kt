package com.fenteno.desktop.data.repositories.conference

import com.fenteno.desktop.data.enums.ConferenceState
import com.fenteno.desktop.data.repositories.conference.models.PublicLinkResult
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import okhttp3.MultipartBody
import org.jivesoftware.smackx.muc.MultiUserChat

/**
 * Only members marked suspend need a coroutine or another suspend function to call them; the rest
 * are plain calls.
 */
interface IConferenceRepository {
    fun getConferencesList(): List<ConferenceEntity>
    fun getCommonConferencesList(agentId: String): List<ConferenceEntity>
    fun getOpenedConferences(): List<ConferenceEntity>
    /**
     * Declares a non-null result, so unlike joinConference and requestAndSaveNewConference a
     * missing conference cannot show up as null here.
     */
    fun getConference(conferenceID: String): ConferenceEntity
    fun getConferenceByPublicID(publicID: String): ConferenceEntity
    fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity
    fun getConferenceMembers(conferenceID: String): List<ConferenceMemberEntity>

    /**
     * Since limit has a default but page does not, a caller leaving out limit must name page, as
     * in page = 2; limit then stays 30.
     */
    fun getMemberPaginationList(conferenceID: String, limit: Int = 30, page: Int): List<ConferenceMemberEntity>

    suspend fun getAllConferenceMembers(): List<ConferenceMemberEntity>

    fun getConferencesUnreadCounters(): Int
    fun getTotalUnreadMessages(): Int
    fun getListUnreadConferences(): List<String>
    suspend fun joinConference(publicID: String): ConferenceEntity?
    suspend fun editConference(
        id: String,
        name: String?,
        allowViewFullHistory: Boolean?,
        allowAddMembersByMembers: Boolean?,
        accessByPublicLink: Boolean?,
        notificationsEnabled: Boolean?,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?
    )
    /**
     * Unlike editConference, every setting flag here is required and non-null; only the avatar
     * fields may be null.
     */
    suspend fun createConference(
        name: String,
        members: Set<String>,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?
    ): ConferenceEntity?
    fun generateConferencePublicLinkAndID(): PublicLinkResult
    /**
     * Takes any Collection, while removeMembersFromConference needs a List; invitedByAgent may be
     * left out.
     */
    fun addMembersToConference(conferenceID: String, members: Collection<String>, invitedByAgent: String? = null)
    fun removeMembersFromConference(conferenceID: String, members: List<String>)
    fun updateConferenceAvatar(conferenceID: String, avatarOriginal: String, avatarSmall: String)
    fun changeConferenceName(conferenceID: String, newName: String)
    suspend fun requestAndSaveNewConference(conferenceID: String): ConferenceEntity?
    fun changeConferenceState(conferenceID: String, closed: Boolean)
    fun updateConferenceData(conferenceID: String, allowViewFullHistory: Boolean, allowAddMembersByMembers: Boolean, accessByPublicLink: Boolean, publicID: String, publicLink: String, notificationsEnabled: Boolean?)
    fun updateConferenceAdministrator(conferenceID: String, newAdminAgentID: String): String
    fun getCurrentAdministratorId(conferenceID: String): String
    fun joinToConference(currentUserResource: String, conferenceID: String, conferenceDomain: String): MultiUserChat
    fun leaveConference(conferenceID: String)
    fun leaveConferenceRoom(conferenceID: String)
    fun resetUnreadCounter(conferenceID: String)
    fun incrementUnreadCounter(conferenceID: String, messageID: String, forceIncrement: Boolean = false)
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)
    fun getPinPosition(agentID: String): Int?
    fun sendPinOnChat(chatId: String, type: PinType? = PinType.GROUP, position: Int?)
    fun sendPinOffChat(chatId: String, type: PinType? = PinType.GROUP)

    fun setConferenceSubject(conferenceId: String, call: Boolean)

    fun areClosedConferencesVisible(): Boolean

    suspend fun requestAndSaveAllConferences()
    fun exists(conferenceID: String): Boolean

    fun getConferenceNotificationsEnabled(conferenceID: String): Boolean
    fun closeConferenceWithState(conferenceID: String, state: ConferenceState)
    suspend fun sendConferenceNotificationsState(conferenceID: String, notificationsEnabled: Boolean)
    fun setConferenceNotificationsEnabled(conferenceID: String, notificationsEnabled: Boolean)
    fun sendConferenceOptions(conferenceID: String, notificationsEnabled: Boolean)

    fun getConferencesByName(conferenceName: String): List<ConferenceEntity>
    suspend fun getTotalUnread(): Int
    fun saveLinkedMessageFromResponse(response: MessageResponseV2): String?
}

package com.fenteno.desktop.core.data.repositories.conference

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.enums.ConferenceState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.data.repositories.conference.models.PublicLinkResult
import okhttp3.MultipartBody
import org.jivesoftware.smackx.muc.MultiUserChat

interface IConferenceRepository {
    fun getConferencesList(): List<ConferenceEntity>

    fun getCommonConferencesList(agentId: String): List<ConferenceEntity>

    fun getOpenedConferences(): List<ConferenceEntity>

    fun getConferenceByPublicID(publicID: String): ConferenceEntity

    fun getConference(conferenceID: String): ConferenceEntity

    fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity

    fun getConferenceMembers(conferenceID: String): List<ConferenceMemberEntity>

    fun getMemberPaginationList(conferenceID: String, limit: Int = 30, page: Int): List<ConferenceMemberEntity>

    fun getConferencesUnreadCounters(): Int

    fun getTotalUnreadMessages(): Int

    fun getListUnreadConferences(): List<String>

    suspend fun joinConference(publicID: String): ConferenceEntity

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
        avatarPreviewSize: Int?,
    )

    suspend fun createConference(
        name: String,
        members: Set<String>,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?,
    ): ConferenceEntity

    fun generateConferencePublicLinkAndID(): PublicLinkResult

    fun addMembersToConference(conferenceID: String, members: Collection<String>, invitedByAgent: String? = null)

    fun removeMembersFromConference(conferenceID: String, members: List<String>)

    fun updateConferenceAvatar(conferenceID: String, avatarOriginal: String, avatarSmall: String)

    fun changeConferenceName(conferenceID: String, newName: String)

    suspend fun requestAndSaveNewConference(conferenceID: String): ConferenceEntity

    fun changeConferenceState(conferenceID: String, closed: Boolean)

    fun updateConferenceData(
        conferenceID: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        publicID: String,
        publicLink: String,
        notificationsEnabled: Boolean?,
    )

    fun updateConferenceAdministrator(conferenceID: String, oldAdminAgentID: String, newAdminAgentID: String): String

    fun setConferenceAdministrator(conferenceID: String, memberAgentID: String): String

    fun removeConferenceAdministrator(conferenceID: String, memberAgentID: String): String

    fun getCurrentAdministratorId(conferenceID: String): String

    fun joinToConference(currentUserResource: String, conferenceID: String, conferenceDomain: String): MultiUserChat

    fun leaveConference(conferenceID: String)

    fun leaveConferenceRoom(conferenceID: String)

    fun setUnreadCounter(conferenceID: String, newValue: Int)

    fun incrementUnreadCounter(conferenceID: String, messageID: String, forceIncrement: Boolean = false)

    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)

    fun sendPinOnChat(chatId: String, type: PinType? = PinType.GROUP, position: Int?)

    fun sendPinOffChat(chatId: String, type: PinType? = PinType.GROUP)

    fun getPinPosition(agentID: String): Int?

    fun setConferenceSubject(conferenceId: String, call: Boolean)

    fun areClosedConferencesVisible(): Boolean

    suspend fun getAllConferenceMembers(): List<ConferenceMemberEntity>

    suspend fun requestAndSaveAllConferences()

    fun exists(conferenceID: String): Boolean

    fun getConferenceNotificationsEnabled(conferenceID: String): Boolean

    fun closeConferenceWithState(conferenceID: String, state: ConferenceState)

    suspend fun sendConferenceNotificationsState(conferenceID: String, notificationsEnabled: Boolean)

    fun setConferenceNotificationsEnabled(conferenceID: String, notificationsEnabled: Boolean)

    fun sendConferenceOptions(conferenceID: String, notificationsEnabled: Boolean)

    fun getConferencesByName(conferenceName: String): List<ConferenceEntity>

    suspend fun getTotalUnread(): Int
}

package com.fenteno.desktop.domain.domain.interactors.conferences

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.IPerson
import com.fenteno.desktop.data.repositories.conference.models.PublicLinkResult
import com.fenteno.desktop.domain.entities.agents.AgentEntity

import java.awt.image.BufferedImage

interface IConferenceManagementInteractor {
    suspend fun createConference(
        conferenceName: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatar: BufferedImage?,
        notificationsEnabled: Boolean,
        members: Set<String>
    ): ConferenceEntity

    fun getCurrentUserAgent(): AgentEntity

    fun getAllClientsAgents(): List<AgentEntity>

    fun getAllColleaguesAgents(): List<AgentEntity>

    fun getApprovedBusinessContactsAgents(): List<AgentEntity>

    fun getAgent(agentID: String): AgentEntity

    fun generateConferencePublicLinkAndID(): PublicLinkResult

    fun getConference(conferenceID: String): ConferenceEntity

    fun getConferenceByPublicID(publicID: String): ConferenceEntity

    suspend fun closeConference(conferenceID: String)

    suspend fun addMembersToConference(conferenceID: String, selectedAgentIDs: Collection<String>)

    suspend fun changeConferenceOptions(
        localConferenceId: String,
        conferenceName: String,
        viewHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        linkAccess: Boolean,
        publicLink: String,
        xmppLink: String,
        avatar: BufferedImage?,
    )

    fun getConferenceMember(conferenceEntityID: String, memberBareJID: String): ConferenceMemberEntity

    fun removeConferenceMember(conferenceID: String, memberAgentID: String)

    fun setNewConferenceAdministrator(conferenceId: String, agentId: String)

    fun removeConferenceAdministrator(conferenceId: String, agentId: String)

    fun getMemberPersonEntity(agentID: String): IPerson?

    fun getMembersList(conferenceID: String): List<ConferenceMemberEntity>

    fun getConferenceNotificationsEnabled(conferenceID: String): Boolean

    fun getConferencesByName(conferenceName: String): List<ConferenceEntity>

    suspend fun joinConference(publicID: String): ConferenceEntity
}

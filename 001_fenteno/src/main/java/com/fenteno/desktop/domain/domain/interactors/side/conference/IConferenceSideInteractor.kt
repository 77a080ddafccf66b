/*
 * Declares the contract that ConferenceSideInteractor fulfils. It covers synchronous lookups of
 * conferences, members and contact status, and two read-only properties for the current user.
 * Notification updates and the cloud colleague and business-contact loads are suspend functions,
 * so they must be called from a coroutine.
 */
package com.fenteno.desktop.domain.domain.interactors.side.conference

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity

interface IConferenceSideInteractor {
    fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity

    fun getConference(conferenceID: String): ConferenceEntity

    fun getMembersList(conferenceID: String): List<ConferenceMemberEntity>

    /**
     * Returns one page of a conference's members. How pages are numbered and sized is left to the
     * implementation.
     */
    fun getMemberPaginationList(conferenceID: String, page: Int): List<ConferenceMemberEntity>

    val currentUserId: String

    val currentUserCounterpartId: String

    /**
     * A null result means the member has no support lines. Each pair holds a line together with a
     * String from the same entry.
     */
    fun getLineForMemberById(memberId: String): List<Pair<ProvidedSupportLineEntity, String>>?

    fun checkAgentAsColleague(agentId: String): Boolean

    fun checkAgentAsBusinessContact(agentId: String): Boolean

    fun getHidePrivateInfo(agentId: String): Boolean

    fun leaveConference(conferenceID: String)

    fun closeConference(conferenceID: String)

    /**
     * Both reports and stores the conference's notification setting.
     */
    suspend fun sendConferenceNotificationEnabled(
        conferenceID: String,
        notificationsEnabled: Boolean
    )
    suspend fun loadOtherDepartmentColleague(agentId: String): CloudColleagueEntity

    suspend fun loadCloudBusinessContact(agentId: String): CloudBusinessContactEntity

    fun getAccessToBusinessContacts(): Boolean
}

/*
 * Defines the conference operations that ConferenceSideInteractor implements. Plain calls cover
 * lookups of conferences, members and current-user data, checks of whether an agent is a colleague
 * or business contact, and leaving or closing a conference. Suspend functions cover changing
 * notification state and loading a colleague or business contact by agent id.
 */
package com.fenteno.desktop.domain.interactors.side.conference

import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity

interface IConferenceSideInteractor {
    fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity

    fun getConference(conferenceID: String): ConferenceEntity

    fun getMembersList(conferenceID: String): List<ConferenceMemberEntity>

    /**
     * The page number is passed unchanged to the conference repository's paginated member query.
     */
    fun getMemberPaginationList(conferenceID: String, page: Int): List<ConferenceMemberEntity>

    fun getCurrentUserId(): String

    fun getCurrentUserCounterpartId(): String

    /**
     * Null means the member has no lines. Otherwise each pair holds a provided support line first
     * and its accompanying string second.
     */
    fun getLineForMemberById(memberId: String): List<Pair<ProvidedSupportLineEntity, String>>?

    fun checkAgentAsColleague(agentId: String): Boolean

    fun checkAgentAsBusinessContact(agentId: String): Boolean

    fun getHidePrivateInfo(agentId: String): Boolean

    fun leaveConference(conferenceID: String)

    fun closeConference(conferenceID: String)

    suspend fun sendConferenceNotificationEnabled(conferenceID: String, notificationsEnabled: Boolean)

    suspend fun loadOtherDepartmentColleague(agentId: String): CloudColleagueEntity

    suspend fun loadCloudBusinessContact(agentId: String): CloudBusinessContactEntity

    fun getAccessToBusinessContacts(): Boolean
}

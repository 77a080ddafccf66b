/*
 * Declares the contact operations used elsewhere in the program: the current user, business
 * contacts, colleagues and conferences, unread counts, last messages, cloud contact search, chat
 * pinning, and leaving or closing conferences. The suspend methods must be called from a
 * coroutine. loadBusinessContact does not return its result; it passes it to a callback instead.
 */
package com.fenteno.desktop.domain.interactors.contacts

import com.fenteno.desktop.data.repositories.colleague.CloudSearchContactsResult
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.models.ContactFilterModel

interface IContactsInteractor {
    fun getCurrentUserEntity(): CurrentUserEntity
    fun getBusinessContacts(): List<BusinessContactEntity>
    fun getNotHiddenBusinessContacts(): List<BusinessContactEntity>
    fun getBusinessContact(agentID: String): BusinessContactEntity
    /**
     * Suspends and passes the loaded contact to onFinished instead of returning it, so callers
     * must handle a null argument.
     */
    suspend fun loadBusinessContact(agentId: String, onFinished: (CloudBusinessContactEntity?) -> Unit)
    suspend fun requestAndSaveBusinessContact(
        id: String,
        myState: Int,
        theirState: Int
    )
    fun getConferences(): List<ConferenceEntity>
    fun getCommonConferencesList(agentId: String): List<ConferenceEntity>
    fun getConference(conferenceID: String): ConferenceEntity
    fun getColleague(agentId: String): ColleagueEntity
    fun getContactsUnreadCounters(): Int
    fun getListUnreadContacts(): List<String>
    fun getColleaguesUnreadCounters(): Int
    fun getBussinesContactsUnreadCounter(): Int
    fun getConferencesUnreadCounter(): Int
    fun getColleagues(): List<ColleagueEntity>
    /**
     * Both last-message lookups return a nullable message, so callers must handle a missing value.
     */
    fun getP2PLastMessage(agentID: String): MessageEntity?
    fun getConferenceLastMessage(conferenceEntity: ConferenceEntity): MessageEntity?
    fun clearCloudBusinessContacts()
    fun getAccessToBusinessContacts(): Boolean
    fun areClosedConferencesVisible(): Boolean
    /**
     * Paging is driven by the nullable lastID, and the ids in exclude are sent with the query; the
     * result itself is nullable, so callers must handle a missing result.
     */
    fun searchCloudContacts(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String,
        contactFilter: ContactFilterModel.ContactFilter
    ): CloudSearchContactsResult?
    fun getCurrentUserDepartmentID(): String?
    fun sendPinMessage(to: String, agentID: String)
    fun sendUnpinMessage(to: String, agentID: String)
    /**
     * position defaults to null, so callers that only toggle the pin state can omit it; type is
     * nullable as well.
     */
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int? = null)
    /**
     * Returns a nullable position, so callers must handle the case where none comes back.
     */
    fun getPinPosition(agentID: String): Int?
    suspend fun sendRemoveRequest(agentID: String)
    fun leaveConference(conferenceID: String)
    fun closeConference(conferenceID: String)
    fun getConferencesByName(conferenceName: String): List<ConferenceEntity>
}

/*
 * Declares the contacts operations that callers use for business contacts, colleagues and
 * conferences: lookups, unread counters, last messages, pinning, cloud contact search, leaving or
 * closing conferences and a stored contacts filter state. Several members are suspend functions
 * and must be called from a coroutine; the rest are plain calls.
 */
package com.fenteno.desktop.domain.domain.interactors.contacts

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.core.data.repositories.colleague.CloudSearchContactsResult

interface IContactsInteractor {
    val currentUserEntity: CurrentUserEntity
    fun getBusinessContacts(): List<BusinessContactEntity>
    fun getNotHiddenBusinessContacts(): List<BusinessContactEntity>
    /**
     * Returns a non-null entity, so this signature gives callers no null value to check for an
     * unknown agentID; getP2PLastMessage and getConferenceLastMessage, by contrast, return
     * nullable messages.
     */
    fun getBusinessContact(agentID: String): BusinessContactEntity
    /**
     * The loaded cloud entity is passed to onFinished instead of being returned, so callers must
     * act on it inside the callback.
     */
    suspend fun loadBusinessContact(agentId: String,onFinished:(CloudBusinessContactEntity)->Unit)
    suspend fun requestAndSaveBusinessContact(
        id: String,
        myState:Int,
        theirState:Int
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
    fun getColleagues():List<ColleagueEntity>
    fun getP2PLastMessage(agentID: String): MessageEntity?
    fun getConferenceLastMessage(conferenceEntity:ConferenceEntity): MessageEntity?
    fun clearCloudBusinessContacts()
    fun areClosedConferencesVisible():Boolean
    /**
     * The result is nullable, and both lastID and searchArea may be passed as null.
     */
    fun searchCloudContacts(exclude:Collection<String>, lastID:String?,
                            searchQuery:String, searchArea:String?): CloudSearchContactsResult?
    fun getCurrentUserDepartmentID():String?

    fun sendPinMessage(to:String, agentID:String)
    fun sendUnpinMessage(to:String, agentID:String)
    /**
     * position defaults to null, so callers can call this without a position; type is nullable as
     * well.
     */
    fun setPinChat(state:Boolean, agentID:String, type: PinType?, position:Int? = null)
    fun getPinPosition(agentID: String):Int?

    suspend fun sendRemoveRequest(agentID:String)
    fun leaveConference(conferenceID:String)
    fun closeConference(conferenceID:String)
    fun getConferencesByName(conferenceName:String): List<ConferenceEntity>
    fun getAccessToBusinessContacts():Boolean

    /**
     * Saving is a suspend call, while getContactsFilterState below reads the state synchronously.
     */
    suspend fun saveContactsFilterState(state: ContactsFilterStateModel)
    fun getContactsFilterState(): ContactsFilterStateModel
}

package com.fenteno.desktop.domain.domain.interactors.contacts

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.app.enums.ConferenceState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.cloudcontact.ICloudContactRepository
import com.fenteno.desktop.core.data.repositories.colleague.CloudSearchContactsResult
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject

/**
 * Contacts list: colleagues, business contacts and conferences, their pins and unread counters,
 * the cloud search and the saved contacts filter.
 */
class ContactsInteractor @Inject constructor(
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val conferenceMessagesRepository: IConferenceMessageRepository,
    private val cloudContactRepository: ICloudContactRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val logService: ILogService,
) : IContactsInteractor {

    override val currentUserEntity: CurrentUserEntity
        get() = currentUserRepository.getCurrentUser()

    override fun getBusinessContacts(): List<BusinessContactEntity> = businessContactRepository.businessContacts

    override fun getNotHiddenBusinessContacts(): List<BusinessContactEntity> =
        businessContactRepository.notHiddenBusinessContacts

    override fun getBusinessContact(agentID: String): BusinessContactEntity =
        businessContactRepository.getBusinessContact(agentID)

    override suspend fun loadBusinessContact(agentId: String, onFinished: (CloudBusinessContactEntity) -> Unit) {
        businessContactRepository.requestCloudBusinessContact(agentId)?.let(onFinished)
    }

    override suspend fun requestAndSaveBusinessContact(id: String, myState: Int, theirState: Int) {
        businessContactRepository.requestAndSaveBusinessContact(id, myState, theirState)
    }

    override fun getConferences(): List<ConferenceEntity> = conferenceRepository.getConferencesList()

    override fun getCommonConferencesList(agentId: String): List<ConferenceEntity> =
        conferenceRepository.getCommonConferencesList(agentId)

    override fun getConference(conferenceID: String): ConferenceEntity = conferenceRepository.getConference(conferenceID)

    override fun getColleague(agentId: String): ColleagueEntity = colleagueRepository.getColleague(agentId)

    override fun getContactsUnreadCounters(): Int =
        getColleaguesUnreadCounters() + getBussinesContactsUnreadCounter() + getConferencesUnreadCounter()

    override fun getListUnreadContacts(): List<String> =
        colleagueRepository.getListUnreadColleagues() +
                businessContactRepository.listUnreadBusinessContact +
                conferenceRepository.getListUnreadConferences()

    override fun getColleaguesUnreadCounters(): Int = colleagueRepository.getColleaguesUnreadCounters()

    override fun getBussinesContactsUnreadCounter(): Int = businessContactRepository.businessContactsUnreadCounters

    override fun getConferencesUnreadCounter(): Int = conferenceRepository.getConferencesUnreadCounters()

    override fun getColleagues(): List<ColleagueEntity> = colleagueRepository.getColleaguesList()

    override fun getP2PLastMessage(agentID: String): MessageEntity? =
        p2pMessagesRepository.getLastMessage(currentUserRepository.currentUserID, agentID)

    override fun getConferenceLastMessage(conferenceEntity: ConferenceEntity): MessageEntity? =
        conferenceMessagesRepository.getLastMessage(conferenceEntity)

    override fun clearCloudBusinessContacts() {
        businessContactRepository.clearCloudBusinessContacts()
    }

    override fun areClosedConferencesVisible(): Boolean = conferenceRepository.areClosedConferencesVisible()

    /**
     * A failed request is logged and gives null, so the list keeps what it shows.
     */
    override fun searchCloudContacts(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String,
        searchArea: String?
    ): CloudSearchContactsResult? =
        try {
            cloudContactRepository.searchCloudContacts(
                exclude,
                lastID,
                searchQuery,
                searchArea ?: "",
                currentUserEntity.agentEntity.counterpartEntity.id
            )
        } catch (e: Exception) {
            logService.error("ContactsInteractor-ERROR", e)
            null
        }

    override fun getCurrentUserDepartmentID(): String? = currentUserEntity.agentEntity.departmentID

    override fun sendPinMessage(to: String, agentID: String) {
        colleagueRepository.sendPinColleagueXmppMessage(to, agentID)
    }

    override fun sendUnpinMessage(to: String, agentID: String) {
        colleagueRepository.sendUnpinColleagueXmppMessage(to, agentID)
    }

    /**
     * GROUP pins a conference; any other type pins the business contact with this ID, or else the
     * colleague. The local pin is stored first, then the pin message is sent.
     */
    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        when {
            type == PinType.GROUP -> {
                conferenceRepository.setPinChat(state, agentID, position)
                if (state) conferenceRepository.sendPinOnChat(agentID, type, position)
                else conferenceRepository.sendPinOffChat(agentID, type)
            }
            businessContactRepository.existBusinessContact(agentID) -> {
                businessContactRepository.setPinChat(state, agentID, position)
                if (state) businessContactRepository.sendPinOnChat(agentID, type, position)
                else businessContactRepository.sendPinOffChat(agentID, type)
            }
            else -> {
                colleagueRepository.setPinChat(state, agentID, position)
                if (state) colleagueRepository.sendPinOnChat(agentID, type, position)
                else colleagueRepository.sendPinOffChat(agentID, type)
            }
        }
    }

    override fun getPinPosition(agentID: String): Int? = when {
        conferenceRepository.exists(agentID) -> conferenceRepository.getPinPosition(agentID)
        businessContactRepository.existBusinessContact(agentID) -> businessContactRepository.getPinPosition(agentID)
        else -> colleagueRepository.getPinChat(agentID)
    }

    /**
     * The request goes to the contact's XMPP address; the local states change only for the ID the
     * server confirms.
     */
    override suspend fun sendRemoveRequest(agentID: String) {
        val contact = businessContactRepository.getBusinessContact(agentID)
        val removedID = businessContactRepository.sendRemoveRequest(contact.id, contact.xmppJid) ?: return
        businessContactRepository.setBusinessContactsStates(
            removedID,
            BusinessContactState.DELETED,
            BusinessContactState.REMOVED_BY_ANOTHER_SIDE
        )
    }

    override fun leaveConference(conferenceID: String) {
        conferenceRepository.leaveConference(conferenceID)
    }

    override fun closeConference(conferenceID: String) {
        conferenceRepository.closeConferenceWithState(conferenceID, ConferenceState.CLOSED)
    }

    override fun getConferencesByName(conferenceName: String): List<ConferenceEntity> =
        conferenceRepository.getConferencesByName(conferenceName)

    override fun getAccessToBusinessContacts(): Boolean = currentUserRepository.accessToBusinessContacts

    override suspend fun saveContactsFilterState(state: ContactsFilterStateModel) {
        preferenceRepository.saveContactsFilterState(state)
    }

    override fun getContactsFilterState(): ContactsFilterStateModel = preferenceRepository.getContactsFilterState()
}

/*
 * Declares the business contact contract: listing and looking up contacts, tracking unread
 * counters, pinning chats, sending add, cancel, accept, hide and remove requests, and syncing
 * contact states from XMPP events and the server.
 */
package com.fenteno.desktop.data.repositories.businesscontact

import com.fenteno.desktop.data.enums.BusinessContactState
import com.fenteno.desktop.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactEcho
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType

interface IBusinessContactRepository {
    fun getBusinessContacts(): List<BusinessContactEntity>
    fun getNotHiddenBusinessContacts(): List<BusinessContactEntity>
    fun getBusinessContact(agentID: String): BusinessContactEntity
    fun existBusinessContact(agentID: String): Boolean
    fun getBusinessContactsUnreadCounters(): Int
    fun getTotalUnreadMessages(): Int
    fun getListUnreadBusinessContact(): List<String>
    fun resetUnreadCounter(agentID: String)
    /**
     * forceIncrement defaults to false, so ordinary calls take the non-forced path.
     */
    fun incrementUnreadCounter(agentID: String, messageID: String, forceIncrement: Boolean = false)
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)
    fun getPinPosition(agentID: String): Int?
    fun sendPinOnChat(chatId: String, type: PinType? = PinType.P2P, position: Int?)
    /**
     * The type is nullable with a P2P default, so passing null explicitly differs from omitting
     * it.
     */
    fun sendPinOffChat(chatId: String, type: PinType? = PinType.P2P)
    fun clearCloudBusinessContacts()
    /**
     * Add and cancel return a BusinessContactEcho, while accept, hide and remove return a String;
     * all may return null.
     */
    suspend fun sendAddRequest(agentID: String, to: String): BusinessContactEcho?
    suspend fun sendCancelRequest(agentID: String, to: String): BusinessContactEcho?
    suspend fun sendAcceptRequest(agentID: String, to: String): String?
    suspend fun sendHideRequest(agentID: String, to: String): String?
    suspend fun sendRemoveRequest(agentID: String, to: String): String?
    fun setBusinessContactsStates(
        agentID: String,
        myState: BusinessContactState,
        theirState: BusinessContactState
    )

    fun updateBusinessContactsStates(
        agentID: String,
        myState: BusinessContactState,
        theirState: BusinessContactState
    )

    fun removeBusinessContact(agentID: String)
    /**
     * Takes states as raw Int codes rather than BusinessContactState, as does
     * saveCloudBusinessContact.
     */
    fun updateBusinessContactFromXmppEvent(
        agentID: String,
        myState: Int,
        theirState: Int,
        businessContactsHideMyInfo: Boolean
    )

    fun saveCloudBusinessContact(agentID: String, myState: Int, theirState: Int, hideInfo: Boolean)
    suspend fun renewBusinessContactsList()
    suspend fun requestBusinessContact(id: String): BusinessContactResponseV2?
    suspend fun requestAndSaveBusinessContact(id: String, myState: Int, theirState: Int)
    /**
     * Suspends and may return null, unlike the synchronous getTotalUnreadMessages.
     */
    suspend fun getTotalUnread(): Int?
    fun saveLinkedMessageFromResponse(response: MessageResponseV2): String?
}

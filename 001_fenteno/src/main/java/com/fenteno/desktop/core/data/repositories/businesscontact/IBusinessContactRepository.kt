/*
 * Declares the business contact contract: unread counters, local and cloud contact records, state
 * changes from XMPP events, requests sent to another agent, and chat pinning. Each send request
 * suspends and takes agentID and a target. Add and cancel return a nullable BusinessContactEcho,
 * and the others return a nullable String. States arrive either as raw Ints from events or as
 * BusinessContactState values.
 */
package com.fenteno.desktop.core.data.repositories.businesscontact

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactEcho

interface IBusinessContactRepository {

    val totalUnreadMessages: Int

    val businessContactsUnreadCounters: Int

    val listUnreadBusinessContact: List<String>

    val businessContacts: List<BusinessContactEntity>

    val notHiddenBusinessContacts: List<BusinessContactEntity>

    /**
     * newValue defaults to 0, so a call with only agentID sets the counter to zero.
     */
    fun setUnreadCounter(agentID: String, newValue: Int = 0)

    /**
     * forceIncrement defaults to false, and each increment carries a messageID.
     */
    fun incrementUnreadCounter(agentID: String, messageID: String, forceIncrement: Boolean = false)

    fun clearCloudBusinessContacts()

    /**
     * Returns a non-null entity, unlike the suspending requestBusinessContact, which may yield
     * null.
     */
    fun getBusinessContact(agentID: String): BusinessContactEntity

    fun existBusinessContact(agentID: String): Boolean

    suspend fun sendAddRequest(agentID: String, to: String): BusinessContactEcho?

    suspend fun sendCancelRequest(agentID: String, to: String): BusinessContactEcho?

    suspend fun sendAcceptRequest(agentID: String, to: String): String?

    suspend fun sendHideRequest(agentID: String, to: String): String?

    suspend fun sendRemoveRequest(agentID: String, to: String): String?

    suspend fun getTotalUnread(): Int

    fun saveCloudBusinessContact(agentID: String, myState: Int, theirState: Int, hideInfo: Boolean)

    fun updateBusinessContactFromXmppEvent(agentID: String, myState: Int, theirState: Int, businessContactsHideMyInfo: Boolean)

    fun setBusinessContactsStates(agentID: String, myState: BusinessContactState, theirState: BusinessContactState)

    fun updateBusinessContactsStates(agentID: String, myState: BusinessContactState, theirState: BusinessContactState)

    suspend fun renewBusinessContactsList()

    fun removeBusinessContact(agentID: String)

    suspend fun requestBusinessContact(id: String): BusinessContactEntity?

    suspend fun requestCloudBusinessContact(id: String): CloudBusinessContactEntity?

    suspend fun requestAndSaveBusinessContact(id: String, myState: Int, theirState: Int)

    /**
     * position defaults to null, and getPinPosition likewise returns a nullable position.
     */
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)

    fun getPinPosition(agentID: String): Int?

    fun sendPinOnChat(chatId: String, type: PinType? = PinType.P2P, position: Int?)

    /**
     * type defaults to PinType.P2P and may also be passed as null, the same as in sendPinOnChat.
     */
    fun sendPinOffChat(chatId: String, type: PinType? = PinType.P2P)

}

/*
 * Declares the business-contact requests, lookups, pinning and unread counting that a chat
 * interactor adds to the peer-to-peer chat contract.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.enums.PinType

interface IBusinessContactChatInteractor : IP2PChatInteractor {
    suspend fun sendRequestAddBusinessContact(id: String)
    suspend fun sendRequestCancelBusinessContact(id: String)
    suspend fun sendRequestAcceptBusinessContact(id: String)
    suspend fun sendRequestHideBusinessContact(id: String)
    /**
     * Non-suspending and non-nullable, unlike loadBusinessContact, which may return null.
     */
    fun getBusinessContact(id: String): BusinessContactEntity
    suspend fun loadBusinessContact(id: String): BusinessContactEntity?
    suspend fun loadCloudBusinessContact(id: String): CloudBusinessContactEntity?
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?)
    fun getPinPosition(agentID: String): Int?
    suspend fun getTotalUnread(): Int
}

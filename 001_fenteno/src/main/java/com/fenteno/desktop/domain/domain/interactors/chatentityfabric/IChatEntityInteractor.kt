/*
 * Contract for fetching chat participants of each kind by id, where a null result means no entity
 * could be produced for that id.
 */
package com.fenteno.desktop.domain.domain.interactors.chatentityfabric

import com.fenteno.desktop.app.entities.IChatEntity

interface IChatEntityInteractor {
    fun getColleague(id: String): IChatEntity?
    fun getConference(id: String): IChatEntity?
    fun getBusinessContact(id: String): IChatEntity?
    fun getConnectedSupportLine(id: String): IChatEntity?
    fun getAdvertisingSupportLine(id: String): IChatEntity?
    fun getClient(id: String): IChatEntity?
}

/*
 * Contract for looking up chat entities by ID: each method returns an IChatEntity of one kind, or
 * null when none can be produced for that ID.
 */
package com.fenteno.desktop.domain.interactors.chatentityfabric

import com.fenteno.desktop.domain.entities.IChatEntity

interface IChatEntityInteractor {

    fun getColleague(id: String): IChatEntity?

    fun getConference(id: String): IChatEntity?

    fun getBusinessContact(id: String): IChatEntity?

    fun getConnectedSupportLine(id: String): IChatEntity?

    fun getAdvertisingSupportLine(id: String): IChatEntity?

    fun getClient(id: String): IChatEntity?

}

/*
 * Extends the peer-to-peer chat contract with colleague lookup, a cloud colleague fetch, pin and
 * unpin messages, and chat pin positions.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.enums.PinType

interface IColleagueChatInteractor: IP2PChatInteractor {
    suspend fun getTotalUnread(): Int?

    fun getColleague(id: String): ColleagueEntity
    /**
     * Loading a cloud colleague suspends and may return null, unlike the synchronous getColleague.
     */
    suspend fun loadCloudColleague(agentId: String): CloudColleagueEntity?

    fun sendPinMessage(to: String, agentID: String)
    fun sendUnpinMessage(to: String, agentID: String)

    /**
     * The department ID is nullable, so callers must handle a user without one.
     */
    fun getCurrentUserDepartmentID(): String?
    /**
     * поменять pin позицию чата
     *
     * @param state
     * @param agentID
     * @param type
     * @param position
     */
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position:Int?)
    fun getPinPosition(agentID: String): Int?
}
